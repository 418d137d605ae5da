package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;
import java.util.List;

/**
 * Request fields of DelAlarms; the wire keys are written by its request builder.
 */
public class DelAlarms extends BaseInfo {
    private List<String> alarmIds;

    public List<String> getAlarmIds() {
        return alarmIds;
    }

    public void setAlarmIds(List<String> alarmIds) {
        this.alarmIds = alarmIds;
    }
}
