/*
 * Carries the values used to store a push rule. It has the same device type, token, user name and
 * app type as the push registration, plus a sub-serial and the rule text. The class declares only
 * getters and assigns no field itself.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of PushRuleConfig; the wire keys are written by its request builder.
 */
public class PushRuleConfig extends BaseInfo {
    private int deviceType;
    private String token;
    private String userName;
    private String appType;
    private String subSerial;
    /**
     * The rule is one opaque String; no format is parsed or checked here.
     */
    private String rule;

    public int getDeviceType() {
        return deviceType;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppType() {
        return appType;
    }

    public String getSubSerial() {
        return subSerial;
    }

    public String getRule() {
        return rule;
    }
}
