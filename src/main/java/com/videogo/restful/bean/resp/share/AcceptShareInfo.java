/*
 * Result of accepting a share: a DeviceItem for the shared device and a list of CameraItem
 * entries.
 */
package com.videogo.restful.bean.resp.share;

import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class AcceptShareInfo {
    /**
     * getCameraInfos returns this stored list, not a copy, so a caller's edits to it change this
     * object; it is null until set.
     */
    @Alias("cameraInfos") private List<CameraItem> cameraInfos;
    @Alias("deviceInfo") private DeviceItem deviceInfo;

    public List<CameraItem> getCameraInfos() {
        return cameraInfos;
    }

    public void setCameraInfos(List<CameraItem> cameraInfos) {
        this.cameraInfos = cameraInfos;
    }

    public DeviceItem getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceItem deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
