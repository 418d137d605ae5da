package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class LeavesMsgBySerialInfo {
    @Alias("totalCount") private int totalCount;
    @Alias("leaveItemList") private List<LeaveItem> leaveItemList;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLeaveItemList(List<LeaveItem> leaveItemList) {
        this.leaveItemList = leaveItemList;
    }
}
