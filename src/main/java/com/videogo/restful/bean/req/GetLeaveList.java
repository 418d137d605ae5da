/*
 * Describes one page of a leave-message list query: a lastTime marker as a string, plus int
 * pageSize, queryType and senderType. Every setter assigns directly with no range check. Ints that
 * are never set read back as 0, and lastTime reads back as null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetLeaveList; the wire keys are written by its request builder.
 */
public class GetLeaveList extends BaseInfo {
    private String lastTime;
    private int pageSize;
    private int queryType;
    /**
     * senderType is an int here, whereas GetLeavesBySerialInfo keeps a field of the same name as a
     * String.
     */
    private int senderType;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getSenderType() {
        return senderType;
    }

    public void setSenderType(int senderType) {
        this.senderType = senderType;
    }
}
