package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetVodListParams; the wire keys are written by its request builder.
 */
public class GetVodListParams extends BaseInfo {
    public String pageStart;
    public int pageSize;
    public int orderBy;
    public boolean isTimeOrHot;


}
