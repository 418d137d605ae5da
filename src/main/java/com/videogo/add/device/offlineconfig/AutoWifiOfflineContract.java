package com.videogo.add.device.offlineconfig;

import unnamed.ViewContract;

/**
 * The offline Wi-Fi setup screen and its presenter. As in the other add-device contracts, the
 * screen (AutoWifiOfflineDeviceActivity) implements Presenter and the presenter
 * (AutoWifiOfflinePresenter) implements View.
 */
public class AutoWifiOfflineContract {

    /** The screen: it starts or stops the Wi-Fi setup as the presenter decides. */
    public interface Presenter extends ViewContract.BaseView<View> {
        void startConfig();

        void stopConfig();
    }

    /** The presenter: it looks the device up after a failed setup. */
    public interface View extends ViewContract.BasePresenter {
        void showError(String serialNo);
    }
}
