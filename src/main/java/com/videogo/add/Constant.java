package com.videogo.add;

/**
 * Values of the add-device screens.
 */
public final class Constant {
    private Constant() {
    }

    /** Wi-Fi security kinds, in the order of PASSWORD_ENCRYPTION_TYPE. */
    public enum PASSWORD_ENCRYPTION_TYPE_INDEX {
        WEP, WPA, NONE
    }

    /**
     * The "T:" values of a "WIFI:T:..;S:..;P:..;" QR code, indexed by
     * PASSWORD_ENCRYPTION_TYPE_INDEX.ordinal().
     */
    public static final String[] PASSWORD_ENCRYPTION_TYPE = {"WEP", "WPA", "nopass"};
}
