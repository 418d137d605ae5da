package com.videogo.map;

import android.location.Location;

/**
 * A location fix as the app keeps it: a Location plus the result of the fix. errorCode 0 and
 * type 0 mean a usable fix; otherwise errorCode is the location SDK's type code.
 */
public class HikLocation extends Location {

    public static final int TYPE_FIX = 0;
    public static final int TYPE_NONE = 1;

    public int errorCode;
    public int type;

    public HikLocation(String provider) {
        super(provider);
    }
}
