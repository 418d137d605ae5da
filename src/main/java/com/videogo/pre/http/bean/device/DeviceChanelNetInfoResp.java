package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Gson bean: each field name is its JSON key.
 */
public class DeviceChanelNetInfoResp extends BaseResp {
    public int status;


}
