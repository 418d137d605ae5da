/*
 * Turns a PushRuleConfig into the name/value pairs for /api/push/rule/config. buidParams first
 * calls the inherited addPublicParams. It then appends device type, token, user name, app type,
 * sub serial and rule to the inherited nvps list, after whatever addPublicParams put there, and
 * returns that list.
 */
package com.videogo.restful.model.push;

import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.push.PushRuleConfig;
import com.videogo.restful.model.BaseRequest;

import java.util.List;

import unnamed.StringPair;

public class ConfigPushRuleReq extends BaseRequest {

    public static final String URL = "/api/push/rule/config";

    private static final String TOKEN = "token";
    private static final String USER_NAME = "userName";
    private static final String APP_TYPE = "appType";
    private static final String DEVICE_TYPE = "deviceType";
    private static final String SUB_SERIAL = "subSerial";
    private static final String RULE = "rule";

    /**
     * Any other BaseInfo type gets null back, even though addPublicParams has already run on it,
     * so callers must handle a null list.
     */
    @Override
    public List<StringPair> buidParams(BaseInfo info) {
        addPublicParams(info);
        // 封装
        if (info instanceof PushRuleConfig) {
            // The cast input is kept in the field below until the next call replaces it.
            pushRuleConfig = (PushRuleConfig) info;
            nvps.add(new StringPair(DEVICE_TYPE, String.valueOf(pushRuleConfig.getDeviceType())));
            nvps.add(new StringPair(TOKEN, pushRuleConfig.getToken()));
            nvps.add(new StringPair(USER_NAME, pushRuleConfig.getUserName()));
            nvps.add(new StringPair(APP_TYPE, pushRuleConfig.getAppType()));
            nvps.add(new StringPair(SUB_SERIAL, pushRuleConfig.getSubSerial()));
            nvps.add(new StringPair(RULE, pushRuleConfig.getRule()));
            return nvps;
        }
        return null;
    }

    private PushRuleConfig pushRuleConfig;

}
