/*
 * Reply handler for the password reset with mobileStatKey 4105; paser calls paserCode, ignores the
 * boolean it returns and hands back null.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class ResetPwdResp extends BaseResponse {

    public ResetPwdResp(){
        this.mobileStatKey = 4105;
    }

    @Override
    public Object paser(String data) throws VideoGoNetSDKException, JSONException {
        paserCode(data);
        return null;
    }

}
