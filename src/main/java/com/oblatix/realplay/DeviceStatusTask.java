/*
 * Fetches the extended status of one device on a background thread and copies its level picture
 * URL and keep-alive value into the DeviceInfoEx given to the constructor, mutating that shared
 * object in onPostExecute. A VideoGoNetSDKException is printed and becomes a null result, and
 * onPostExecute then leaves the device object untouched.
 */
package com.oblatix.realplay;

import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatus;

import unnamed.VideoGoApi;

public class DeviceStatusTask extends HikAsyncTask<Void, Void, DeviceStatus> {
    private DeviceInfoEx mDeviceInfoEx;

    public DeviceStatusTask(DeviceInfoEx deviceInfoEx) {
        this.mDeviceInfoEx = deviceInfoEx;
    }

    @Override
    protected DeviceStatus doInBackground(Void... params) {
        DeviceStatus deviceStatus = null;
        try {
            deviceStatus = VideoGoApi.getInstance().getDeviceStatusExt(mDeviceInfoEx.getDeviceSerial());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
        return deviceStatus;
    }

    @Override
    protected void onPostExecute(DeviceStatus deviceStatus) {
        super.onPostExecute(deviceStatus);
        if (deviceStatus != null) {
            // A null URL is stored as an empty string, so levelPicUrl never receives null from
            // this task.
            mDeviceInfoEx.levelPicUrl = (deviceStatus.getLevelPicUrl() == null?"":deviceStatus.getLevelPicUrl());
            mDeviceInfoEx.keepAlive = (deviceStatus.getKeepAlive());
        }
    }
}
