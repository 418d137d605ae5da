package com.videogo.device;

import com.google.gson.annotations.SerializedName;

import unnamed.Alias;

/**
 * How a device reaches the network: "wire", "wifi" or "4G", the Wi-Fi name and its signal.
 */
@Alias
public class DeviceWifiInfo {
    @SerializedName("netType") @Alias("netType")
    public String netType;
    @SerializedName("ssid") @Alias("ssid")
    public String ssid;
    /** Signal strength in percent. */
    @SerializedName("signal") @Alias("signal")
    public int signal;
}
