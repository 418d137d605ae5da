package com.oblatix.devicemgt.aboutdevice;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;

import java.io.Serializable;

/**
 * What the about-device page shows of one device: serial, model, the address it has on the local
 * network, and the trade names when the device has them. Rows without a value are hidden.
 */
public class AboutDeviceInfo implements Serializable {

    private String deviceId;
    private String fullModel;
    private String deviceIp;
    private String deviceMacAddress;
    private String deviceTradeName;
    private String deviceOldTradeName;

    public static AboutDeviceInfo getInstance(DeviceInfoEx device) {
        AboutDeviceInfo info = new AboutDeviceInfo();
        info.deviceId = device.getDeviceSerial();
        info.fullModel = device.getModel();
        info.deviceIp = device.getLocalIp();
        return info;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFullModel() {
        return fullModel;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public String getDeviceMacAddress() {
        return deviceMacAddress;
    }

    public String getDeviceTradeName() {
        return deviceTradeName;
    }

    public String getDeviceOldTradeName() {
        return deviceOldTradeName;
    }

    public boolean isShowDeviceIp() {
        return !TextUtils.isEmpty(deviceIp);
    }

    public boolean getIsShowDeviceMac() {
        return !TextUtils.isEmpty(deviceMacAddress);
    }

    public boolean getIsShowDeviceTradeName() {
        return !TextUtils.isEmpty(deviceTradeName);
    }

    public boolean isShowDeviceOldTradeName() {
        return !TextUtils.isEmpty(deviceOldTradeName);
    }
}
