// Stand-in for com.tencent.bugly.crashreport.CrashReport (crash report service): no reports are sent; it keeps the user id.
package com.tencent.bugly.crashreport;

public class CrashReport {
    private static String userId;

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
