package com.oblatix.open.common;

import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the last third-party sign-in of each OAuth type in the "open_access" prefs, keyed by the type. */
public final class OpenAccessInfoKeeper {

    private static final String PREFS = "open_access";

    private OpenAccessInfoKeeper() {
    }

    public static void write(Context context, OpenAccessInfo info) {
        String type = info.getAuthType();
        prefs(context).edit()
                .putString(type + ".userId", info.getUserId())
                .putString(type + ".accessToken", info.getAccessToken())
                .putString(type + ".username", info.getUsername())
                .putString(type + ".avatar", info.getAvatar())
                .apply();
    }

    /** The info kept for the type; its fields are null when that type never signed in. */
    public static OpenAccessInfo read(Context context, String authType) {
        SharedPreferences prefs = prefs(context);
        OpenAccessInfo info = new OpenAccessInfo(authType);
        info.setUserId(prefs.getString(authType + ".userId", null));
        info.setAccessToken(prefs.getString(authType + ".accessToken", null));
        info.setUsername(prefs.getString(authType + ".username", null));
        info.setAvatar(prefs.getString(authType + ".avatar", null));
        return info;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
