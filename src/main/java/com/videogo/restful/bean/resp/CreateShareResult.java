package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class CreateShareResult {
    @Alias("serverTime") private String serverTime;
    @Alias("uuid") private String uuid;
    @Alias("url") private String url;

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
