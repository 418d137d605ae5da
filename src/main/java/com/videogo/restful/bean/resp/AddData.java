package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class AddData {
    @Alias("deviceItem") private DeviceItem deviceItem;
    @Alias("cameraItems") private List<CameraItem> cameraItems;

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    public List<CameraItem> getCameraItems() {
        return cameraItems;
    }

    public void setCameraItems(List<CameraItem> cameraItems) {
        this.cameraItems = cameraItems;
    }
}
