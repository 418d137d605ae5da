// Stand-in for com.videogo.add.hcnetsdk.jna.HCNetSDKJNAInstance (loads the native LAN device SDK through JNA).
// No native library: the platform access settings (3398 get / 3399 set) are kept per logged-in user id in
// memory, so a get returns what was set (nothing at first); other commands are not supported.
package com.videogo.add.hcnetsdk.jna;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the native SDK, which exchanges these settings with the logged-in device, this stub
 * ignores channel, and a get always reports outSize bytes written, zero-padded past the bytes last
 * set.
 */
public final class HCNetSDKJNAInstance implements HCNetSDKByJNA {
    static final int GET_ACCESS_CFG = 3398;
    static final int SET_ACCESS_CFG = 3399;
    private static final int NET_DVR_PARAMETER_ERROR = 17;
    private static final int NET_DVR_NOSUPPORT = 23;
    private static final HCNetSDKJNAInstance INSTANCE = new HCNetSDKJNAInstance();

    private final Map<Integer, byte[]> accessConfigs = new HashMap<>();
    private int lastError;

    private HCNetSDKJNAInstance() {
    }

    public static HCNetSDKJNAInstance getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Pointer out, int outSize, IntByReference returned) {
        if (command != GET_ACCESS_CFG) {
            lastError = NET_DVR_NOSUPPORT;
            return false;
        }
        if (out == null) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return false;
        }
        byte[] stored = accessConfigs.get(userId);
        byte[] data = new byte[outSize];
        if (stored != null) {
            System.arraycopy(stored, 0, data, 0, Math.min(stored.length, outSize));
        }
        out.write(0, data, 0, outSize);
        if (returned != null) {
            returned.setValue(outSize);
        }
        lastError = 0;
        return true;
    }

    @Override
    public synchronized boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Pointer in, int inSize) {
        if (command != SET_ACCESS_CFG) {
            lastError = NET_DVR_NOSUPPORT;
            return false;
        }
        if (in == null) {
            lastError = NET_DVR_PARAMETER_ERROR;
            return false;
        }
        accessConfigs.put(userId, in.getByteArray(0, inSize));
        lastError = 0;
        return true;
    }

    @Override
    public synchronized int NET_DVR_GetLastError() {
        return lastError;
    }
}
