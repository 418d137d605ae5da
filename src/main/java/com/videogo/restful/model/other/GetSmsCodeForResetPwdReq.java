/*
 * Builds the parameters for the password-reset SMS-code request: the public parameters, then
 * account, identyCode and imageCode from a GetSmsResetPwd.
 */
package com.videogo.restful.model.other;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.GetSmsResetPwd;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetSmsCodeForResetPwdReq extends BaseRequest {
    private static final String ACCOUNT = "account";
    private static final String IDENTYCODE = "identyCode";
    private static final String IMAGECODE = "imageCode";

    public static final String URL = "/api/other/smsCode/reset";
    private GetSmsResetPwd getSmsRestPwd;

    @Override
    public List<StringPair> buidParams(BaseInfo obj) {
        addPublicParams(obj);
        // For any other BaseInfo type the method returns null, after addPublicParams has already
        // run on that object.
        if (obj instanceof GetSmsResetPwd) {
            getSmsRestPwd = (GetSmsResetPwd) obj;
            nvps.add(new StringPair(ACCOUNT, getSmsRestPwd.getAccount()));
            nvps.add(new StringPair(IDENTYCODE, getSmsRestPwd.getIdentyCode()));
            nvps.add(new StringPair(IMAGECODE, getSmsRestPwd.getImageCode()));
            return nvps;
        }
        return null;
    }
}
