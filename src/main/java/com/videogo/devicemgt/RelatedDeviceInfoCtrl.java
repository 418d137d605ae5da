package com.videogo.devicemgt;

import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.VideoGoApi;

/**
 * What hangs on a box, hub or recorder: the devices and cameras linked to it and its detectors.
 * The answers are also kept on the device of the list.
 */
public final class RelatedDeviceInfoCtrl {

    private RelatedDeviceInfoCtrl() {
    }

    /** The devices (digital channels) linked to a device. */
    public static List<DeviceInfoEx> getRelatedDevices(String deviceSerial) throws VideoGoNetSDKException {
        List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
        VideoGoApi.getInstance().getDigitalCameras(devices, deviceSerial);
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (device != null) {
            device.subDeviceList = devices;
        }
        return devices;
    }

    public static List<DeviceInfoEx> getRelatedDeviceList(String deviceSerial) throws VideoGoNetSDKException {
        return getRelatedDevices(deviceSerial);
    }

    /** The cameras (analog channels) of a device. */
    public static List<CameraInfoEx> getRelatedCameras(String deviceSerial) throws VideoGoNetSDKException {
        List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
        VideoGoApi.getInstance().getAnalogCameras(cameras, deviceSerial);
        return cameras;
    }

    /** The detectors of a device. */
    public static List<PeripheralInfo> getRelatedDetectors(String deviceSerial) throws VideoGoNetSDKException {
        List<PeripheralInfo> detectors = new ArrayList<PeripheralInfo>();
        VideoGoApi.getInstance().getDetectors(detectors, deviceSerial);
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (device != null) {
            device.peripheralInfos = detectors;
        }
        return detectors;
    }

    public static List<PeripheralInfo> getDetectorList(String deviceSerial) throws VideoGoNetSDKException {
        return getRelatedDetectors(deviceSerial);
    }

    /** Reads the linked devices and the detectors of a device of the list again. */
    public static void refreshRelatedDeviceInfo(String deviceSerial) throws VideoGoNetSDKException {
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (device == null) {
            return;
        }
        if (device.getSupportRelatedDevice() == 1 || device.getSupportRelatedDevice() == 3) {
            getRelatedDevices(deviceSerial);
        }
        getRelatedDetectors(deviceSerial);
    }
}
