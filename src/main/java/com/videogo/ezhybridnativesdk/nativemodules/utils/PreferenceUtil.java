/*
 * Keeps string values in one private SharedPreferences file that both methods open by name, and
 * applies each write asynchronously.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import android.content.Context;

/** The SDK's own preferences file ("ezhybrid"). */
public class PreferenceUtil {
    private static final String NAME = "ezhybrid";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Returns null for a key that has never been stored.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
