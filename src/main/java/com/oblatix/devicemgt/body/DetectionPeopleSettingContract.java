/*
 * Pairs the presenter's request to set a device status with the view callback that gets the status
 * type and value after success.
 */
package com.oblatix.devicemgt.body;

import unnamed.ViewContract;

public class DetectionPeopleSettingContract {

    interface Presenter extends ViewContract.Releasable {
        void switchDeviceStatus(String deviceSerial, int channelNo, int status, int statusType);
    }

    public interface  View extends ViewContract.WaitingDialogView {
        void switchDeviceStatusSuccess(int statusType, int status);
    }
}
