package com.videogo.leavemessage;

import java.io.Serializable;

import unnamed.Alias;

/**
 * A leave message (a voice or video message recorded by or for a device), as the message list
 * and the leave-message player keep it. Filled from LeaveItem (VideoGoApi.convertLeaveItem) or
 * from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class LeaveMessageItem implements Serializable {
    @Alias("contentType") private int contentType;
    @Alias("createTime") private String createTime;
    @Alias("deviceName") private String deviceName;
    @Alias("deviceSerial") private String deviceSerial;
    @Alias("duration") private int duration;
    @Alias("intRev") private int intRev;
    @Alias("isDeviceDel") private int isDeviceDel;
    @Alias("messageId") private String messageId;
    @Alias("msgDirection") private int msgDirection;
    @Alias("msgPicUrl") private String msgPicUrl;
    @Alias("cloudServerUrl") private String cloudServerUrl;
    @Alias("senderName") private String senderName;
    @Alias("senderType") private int senderType;
    @Alias("status") private int status;
    @Alias("strRev") private String strRev;
    @Alias("updateTime") private String updateTime;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIntRev() {
        return intRev;
    }

    public void setIntRev(int intRev) {
        this.intRev = intRev;
    }

    public int getIsDeviceDel() {
        return isDeviceDel;
    }

    public void setIsDeviceDel(int isDeviceDel) {
        this.isDeviceDel = isDeviceDel;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public String getMsgPicUrl() {
        return msgPicUrl;
    }

    public void setMsgPicUrl(String msgPicUrl) {
        this.msgPicUrl = msgPicUrl;
    }

    public String getCloudServerUrl() {
        return cloudServerUrl;
    }

    public void setCloudServerUrl(String cloudServerUrl) {
        this.cloudServerUrl = cloudServerUrl;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStrRev() {
        return strRev;
    }

    public void setStrRev(String strRev) {
        this.strRev = strRev;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
