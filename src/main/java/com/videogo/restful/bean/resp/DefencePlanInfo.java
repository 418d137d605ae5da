package com.videogo.restful.bean.resp;

import com.videogo.restful.ReflectionUtils;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DefencePlanInfo {
    @Alias("enable") private int enable;
    @Alias("channelNo") private int channelNo;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    /** The plan as the JSON text the server takes, under the @Alias keys. */
    public String toJson() {
        return ReflectionUtils.toJson(this).toString();
    }
}
