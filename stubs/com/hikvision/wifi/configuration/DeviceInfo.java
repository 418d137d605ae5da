// Stand-in for com.hikvision.wifi.configuration.DeviceInfo (a device that announces itself after Wi-Fi set-up).
package com.hikvision.wifi.configuration;

public class DeviceInfo {

    /** WIFI: the device joined the network; PLAT: it also reached the cloud platform. */
    public enum DeviceState {
        WIFI, PLAT
    }

    private final String serialNo;
    private final DeviceState state;

    public DeviceInfo(String serialNo, DeviceState state) {
        this.serialNo = serialNo;
        this.state = state;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public DeviceState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "DeviceInfo{" + serialNo + ", " + state + "}";
    }
}
