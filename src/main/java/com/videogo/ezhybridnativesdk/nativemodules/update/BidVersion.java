package com.videogo.ezhybridnativesdk.nativemodules.update;

/** A bundle id with the version the device has, as the update check sends it. */
public class BidVersion {
    public String bid;
    public String version;
}
