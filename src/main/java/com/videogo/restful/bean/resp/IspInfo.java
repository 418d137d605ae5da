package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class IspInfo {
    @Alias("externalIp") private String externalIp;
    @Alias("ispcode") private long ispcode;

    public void setExternalIp(String externalIp) {
        this.externalIp = externalIp;
    }

    public void setIspcode(long ispcode) {
        this.ispcode = ispcode;
    }
}
