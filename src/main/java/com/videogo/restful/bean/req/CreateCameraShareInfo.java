package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of CreateCameraShareInfo; the wire keys are written by its request builder.
 */
public class CreateCameraShareInfo extends BaseInfo {
    private String beginTime;
    private String endTime;
    private String deviceSN;
    private int channelNo;
    private String password;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getPassword() {
        return password;
    }
}
