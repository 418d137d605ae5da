package com.videogo.pre.http.bean.device;

/**
 * Gson bean: each field name is its JSON key.
 */
public class GetBeelVoiceResp {
    public int rc;
    public int auIn;
    public int auOut;


}
