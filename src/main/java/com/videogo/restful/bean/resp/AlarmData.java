/*
 * Wraps an alarm list answer: the received count, the total count and the AlarmItem list. Only the
 * list has a getter, so callers read the items, while the two counts are set but not read back
 * here.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class AlarmData {
    @Alias("recvCount") private int recvCount;
    @Alias("totalCount") private int totalCount;
    /**
     * Each element is an AlarmItem, which convToAlarmLogInfo copies into a separate
     * AlarmLogInfoEx.
     */
    @Alias("alarmItems") private List<AlarmItem> alarmItems;

    public void setRecvCount(int recvCount) {
        this.recvCount = recvCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AlarmItem> getAlarmItems() {
        return alarmItems;
    }

    public void setAlarmItems(List<AlarmItem> alarmItems) {
        this.alarmItems = alarmItems;
    }
}
