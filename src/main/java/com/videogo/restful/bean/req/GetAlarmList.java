/*
 * Holds the paging inputs for an alarm-list query: a lastTime marker, a page size and a query
 * type. Unset fields keep Java defaults, null for lastTime and 0 for both ints. The setters accept
 * any value, negatives included.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetAlarmList; the wire keys are written by its request builder.
 */
public class GetAlarmList extends BaseInfo {
    private String lastTime;
    private int pageSize;
    private int queryType;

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
}
