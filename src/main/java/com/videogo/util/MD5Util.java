/*
 * Computes MD5 digests of text or of a file's content and returns them as 32-character lower-case
 * hex strings. Both paths take a fresh MessageDigest from newDigest on each call, so calls share
 * no state, and both pass the 16 digest bytes to toHex.
 */
package com.videogo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex, as the server stores passwords and file checksums.
 */
public final class MD5Util {

    private MD5Util() {
    }

    public static String md5(String text) {
        // A null string gives null instead of a digest, so callers must handle a null result.
        if (text == null) {
            return null;
        }
        MessageDigest md = newDigest();
        return toHex(md.digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** The MD5 of a file's content; an IOException when it can't be read. */
    public static String md5(File file) throws IOException {
        MessageDigest md = newDigest();
        try (InputStream in = new FileInputStream(file)) {
            // Reads the file in 8 KB chunks, so a large file is never held in memory at once.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
        }
        return toHex(md.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5, so this is not expected to happen in practice.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The mask after the shift keeps negative bytes right: for -1 (0xff), b >> 4 is -1,
            // and & 0xf turns it into 15, so the byte gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
