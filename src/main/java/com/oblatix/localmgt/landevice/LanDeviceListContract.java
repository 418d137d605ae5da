/*
 * Declares the pair of interfaces used by the LAN device list. The presenter runs the login and
 * the ability query, and the view receives the outcome of each through success and failure
 * callbacks.
 */
package com.oblatix.localmgt.landevice;

import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.LanDeviceInfo;

import unnamed.ViewContract;

public class LanDeviceListContract {
    interface View extends ViewContract.WaitingDialogView<Presenter> {
        /**
         * psw is the password that just worked, so the view can store it.
         */
        void onLoginSuccess(NET_DVR_DEVICEINFO_V30 mDeviceInfoV30, int mUserId,String psw);

        void onLoaginFailed(int errorCode, String message);

        void onGetDeviceAbilityFailed(int errorCode, String message);

        void onGetDeviceAbilitySuccess(LanDeviceInfo deviceInfoEx);

    }

    interface Presenter extends ViewContract.Releasable {

        void login(LanDeviceInfo lanDeviceInfo, String strUser, String strPwd);

        void getAvility(DeviceInfoEx deviceInfoEx);
    }

}
