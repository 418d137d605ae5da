// Stand-in for com.oblatix.utils.WifiSoundConfig (the vendor's native sound-wave encoder that tells a device the
// Wi-Fi name and password). Writes a playable WAV file (16 kHz, 16-bit mono) in which every byte of the name and
// password becomes two tones, one per 4-bit half, after a start tone.
package com.oblatix.utils;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class WifiSoundConfig {
    private static final int RATE = 16000;
    private static final int TONE_SAMPLES = RATE / 20;
    private static final int START_HZ = 1500;
    private static final int BASE_HZ = 2000;
    private static final int STEP_HZ = 200;

    /** Returns true when the file was written. */
    public static boolean generateWifiConfigWave(String path, byte[] ssid, byte[] password, int mode) {
        if (path == null || ssid == null) {
            return false;
        }
        byte[] pwd = password == null ? new byte[0] : password;
        // start tone, length bytes, name, password
        int tones = 1 + 2 * (2 + ssid.length + pwd.length);
        int dataBytes = tones * TONE_SAMPLES * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeBytes("RIFF");
            writeLe(out, 36 + dataBytes, 4);
            out.writeBytes("WAVEfmt ");
            writeLe(out, 16, 4);
            writeLe(out, 1, 2);
            writeLe(out, 1, 2);
            writeLe(out, RATE, 4);
            writeLe(out, RATE * 2, 4);
            writeLe(out, 2, 2);
            writeLe(out, 16, 2);
            out.writeBytes("data");
            writeLe(out, dataBytes, 4);
            tone(out, START_HZ);
            writeByte(out, ssid.length);
            writeByte(out, pwd.length);
            for (byte b : ssid) {
                writeByte(out, b);
            }
            for (byte b : pwd) {
                writeByte(out, b);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void writeByte(DataOutputStream out, int b) throws IOException {
        tone(out, BASE_HZ + STEP_HZ * ((b >> 4) & 0xf));
        tone(out, BASE_HZ + STEP_HZ * (b & 0xf));
    }

    private static void tone(DataOutputStream out, int hz) throws IOException {
        for (int i = 0; i < TONE_SAMPLES; i++) {
            short s = (short) (Math.sin(2 * Math.PI * hz * i / RATE) * 12000);
            writeLe(out, s, 2);
        }
    }

    private static void writeLe(DataOutputStream out, int value, int bytes) throws IOException {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
