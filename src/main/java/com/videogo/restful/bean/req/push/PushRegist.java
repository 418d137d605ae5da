/*
 * Holds the values of a push registration: device type, token, user name, app type, a SIM field, a
 * hardware code, longitude, latitude and a tag. Only token and userName have setters, so they are
 * the two values a caller can change on an existing object. The other fields keep their defaults
 * (0 or null) unless written by other means.
 */
package com.videogo.restful.bean.req.push;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of PushRegist; the wire keys are written by its request builder.
 */
public class PushRegist extends BaseInfo {
    private int deviceType;
    private String token;
    private String userName;
    private String appType;
    private String sim;
    private String hardCode;
    private String longitude;
    private String latitude;
    private String tag;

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

    public String getSim() {
        return sim;
    }

    public String getHardCode() {
        return hardCode;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getTag() {
        return tag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
