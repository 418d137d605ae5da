// Stand-in for com.hikvision.wifi.configuration.BaseUtil (Wi-Fi helpers of the one-step set-up SDK), read from the
// phone's WifiManager.
package com.hikvision.wifi.configuration;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class BaseUtil {

    /** The SSID the phone is connected to, without quotes; "" when not on Wi-Fi. */
    public static String getWifiSSID(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The broadcast address of the phone's Wi-Fi subnet (address | ~netmask), dotted. */
    public static String getMaskIpAddress(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = manager == null ? null : manager.getDhcpInfo();
        if (dhcp == null) {
            return "255.255.255.255";
        }
        int broadcast = dhcp.ipAddress | ~dhcp.netmask;
        // DhcpInfo holds the address little-endian: the first octet is the low byte
        return (broadcast & 0xff) + "." + ((broadcast >> 8) & 0xff) + "." + ((broadcast >> 16) & 0xff) + "."
                + ((broadcast >>> 24) & 0xff);
    }
}
