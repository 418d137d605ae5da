/*
 * Carries message counters for alarms and left messages plus a total, and the newest item of each
 * kind as an AlarmLogInfoEx or a LeaveMessageItem. totalCount is a field of its own and is not
 * computed from the other two.
 */
package com.videogo.restful.bean.resp;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class MsgCount {
    @Alias("alarmCount") private int alarmCount;
    @Alias("leaveCount") private int leaveCount;
    /**
     * Nothing keeps this equal to the sum: with alarmCount 3 and leaveCount 2, totalCount holds
     * whatever was set, 5 or any other number.
     */
    @Alias("totalCount") private int totalCount;
    /**
     * Both nested items are null until set.
     */
    @Alias("newAlarm") private AlarmLogInfoEx newAlarm;
    @Alias("newLeaveMessage") private LeaveMessageItem newLeaveMessage;

    public int getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(int alarmCount) {
        this.alarmCount = alarmCount;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setNewAlarm(AlarmLogInfoEx newAlarm) {
        this.newAlarm = newAlarm;
    }

    public void setNewLeaveMessage(LeaveMessageItem newLeaveMessage) {
        this.newLeaveMessage = newLeaveMessage;
    }
}
