package com.videogo.util;

/**
 * Storage space.
 */
public final class MemoryUtil {

    private MemoryUtil() {
    }

    /** Free bytes on the external storage (where downloads and pictures go). */
    public static long getAvailableSize() {
        return SDCardUtil.getSDCardRemainSize();
    }
}
