package com.videogo.androidpn;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import unnamed.AppSettings;

/**
 * Switches the app's message push on and off. The messages themselves come through the messaging
 * cloud (OblatixFirebaseInstanceIdService, AndroidpnReceiver); this keeps the state the screens
 * read: whether push runs (AppSettings.enabled) and the device token stored in the "androidpn"
 * prefs under DEVICE_TOKEN.
 */
public final class AndroidpnUtils {

    private static final String PREFS = "androidpn";
    private static final String DEVICE_TOKEN = "DEVICE_TOKEN";

    /**
     * Set by AndroidpnReceiver: true when the last message came while the app was in the background,
     * so messages wait for NotifierActivity; MainTabActivity shows them on resume.
     */
    public static volatile boolean needShowNotifier;

    private AndroidpnUtils() {
    }

    public static void startPushService(Context context) {
        AppSettings.getInstance().setEnabled(true);
    }

    public static void stopPushService(Context context) {
        AppSettings.getInstance().setEnabled(false);
    }

    /** After a sign-in: push runs for the account that signed in. */
    public static void bindPushAccount(Context context) {
        startPushService(context);
    }

    /** The device token stored for this install, "" when none. */
    public static String getDeviceToken(Context context) {
        return prefs(context).getString(DEVICE_TOKEN, "");
    }

    /** Drops the device token, so no token is reported until the messaging cloud hands a new one. */
    public static void unregisterPush(Context context) throws IOException {
        prefs(context).edit().remove(DEVICE_TOKEN).commit();
    }

    /** At sign-out: the account no longer gets this device's messages. */
    public static void unregisterPushAccount(Context context) throws IOException {
        unregisterPush(context);
    }

    /** When another account signs in: forgets all push data of the one before. */
    public static void clearPushData(Context context) throws IOException {
        needShowNotifier = false;
        prefs(context).edit().clear().commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
