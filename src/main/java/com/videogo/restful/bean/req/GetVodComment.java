package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetVodComment; the wire keys are written by its request builder.
 */
public class GetVodComment extends BaseInfo {
    public String videoId;
    public String pageStart;
    public int pageSize;
    public String createtime;


}
