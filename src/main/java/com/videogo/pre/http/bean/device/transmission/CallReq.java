package com.videogo.pre.http.bean.device.transmission;

/**
 * Gson bean: each field name is its JSON key.
 */
public class CallReq {
    public int cmdId;


}
