package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.videogo.main.AppManager;

/**
 * The passwords the user entered for devices (video encryption, LAN login), kept encrypted
 * in the preferences file "device_password".
 * <p>
 * A device whose password can be changed (supportModifyPwd 1) keeps it per account, as another
 * account may know another password; for other devices the password is the device's own and is
 * kept per device.
 */
public final class DevPwdUtil {

    private static final String PREFS = "device_password";

    private DevPwdUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String deviceSerial, String userName, int supportModifyPwd) {
        return supportModifyPwd == 1 ? userName + "/" + deviceSerial : deviceSerial;
    }

    public static void savePassword(Context context, String deviceSerial, String password, String userName,
                                    int supportModifyPwd) {
        if (context == null || deviceSerial == null) {
            return;
        }
        String encrypted = EncryptUtils.AES.encrypt(Utils.getEncryptKey(context), password);
        prefs(context).edit().putString(key(deviceSerial, userName, supportModifyPwd), encrypted).apply();
    }

    public static void savePassword(Context context, String deviceSerial, String password, String userName,
                                    boolean supportModifyPwd) {
        savePassword(context, deviceSerial, password, userName, supportModifyPwd ? 1 : 0);
    }

    /** The stored password, or null. */
    public static String getDevicePassword(Context context, String deviceSerial, String userName,
                                           int supportModifyPwd) {
        if (context == null || deviceSerial == null) {
            return null;
        }
        String stored = prefs(context).getString(key(deviceSerial, userName, supportModifyPwd), null);
        return stored == null ? null : EncryptUtils.AES.decrypt(Utils.getEncryptKey(context), stored);
    }

    /** The login password of a device on the local network. */
    public static void savePassword(String deviceSerial, String password) {
        Context context = AppManager.getInstance().getApplication();
        savePassword(context, deviceSerial, password, null, 0);
    }

    public static String getPassword(String deviceSerial) {
        return getDevicePassword(AppManager.getInstance().getApplication(), deviceSerial, null, 0);
    }

    public static void removePassword(String deviceSerial) {
        Context context = AppManager.getInstance().getApplication();
        if (context != null && deviceSerial != null) {
            prefs(context).edit().remove(key(deviceSerial, null, 0)).apply();
        }
    }
}
