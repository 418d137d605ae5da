/*
 * Declares the screen's view, which can toggle progress, and its presenter, which receives
 * config-start, device-ready and cancel calls.
 */
package com.videogo.add.device.center;

import com.videogo.device.DeviceInfoEx;

import unnamed.ViewContract;

public class AutoWifiConnectingContract {
    public interface View extends ViewContract.BaseView<Presenter> {
        void setProgressVisible(boolean visible);

    }

    public interface Presenter extends ViewContract.BasePresenter {
        void onWifiConfigStart();

        void onDeviceReady(DeviceInfoEx deviceInfoEx);

        void onCancel();
    }
}
