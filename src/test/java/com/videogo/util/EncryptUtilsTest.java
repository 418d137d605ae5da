/*
 * Encrypts a password with EncryptUtils.AES under a key and checks three things: the stored value
 * differs from the password, it decrypts back to the password, and a value that isn't Base64
 * decrypts to null.
 */
package com.videogo.util;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** The saved password: what encrypt stores, decrypt gives back; a damaged value reads as none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptUtilsTest {

    @Test
    public void savedPasswordRoundTrips() {
        String stored = EncryptUtils.AES.encrypt("device-key", "secret123");

        assertNotEquals("secret123", stored);
        assertEquals("secret123", EncryptUtils.AES.decrypt("device-key", stored));
        // Bad input gives null rather than an exception.
        assertNull(EncryptUtils.AES.decrypt("device-key", "not base64 at all"));
    }
}
