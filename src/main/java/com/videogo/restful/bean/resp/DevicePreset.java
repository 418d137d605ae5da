/*
 * Describes one saved preset of a device channel by sub-serial, channel number, index, name and
 * picture URL; it has getters only, so its methods cannot change any value.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DevicePreset {
    @Alias("subSerial") private String subSerial;
    @Alias("channelNo") private int channelNo;
    @Alias("index") private int index;
    @Alias("name") private String name;
    @Alias("picUrl") private String picUrl;

    public String getSubSerial() {
        return subSerial;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
