package com.videogo.restful.bean.resp;

import com.videogo.restful.ReflectionUtils;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class DefencePlanInfo {
    @Alias("enable") private int enable;
    @Alias("channelNo") private int channelNo;
    @Alias("subSerial") private String subSerial;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    /** The plan as the JSON text the server takes, under the @Alias keys. */
    public String toJson() {
        return ReflectionUtils.toJson(this).toString();
    }

    /** A copy the settings screen can change before the server accepts it. */
    public DefencePlanInfo newCopy() {
        DefencePlanInfo copy = new DefencePlanInfo();
        ReflectionUtils.populateFromJson(ReflectionUtils.toJson(this), copy);
        return copy;
    }
}
