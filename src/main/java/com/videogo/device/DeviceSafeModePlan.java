package com.videogo.device;

import unnamed.Alias;

/**
 * One schedule of a device's safe mode plan (/api/deviceSafeMode/...), read and written with
 * ReflectionUtils under the JSON names below.
 */
public class DeviceSafeModePlan {
    @Alias("startTime")
    public String startTime;
    @Alias("endTime")
    public String endTime;
    /** Days the schedule runs, e.g. "1,2,3,4,5". */
    @Alias("week")
    public String week;
    /** The defence mode the device takes during the schedule. */
    @Alias("mode")
    public int mode;
    @Alias("enable")
    public int enable;
}
