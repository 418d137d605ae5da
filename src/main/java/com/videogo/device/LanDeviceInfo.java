package com.videogo.device;

import com.hikvision.sadp.SADP_DEVICE_INFO;

/**
 * A device found on the LAN by the search SDK, with the login the user gave for it.
 */
public class LanDeviceInfo {
    public String serial;
    public String ip;
    public int port;
    public String mac;
    public String softwareVersion;
    /** 1 when the device is not activated yet. */
    public int activateStatus;
    /** 1 when the device takes its cloud verification code and needs no activation. */
    public int activateMode;
    /** 1 when the device reported a PTZ. */
    public int ptz;
    public int channelNum;
    public int ipChannelNum;
    public int startChannel;
    public int startIpChannel;
    /** Device SDK login id; -1 while not logged in. */
    public int userId = -1;
    public String userName;
    public String password;

    public LanDeviceInfo() {
    }

    public LanDeviceInfo(SADP_DEVICE_INFO info) {
        serial = text(info.szSerialNO);
        ip = text(info.szIPv4Address);
        mac = text(info.szMAC);
        softwareVersion = text(info.szDeviceSoftwareVersion);
        port = info.dwPort;
        activateStatus = info.byActivated;
        activateMode = info.byOBLATIXCode;
    }

    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end).trim();
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
