// Stand-in for com.hikvision.netsdk.NET_DVR_WIFI_CFG (a device's Wi-Fi settings; HCNetSDK commands 307 get / 306 set).
package com.hikvision.netsdk;

/**
 * Unlike the vendor's plain field holder, this adds copy and copyTo, so settings handed in or out
 * share no arrays with the kept ones.
 */
public class NET_DVR_WIFI_CFG {
    public NET_DVR_WIFIETHERNET struEtherNet = new NET_DVR_WIFIETHERNET();
    public byte[] sEssid = new byte[32];
    public int dwMode;
    public int dwSecurity;
    public WPA_PSK wpa_psk = new WPA_PSK();

    /** The WPA pre-shared key. */
    public static class WPA_PSK {
        public int dwKeyLength;
        public byte[] sKeyInfo = new byte[64];
    }

    /** The Wi-Fi interface's addresses. */
    public static class NET_DVR_WIFIETHERNET {
        public byte[] byMACAddr = new byte[6];
        public int bEnableDhcp = 1;
    }

    NET_DVR_WIFI_CFG copy() {
        NET_DVR_WIFI_CFG c = new NET_DVR_WIFI_CFG();
        c.sEssid = sEssid.clone();
        c.dwMode = dwMode;
        c.dwSecurity = dwSecurity;
        c.wpa_psk.dwKeyLength = wpa_psk.dwKeyLength;
        c.wpa_psk.sKeyInfo = wpa_psk.sKeyInfo.clone();
        c.struEtherNet.byMACAddr = struEtherNet.byMACAddr.clone();
        c.struEtherNet.bEnableDhcp = struEtherNet.bEnableDhcp;
        return c;
    }

    void copyTo(NET_DVR_WIFI_CFG c) {
        NET_DVR_WIFI_CFG s = copy();
        c.sEssid = s.sEssid;
        c.dwMode = s.dwMode;
        c.dwSecurity = s.dwSecurity;
        c.wpa_psk = s.wpa_psk;
        c.struEtherNet = s.struEtherNet;
    }
}
