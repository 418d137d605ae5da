package com.videogo.restful.bean.resp;

import java.util.List;
import unnamed.Alias;

/**
 * Response item filled from JSON by ReflectionUtils.populateFromJson; each @Alias names its JSON key.
 */
public class HuaweiSearchCamera {
    @Alias("cameras") private List<CameraItem> cameras;
    @Alias("demoCameras") private List<SquareCameraInfo> demoCameras;
    @Alias("number") private int number;

    public void setCameras(List<CameraItem> cameras) {
        this.cameras = cameras;
    }

    public void setDemoCameras(List<SquareCameraInfo> demoCameras) {
        this.demoCameras = demoCameras;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
