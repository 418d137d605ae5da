/*
 * Runs paserCode on a profile-update response and always returns null, discarding the result of
 * paserCode; the constructor sets mobileStatKey to 4109.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;

public class ModifyUserInfoResp extends BaseResponse {
    public ModifyUserInfoResp(){
        mobileStatKey = 4109;
    }
    @Override
    public Object paser(String result) throws VideoGoNetSDKException, JSONException {
        paserCode(result);
        return null;
    }
}
