package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetVodInfo; the wire keys are written by its request builder.
 */
public class GetVodInfo extends BaseInfo {
    public String videoId;


}
