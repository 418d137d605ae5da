package com.videogo.glide.decrypt;

/**
 * Load option for an encrypted device picture: the device whose password decrypts it and, when
 * known, the password to try first.
 */
public class DecryptFileInfo {
    public String deviceSerial;
    public String decPassword;

    public DecryptFileInfo(String deviceSerial, String decPassword) {
        this.deviceSerial = deviceSerial;
        this.decPassword = decPassword;
    }
}
