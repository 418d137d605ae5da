package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DeviceSwitchStatus {
    @Alias("type") private int type;
    @Alias("status") private int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
