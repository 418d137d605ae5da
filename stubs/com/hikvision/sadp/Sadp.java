// Stand-in for com.hikvision.sadp.Sadp (native LAN search and activation SDK). No packets are sent: an inquiry
// reports every device that stubs/lan-devices.json lists, and activation sets the password of a listed,
// not yet activated device (the LAN login stand-in then accepts it).
package com.hikvision.sadp;

import java.nio.charset.StandardCharsets;

import standin.StandInData;

public class Sadp {
    public static final int SADP_NOERROR = 0;
    public static final int SADP_NOT_START = 2001;
    public static final int SADP_PARAMETER_ERROR = 2002;
    public static final int SADP_DEVICE_NOT_FOUND = 2006;
    public static final int SADP_DEVICE_ACTIVATED = 2021;

    private DeviceFindCallBack callback;
    private volatile int lastError = SADP_NOERROR;
    private String logDir;

    public boolean SADP_SetLogToFile(int level, String dir, boolean autoDelete) {
        this.logDir = dir;
        return true;
    }

    public synchronized boolean SADP_Start_V30(DeviceFindCallBack callback) {
        this.callback = callback;
        lastError = SADP_NOERROR;
        return true;
    }

    public synchronized boolean SADP_Stop() {
        callback = null;
        return true;
    }

    /** Forgets the devices found so far; nothing is kept here, so it only succeeds. */
    public boolean SADP_Clearup() {
        return true;
    }

    /** Reports each listed device to the started callback. */
    public boolean SADP_SendInquiry() {
        DeviceFindCallBack target;
        synchronized (this) {
            target = callback;
        }
        if (target == null) {
            lastError = SADP_NOT_START;
            return false;
        }
        for (StandInData.LanDevice device : StandInData.lanDevices()) {
            target.fDeviceFindCallBack(info(device));
        }
        lastError = SADP_NOERROR;
        return true;
    }

    /** 1 on success, 0 on failure (reason in SADP_GetLastError). */
    public int SADP_ActivateDevice(String serial, String password) {
        if (serial == null || password == null || password.isEmpty()) {
            lastError = SADP_PARAMETER_ERROR;
            return 0;
        }
        synchronized (StandInData.class) {
            StandInData.LanDevice device = StandInData.lanDevice(serial);
            if (device == null) {
                lastError = SADP_DEVICE_NOT_FOUND;
                return 0;
            }
            if (device.activated) {
                lastError = SADP_DEVICE_ACTIVATED;
                return 0;
            }
            device.password = password;
            device.activated = true;
        }
        lastError = SADP_NOERROR;
        return 1;
    }

    public int SADP_GetLastError() {
        return lastError;
    }

    private static SADP_DEVICE_INFO info(StandInData.LanDevice device) {
        SADP_DEVICE_INFO info = new SADP_DEVICE_INFO();
        copy(device.serial, info.szSerialNO);
        copy(device.ip, info.szIPv4Address);
        copy(device.mac, info.szMAC);
        copy(device.model, info.szDevDesc);
        copy(device.softwareVersion, info.szDeviceSoftwareVersion);
        info.dwPort = device.port;
        info.byActivated = (byte) (device.activated ? 0 : 1);
        info.byOBLATIXCode = 0;
        return info;
    }

    private static void copy(String value, byte[] into) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, into, 0, Math.min(bytes.length, into.length));
    }
}
