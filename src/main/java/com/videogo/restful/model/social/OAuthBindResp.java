/*
 * Parses the OAuth bind reply, which carries no payload. Success returns a fresh OAuthBindResp and
 * failure returns null.
 */
package com.videogo.restful.model.social;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * desc:  第三方登陆
 */
public class OAuthBindResp extends BaseResponse {
    public OAuthBindResp() {
        // Inherited field, set to a value fixed for this response class.
        mobileStatKey = 4556;
    }

    @Override
    public Object paser(String _strReponse) throws VideoGoNetSDKException, JSONException {
        if (paserCode(_strReponse)) {
            return new OAuthBindResp();
        }
        return null;
    }
}
