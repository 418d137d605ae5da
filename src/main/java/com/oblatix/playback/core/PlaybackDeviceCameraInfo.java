/*
 * Looks up the camera and device records for one channel and answers capability questions from
 * them. When isLanOrWifi is true it reads the LAN device list; otherwise it uses the camera and
 * device managers. Each query first checks for a missing record, then reads support flags with
 * getSupportValue, where only a value of 1 counts as supported. PlaybackController uses the
 * fisheye and panoramic answers to build sessions and to gate touch scaling.
 */
package com.oblatix.playback.core;

import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.Utils;

import unnamed.CameraManager;
import unnamed.DeviceManager;

public class PlaybackDeviceCameraInfo {
    public boolean isLan;
    public CameraInfoEx cameraInfo;
    public DeviceInfoEx deviceInfo;

    /**
     * On the non-LAN path, a missing camera returns early and leaves deviceInfo null too.
     * Otherwise the device is looked up by the camera's own serial rather than by deviceSerial.
     */
    public PlaybackDeviceCameraInfo(String deviceSerial, int cameraNo, boolean isLanOrWifi) {
        isLan = isLanOrWifi;
        if (isLanOrWifi) {
            deviceInfo = LanDeviceManage.getInstance().getLanDevice(deviceSerial);
            cameraInfo = LanDeviceManage.getInstance().getLanCamera(deviceSerial, cameraNo);
        } else {
            cameraInfo = CameraManager.getInstance().getCameraByChannel(deviceSerial, cameraNo);
            if (cameraInfo == null) {
                return;
            }
            deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraInfo.getDeviceSerial());
        }
    }

    public boolean isSupportFisheyeMode() {
        if (this.deviceInfo == null) {
            return false;
        }
        return this.deviceInfo.getSupportValue("support_fisheye_mode") == 1;
    }

    public boolean isSupportHorizontalPanoramic() {
        if (this.deviceInfo == null) {
            return false;
        }
        return this.deviceInfo.getSupportValue("support_horizontal_panoramic") == 1;
    }

    /**
     * True when fisheye or horizontal panoramic is supported. Vertical panoramic is a separate
     * query, which PlaybackController ORs in itself.
     */
    public boolean isSupportFecPlay() {
        return isSupportFisheyeMode() || isSupportHorizontalPanoramic();
    }

    public boolean isSupportVerticalPanoramic() {
        if (this.deviceInfo == null) {
            return false;
        }
        return this.deviceInfo.getSupportValue("support_vertical_panoramic") == 1;
    }

    public boolean isSharedCamera() {
        // A missing camera counts as shared.
        return this.cameraInfo == null || this.cameraInfo.isShared();
    }

    public boolean isSupportCloudPlayback() {
        // Always false on LAN. The camera passes the first test when it is missing, not shared, or
        // shared with getPermission(1) equal to 1 and cameraType other than 4. The device must
        // then exist, be a supported version, and have both cloud flags at 1, and a present camera
        // must have a channel number above 0.
        if (this.isLan) {
            return false;
        }
        if (this.cameraInfo == null || !this.cameraInfo.isShared() || (this.cameraInfo.getPermission(1) == 1 && this.cameraInfo.cameraType != 4)) {
            if (this.deviceInfo != null && this.deviceInfo.isSupportedVersion() && this.deviceInfo.getSupportValue("support_cloud") == 1 && this.deviceInfo.getSupportValue("support_cloud_version") == 1 && (this.cameraInfo == null || this.cameraInfo.getChannelNo() > 0)) {
                return true;
            }
        }
        return false;
    }

    public boolean isOnline() {
        if (this.deviceInfo == null) {
            return false;
        }
        return this.deviceInfo.isOnline();
    }

    public boolean hasDeviceStorage() {
        // On LAN the answer is true even when deviceInfo or lanAbility is missing.
        if (this.isLan) {
            // On LAN, storage is assumed unless lanAbility.diskNum is zero or below.
            if (this.deviceInfo != null && this.deviceInfo.lanAbility != null && this.deviceInfo.lanAbility.diskNum <= 0) {
                return false;
            }
            return true;
        } else if (this.deviceInfo == null) {
            return false;
        } else {
            // When getDiskNum() is 0, the answer depends on the device found by
            // getRelatedDeviceSerial(). That device must exist and have getDiskNum() above 0.
            if (this.deviceInfo.getDiskNum() == 0) {
                if (this.deviceInfo.getRelatedDeviceSupport() != 1 || Utils.isEmpty(this.deviceInfo.getRelatedDeviceSerial())) {
                    return false;
                }
                DeviceInfoEx masterDeviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(this.deviceInfo.getRelatedDeviceSerial());
                if (masterDeviceInfoEx == null || masterDeviceInfoEx.getDiskNum() <= 0) {
                    return false;
                }
                return true;
            }
            return true;
        }
    }
}
