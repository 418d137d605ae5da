// Stand-in for com.tencent.mars.xlog.Log (the native file logger): hands every line on to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    public static void v(String tag, String msg) {
        if (Xlog.level <= Xlog.LEVEL_VERBOSE) android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (Xlog.level <= Xlog.LEVEL_DEBUG) android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (Xlog.level <= Xlog.LEVEL_INFO) android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (Xlog.level <= Xlog.LEVEL_WARNING) android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (Xlog.level <= Xlog.LEVEL_ERROR) android.util.Log.e(tag, String.valueOf(msg));
    }

    /** No log file is open, so there is nothing to flush. */
    public static void appenderFlush(boolean isSync) {
    }

    public static void appenderClose() {
    }
}
