/*
 * Builds the parameters for reading push rules, posted to the same path as the config request.
 * After addPublicParams, buidParams appends device type, token, user name, app type and sub serial
 * from a PushRuleGet to nvps. It sends no rule pair.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRuleGet;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class GetPushRuleReq extends BaseRequest {

    public static final String URL = "/api/push/rule/config";

    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String APP_TYPE = "appType";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String SUB_SERIAL = "subSerial";

    /**
     * Returns null for input that is not a PushRuleGet, after addPublicParams has already run.
     */
    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // 封装
        if (info instanceof PushRuleGet) {
            pushRuleGet = (PushRuleGet) info;
            nvps.add(new StringPair(DEVICE_TYPE, String.valueOf(pushRuleGet.getDeviceType())));
            nvps.add(new StringPair(TOKEN, pushRuleGet.getToken()));
            nvps.add(new StringPair(USER_NAME, pushRuleGet.getUserName()));
            nvps.add(new StringPair(APP_TYPE, pushRuleGet.getAppType()));
            nvps.add(new StringPair(SUB_SERIAL, pushRuleGet.getSubSerial()));
            return nvps;
        }
        return null;
    }

    private PushRuleGet pushRuleGet;

}
