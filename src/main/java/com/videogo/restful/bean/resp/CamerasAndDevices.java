/*
 * Receives a JSON answer holding two lists: cameras as CameraItem and devices as DeviceItem. Each
 * CameraItem can be copied into a CameraInfoEx through convToCameraInfo. The two lists stay
 * separate, and no link between a camera and its device is kept here.
 */
package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class CamerasAndDevices {
    @Alias("cameraItemList") private List<CameraItem> cameraItemList;
    @Alias("deviceItemList") private List<DeviceItem> deviceItemList;

    public List<CameraItem> getCameraItemList() {
        return cameraItemList;
    }

    /**
     * Setters replace the whole list reference; no copy of the list is taken.
     */
    public void setCameraItemList(List<CameraItem> cameraItemList) {
        this.cameraItemList = cameraItemList;
    }

    public List<DeviceItem> getDeviceItemList() {
        return deviceItemList;
    }

    public void setDeviceItemList(List<DeviceItem> deviceItemList) {
        this.deviceItemList = deviceItemList;
    }
}
