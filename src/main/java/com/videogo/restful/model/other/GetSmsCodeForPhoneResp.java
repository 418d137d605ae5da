/*
 * Handles the init-phone SMS-code reply only through paserCode; its boolean result is dropped and
 * paser always returns null.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class GetSmsCodeForPhoneResp extends BaseResponse {

    public GetSmsCodeForPhoneResp() {
        mobileStatKey = 4700;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        paserCode(result);
        return null;
    }

}
