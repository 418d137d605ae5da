/*
 * Parses the registration reply: when paserCode accepts the body, the JSON userName field is
 * copied into a new RegisterRespInfo, otherwise null is returned.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.resp.RegisterRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResp extends BaseResponse {
    private static final String USERNAME = "userName";

    public RegisterResp(){
        this.mobileStatKey = 4101;
    }
    @Override
    public Object paser(String data) throws VideoGoNetSDKException, JSONException {
        if (paserCode(data)) {
            JSONObject obj = new JSONObject(data);
            RegisterRespInfo regisInfo = new RegisterRespInfo();
            // optString does not throw when userName is absent, so a reply without it still yields
            // an info object.
            regisInfo.setUserName(obj.optString(USERNAME));
            return regisInfo;
        }
        return null;
    }

}
