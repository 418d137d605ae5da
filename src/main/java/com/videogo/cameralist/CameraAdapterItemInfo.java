package com.videogo.cameralist;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the camera list: a device and the (up to two) cameras shown in the row.
 */
public class CameraAdapterItemInfo {
    public final List<CameraInfoEx> cameraList;
    public final DeviceInfoEx deviceInfo;

    /** A row for a device without cameras of its own (the invite row). */
    public CameraAdapterItemInfo(DeviceInfoEx deviceInfo) {
        this(new ArrayList<CameraInfoEx>(), deviceInfo);
    }

    public CameraAdapterItemInfo(List<CameraInfoEx> cameraList, DeviceInfoEx deviceInfo) {
        this.cameraList = cameraList;
        this.deviceInfo = deviceInfo;
    }
}
