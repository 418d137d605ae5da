package com.videogo.cameralist;

import android.text.TextUtils;

import com.videogo.device.DeviceCategory;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;

import unnamed.DeviceManager;

/**
 * Rules about devices that the camera list and the settings pages share.
 */
public final class CameraUtil {

    private CameraUtil() {
    }

    /**
     * The rank a device takes in the list: 1 one camera, 2 two, 3 three, 4 more, 5 recorders,
     * boxes, alarm hubs and routers.
     */
    public static int getDeviceShowType(DeviceInfoEx device) {
        DeviceCategory category = device.getDeviceModel().getCategory();
        if (category != DeviceCategory.IP_CAMERA || isMultiChannelDevice(device)) {
            return 5;
        }
        int count = device.getCameraCount();
        if (count <= 1) {
            return 1;
        }
        return Math.min(count, 4);
    }

    /** Recorders and devices with more than one channel. */
    public static boolean isMultiChannelDevice(DeviceInfoEx device) {
        if (device == null) {
            return false;
        }
        DeviceCategory category = device.getDeviceModel().getCategory();
        return category == DeviceCategory.NETWORK_VIDEO_RECORDER
                || category == DeviceCategory.DIGITAL_VIDEO_RECORDER
                || device.isMultiChannelDevice();
    }

    /**
     * Whether a model has a network port, so it can be added by cable. The battery and
     * Wi-Fi-only models have none.
     */
    public static boolean isSupportNetWork(String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return false;
        }
        switch (DeviceModel.getDeviceModel(deviceType)) {
            case WLB:
            case DOORBELL_BATTERY:
            case DH1:
                return false;
            default:
                return true;
        }
    }

    /** {@link #isSupportNetWork(String)} for a device of the list; false for an unknown serial. */
    public static boolean isSupportLANLine(String deviceSerial) {
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        return device != null && isSupportNetWork(device.getDeviceType());
    }

    /**
     * Orders "yyyy-MM-dd HH:mm:ss" times newest first; a missing time goes last. Times in this
     * form sort as text.
     */
    public static int compareTime(String lhs, String rhs) {
        if (TextUtils.equals(lhs, rhs)) {
            return 0;
        }
        if (TextUtils.isEmpty(lhs)) {
            return 1;
        }
        if (TextUtils.isEmpty(rhs)) {
            return -1;
        }
        return rhs.compareTo(lhs);
    }
}
