// Stand-in for com.hikvision.netsdk.HCNetSDK (native SDK that logs in to devices on the local network). It makes no
// connection: a login finds the device that stubs/lan-devices.json lists at that address and port (at a hotspot's
// address, the device whose hotspot the phone is on), and checks the user and password given there. The Wi-Fi
// settings set on a device (command 306) read back the same (307), and a device in set-up mode joins that network
// when it sees it (StandInData.join); the networks a device sees (305) are its "accessPoints".
package com.hikvision.netsdk;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.StandInData;

/**
 * Sessions, Wi-Fi settings and the last pan/tilt/zoom order per channel live in maps of the one
 * shared instance and are guarded by its lock, while the last error is kept per thread, so each
 * caller reads the outcome of its own last call.
 */
public class HCNetSDK {
    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_PASSWORD_ERROR = 1;
    public static final int NET_DVR_NOINIT = 3;
    public static final int NET_DVR_NETWORK_FAIL_CONNECT = 7;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_NOSUPPORT = 23;
    public static final int NET_DVR_USER_NOT_LOGIN = 47;
    public static final int NET_DVR_DEVICE_NOT_ACTIVATED = 250;

    public static final int NET_DVR_GET_AP_INFO_LIST = 305;
    public static final int NET_DVR_SET_WIFI_CFG = 306;
    public static final int NET_DVR_GET_WIFI_CFG = 307;

    private static final HCNetSDK INSTANCE = new HCNetSDK();

    private final Map<Integer, StandInData.LanDevice> sessions = new HashMap<>();
    /** Wi-Fi settings per device serial. */
    private final Map<String, NET_DVR_WIFI_CFG> wifi = new HashMap<>();
    /** The last pan/tilt/zoom order per device serial and channel. */
    private final Map<String, String> ptz = new HashMap<>();
    private int nextUserId;
    /**
     * This starts out initialised, so logins succeed even before NET_DVR_Init is called, whereas
     * the vendor SDK fails calls with NET_DVR_NOINIT until NET_DVR_Init has run.
     */
    private boolean initialised = true;
    private final ThreadLocal<Integer> lastError = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return NET_DVR_NOERROR;
        }
    };

    public static HCNetSDK getInstance() {
        return INSTANCE;
    }

    public synchronized boolean NET_DVR_Init() {
        initialised = true;
        return true;
    }

    public synchronized boolean NET_DVR_Cleanup() {
        sessions.clear();
        initialised = false;
        return true;
    }

    public int NET_DVR_GetLastError() {
        return lastError.get();
    }

    public String NET_DVR_GetErrorMsg(INT_PTR error) {
        int code = error == null ? lastError.get() : error.iValue;
        switch (code) {
            case NET_DVR_NOERROR: return "no error";
            case NET_DVR_PASSWORD_ERROR: return "user name or password error";
            case NET_DVR_NOINIT: return "SDK not initialised";
            case NET_DVR_NETWORK_FAIL_CONNECT: return "failed to connect to the device";
            case NET_DVR_PARAMETER_ERROR: return "parameter error";
            case NET_DVR_NOSUPPORT: return "not supported by the device";
            case NET_DVR_USER_NOT_LOGIN: return "user not logged in";
            case NET_DVR_DEVICE_NOT_ACTIVATED: return "device not activated";
            default: return "error " + code;
        }
    }

    private boolean fail(int code) {
        lastError.set(code);
        return false;
    }

    private synchronized StandInData.LanDevice session(int userId) {
        StandInData.LanDevice device = sessions.get(userId);
        lastError.set(device == null ? NET_DVR_USER_NOT_LOGIN : NET_DVR_NOERROR);
        return device;
    }

    /** Returns a user id (>= 0), or -1 with the reason in NET_DVR_GetLastError. */
    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password,
                                              NET_DVR_DEVICEINFO_V30 info) {
        if (!initialised) {
            fail(NET_DVR_NOINIT);
            return -1;
        }
        StandInData.LanDevice device = StandInData.lanDeviceAt(ip, port);
        if (device == null) {
            fail(NET_DVR_NETWORK_FAIL_CONNECT);
            return -1;
        }
        if (!device.activated) {
            fail(NET_DVR_DEVICE_NOT_ACTIVATED);
            return -1;
        }
        if (!device.user.equals(user) || !device.password.equals(password)) {
            fail(NET_DVR_PASSWORD_ERROR);
            return -1;
        }
        if (info != null) {
            byte[] serial = device.serial.getBytes(StandardCharsets.US_ASCII);
            java.util.Arrays.fill(info.sSerialNumber, (byte) 0);
            System.arraycopy(serial, 0, info.sSerialNumber, 0, Math.min(serial.length, info.sSerialNumber.length));
            info.byChanNum = (byte) device.channels;
            info.byStartChan = 1;
        }
        int userId = nextUserId++;
        sessions.put(userId, device);
        lastError.set(NET_DVR_NOERROR);
        return userId;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        if (sessions.remove(userId) == null) {
            return fail(NET_DVR_USER_NOT_LOGIN);
        }
        lastError.set(NET_DVR_NOERROR);
        return true;
    }

    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Object out) {
        StandInData.LanDevice device = session(userId);
        if (device == null) {
            return false;
        }
        if (command == NET_DVR_GET_WIFI_CFG && out instanceof NET_DVR_WIFI_CFG) {
            wifiOf(device).copyTo((NET_DVR_WIFI_CFG) out);
            return true;
        }
        if (command == NET_DVR_GET_AP_INFO_LIST && out instanceof NET_DVR_AP_INFO_LIST) {
            NET_DVR_AP_INFO_LIST list = (NET_DVR_AP_INFO_LIST) out;
            list.dwAPNum = Math.min(device.accessPoints.size(), list.struApInfo.length);
            for (int i = 0; i < list.dwAPNum; i++) {
                StandInData.AccessPoint point = device.accessPoints.get(i);
                NET_DVR_AP_INFO ap = new NET_DVR_AP_INFO();
                byte[] ssid = point.ssid.getBytes(StandardCharsets.UTF_8);
                System.arraycopy(ssid, 0, ap.sSsid, 0, Math.min(ssid.length, ap.sSsid.length));
                ap.dwSecurity = point.security;
                ap.dwSignalStrength = point.signal;
                list.struApInfo[i] = ap;
            }
            return true;
        }
        // Only commands 305 and 307 are answered here, whereas the vendor SDK serves many other
        // configuration commands.
        return fail(out == null ? NET_DVR_PARAMETER_ERROR : NET_DVR_NOSUPPORT);
    }

    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Object in) {
        StandInData.LanDevice device = session(userId);
        if (device == null) {
            return false;
        }
        if (command == NET_DVR_SET_WIFI_CFG && in instanceof NET_DVR_WIFI_CFG) {
            NET_DVR_WIFI_CFG cfg = ((NET_DVR_WIFI_CFG) in).copy();
            wifi.put(device.serial, cfg);
            StandInData.join(device, new String(cfg.sEssid, StandardCharsets.UTF_8).trim(),
                    new String(cfg.wpa_psk.sKeyInfo, StandardCharsets.UTF_8).trim());
            return true;
        }
        return fail(in == null ? NET_DVR_PARAMETER_ERROR : NET_DVR_NOSUPPORT);
    }

    private NET_DVR_WIFI_CFG wifiOf(StandInData.LanDevice device) {
        NET_DVR_WIFI_CFG cfg = wifi.get(device.serial);
        if (cfg == null) {
            cfg = new NET_DVR_WIFI_CFG();
            String[] mac = device.mac.split("[-:]");
            for (int i = 0; i < Math.min(6, mac.length); i++) {
                try {
                    cfg.struEtherNet.byMACAddr[i] = (byte) Integer.parseInt(mac[i], 16);
                } catch (NumberFormatException e) {
                    // leave 0
                }
            }
            wifi.put(device.serial, cfg);
        }
        return cfg;
    }

    /** The Wi-Fi settings last set on the device with that serial (null if never), as the device keeps them. */
    public synchronized NET_DVR_WIFI_CFG getWifiConfig(String serial) {
        NET_DVR_WIFI_CFG cfg = wifi.get(serial);
        return cfg == null ? null : cfg.copy();
    }

    /** The stand-in devices have no ability documents: every query is answered "not supported". */
    public synchronized boolean NET_DVR_GetDeviceAbility(int userId, int abilityType, byte[] in, int inLength,
                                                         byte[] out, int outLength) {
        if (session(userId) == null) {
            return false;
        }
        return fail(NET_DVR_NOSUPPORT);
    }

    public synchronized boolean NET_DVR_PTZControlWithSpeed_Other(int userId, int channel, int command, int stop,
                                                                  int speed) {
        StandInData.LanDevice device = session(userId);
        if (device == null) {
            return false;
        }
        // This only records the order for getLastPtz, whereas the vendor call makes the device's
        // camera move or stop.
        ptz.put(device.serial + "/" + channel, command + "/" + stop + "/" + speed);
        return true;
    }

    public synchronized boolean NET_DVR_PTZPreset_Other(int userId, int channel, int presetCommand, int presetIndex) {
        StandInData.LanDevice device = session(userId);
        if (device == null) {
            return false;
        }
        ptz.put(device.serial + "/" + channel, "preset/" + presetCommand + "/" + presetIndex);
        return true;
    }

    /** The last pan/tilt/zoom order sent to the device's channel, or null. */
    public synchronized String getLastPtz(String serial, int channel) {
        return ptz.get(serial + "/" + channel);
    }

    /**
     * This only checks the login, whereas the vendor call asks the device to send a key frame.
     */
    public boolean NET_DVR_MakeKeyFrame(int userId, int channel) {
        return session(userId) != null;
    }

    public boolean NET_DVR_MakeKeyFrameSub(int userId, int channel) {
        return session(userId) != null;
    }
}
