/*
 * Extracts the picture path from the reply to a cover upload: when paserCode passes, the picPath
 * field is read; otherwise null is returned.
 */
package com.videogo.restful.model.cameramgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName UpdateCameraCoverResp
 */
public class UpdateCameraCoverResp extends BaseResponse {
    public static final String PICPATH = "picPath";

    /**
     * Instantiates a new UpdateCameraCoverResp.
     */
    public UpdateCameraCoverResp() {
        super();
        mobileStatKey = 4302;
    }

    /**
     * @throws com.videogo.restful.exception.VideoGoNetSDKException
     * @throws org.json.JSONException
     * @see BaseResponse#paser(String)
     */
    @Override
    public Object paser(String json) throws VideoGoNetSDKException,
            JSONException {
        String picPath = null;

        if (paserCode(json)) {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string rather than null when picPath is absent, so null
            // means the code check failed.
            picPath = object.optString(PICPATH);
        }
        return picPath;
    }
}
