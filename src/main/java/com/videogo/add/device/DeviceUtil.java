package com.videogo.add.device;

import java.util.Locale;

/**
 * What a device type string tells about how the device joins the network, used when the server's
 * configuration says nothing about it.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** Recorders (types naming NVR or DVR) have no Wi-Fi: they join by cable only. */
    public static boolean isLineOnlyType(String deviceType) {
        if (deviceType == null) {
            return false;
        }
        String type = deviceType.toUpperCase(Locale.US);
        return type.contains("NVR") || type.contains("DVR");
    }

    /** Wireless models carry a W in the last part of their type, e.g. "CS-C2-31WFR". */
    public static boolean isWifiType(String deviceType) {
        if (deviceType == null || isLineOnlyType(deviceType)) {
            return false;
        }
        String type = deviceType.toUpperCase(Locale.US);
        int dash = type.lastIndexOf('-');
        return type.substring(dash + 1).contains("W");
    }
}
