/*
 * Returns true when paserCode accepts the reply and false otherwise, without reading any body
 * fields.
 */
package com.videogo.restful.model.vod;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 上传视频封面 response
 */
public class UploadVideoCoverResp extends BaseResponse {
    public UploadVideoCoverResp() {
        // Sets the inherited mobileStatKey to 4901 for this response.
        mobileStatKey = 4901;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException,JSONException {
        if (paserCode(result)) {
            return true;
        } else {
            return false;
        }
    }
}
