/*
 * Holds one alarm read by Gson, with each field filled from the JSON key named in its
 * SerializedName. The object has only getters, so it does not change after parsing. The
 * AlarmLogInfoEx constructor copies the id, serial, channel, type, start time and picture URL from
 * it.
 */
package com.videogo.alarm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One alarm as the v3 alarm API returns it (doorbell call details). recState bits: 0x01 the
 * device recorded it, 0x04 it is in the cloud.
 */
public class AlarmMessage implements Serializable {
    @SerializedName("alarmId")
    private String alarmId;
    @SerializedName("deviceSerial")
    private String deviceSerial;
    @SerializedName("channelNo")
    private int channelNo;
    @SerializedName("alarmType")
    private int alarmType;
    @SerializedName("alarmStartTime")
    private String alarmStartTime;
    @SerializedName("alarmPicUrl")
    private String alarmPicUrl;
    @SerializedName("preTime")
    private int preTime;
    @SerializedName("delayTime")
    private int delayTime;
    @SerializedName("recState")
    private int recState;
    /**
     * A related alarm is nested as another AlarmMessage of the same shape, so the two can chain.
     */
    @SerializedName("relationAlarm")
    private AlarmMessage relationAlarm;

    public String getAlarmId() { return alarmId; }
    public String getDeviceSerial() { return deviceSerial; }
    public int getChannelNo() { return channelNo; }
    public int getAlarmType() { return alarmType; }
    public String getAlarmStartTime() { return alarmStartTime; }
    public String getAlarmPicUrl() { return alarmPicUrl; }
    public int getPreTime() { return preTime; }
    public int getDelayTime() { return delayTime; }
    public int getRecState() { return recState; }
    public AlarmMessage getRelationAlarm() { return relationAlarm; }
}
