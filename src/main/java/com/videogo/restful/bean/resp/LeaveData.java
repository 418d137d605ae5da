/*
 * Holds a received count, a total count and the list of LeaveItem entries from one leave-message
 * reply.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class LeaveData {
    @Alias("recvCount") private int recvCount;
    @Alias("totalCount") private int totalCount;
    @Alias("leaveItems") private List<LeaveItem> leaveItems;

    public void setRecvCount(int recvCount) {
        this.recvCount = recvCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Returns the stored list itself, which is null if never set; changes made by the caller
     * affect this object.
     */
    public List<LeaveItem> getLeaveItems() {
        return leaveItems;
    }

    public void setLeaveItems(List<LeaveItem> leaveItems) {
        this.leaveItems = leaveItems;
    }
}
