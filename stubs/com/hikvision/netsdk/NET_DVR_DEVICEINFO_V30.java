// Stand-in for com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30 (what a device tells at LAN login).
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte[] sSerialNumber = new byte[48];
    public byte byChanNum;
    public byte byStartChan;
}
