/*
 * Parses a camera group's defence mode reply into a CameraGroupDefenceMode bean. Once paserCode
 * passes, ReflectionUtils.populateFromJson copies the nested defence object onto a new bean; a
 * failed code returns null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroupDefenceMode;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName QueryCameraGroupDefenceModeResp
 */
public class QueryCameraGroupDefenceModeResp extends BaseResponse {
    public static final String DEFENCE = "defence";

    /**
     * @throws com.videogo.restful.exception.VideoGoNetSDKException
     * @throws org.json.JSONException
     * @see BaseResponse#paser(String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {
        CameraGroupDefenceMode cameraGroupDefenceMode = null;
        if(paserCode(json)) {
            JSONObject object = new JSONObject(json);
            // getJSONObject throws JSONException if defence is missing or is not an object, so the
            // code check passing is not enough on its own.
            JSONObject defenceObject = object.getJSONObject(DEFENCE);
            cameraGroupDefenceMode = new CameraGroupDefenceMode();
            ReflectionUtils.populateFromJson(defenceObject, cameraGroupDefenceMode);
        }
        return cameraGroupDefenceMode;
    }
}
