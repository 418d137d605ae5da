// Stand-in for com.hikvision.sadp.DeviceFindCallBack (LAN discovery callback of the native search SDK).
package com.hikvision.sadp;

public interface DeviceFindCallBack {
    void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo);
}
