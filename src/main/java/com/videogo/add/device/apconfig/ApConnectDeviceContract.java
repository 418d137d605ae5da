package com.videogo.add.device.apconfig;

import unnamed.ViewContract;

/**
 * Groups the presenter and view interfaces for the device connect screen.
 */
public class ApConnectDeviceContract {
    public interface ConnectPresenter extends ViewContract.WaitingDialogView<ConnectView> {
        void startConnect();
        void stopConnect();
        void showProgress(int progress);
        void setState(int state);
    }

    public interface ConnectView extends ViewContract.Releasable {
        /**
         * The view receives results through onConfigSent or onError2.
         */
        void onConfigSent(String name, byte[] data, String firstValue, String secondValue);
        void onError2(String message);
    }
}
