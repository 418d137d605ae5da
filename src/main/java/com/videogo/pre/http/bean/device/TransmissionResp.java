package com.videogo.pre.http.bean.device;

import com.videogo.pre.http.bean.BaseResp;

/**
 * Gson bean: each field name is its JSON key.
 */
public class TransmissionResp extends BaseResp {
    public String data;


}
