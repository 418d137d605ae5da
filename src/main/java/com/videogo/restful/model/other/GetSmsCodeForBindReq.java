/*
 * Builds the form parameters for the bind SMS-code request at URL: the shared public parameters
 * come first, then account, password and the SMS type, all read from a GetSmsBind.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsBind;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetSmsCodeForBindReq extends BaseRequest {
    private static final String ACCOUNT = "account";
    private static final String PASSWORD = "password";
    private static final String SMSTYPE = "smsType";

    public static final String URL = "/api/other/smsCode/bind";
    private GetSmsBind getSmsBind;

    @Override
    public List<StringPair> buidParams(BaseInfo obj) {
        addPublicParams(obj);
        // Any other BaseInfo type gets null back, even though addPublicParams has already run on
        // it.
        if (obj instanceof GetSmsBind) {
            getSmsBind = (GetSmsBind) obj;
            nvps.add(new StringPair(ACCOUNT, getSmsBind.getAccount()));
            nvps.add(new StringPair(PASSWORD, getSmsBind.getPassword()));
            nvps.add(new StringPair(SMSTYPE, String.valueOf(getSmsBind.getSmsType())));
            return nvps;
        }
        return null;
    }
}
