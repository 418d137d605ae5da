/*
 * Parses the reply to creating a camera group into a CameraGroup bean. Once paserCode passes,
 * ReflectionUtils.populateFromJson copies the nested cameraGroup object onto a new bean; a failed
 * code returns null.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.CameraGroup;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AddCameraGroupResp
 */
public class AddCameraGroupResp extends BaseResponse {
    private static final String CAMERA_GROUP = "cameraGroup";
    /**
     * @throws com.videogo.restful.exception.VideoGoNetSDKException
     * @throws org.json.JSONException
     * @see com.videogo.restful.model.BaseResponse#paser(java.lang.String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {
        CameraGroup cameraGroup = null;
        if(paserCode(json)) {
            JSONObject object = new JSONObject(json);
            // getJSONObject throws JSONException if cameraGroup is missing or is not an object, so
            // a reply that passes the code check but has no group still fails here.
            JSONObject groupObject = object.getJSONObject(CAMERA_GROUP);
            cameraGroup = new CameraGroup();
            ReflectionUtils.populateFromJson(groupObject, cameraGroup);
        }
        return cameraGroup;
    }
}
