/*
 * Converts a location SDK fix into a HikLocation with provider "baidu". Position, accuracy and
 * time are filled in only for GPS or network fixes.
 */
package com.videogo.map;

import com.baidu.location.BDLocation;

/** Turns the location SDK's fixes into HikLocation. */
public class MapUtils {

    /** GPS and network fixes become usable HikLocations; anything else (or null) an error. */
    public static HikLocation fromBDLocation(BDLocation location) {
        HikLocation hikLocation = new HikLocation("baidu");
        // A missing fix is reported with the SDK's server error type code.
        if (location == null) {
            hikLocation.type = HikLocation.TYPE_NONE;
            hikLocation.errorCode = BDLocation.TypeServerError;
            return hikLocation;
        }
        int locType = location.getLocType();
        if (locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation) {
            hikLocation.type = HikLocation.TYPE_FIX;
            hikLocation.errorCode = 0;
            hikLocation.setLatitude(location.getLatitude());
            hikLocation.setLongitude(location.getLongitude());
            hikLocation.setAccuracy(location.getRadius());
            hikLocation.setTime(location.getTimeMillis());
        } else {
            hikLocation.type = HikLocation.TYPE_NONE;
            // The SDK's own type code is kept as the error, so callers see which non-fix type came
            // back.
            hikLocation.errorCode = locType;
        }
        return hikLocation;
    }
}
