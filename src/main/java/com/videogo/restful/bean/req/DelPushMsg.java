package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DelPushMsg; the wire keys are written by its request builder.
 */
public class DelPushMsg extends BaseInfo {
    private String serial;
    private int channelNo;
    private int alarmType;
    private String startTime;

    public String getSerial() {
        return serial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getStartTime() {
        return startTime;
    }
}
