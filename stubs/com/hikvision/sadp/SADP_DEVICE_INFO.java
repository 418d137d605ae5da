// Stand-in for com.hikvision.sadp.SADP_DEVICE_INFO (a device found by the native LAN search SDK).
package com.hikvision.sadp;

public class SADP_DEVICE_INFO {
    public byte[] szSerialNO = new byte[48];
    public byte[] szIPv4Address = new byte[16];
    public byte[] szMAC = new byte[20];
    public byte[] szDevDesc = new byte[24];
    public byte[] szDeviceSoftwareVersion = new byte[48];
    public int dwPort;
    /** 0: activated, 1: not activated. */
    public byte byActivated;
    /** 1: the device takes a cloud verification code and needs no activation. */
    public byte byOBLATIXCode;
}
