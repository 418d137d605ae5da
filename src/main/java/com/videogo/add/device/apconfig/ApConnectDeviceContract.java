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
         * The activity starts the device login through loginDevice and sends the router Wi-Fi
         * settings through onConfigSent.
         */
        void onConfigSent(String mac, byte[] ssidBytes, String wifiPassword, String devicePassword);
        void loginDevice(String password);
    }
}
