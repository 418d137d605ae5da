// Stand-in for com.baidu.location.BDLocation (a location fix of the location SDK): built from an android.location.Location.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    /** Fix types as the SDK reports them: GPS, network, or none. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;
    private final long time;

    BDLocation(Location location) {
        if (location == null) {
            latitude = longitude = 0;
            radius = 0;
            locType = TypeServerError;
            time = System.currentTimeMillis();
        } else {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            radius = location.getAccuracy();
            locType = "gps".equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
            time = location.getTime();
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public int getLocType() {
        return locType;
    }

    public long getTimeMillis() {
        return time;
    }

    /** No geocoder: the address parts are unknown. */
    public String getAddrStr() {
        return null;
    }

    public String getCity() {
        return null;
    }
}
