package com.oblatix.util;

/**
 * Intent extra keys of the login and registration screens.
 */
public final class ConstantLogin {

    public static final String KEY_USERNAME = "com.annkenova.EXTRA_USER_NAME";
    public static final String KEY_PASSWORD = "com.annkenova.EXTRA_PASSWORD";
    public static final String KEY_EMAIL = "com.annkenova.EXTRA_EMAIL";
    public static final String KEY_LOGINTYPE = "com.annkenova.EXTRA_LOGIN_TYPE";

    private ConstantLogin() {
    }
}
