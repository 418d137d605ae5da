package com.videogo.remoteplayback;

import android.net.Uri;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.util.MD5Util;

/**
 * Keys of encrypted cloud files: the key is the device password (or the cloud password the user
 * entered) whose MD5 is the file's keyChecksum.
 */
public final class RemoteListUtil {

    private RemoteListUtil() {
    }

    /** The password of device that opens a file with keyChecksum, or null when none matches. */
    public static String getEncryptKey(DeviceInfoEx device, String keyChecksum) {
        if (device == null || TextUtils.isEmpty(keyChecksum)) {
            return null;
        }
        String[] candidates = {device.getPassword(), device.cloudPassword, device.recordPassword};
        for (String candidate : candidates) {
            if (!TextUtils.isEmpty(candidate) && keyChecksum.equalsIgnoreCase(MD5Util.md5(candidate))) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The address of a cover picture; an encrypted cover (with a key) is asked for with the key's
     * checksum and the key, as the picture server decrypts it.
     */
    public static String getCoverPicUrl(String coverPic, String keyChecksum, String key) {
        if (TextUtils.isEmpty(coverPic) || TextUtils.isEmpty(keyChecksum) || TextUtils.isEmpty(key)) {
            return coverPic;
        }
        return coverPic + (coverPic.contains("?") ? "&" : "?") + "checksum=" + keyChecksum + "&key=" + Uri.encode(key);
    }
}
