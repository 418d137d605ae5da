package com.oblatix.ezvizlog;

import com.google.gson.Gson;
import com.videogo.util.LogUtil;

/**
 * The data-collection log. Each event is written as one JSON line to the app log (tag
 * "OblatixLog"), which the log upload sends to the server; nothing is written while the
 * collection is disabled (the server's setting, see DcLogConfigTask).
 */
public final class OblatixLog {

    private static final String TAG = "OblatixLog";

    private static final Gson GSON = new Gson();

    private static volatile boolean sEnabled = true;

    private static volatile String sLogServer;

    private OblatixLog() {
    }

    public static void enable(boolean enabled) {
        sEnabled = enabled;
    }

    /** The address of the collection server (from the server info). */
    public static void setLogServer(String url) {
        sLogServer = url;
    }

    public static String getLogServer() {
        return sLogServer;
    }

    public static void log(BaseEvent event) {
        if (sEnabled && event != null) {
            write(GSON.toJson(event));
        }
    }

    /** An event already made into a report string. */
    public static void log(String event) {
        if (sEnabled && event != null) {
            write(event);
        }
    }

    /** Events that arrive as JSON strings (from the web pages). */
    public static void log(String[] events) {
        if (events == null) {
            return;
        }
        for (String event : events) {
            log(event);
        }
    }

    /** Several events that belong together (the statistics of one play or talk session). */
    public static void group(String[] events) {
        if (sEnabled && events != null) {
            write("[" + android.text.TextUtils.join(",", events) + "]");
        }
    }

    private static void write(String line) {
        LogUtil.infoLog(TAG, line);
    }
}
