package com.videogo.alarm;

import unnamed.Alias;

/**
 * One alarm of the message list (/api/message/alarms/get) under the JSON names below.
 */
public class AlarmLogInfo extends BaseMessageInfo {
    @Alias("alarmLogId")
    public String alarmLogId;
    @Alias("deviceSerial")
    public String deviceSerial;
    @Alias("channelNo")
    public int channelNo;
    @Alias("deviceName")
    public String deviceName;
    @Alias("alarmType")
    public int alarmType;
    @Alias("alarmTypeName")
    public String alarmTypeName;
    /** "yyyy-MM-dd HH:mm:ss". */
    @Alias("alarmStartTime")
    public String alarmStartTime;
    /** "yyyy-MM-dd HH:mm:ss", the time the message list sorts and groups by. */
    @Alias("alarmOccurTime")
    public String alarmOccurTime;
    @Alias("alarmPicUrl")
    public String alarmPicUrl;
    /** Checksum of the picture key when the picture is encrypted. */
    @Alias("checksum")
    public String checksum;
    /** 0 unread, 1 read. */
    @Alias("readStatus")
    public int readStatus;

    public AlarmType getAlarmType() {
        return AlarmType.getAlarmTypeById(alarmType);
    }
}
