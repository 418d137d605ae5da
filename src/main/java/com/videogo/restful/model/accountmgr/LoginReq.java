/*
 * Builds the login request parameters: first the public parameters, then account, password, image
 * code, feature code, SMS code, cuName and oAuth from a LoginInfo, in that order.
 */
package com.videogo.restful.model.accountmgr;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class LoginReq extends BaseRequest {
    public static final String URL = "/api/user/login";

    private static final String LOGIN_ACCOUNT     = "account";      //账号
    private static final String LOGIN_PWD         = "password";     //密码
    private static final String LOGIN_IMAGECODE   = "imageCode";   //图形验证码
    private static final String LOGIN_FEATURECODE = "featureCode"; //设备唯一码
    private static final String LOGIN_SMSCODE     = "smCode";       //短信验证码
    private static final String LOGIN_CUNAME      = "cuName";
    private static final String LOGIN_OAUTH       = "oAuth";        //登录认证方式

    /**
     * Holds the last LoginInfo passed to buidParams.
     */
    LoginInfo loginInfo;

    @Override
    public List<StringPair> buidParams(BaseInfo baseInfo) {
        addPublicParams(baseInfo);
        // addPublicParams has already run when this check fails, and callers then get null instead
        // of the list, so an argument that is not a LoginInfo yields no parameters.
        if (baseInfo instanceof LoginInfo) {
            loginInfo = (LoginInfo) baseInfo;
            // A pair is added for every key, whatever value its getter returns.
            nvps.add(new StringPair(LOGIN_ACCOUNT, loginInfo.getAccount()));
            nvps.add(new StringPair(LOGIN_PWD, loginInfo.getPassword()));
            nvps.add(new StringPair(LOGIN_IMAGECODE, loginInfo.getImageCode()));
            nvps.add(new StringPair(LOGIN_FEATURECODE, loginInfo.getFeatureCode()));
            nvps.add(new StringPair(LOGIN_SMSCODE, loginInfo.getSmCode()));
            nvps.add(new StringPair(LOGIN_CUNAME, loginInfo.getCuName()));
            nvps.add(new StringPair(LOGIN_OAUTH, loginInfo.getOAuth()));
            return nvps;
        }
        return null;
    }
}
