package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of ConfigSafeMode; the wire keys are written by its request builder.
 */
public class ConfigSafeMode extends BaseInfo {
    private String deviceSerial;
    private String safeModePlan;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getSafeModePlan() {
        return safeModePlan;
    }

    public void setSafeModePlan(String safeModePlan) {
        this.safeModePlan = safeModePlan;
    }
}
