package com.oblatix.localmgt.landevice;

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.LanDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices found on the LAN (one list, shared by the LAN screens and their adapter), and, for
 * each device signed in to, its device and camera entries (one camera per channel).
 */
public class LanDeviceManage {

    private static LanDeviceManage instance;

    private final List<LanDeviceInfo> mLandeviceList = new ArrayList<LanDeviceInfo>();
    private final Map<String, DeviceInfoEx> mDevices = new HashMap<String, DeviceInfoEx>();
    private final Map<String, List<CameraInfoEx>> mCameras = new HashMap<String, List<CameraInfoEx>>();

    private LanDeviceManage() {
    }

    public static synchronized LanDeviceManage getInstance() {
        if (instance == null) {
            instance = new LanDeviceManage();
        }
        return instance;
    }

    /** The live list the adapter shows. */
    public List<LanDeviceInfo> getLandeviceList() {
        return mLandeviceList;
    }

    /** The devices found so far (the same list). */
    public List<LanDeviceInfo> getDeviceList() {
        return mLandeviceList;
    }

    public LanDeviceInfo getLanDeviceInfo(String serial) {
        for (LanDeviceInfo info : mLandeviceList) {
            if (info.serial.equals(serial)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Adds a device found by a search; a device already listed (same serial) takes the new
     * answer in place, so a row the page holds (its sign-in under way) stays the listed one.
     */
    public void addDevice(LanDeviceInfo info) {
        LanDeviceInfo old = getLanDeviceInfo(info.serial);
        if (old == null) {
            mLandeviceList.add(info);
            return;
        }
        old.ip = info.ip;
        old.port = info.port;
        old.mac = info.mac;
        old.softwareVersion = info.softwareVersion;
        old.activateStatus = info.activateStatus;
        old.activateMode = info.activateMode;
    }

    /**
     * Records a sign-in: the device's session and channels as the device reported them, and
     * builds its device and camera entries. Returns the listed device (added if the search had
     * not listed it).
     */
    public LanDeviceInfo updateDevice(NET_DVR_DEVICEINFO_V30 deviceInfoV30, int userId) {
        String serial = text(deviceInfoV30.sSerialNumber);
        LanDeviceInfo info = getLanDeviceInfo(serial);
        if (info == null) {
            info = new LanDeviceInfo();
            info.serial = serial;
            mLandeviceList.add(info);
        }
        info.userId = userId;
        info.channelNum = deviceInfoV30.byChanNum & 0xff;
        info.startChannel = deviceInfoV30.byStartChan & 0xff;

        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial(serial);
        device.lanDeviceInfo = info;
        mDevices.put(serial, device);

        List<CameraInfoEx> cameras = new ArrayList<CameraInfoEx>();
        for (int i = 0; i < info.channelNum; i++) {
            CameraInfoEx camera = new CameraInfoEx();
            camera.setDeviceSerial(serial);
            camera.channelNo = info.startChannel + i;
            camera.setCameraName(serial + "-" + camera.channelNo);
            cameras.add(camera);
        }
        mCameras.put(serial, cameras);
        return info;
    }

    /** The device entry of a device signed in to, or null. */
    public DeviceInfoEx getLanDevice(String serial) {
        return mDevices.get(serial);
    }

    /** The cameras (channels) of a device signed in to, or null. */
    public List<CameraInfoEx> getLanCameras(String serial) {
        return mCameras.get(serial);
    }

    /** The camera of a device signed in to on channel channelNo, or null. */
    public CameraInfoEx getLanCamera(String serial, int channelNo) {
        List<CameraInfoEx> cameras = mCameras.get(serial);
        if (cameras != null) {
            for (CameraInfoEx camera : cameras) {
                if (camera.getChannelNo() == channelNo) {
                    return camera;
                }
            }
        }
        return null;
    }

    /** Forgets every device (a new search starts empty). */
    public void clear() {
        mLandeviceList.clear();
        mDevices.clear();
        mCameras.clear();
    }

    private static String text(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end).trim();
    }
}
