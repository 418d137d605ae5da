// Stand-in for com.hikvision.netsdk.NET_DVR_AP_INFO_LIST (the Wi-Fi networks a device sees; HCNetSDK command 305).
package com.hikvision.netsdk;

public class NET_DVR_AP_INFO_LIST {
    public int dwAPNum;
    public NET_DVR_AP_INFO[] struApInfo = new NET_DVR_AP_INFO[20];

    public NET_DVR_AP_INFO_LIST() {
        for (int i = 0; i < struApInfo.length; i++) {
            struApInfo[i] = new NET_DVR_AP_INFO();
        }
    }
}
