package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of GetDetectrosInfo; the wire keys are written by its request builder.
 */
public class GetDetectrosInfo extends BaseInfo {
    private String deviceSerial;
    public boolean sort;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
}
