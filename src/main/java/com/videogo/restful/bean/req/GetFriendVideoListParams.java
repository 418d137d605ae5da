package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetFriendVideoListParams; the wire keys are written by its request builder.
 */
public class GetFriendVideoListParams extends BaseInfo {
    public String pageStart;
    public int pageSize;
    public String createtime;


}
