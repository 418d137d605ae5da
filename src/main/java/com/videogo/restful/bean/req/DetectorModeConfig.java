/*
 * Holds a device serial, a detector serial and two int codes, each with a plain getter and setter
 * that store and return the value unchanged.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of DetectorModeConfig; the wire keys are written by its request builder.
 */
public class DetectorModeConfig extends BaseInfo {
    private String deviceSerial;
    private String detectorSerial;
    /**
     * safeMode and oper take any int with no range check here, and both read 0 until set.
     */
    private int safeMode;
    private int oper;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDetectorSerial() {
        return detectorSerial;
    }

    public void setDetectorSerial(String detectorSerial) {
        this.detectorSerial = detectorSerial;
    }

    public int getSafeMode() {
        return safeMode;
    }

    public void setSafeMode(int safeMode) {
        this.safeMode = safeMode;
    }

    public int getOper() {
        return oper;
    }

    public void setOper(int oper) {
        this.oper = oper;
    }
}
