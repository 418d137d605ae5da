package com.videogo.util;

import android.util.Log;

/**
 * The app's log. Lines go to the file logger (xlog), which the log upload reads; a throwable's
 * stack trace goes along with its error line.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void verboseLog(String tag, String msg) {
        com.tencent.mars.xlog.Log.v(tag, msg);
    }

    public static void debugLog(String tag, String msg) {
        com.tencent.mars.xlog.Log.d(tag, msg);
    }

    public static void infoLog(String tag, String msg) {
        com.tencent.mars.xlog.Log.i(tag, msg);
    }

    public static void warnLog(String tag, String msg) {
        com.tencent.mars.xlog.Log.w(tag, msg);
    }

    public static void errorLog(String tag, String msg) {
        com.tencent.mars.xlog.Log.e(tag, msg);
    }

    public static void errorLog(String tag, String msg, Throwable tr) {
        com.tencent.mars.xlog.Log.e(tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    public static void printErrStackTrace(String tag, Throwable tr) {
        com.tencent.mars.xlog.Log.e(tag, Log.getStackTraceString(tr));
    }
}
