/*
 * Read-only holder for a per-device leave-message query: query type, lastTime marker, page size,
 * device serial and message type. Only getters are declared, so each one returns its field's
 * current value, which is null or 0 until something assigns it.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetLeavesBySerialInfo; the wire keys are written by its request builder.
 */
public class GetLeavesBySerialInfo extends BaseInfo {
    private int queryType;
    private String lastTime;
    private int pageSize;
    private String serial;
    private int leaveMessageType;
    /**
     * This field is a String, unlike the int senderType of GetLeaveList, so a value cannot move
     * between the two classes without conversion.
     */
    private String senderType;

    public int getQueryType() {
        return queryType;
    }

    public String getLastTime() {
        return lastTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSerial() {
        return serial;
    }

    public int getLeaveMessageType() {
        return leaveMessageType;
    }

    public String getSenderType() {
        return senderType;
    }
}
