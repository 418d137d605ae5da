package com.oblatix.play.base.item;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;

import java.util.List;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.VideoGoApi;

/**
 * Data of a player window opened from the cloud (a push): the device may not be in the account's
 * lists yet, so it can be fetched from the server.
 */
public abstract class CloudItemDataHolder extends PlayerItemDataHolder {

    protected CloudItemDataHolder(String deviceSerial, int channelNo) {
        super(deviceSerial, channelNo);
    }

    /** Cloud windows are door-bell calls. */
    @Override
    public boolean isDoorVideo() {
        return true;
    }

    /**
     * Fetches the device and its cameras from the server (off the main thread) and keeps them in
     * the account's lists.
     */
    public void getDataFromServerSync() throws VideoGoNetSDKException {
        DeviceInfoEx device = VideoGoApi.getInstance().getDeviceInfo(getDeviceSerial());
        if (device != null) {
            DeviceManager.getInstance().tryAddDevice(device, false);
        }
        List<CameraInfoEx> cameras = VideoGoApi.getInstance().getCamerasBySerials(getDeviceSerial(), CameraGroupEx.NO_GROUP_ID);
        if (cameras != null) {
            CameraManager.getInstance().addAddedCameraList(cameras);
        }
        updateData(false, true);
    }
}
