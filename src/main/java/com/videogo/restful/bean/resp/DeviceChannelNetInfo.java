package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DeviceChannelNetInfo {
    @Alias("channel") private int channel;
    @Alias("rfSign") private String rfSign;

    public int getChannel() {
        return channel;
    }

    public String getRfSign() {
        return rfSign;
    }
}
