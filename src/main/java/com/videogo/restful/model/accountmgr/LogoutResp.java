/*
 * Runs paserCode on a logout response and always returns null, ignoring the boolean that paserCode
 * returns; the constructor sets mobileStatKey to 4107.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class LogoutResp extends BaseResponse {
    public LogoutResp(){
        mobileStatKey = 4107;
    }
    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        paserCode(result);
        return null;
    }
}
