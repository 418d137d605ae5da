/*
 * Reads the shared-file notify reply without JSON or paserCode: only the exact text 1 yields
 * Boolean true, and any other text, or null, yields null.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class UploadFilesToR1Resp extends BaseResponse {

    public UploadFilesToR1Resp() {
        mobileStatKey = 4417;

    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        if (result != null && result.equals("1")) {
            return true;
        }
        return null;
    }

}
