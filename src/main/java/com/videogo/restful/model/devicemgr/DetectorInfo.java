/*
 * Holds one detector's data; the @Alias annotations name the JSON keys of the annotated fields,
 * and DetectorInfoResp fills instances through ReflectionUtils. Beyond plain accessors, it derives
 * two display values. getDisplayName builds a label from location, the Chinese type name, or the
 * resolved DetectorType plus the sub-serial. getDrawable picks a device picture or falls back to
 * the type's icon resource. Both lean on getEnumType, which resolves detectorType lazily and
 * caches the result.
 */
package com.videogo.restful.model.devicemgr;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.videogo.device.DetectorType;

import unnamed.Alias;
import unnamed.AppSettings;
import unnamed.DevicePicManager;

/**
 * 传感器信息
 */
public class DetectorInfo {

    /**防区图片存放路径*/
    @Alias(value = "detectorPicPath")
    private String detectorPicPath;
    /**探测器状态*/
    @Alias(value = "detectorStatus")
    private int detectorStatus;
    /**
     * getDisplayName shows the sub-serial in parentheses when neither location nor detectorTypeZh
     * is set.
     */
    @Alias(value = "detectorSubSerial")
    private String detectorSubSerial;
    /**
     * 探测器型号
     */
    @Alias(value = "detectorType")
    private String detectorType;
    /**
     * 探测器型号中文
     */
    @Alias(value = "detectorTypeZh")
    private String detectorTypeZh;
    /**
     * 地址
     */
    @Alias(value = "location")
    private String location;
    /**
     * ptz位置
     */
    @Alias(value = "ptzPos")
    private String ptzPos;

    private int zfStatus;
    private int uvStatus;
    private int iwcStatus;
    private int olStatus;
    private String alarmEnableStatus;
    private boolean atHomeEnable = false;
    private boolean outDoorEnable;
    private boolean sleepEnable;
    /**
     * getDrawable passes devicePicPrefix, together with detectorType, to DevicePicManager when
     * looking up the picture.
     */
    private String devicePicPrefix;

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

    public void setDevicePicPrefix(String devicePicPrefix) {
        this.devicePicPrefix = devicePicPrefix;
    }

    /**
     * Cache for getEnumType; it stays null until a call resolves it.
     */
    private DetectorType enumType;

    /**
     * Resolves detectorType through DetectorType.getDetectorType on the first call and reuses that
     * result afterwards, so a later setDetectorType does not change it. If resolution returns
     * null, the lookup is repeated on each call.
     */
    public DetectorType getEnumType() {
        if(enumType == null) {
            enumType = DetectorType.getDetectorType(detectorType);
        }
        return enumType;
    }

    /**
     * Chooses the label by priority: a non-empty location, then a non-empty detectorTypeZh, then
     * the resolved type's show name with the sub-serial in parentheses. For example, with both
     * strings empty, a non-NORMAL type and sub-serial "A1", the result is the show name followed
     * by "(A1)".
     */
    public String getDisplayName() {
        String name = "";
        if(!TextUtils.isEmpty(location)) {
            name = location;
        } else if(!TextUtils.isEmpty(detectorTypeZh)) {
            name = detectorTypeZh;
        } else {
            DetectorType type = getEnumType();
            // Null or NORMAL types get no prefix, only the sub-serial in parentheses. A null
            // sub-serial prints as "(null)" through string concatenation.
            if(type == null || type == DetectorType.NORMAL) {
                name = "(" + detectorSubSerial + ")";
            } else {
                name = type.getShowType() + "(" + detectorSubSerial + ")";
            }
        }
        return name;
    }

    /**
     * 优先使用设备图片，没有时使用探测器类型的默认图标
     * @return
     */
    public Drawable getDrawable() {
        Drawable drawable = null;
        // The lookup uses the raw detectorType string, not the cached enum, so it follows
        // setDetectorType even after getEnumType has cached a value.
        drawable = DevicePicManager.getInstance().getDevicePic(detectorType, 1, devicePicPrefix);
        if(drawable == null) {
            // The fallback goes through getEnumType, so the icon comes from the resolved
            // DetectorType rather than the raw detectorType string, or from NORMAL when unresolved.
            DetectorType type = getEnumType();
            if(type == null) {
                type = DetectorType.NORMAL;
            }
            // The icon is loaded from the application held by AppSettings, so that singleton needs
            // its application set before this runs.
            drawable = AppSettings.getInstance().application.getResources().
                    getDrawable(type.getDrawableResId());
        }
        return drawable;
    }
}
