package com.videogo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videogo.accountmgt.UserInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide values. Each holds its value in memory; the persistent ones are also kept (as JSON)
 * in the preferences file "global_variable" and read back on first use after a restart.
 *
 * @param <T> the value's type
 */
public final class GlobalVariable<T> {

    /** The logged-in user. */
    public static final GlobalVariable<UserInfo> USER_INFO =
            new GlobalVariable<>("USER_INFO", UserInfo.class, null, true);
    /** Per account name: whether fingerprint login is on. */
    public static final GlobalVariable<Map<String, Boolean>> FINGERPRINTS_ENABLE =
            new GlobalVariable<>("FINGERPRINTS_ENABLE", new TypeToken<Map<String, Boolean>>() { }.getType(),
                    new HashMap<String, Boolean>(), true);
    /** The important-notice page is open (push notices wait meanwhile); not kept over a restart. */
    public static final GlobalVariable<Boolean> IS_OPEN_POLICY_WEBVIEW =
            new GlobalVariable<>("IS_OPEN_POLICY_WEBVIEW", Boolean.class, false, false);
    /** Pending shares whose dialog was held back (-1: shown). */
    public static final GlobalVariable<Integer> SHARE_DEVICE_DIALOG_BLOCK_FLAG =
            new GlobalVariable<>("SHARE_DEVICE_DIALOG_BLOCK_FLAG", Integer.class, 0, false);
    /** The VDH guide and tip are still to be shown. */
    public static final GlobalVariable<Boolean> VDH_GUIDE = new GlobalVariable<>("VDH_GUIDE", Boolean.class, true, true);
    public static final GlobalVariable<Boolean> VDH_CLICK = new GlobalVariable<>("VDH_CLICK", Boolean.class, true, true);
    /** Fish-eye live view: PTZ location and play mode. */
    public static final GlobalVariable<Object> FEC_PTZ_LOC = new GlobalVariable<>("FEC_PTZ_LOC", Object.class, null, true);
    public static final GlobalVariable<Object> FEC_PLAY_MODE = new GlobalVariable<>("FEC_PLAY_MODE", Object.class, null, true);
    /** Log settings from the server. */
    public static final GlobalVariable<Boolean> LOG_ENABLE = new GlobalVariable<>("LOG_ENABLE", Boolean.class, false, true);
    public static final GlobalVariable<Boolean> LOG_UPLOAD = new GlobalVariable<>("LOG_UPLOAD", Boolean.class, false, true);
    /** Days that log files are kept. */
    public static final GlobalVariable<Integer> LOG_CACHE = new GlobalVariable<>("LOG_CACHE", Integer.class, null, true);
    public static final GlobalVariable<String> DCLOG_URL = new GlobalVariable<>("DCLOG_URL", String.class, null, true);

    private static final Gson GSON = new Gson();

    private static SharedPreferences sPrefs;

    private final String name;
    private final Type type;
    private final T defaultValue;
    private final boolean persistent;
    private T value;
    private boolean loaded;

    private GlobalVariable(String name, Type type, T defaultValue, boolean persistent) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.persistent = persistent;
    }

    /** Gives the persistent values their storage; before this they live in memory only. */
    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences("global_variable", Context.MODE_PRIVATE);
    }

    public synchronized T get() {
        if (!loaded) {
            loaded = true;
            if (persistent && sPrefs != null && sPrefs.contains(name)) {
                value = GSON.fromJson(sPrefs.getString(name, null), type);
            }
        }
        return value != null ? value : defaultValue;
    }

    /**
     * The value; the class names what the caller expects it to be.
     */
    @SuppressWarnings("unchecked")
    public synchronized T get(Class<?> expected) {
        T current = get();
        if (current != null && expected != null && !expected.isInstance(current)
                && persistent && sPrefs != null && sPrefs.contains(name)) {
            value = (T) GSON.fromJson(sPrefs.getString(name, null), expected);
            current = value;
        }
        return current;
    }

    public synchronized void set(T newValue) {
        value = newValue;
        loaded = true;
        if (persistent && sPrefs != null) {
            if (newValue == null) {
                sPrefs.edit().remove(name).apply();
            } else {
                sPrefs.edit().putString(name, GSON.toJson(newValue, type)).apply();
            }
        }
    }

    public void remove() {
        set(null);
    }
}
