// Stand-in for com.baidu.location.LocationClientOption (location SDK options): keeps the options it is given.
package com.baidu.location;

/**
 * Only records the settings; the stub LocationClient reads none of them when locating.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public String coorType = "gcj02";
    public int scanSpan;
    public boolean isNeedAddress;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public void setCoorType(String type) {
        this.coorType = type;
    }

    public void setScanSpan(int span) {
        this.scanSpan = span;
    }

    public void setIsNeedAddress(boolean need) {
        this.isNeedAddress = need;
    }
}
