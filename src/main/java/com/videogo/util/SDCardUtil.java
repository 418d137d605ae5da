package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * The external storage (where captures and recordings go).
 */
public final class SDCardUtil {

    private SDCardUtil() {
    }

    /** The external storage is mounted and writable. */
    public static boolean isSDCardUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on the external storage, or 0 when it isn't usable. */
    public static long getSDCardRemainSize() {
        if (!isSDCardUsable()) {
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }
}
