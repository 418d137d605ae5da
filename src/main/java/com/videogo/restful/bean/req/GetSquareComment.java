package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetSquareComment; the wire keys are written by its request builder.
 */
public class GetSquareComment extends BaseInfo {
    private int squareId;
    private String pageStart;
    private int pageSize;
    private String addTime;

    public int getSquareId() {
        return squareId;
    }

    public String getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getAddTime() {
        return addTime;
    }
}
