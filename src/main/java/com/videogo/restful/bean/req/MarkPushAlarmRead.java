package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of MarkPushAlarmRead; the wire keys are written by its request builder.
 */
public class MarkPushAlarmRead extends BaseInfo {
    private String deviceSerial;
    private int channelNo;
    private int alarmType;
    private String alarmStartTime;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAlarmStartTime() {
        return alarmStartTime;
    }
}
