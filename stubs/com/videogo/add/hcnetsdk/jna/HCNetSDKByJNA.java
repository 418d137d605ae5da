// Stand-in for com.videogo.add.hcnetsdk.jna.HCNetSDKByJNA (the JNA binding of the native LAN device SDK's
// configuration calls that the Java SDK lacks). It declares the calls and the platform-access structure the
// callers use; HCNetSDKJNAInstance gives the in-memory implementation.
package com.videogo.add.hcnetsdk.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.ptr.IntByReference;

public interface HCNetSDKByJNA {

    /** Reads configuration command of channel into out (outSize bytes); returned holds the bytes written. */
    boolean NET_DVR_GetDVRConfig(int userId, int command, int channel, Pointer out, int outSize, IntByReference returned);

    /** Writes configuration command of channel from in (inSize bytes). */
    boolean NET_DVR_SetDVRConfig(int userId, int command, int channel, Pointer in, int inSize);

    int NET_DVR_GetLastError();

    /** The device's platform access settings (commands 3398 get, 3399 set): the platform domain name. */
    @Structure.FieldOrder({"byDomainName"})
    class NET_DVR_OBLATIX_ACCESS_CFG extends Structure {
        public byte[] byDomainName = new byte[64];
    }
}
