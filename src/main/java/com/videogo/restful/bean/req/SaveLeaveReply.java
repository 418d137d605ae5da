/*
 * Describes a reply to a leave message: the messageId being answered, the deviceSerial, an int
 * duration, contentType and senderType, and the senderName. Every field has a getter and a direct
 * setter, and no setter depends on another. The object can therefore be filled in any order.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of SaveLeaveReply; the wire keys are written by its request builder.
 */
public class SaveLeaveReply extends BaseInfo {
    private String messageId;
    private String deviceSerial;
    /**
     * duration, contentType and senderType are ints with no range check. Negative values are
     * stored as given, and fields that are never set read as 0.
     */
    private int duration;
    private int contentType;
    private int senderType;
    private String senderName;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
