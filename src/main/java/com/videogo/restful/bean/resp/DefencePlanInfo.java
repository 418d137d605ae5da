package com.videogo.restful.bean.resp;

import com.videogo.restful.ReflectionUtils;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 * The daily window is "HH:mm" to "HH:mm" on the days of week ("0,..,6", 0 Monday).
 */
@Alias
public class DefencePlanInfo {
    @Alias("enable") private int enable;
    @Alias("channelNo") private int channelNo;
    @Alias("subSerial") private String subSerial;
    @Alias("startTime") private String startTime;
    @Alias("endTime") private String endTime;
    @Alias("week") private String week;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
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
