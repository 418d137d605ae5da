/*
 * Encrypts and decrypts short strings with AES in CBC mode under a key hashed from a key string.
 * encrypt returns Base64 of a fresh IV followed by the cipher text, and decrypt splits that layout
 * apart again. Both return null for null input or for any failure, and log the error.
 */
package com.videogo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of stored secrets.
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * AES-128/CBC. The key is the MD5 of the key string; the result is Base64 of a random IV
     * followed by the cipher text.
     */
    public static final class AES {

        private static final int IV_LENGTH = 16;

        private AES() {
        }

        public static String encrypt(String key, String plainText) {
            if (plainText == null) {
                return null;
            }
            try {
                byte[] iv = new byte[IV_LENGTH];
                // A new random IV per call makes two encryptions of the same text differ; decrypt
                // reads the IV back from the first 16 bytes.
                new SecureRandom().nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keyOf(key), new IvParameterSpec(iv));
                byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
                // The IV comes first, then the cipher text: e.g. 5 UTF-8 bytes pad to one 16-byte
                // block, giving 32 bytes and 44 Base64 characters.
                byte[] out = new byte[IV_LENGTH + encrypted.length];
                System.arraycopy(iv, 0, out, 0, IV_LENGTH);
                System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
                return Base64.encodeToString(out, Base64.NO_WRAP);
            } catch (Exception e) {
                LogUtil.errorLog("EncryptUtils", "encrypt failed: " + e);
                return null;
            }
        }

        /** The plain text, or null when the text wasn't made by encrypt with this key. */
        public static String decrypt(String key, String cipherText) {
            if (cipherText == null) {
                return null;
            }
            try {
                byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
                // With at most 16 bytes no cipher block follows the IV, so there is nothing to
                // decrypt.
                if (in.length <= IV_LENGTH) {
                    return null;
                }
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, keyOf(key), new IvParameterSpec(in, 0, IV_LENGTH));
                byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
                return new String(plain, StandardCharsets.UTF_8);
            } catch (Exception e) {
                LogUtil.errorLog("EncryptUtils", "decrypt failed: " + e);
                return null;
            }
        }

        private static SecretKeySpec keyOf(String key) throws Exception {
            // MD5 yields 16 bytes whatever the key string's length, so the key is always AES-128.
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            return new SecretKeySpec(digest, "AES");
        }
    }
}
