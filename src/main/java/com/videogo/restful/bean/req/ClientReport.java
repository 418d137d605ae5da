/*
 * Collects the client's environment values through setters; every field except netType and
 * clientVersion also has a getter, so those two can be written but not read back through this
 * class. Unset Strings stay null and the numbers stay 0.
 */
package com.videogo.restful.bean.req;

import com.videogo.restful.bean.BaseInfo;

/**
 * Request fields of ClientReport; the wire keys are written by its request builder.
 */
public class ClientReport extends BaseInfo {
    private String deviceModel;
    private String deviceOS;
    private String screenResolution;
    /**
     * The field name is upper case and its accessors are getISP and setISP; a field-based
     * serializer such as Gson uses ISP as the key.
     */
    private String ISP;
    private String netType;
    private String clientVersion;
    private String featureCode;
    private int rootFlag;
    /**
     * A default Gson, as BeanConverter builds, throws on NaN or infinite doubles, so longitude and
     * latitude must be finite if this bean goes through one; unset they are 0.0.
     */
    private double longitude;
    private double latitude;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

    public void setDeviceOS(String deviceOS) {
        this.deviceOS = deviceOS;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(String screenResolution) {
        this.screenResolution = screenResolution;
    }

    public String getISP() {
        return ISP;
    }

    public void setISP(String ISP) {
        this.ISP = ISP;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }

    public int getRootFlag() {
        return rootFlag;
    }

    public void setRootFlag(int rootFlag) {
        this.rootFlag = rootFlag;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
