package com.videogo.restful.model.devicemgr;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class PicInfo {
    @Alias("index") private int index;
    @Alias("picUrl") private String picUrl;

    public int getIndex() {
        return index;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
