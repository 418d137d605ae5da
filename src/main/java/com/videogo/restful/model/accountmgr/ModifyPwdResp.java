/*
 * Runs paserCode on a password-change response and always returns null, whatever paserCode
 * reports; the constructor sets mobileStatKey to 4106.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class ModifyPwdResp extends BaseResponse {
    public ModifyPwdResp(){
        mobileStatKey = 4106;
    }

    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        paserCode(result);
        return null;
    }
}
