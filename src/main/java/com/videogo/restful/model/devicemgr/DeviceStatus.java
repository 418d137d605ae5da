/*
 * Holds one device's status, filled by ReflectionUtils.populateFromJson using the @Alias key on
 * each field. Several fields arrive as raw JSON text. The 4G, PIN and APN strings are parsed into
 * typed objects on the first getter call and cached. The battery-work and alarm-light strings are
 * parsed again on every call to pull out a single integer, with -1 for absent or unparseable data.
 */
package com.videogo.restful.model.devicemgr;

import android.text.TextUtils;

import com.videogo.restful.ReflectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Alias;

@Alias
public class DeviceStatus {
    @Alias("deviceSerial")
    private String deviceSerial;

    @Alias("powerStatus")
    private int powerStatus;

    @Alias("powerType")
    private int powerType;

    @Alias("authCode")
    private String authCode;

    @Alias("latestUnbandTime")
    private String latestUnbandTime;

    @Alias("batteryStatus")
    private int batteryStatus;

    @Alias("levelPicUrl")
    private String levelPicUrl;

    /**
     * Raw JSON object text; getKeepAlive and getWorkTime read its "KeepAlive" and "WorkTime"
     * integers on each call.
     */
    @Alias(value = "Battery_WorkStatus")
    private String batteryWorkStatus;

    @Alias(value = "powerRemaining")
    private int powerRemaining;

    /**
     * Raw JSON object text from which getLuminance reads the "luminance" integer.
     */
    @Alias(value = "Alarm_Light")
    private String Alarm_Light;

    @Alias("hole_sensitivity")
    private int holeSensitivity;

    @Alias("callingenable")
    private int callingenable;


    /**
     * Raw JSON text kept as received. The typed field below starts null and is set only by
     * getDeviceStatus4GInfo's parse or by the setter.
     */
    @Alias("4G_Info")
    private String deviceStatus4GInfoStr;
    private DeviceStatus4GInfo deviceStatus4GInfo;

    @Alias("PIN_Info")
    private String deviceStatusPINInfoStr;
    private DeviceStatusPINInfo deviceStatusPINInfo;

    @Alias("APN_Info")
    private String deviceStatusAPNInfoStr;
    private DeviceStatusAPNInfo  deviceStatusAPNInfo;

    /**
     * Returns the cached object if set, without reading the string, so a value given through the
     * setter takes precedence. A null or empty string gives null. On JSONException the stack trace
     * is printed, the cache stays null, and the next call tries the parse again.
     */
    public DeviceStatus4GInfo getDeviceStatus4GInfo() {
        if(null == deviceStatus4GInfo && !TextUtils.isEmpty(deviceStatus4GInfoStr)){
            // This local shadows the field and is copied into it only after parsing and population
            // finish without a JSONException, so a failed parse caches nothing.
            DeviceStatus4GInfo deviceStatus4GInfo = new DeviceStatus4GInfo();

            try {
                JSONObject object = new JSONObject(deviceStatus4GInfoStr);
                ReflectionUtils.populateFromJson(object, deviceStatus4GInfo);
                this.deviceStatus4GInfo = deviceStatus4GInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return deviceStatus4GInfo;
    }

    /**
     * A non-null value makes the getter skip the raw string; setting null makes the next getter
     * call parse the string again.
     */
    public void setDeviceStatus4GInfo(DeviceStatus4GInfo deviceStatus4GInfo) {
        this.deviceStatus4GInfo = deviceStatus4GInfo;
    }

    /**
     * Uses the same lazy parse-and-cache as getDeviceStatus4GInfo, applied to the PIN_Info text.
     */
    public DeviceStatusPINInfo getDeviceStatusPINInfo() {
        if(null == deviceStatusPINInfo && !TextUtils.isEmpty(deviceStatusPINInfoStr)){
            DeviceStatusPINInfo deviceStatusPINInfo = new DeviceStatusPINInfo();

            try {
                JSONObject object = new JSONObject(deviceStatusPINInfoStr);
                ReflectionUtils.populateFromJson(object, deviceStatusPINInfo);
                this.deviceStatusPINInfo = deviceStatusPINInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return deviceStatusPINInfo;
    }

    public void setDeviceStatusPINInfo(DeviceStatusPINInfo deviceStatusPINInfo) {
        this.deviceStatusPINInfo = deviceStatusPINInfo;
    }

    /**
     * Uses the same lazy parse-and-cache as getDeviceStatus4GInfo, applied to the APN_Info text.
     */
    public DeviceStatusAPNInfo getDeviceStatusAPNInfo() {
        if(null == deviceStatusAPNInfo && !TextUtils.isEmpty(deviceStatusAPNInfoStr)){
            DeviceStatusAPNInfo deviceStatusAPNInfo = new DeviceStatusAPNInfo();

            try {
                JSONObject object = new JSONObject(deviceStatusAPNInfoStr);
                ReflectionUtils.populateFromJson(object, deviceStatusAPNInfo);
                this.deviceStatusAPNInfo = deviceStatusAPNInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return deviceStatusAPNInfo;
    }

    public void setDeviceStatusAPNInfo(DeviceStatusAPNInfo deviceStatusAPNInfo) {
        this.deviceStatusAPNInfo = deviceStatusAPNInfo;
    }

    public int getPowerType() {
        return powerType;
    }

    public int getPowerStatus() {
        return powerStatus;
    }

    public void setPowerStatus(int powerStatus) {
        this.powerStatus = powerStatus;
    }
    public void setPowerType(int powerType) {
        this.powerType = powerType;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getLevelPicUrl() {
        return levelPicUrl;
    }

    public void setLevelPicUrl(String levelPicUrl) {
        this.levelPicUrl = levelPicUrl;
    }

    /**
     * Parses the Battery_WorkStatus text again on every call, with nothing cached. An empty
     * string, text that is not a JSON object, or a missing key each give -1. For example,
     * {"WorkTime":5} yields -1 here and 5 from getWorkTime.
     */
    public int getKeepAlive(){
        if(TextUtils.isEmpty(batteryWorkStatus)){
            return -1;
        }
        // object stays null when the constructor throws, and that sends the check below to -1.
        JSONObject object = null;
        try {
            object = new JSONObject(batteryWorkStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return -1;
        }
        return object.optInt("KeepAlive", -1);
    }

    /**
     * Follows the same pattern as getKeepAlive on the Alarm_Light text, reading "luminance".
     */
    public int getLuminance(){
        if(TextUtils.isEmpty(Alarm_Light)){
            return -1;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(Alarm_Light);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return -1;
        }
        return object.optInt("luminance", -1);
    }

    /**
     * Reads "WorkTime" from the same Battery_WorkStatus text as getKeepAlive, parsing it
     * separately.
     */
    public int getWorkTime(){
        if(TextUtils.isEmpty(batteryWorkStatus)){
            return -1;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(batteryWorkStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (object == null) {
            return -1;
        }
        return object.optInt("WorkTime", -1);
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }
    public int getHoleSensitivity() {
        return holeSensitivity;
    }

    public void setHoleSensitivity(int holeSensitivity) {
        this.holeSensitivity = holeSensitivity;
    }
    public int getCallingenable() {
        return callingenable;
    }

    public void setCallingenable(int callingenable) {
        this.callingenable = callingenable;
    }

    public int getPowerRemaining() {
        return powerRemaining;
    }

    public void setPowerRemaining(int powerRemaining) {
        this.powerRemaining = powerRemaining;
    }
}
