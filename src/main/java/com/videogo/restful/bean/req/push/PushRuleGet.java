package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of PushRuleGet; the wire keys are written by its request builder.
 */
public class PushRuleGet extends BaseInfo {
    private int deviceType;
    private String token;
    private String userName;
    private String appType;
    private String subSerial;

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
}
