/*
 * Wraps one doorbell push alarm as a cloud play item, handing the alarm's device serial and
 * channel number to the base holder. It also keeps the network flag given at construction and a
 * mutable answered flag for the call.
 */
package com.oblatix.play.doorvideo.item;

import android.support.annotation.NonNull;

import com.oblatix.play.base.item.CloudItemDataHolder;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.device.DeviceModel;

/**
 * Description 门铃视频通话数据
 * <p>
 */

public final class DoorVideoDataHolder extends CloudItemDataHolder {

    private DoorBellPushAlarm doorVideoInfo;

    private boolean isWifi;
    private boolean hasAnswered = false;

    public DoorVideoDataHolder(@NonNull DoorBellPushAlarm doorVideoInfo, boolean isWifi) {
        super(doorVideoInfo.getDeviceSerial(), doorVideoInfo.getChannelNo());
        this.doorVideoInfo = doorVideoInfo;
        this.isWifi = isWifi;
        // Sound is switched off for every new call item, before any play data is used.
        setOpenSound(false);
    }

    @Override
    public boolean supportRemoteAuthRandCode() {
        return false;
    }

    public DoorBellPushAlarm getDoorVideoInfo() {
        return doorVideoInfo;
    }

    public boolean isWifi() {
        return isWifi;
    }

    public String getCallId() {
        // Falls back to an empty string rather than null when no alarm is held.
        return (doorVideoInfo != null ? doorVideoInfo.getCallingId() : "");
    }

    public boolean isFull() {
        // True only when the base holder's device info reports the DOORBELL or DOORBELL_BATTERY
        // model.
        return (getDeviceInfoEx().getDeviceModel() == DeviceModel.DOORBELL
                || getDeviceInfoEx().getDeviceModel() == DeviceModel.DOORBELL_BATTERY);
    }

    public boolean isAnswered() {
        return hasAnswered;
    }

    public void setHasAnswered(boolean hasAnswered) {
        this.hasAnswered = hasAnswered;
    }

    @Override
    public boolean isValid() {
        // An item is valid only when the base checks pass and an alarm is present.
        return super.isValid() && doorVideoInfo != null;
    }

    @Override
    public void savePlayData() {
        super.savePlayData();
    }
}
