/*
 * Holds what is known about one detector: raw status values, the at-home, outdoor and sleep enable
 * flags, type strings, location, ptzPos and picture hints. Nearly all members are plain accessors.
 * The logic sits in getEnumType and the two methods that call it. getEnumType turns the
 * detectorType string into a DetectorType on first use. getDisplayName falls back from location to
 * detectorTypeZh to a label built from the type and sub-serial, and getDrawable prefers a
 * DevicePicManager picture over the enum's drawable resource.
 */
package com.oblatix.realplay;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.videogo.device.DetectorType;

import unnamed.AppSettings;
import unnamed.DevicePicManager;

public class DetectorInfo {
    /**
     * Kept as the raw string the setter receives; nothing in this class parses or checks it.
     */
    private String alarmEnableStatus;

    private int zfStatus;

    private int uvStatus;

    private int iwcStatus;

    private int olStatus;
    /**
     * true  启用
     * false 停用
     */
    private boolean atHomeEnable = false;
    /**
     * Like atHomeEnable, these default to false, so a new instance reports every mode as disabled
     * until set.
     */
    private boolean outDoorEnable;
    private boolean sleepEnable;

    private String detectorPicPath;
    private int detectorStatus;
    private String detectorSubSerial;
    /**
     * Raw type key: getEnumType converts it, and getDrawable passes it unchanged to
     * DevicePicManager.
     */
    private String detectorType;
    private String detectorTypeZh;
    private String location;
    private String ptzPos;
    private String devicePicPrefix;

    /**
     * Cache filled by getEnumType. setDetectorType does not clear it, so after a non-null lookup a
     * later type change is not reflected here.
     */
    private DetectorType enumType;

    public String getDetectorPicPath() {
        return detectorPicPath;
    }

    public void setDetectorPicPath(String detectorPicPath) {
        this.detectorPicPath = detectorPicPath;
    }

    public int getDetectorStatus() {
        return detectorStatus;
    }

    public void setDetectorStatus(int detectorStatus) {
        this.detectorStatus = detectorStatus;
    }

    public String getDetectorSubSerial() {
        return detectorSubSerial;
    }

    public void setDetectorSubSerial(String detectorSubSerial) {
        this.detectorSubSerial = detectorSubSerial;
    }

    public String getDetectorType() {
        return detectorType;
    }

    public void setDetectorType(String detectorType) {
        this.detectorType = detectorType;
    }

    public String getDetectorTypeZh() {
        return detectorTypeZh;
    }

    public void setDetectorTypeZh(String detectorTypeZh) {
        this.detectorTypeZh = detectorTypeZh;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPtzPos() {
        return ptzPos;
    }

    public void setPtzPos(String ptzPos) {
        this.ptzPos = ptzPos;
    }

    public int getZfStatus() {
        return zfStatus;
    }

    public void setZfStatus(int zfStatus) {
        this.zfStatus = zfStatus;
    }

    public int getUvStatus() {
        return uvStatus;
    }

    public void setUvStatus(int uvStatus) {
        this.uvStatus = uvStatus;
    }

    public int getIwcStatus() {
        return iwcStatus;
    }

    public void setIwcStatus(int iwcStatus) {
        this.iwcStatus = iwcStatus;
    }

    public int getOlStatus() {
        return olStatus;
    }

    public void setOlStatus(int olStatus) {
        this.olStatus = olStatus;
    }

    public String getAlarmEnableStatus() {
        return alarmEnableStatus;
    }

    public void setAlarmEnableStatus(String alarmEnableStatus) {
        this.alarmEnableStatus = alarmEnableStatus;
    }

    public boolean isAtHomeEnable() {
        return atHomeEnable;
    }

    public void setAtHomeEnable(boolean atHomeEnable) {
        this.atHomeEnable = atHomeEnable;
    }

    public boolean isOutDoorEnable() {
        return outDoorEnable;
    }

    public void setOutDoorEnable(boolean outDoorEnable) {
        this.outDoorEnable = outDoorEnable;
    }

    public boolean isSleepEnable() {
        return sleepEnable;
    }

    public void setSleepEnable(boolean sleepEnable) {
        this.sleepEnable = sleepEnable;
    }

    public String getDevicePicPrefix() {
        return devicePicPrefix;
    }

    public void setDevicePicPrefix(String prefix) {
        devicePicPrefix = prefix;
    }

    public DetectorType getEnumType() {
        // A null result from DetectorType.getDetectorType is not cached, so the lookup repeats on
        // every call until it yields a value.
        if (enumType == null) {
            enumType = DetectorType.getDetectorType(detectorType);
        }
        return enumType;
    }
    public String getDisplayName() {
        String name;
        // TextUtils.isEmpty treats null and "" alike, so an unset location falls through to the
        // next choice.
        if (!TextUtils.isEmpty(this.location)) {
            name = this.location;
        } else if (!TextUtils.isEmpty(this.detectorTypeZh)) {
            name = this.detectorTypeZh;
        } else {
            DetectorType detectorType = getEnumType();
            // Example: with no location or Chinese type name and sub-serial A1, a non-NORMAL type
            // gives its show type followed by "(A1)", while a NORMAL or unknown type gives just
            // "(A1)".
            if (detectorType != null && detectorType != DetectorType.NORMAL) {
                name = detectorType.getShowType() + "(" + this.detectorSubSerial + ")";
            } else {
                name = "(" + this.detectorSubSerial + ")";
            }
        }
        return name;
    }
    public Drawable getDrawable() {
        // DevicePicManager is tried first with the raw type string. Only a null result falls back
        // to the bundled drawable of the enum type.
        Drawable drawable = DevicePicManager.getInstance().getDevicePic(detectorType, 1, devicePicPrefix);
        if (drawable == null) {
            drawable = AppSettings.getInstance().application.getResources().getDrawable(getEnumType().getDrawableResId());
        }
        return drawable;
    }
}
