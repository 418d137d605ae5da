// Stand-in for com.hikvision.wifi.configuration.DeviceDiscoveryListener (discovery callback of the one-step Wi-Fi
// set-up SDK).
package com.hikvision.wifi.configuration;

public interface DeviceDiscoveryListener {
    void onDeviceFound(DeviceInfo info);

    void onDeviceLost(DeviceInfo info);

    void onError(String errorMessage, int errorCode);
}
