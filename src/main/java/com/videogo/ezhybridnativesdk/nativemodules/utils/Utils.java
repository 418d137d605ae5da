package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.util.Log;

import com.videogo.ezhybridnativesdk.EZReactContextManager;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;

/** Logging and version helpers of the hybrid SDK. */
public class Utils {

    /** Text log through the host's log module (info level), else logcat. */
    public static void xlog(String tag, String message) {
        LogModuleInterface log = EZReactContextManager.getLogModule();
        if (log != null) {
            log.xlogAction(2, tag + ": " + message);
        } else {
            Log.i(tag, String.valueOf(message));
        }
    }

    /** Statistics event, as JSON, through the host's log module. */
    public static void dclog(Object event) {
        LogModuleInterface log = EZReactContextManager.getLogModule();
        if (log != null) {
            log.dclogJSON(JsonUtils.toJson(event));
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"); missing parts count as
     * 0 and parts that are not numbers as 0. Positive when v1 is newer.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? number(a[i]) : 0;
            long y = i < b.length ? number(b[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
