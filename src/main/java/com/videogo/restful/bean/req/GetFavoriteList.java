package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetFavoriteList; the wire keys are written by its request builder.
 */
public class GetFavoriteList extends BaseInfo {
    private String pageStart;
    private int pageSize;

    public String getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }
}
