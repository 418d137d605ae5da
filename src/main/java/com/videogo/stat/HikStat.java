package com.videogo.stat;

import com.videogo.util.LogUtil;

/**
 * Usage statistics: actions, timed operations with their result, requests and page visits.
 * Each record goes to the app log (tag "HikStat"), which the log upload sends on.
 */
public final class HikStat {

    private static final String TAG = "HikStat";

    private HikStat() {
    }

    public static void onEvent(HikAction action) {
        LogUtil.infoLog(TAG, "action " + action);
    }

    public static void onEvent(int key) {
        LogUtil.infoLog(TAG, "event " + key);
    }

    /**
     * A step of a timed operation: stage 0 when it starts, 1 when it ends with its result
     * (0 success, else the error code).
     */
    public static void onEvent(int key, int stage, long time, int result) {
        LogUtil.infoLog(TAG, "event " + key + " stage:" + stage + " time:" + time + " result:" + result);
    }

    public static void onEvent(int key, int stage, long startTime, long endTime, String detail) {
        LogUtil.infoLog(TAG, "event " + key + " stage:" + stage + " " + startTime + "-" + endTime + " " + detail);
    }

    /** A server request: its statistics key, result code, and start and end times. */
    public static void onRequest(int key, int resultCode, long beginTime, long endTime) {
        LogUtil.infoLog(TAG, "request " + key + " result:" + resultCode + " cost:" + (endTime - beginTime) + "ms");
    }

    public static void onPageStart(int pageKey) {
        LogUtil.infoLog(TAG, "page start " + pageKey);
    }

    public static void onPageEnd(int pageKey) {
        LogUtil.infoLog(TAG, "page end " + pageKey);
    }
}
