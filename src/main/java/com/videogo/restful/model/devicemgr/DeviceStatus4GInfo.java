package com.videogo.restful.model.devicemgr;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DeviceStatus4GInfo {
    @Alias("status") private int status;
    @Alias("sigal") private int sigal;
    @Alias("type") private int type;
    @Alias("network") private String network;

    public int getStatus() {
        return status;
    }

    public int getSigal() {
        return sigal;
    }

    public int getType() {
        return type;
    }

    public String getNetwork() {
        return network;
    }
}
