/*
 * Declares the contract between the network config screen and its presenter: the presenter takes
 * connect, password-check and config-sending requests, and the view shows the resulting states,
 * tips and progress.
 */
package com.videogo.add.device.wificonfig;

import unnamed.ViewContract;

public class AutoWifiNetConfigContract {

    public interface View extends ViewContract.WaitingDialogView<Presenter> {

        void showWifiNotFound();

        void showPasswordHint();

        void showChangeWifi();

        void showConnecting();

        void showWeakWifiTip();

        void updateProgress(int progress);

    }

    public interface Presenter extends ViewContract.Releasable {

        void connectWifi(String ssid, String password);

        void checkPassword(String password);

        void sendWifiConfig(String ssid, byte[] ipAddr, String macAddr, String password);

    }

}
