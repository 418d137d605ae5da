package com.videogo.alarm;

import unnamed.Alias;

/**
 * An alarm or message as the list and the push receiver use it. Push messages fill the push
 * fields (see AnalyzePushMessageManager); leave messages fill the leave fields.
 */
public class AlarmLogInfoEx extends AlarmLogInfo {
    /** The related IPC alarm of a detector alarm, with its picture. */
    public AlarmLogInfo relatedAlarmLogInfo;
    public AlarmMessage alarmMessage;
    public AlarmLogInfoEx relationAlarm;

    // Push fields.
    public int messageSubType;
    public int pushType;
    public String callingId;
    public int callingType;
    public String logExtra;
    public DoorBellPushAlarm doorBellAlarm;
    /** The call of a doorbell push (push type 14). */
    public DoorBellPushAlarm callInfo;

    // Leave-message fields.
    @Alias("contentType")
    public int contentType;
    @Alias("createTime")
    public String createTime;
    @Alias("duration")
    public int duration;
    @Alias("fileUrl")
    public String fileUrl;

    public AlarmLogInfoEx() {
    }

    /** The alarm of an alarm message (doorbell call details). */
    public AlarmLogInfoEx(AlarmMessage message) {
        alarmMessage = message;
        if (message != null) {
            alarmLogId = message.getAlarmId();
            deviceSerial = message.getDeviceSerial();
            channelNo = message.getChannelNo();
            alarmType = message.getAlarmType();
            alarmStartTime = message.getAlarmStartTime();
            alarmPicUrl = message.getAlarmPicUrl();
        }
    }
}
