package com.videogo.add.device.setting;

import java.io.Serializable;

/**
 * One entry of the time-zone tables in res/raw (timezone_*.json): the code the device stores,
 * the UTC offset text ("UTC+05:30"), the place names shown, and whether daylight saving applies.
 */
public class TimeZoneData implements Serializable {
    private final int tzCode;
    private final String tzValue;
    private final String disPlayName;
    private final boolean enableSum;

    public TimeZoneData(int tzCode, String tzValue, String disPlayName, boolean enableSum) {
        this.tzCode = tzCode;
        this.tzValue = tzValue;
        this.disPlayName = disPlayName;
        this.enableSum = enableSum;
    }

    public int getTzCode() {
        return tzCode;
    }

    public String getTzValue() {
        return tzValue;
    }

    public String getDisPlayName() {
        return disPlayName;
    }

    /** True when the zone has daylight saving (summer time). */
    public boolean isEnableSum() {
        return enableSum;
    }
}
