// Stand-in for com.hikvision.netsdk.NET_DVR_AP_INFO (a Wi-Fi network that a device sees).
package com.hikvision.netsdk;

public class NET_DVR_AP_INFO {
    public byte[] sSsid = new byte[32];
    public int dwMode;
    public int dwSecurity;
    public int dwChannel;
    public int dwSignalStrength;
    public int dwSpeed;
}
