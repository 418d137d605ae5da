package com.videogo.util;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Byte helpers for the device SDK's fixed-size buffers.
 */
public final class ByteUtil {

    private ByteUtil() {
    }

    /** The bytes before the first 0 (a C string in a fixed buffer). */
    public static byte[] trimZero(byte[] buffer) {
        if (buffer == null) {
            return new byte[0];
        }
        int end = 0;
        while (end < buffer.length && buffer[end] != 0) {
            end++;
        }
        return Arrays.copyOf(buffer, end);
    }

    /** The text's bytes in the charset; an unknown charset falls back to the platform's. */
    public static byte[] stringToBytes(String text, String charset) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return text.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return text.getBytes();
        }
    }
}
