package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of VodLike; the wire keys are written by its request builder.
 */
public class VodLike extends BaseInfo {
    public String videoId;


}
