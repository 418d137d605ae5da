package com.videogo.remoteplayback;

import java.util.Calendar;

/**
 * One recording on the device's storage card: its time span and, when it is encrypted
 * (encryptType != 0), the MD5 of its key that an entered password must match.
 */
public class RemoteFileInfo {
    public Calendar startTime;
    public Calendar endTime;
    public int encryptType;
    public String keyChecksum;

    public RemoteFileInfo() {
    }

    public RemoteFileInfo(Calendar startTime, Calendar endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
