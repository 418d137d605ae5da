package com.videogo.pre.model.device;

/**
 * Gson bean: each field name is its JSON key.
 */
public class VTMInfo {
    public int forceStreamType;

    public int getForceStreamType() {
        return forceStreamType;
    }
}
