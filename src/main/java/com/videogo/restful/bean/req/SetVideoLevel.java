/*
 * Carries the values of a request that sets a camera's video level: the camera ID, device serial,
 * channel number and the level itself. It is a plain mutable holder filled through setters, and
 * unset ints default to 0 and unset strings to null.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of SetVideoLevel; the wire keys are written by its request builder.
 */
public class SetVideoLevel extends BaseInfo {
    private String cameraID;
    private int channelNo;
    private String deviceSerial;
    /**
     * The level is a bare int with no range check here, so any value set is passed on as it is.
     */
    private int videoLevel;

    public String getCameraID() {
        return cameraID;
    }

    public void setCameraID(String cameraID) {
        this.cameraID = cameraID;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public void setVideoLevel(int videoLevel) {
        this.videoLevel = videoLevel;
    }
}
