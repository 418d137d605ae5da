package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * Statistics event of a bundle that could not be used: 4 moving a test bundle failed,
 * 5 download or unpack failed, 6 the update check failed.
 */
public class RnBadBundleEvent {
    public final String key = "rn_bad_bundle";
    public final String bid;
    public final String version;
    public final int code;

    public RnBadBundleEvent(String bid, String version, int code) {
        this.bid = bid;
        this.version = version;
        this.code = code;
    }
}
