/*
 * Holds one paged alarm query's values, read through getters only; with no setters, a new instance
 * has alarmType and pageSize 0 and every String null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of AlarmsGetPage; the wire keys are written by its request builder.
 */
public class AlarmsGetPage extends BaseInfo {
    private String deviceSerial;
    private String alarmStart;
    private String alarmEnd;
    private int alarmType;
    private String checkState;
    /**
     * pageStart is a String while pageSize is an int, and the alarm time bounds are Strings too,
     * so their format is left to whoever fills the fields.
     */
    private String pageStart;
    private int pageSize;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getAlarmStart() {
        return alarmStart;
    }

    public String getAlarmEnd() {
        return alarmEnd;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getCheckState() {
        return checkState;
    }

    public String getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }
}
