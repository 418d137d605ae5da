package com.videogo.util;

import android.os.Build;

import java.util.Locale;

/**
 * Tells vendor ROMs apart, whose own permission managers don't report refusals to the app.
 */
public final class RomUtils {

    private static final String[] VENDOR_ROMS = {"xiaomi", "huawei", "honor", "oppo", "vivo", "meizu"};

    private RomUtils() {
    }

    /** Whether the phone runs a vendor ROM (MIUI, EMUI, ColorOS, Funtouch, Flyme). */
    public static boolean isRom() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String rom : VENDOR_ROMS) {
            if (manufacturer.contains(rom)) {
                return true;
            }
        }
        return false;
    }
}
