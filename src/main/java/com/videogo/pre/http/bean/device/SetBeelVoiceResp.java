package com.videogo.pre.http.bean.device;

/**
 * Gson bean: each field name is its JSON key.
 */
public class SetBeelVoiceResp {
    public int rc;


}
