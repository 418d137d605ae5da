/*
 * Static entry points for searching, adding and reloading devices. Adding and fetching gather
 * devices and cameras from VideoGoApi into local lists, then pass them through takeIn. takeIn
 * hands the cameras to CameraManager, attaches each device's own cameras to it and adds the device
 * to DeviceManager. addCamera, refreshDevice, updateDeviceInfo, queryDeviceInfo and loadDeviceInfo
 * only forward, and server failures come out as VideoGoNetSDKException or ExtraException.
 */
package com.videogo.cameralist;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.restful.bean.req.SearchInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.SearchBySerialReq;
import com.videogo.restful.model.devicemgr.SearchBySerialResp;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.RestfulUtils;

import unnamed.VideoGoApi;

/**
 * Adds, finds and reloads devices through the server and keeps DeviceManager and CameraManager
 * in step with the answers.
 */
public final class CameraMgtCtrl {

    private CameraMgtCtrl() {
    }

    /** Looks a serial up before adding it (/api/device/search). */
    public static SearchDeviceInfo searchDevice(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        SearchInfo searchInfo = new SearchInfo();
        searchInfo.setDeviceSerial(deviceSerial);
        // The answer is cast to SearchDeviceInfo; any other object type from postForm would throw
        // ClassCastException here.
        return (SearchDeviceInfo) RestfulUtils.postForm(new SearchBySerialReq().buidParams(searchInfo),
                SearchBySerialReq.URL, new SearchBySerialResp());
    }

    /**
     * Adds a device to the account with its verification code, takes it and its cameras into the
     * lists and returns it (null when the server returned no such device).
     */
    public static DeviceInfoEx addDevice(String deviceSerial, String verifyCode) throws VideoGoNetSDKException, ExtraException {
        List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
        List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
        // Both lists start empty and go to the call; takeIn then works on whatever devices and
        // cameras they hold afterwards.
        VideoGoApi.getInstance().addDevice(deviceSerial, verifyCode, cameras, devices);
        // Passes true for newOnTop, where fetchDevice passes false.
        return takeIn(deviceSerial, cameras, devices, true);
    }

    public static DeviceInfoEx addCamera(String deviceSerial, String verifyCode) throws VideoGoNetSDKException, ExtraException {
        return addDevice(deviceSerial, verifyCode);
    }

    /** Reads one device and its cameras from the server into the lists. */
    public static DeviceInfoEx fetchDevice(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        VideoGoApi api = VideoGoApi.getInstance();
        DeviceInfoEx device = api.getDeviceInfo(deviceSerial);
        // With no device from the server, null is returned and both managers are left untouched.
        if (device == null) {
            return null;
        }
        List<DeviceInfoEx> devices = new ArrayList<DeviceInfoEx>();
        devices.add(device);
        // NO_GROUP_ID (-1) asks for the serial's cameras whatever their group.
        List<CameraInfoEx> cameras = api.getCamerasBySerials(deviceSerial, CameraGroupEx.NO_GROUP_ID);
        return takeIn(deviceSerial, cameras, devices, false);
    }

    public static DeviceInfoEx refreshDevice(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return fetchDevice(deviceSerial);
    }

    public static DeviceInfoEx updateDeviceInfo(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return fetchDevice(deviceSerial);
    }

    public static DeviceInfoEx queryDeviceInfo(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return fetchDevice(deviceSerial);
    }

    public static DeviceInfoEx loadDeviceInfo(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        return fetchDevice(deviceSerial);
    }

    /** Reads the status (online, arming, disk, upgrade) of a device of the list again. */
    public static void checkDeviceStatus(String deviceSerial) throws VideoGoNetSDKException, ExtraException {
        // A device already in DeviceManager has its status refreshed on that same object. An
        // unknown serial is read in full through fetchDevice instead, which also adds it.
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        if (device != null) {
            VideoGoApi.getInstance().refreshDeviceStatus(device);
        } else {
            fetchDevice(deviceSerial);
        }
    }

    private static DeviceInfoEx takeIn(String deviceSerial, List<CameraInfoEx> cameras, List<DeviceInfoEx> devices,
                                       boolean newOnTop) {
        CameraManager cameraManager = CameraManager.getInstance();
        DeviceManager deviceManager = DeviceManager.getInstance();
        // Cameras go to CameraManager first, so getAddedCamerasBySerial below can find them.
        cameraManager.addAddedCameraList(cameras);
        for (DeviceInfoEx device : devices) {
            List<CameraInfoEx> own = new ArrayList<CameraInfoEx>();
            for (CameraInfoEx camera : cameras) {
                // Serials match ignoring case, so "ab123" takes the cameras of "AB123"; a device
                // with a null serial takes none.
                if (device.getDeviceSerial() != null && device.getDeviceSerial().equalsIgnoreCase(camera.getDeviceSerial())) {
                    own.add(camera);
                }
            }
            // With no matching camera, the device keeps whatever camera list it had.
            if (!own.isEmpty()) {
                device.setCameraList(own);
            }
            deviceManager.addDevice(device, newOnTop);
            DeviceInfoEx kept = deviceManager.getDeviceBySerial(device.getDeviceSerial());
            // When DeviceManager keeps an earlier object for this serial, that kept object, not
            // this new copy, gets the cameras, read from CameraManager by serial.
            if (kept != null && kept != device && !own.isEmpty()) {
                kept.setCameraList(cameraManager.getAddedCamerasBySerial(kept.getDeviceSerial()));
            }
        }
        // The result is the object DeviceManager keeps. When it holds none for the serial, the
        // matching device of this answer is returned (case ignored), or null when none matches.
        DeviceInfoEx device = deviceManager.getDeviceBySerial(deviceSerial);
        if (device == null) {
            for (DeviceInfoEx d : devices) {
                if (deviceSerial != null && deviceSerial.equalsIgnoreCase(d.getDeviceSerial())) {
                    return d;
                }
            }
        }
        return device;
    }
}
