package com.videogo.alarm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An incoming doorbell call from a push message. A call can be answered until maxWaitTime seconds
 * after it was received.
 */
public class DoorBellPushAlarm implements Serializable {
    @SerializedName("deviceSerial")
    private String deviceSerial;
    @SerializedName("channelNo")
    private int channelNo;
    @SerializedName("callingId")
    private String callingId;
    @SerializedName("callingType")
    private int callingType;
    @SerializedName("picUrl")
    private String picUrl;
    /** 1 when the picture is encrypted; checkSum then checks the key. */
    @SerializedName("crypt")
    private int crypt;
    @SerializedName("checkSum")
    private String checkSum;
    /** Seconds the call rings. */
    @SerializedName("maxWaitTime")
    private int maxWaitTime;
    private long receiveTime = System.currentTimeMillis();
    private boolean inApp;

    public String getDeviceSerial() { return deviceSerial; }
    public int getChannelNo() { return channelNo; }
    public String getCallingId() { return callingId; }
    public int getCallingType() { return callingType; }
    public String getPicUrl() { return picUrl; }
    public int getCrypt() { return crypt; }
    public String getCheckSum() { return checkSum; }
    public int getMaxWaitTime() { return maxWaitTime; }
    public void setReceiveTime(long receiveTime) { this.receiveTime = receiveTime; }
    public boolean isInApp() { return inApp; }
    public void setInApp(boolean inApp) { this.inApp = inApp; }

    /** The call still rings: less than maxWaitTime seconds since it was received. */
    public boolean isValid() {
        return System.currentTimeMillis() - receiveTime < maxWaitTime * 1000L;
    }
}
