package com.videogo.add.device;

import android.content.Context;

import java.nio.charset.Charset;

/**
 * The Wi-Fi password as the sound-wave and smart-config senders need it.
 */
public final class WifiConfigHelper {
    private WifiConfigHelper() {
    }

    /** The password's UTF-8 bytes; no password gives an empty array (an open network). */
    public static byte[] getPasswordBytes(Context context, String ssid, String password) {
        if (password == null) {
            return new byte[0];
        }
        return password.getBytes(Charset.forName("UTF-8"));
    }
}
