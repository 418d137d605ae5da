/*
 * One shared camera entry: a uuid, begin and end times held as strings, the device serial and
 * channel, a password, viewing and like counters, and a URL. The times stay as text; nothing here
 * parses or compares them, so a beginTime later than endTime is stored as given.
 */
package com.videogo.restful.bean.resp;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class ShareCameraItem {
    @Alias("uuid") private String uuid;
    @Alias("beginTime") private String beginTime;
    @Alias("endTime") private String endTime;
    @Alias("deviceSN") private String deviceSN;
    /**
     * channelNo together with deviceSN picks one channel of a device; 0 is also the value of an
     * unset field.
     */
    @Alias("channelNo") private int channelNo;
    @Alias("password") private String password;
    /**
     * viewedCount and viewingCount are separate counters, and neither is derived from the other.
     */
    @Alias("viewedCount") private int viewedCount;
    @Alias("viewingCount") private int viewingCount;
    @Alias("likeCount") private int likeCount;
    @Alias("url") private String url;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setViewedCount(int viewedCount) {
        this.viewedCount = viewedCount;
    }

    public void setViewingCount(int viewingCount) {
        this.viewingCount = viewingCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
