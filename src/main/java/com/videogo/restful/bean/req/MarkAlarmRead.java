package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of MarkAlarmRead; the wire keys are written by its request builder.
 */
public class MarkAlarmRead extends BaseInfo {
    private String alarmId;

    public String getAlarmId() {
        return alarmId;
    }
}
