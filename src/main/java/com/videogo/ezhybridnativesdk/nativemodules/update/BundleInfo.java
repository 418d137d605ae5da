package com.videogo.ezhybridnativesdk.nativemodules.update;

/**
 * A bundle's bundle.json: its version, the script file and entry name, and where it was loaded
 * from (from 0 assets, 1 the main directory, 2 the test directory) with its load state.
 */
public class BundleInfo {
    public String version;
    public String fileName;
    public String entryName;
    /** 1 loaded fine; other values: not yet confirmed by loadBundleSuccess. */
    public int status;
    public int errCount;
    public int from;
}
