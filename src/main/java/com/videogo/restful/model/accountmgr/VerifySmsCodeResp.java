/*
 * Reply handler for the SMS code check with mobileStatKey 4102; paser calls paserCode on the body,
 * ignores the boolean it returns and yields null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

/**
 * 检验验证码是否正确-返回
 * 
 * 
 */
public class VerifySmsCodeResp extends BaseResponse {

    public VerifySmsCodeResp() {
        this.mobileStatKey = 4102;
    }

    @Override
    public Object paser(String data) throws VideoGoNetSDKException, JSONException {
        paserCode(data);
        return null;
    }

}
