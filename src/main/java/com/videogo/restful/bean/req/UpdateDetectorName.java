/*
 * Carries the rename of one detector: the device serial, the detector's channel serial and the new
 * name. Each setter stores its argument unchanged, so a null or empty name is kept exactly as
 * given.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of UpdateDetectorName; the wire keys are written by its request builder.
 */
public class UpdateDetectorName extends BaseInfo {
    private String deviceSerial;
    private String channelSerial;
    private String name;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getChannelSerial() {
        return channelSerial;
    }

    public void setChannelSerial(String channelSerial) {
        this.channelSerial = channelSerial;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
