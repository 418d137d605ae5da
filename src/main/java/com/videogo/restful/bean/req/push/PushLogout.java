package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of PushLogout; the wire keys are written by its request builder.
 */
public class PushLogout extends BaseInfo {
    private int deviceType;
    private String token;
    private String userName;
    private String appType;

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
}
