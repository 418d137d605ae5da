package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetLiveInfo; the wire keys are written by its request builder.
 */
public class GetLiveInfo extends BaseInfo {
    public String squareId;


}
