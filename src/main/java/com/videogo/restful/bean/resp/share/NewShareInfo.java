/*
 * A share offered to the user: a numeric shareId, the sub serial, device name and picture, share
 * time and owner. Apart from shareId, every field is a String and starts as null.
 */
package com.videogo.restful.bean.resp.share;

import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class NewShareInfo {
    /**
     * A long and the only numeric field; it is 0 until set, so 0 cannot mark a real share apart
     * from a missing one.
     */
    @Alias("shareId") private long shareId;
    @Alias("subSerial") private String subSerial;
    @Alias("deviceName") private String deviceName;
    @Alias("devicePic") private String devicePic;
    /**
     * shareTime is text, stored as given and not parsed here.
     */
    @Alias("shareTime") private String shareTime;
    @Alias("owner") private String owner;

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setSubSerial(String subSerial) {
        this.subSerial = subSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePic(String devicePic) {
        this.devicePic = devicePic;
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
