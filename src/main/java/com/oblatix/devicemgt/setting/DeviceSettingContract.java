/*
 * Declares the device settings view callbacks and the presenter requests for chime info,
 * no-disturb calling, managed device info and whistle status. Each request has at least a success
 * callback on the view, and chime and whistle also have failure callbacks with an error code and
 * message.
 */
package com.oblatix.devicemgt.setting;

import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;

import java.util.ArrayList;

import unnamed.ViewContract;

public class DeviceSettingContract {
    /**
     * The view is public and extends the waiting-dialog view without a type argument, while the
     * presenter interface is package-private.
     */
    public interface View extends ViewContract.WaitingDialogView {
        void onGetDeviceChimeSuccess(ChimeInfo chimeInfo);

        void onGetDeviceChimeFaied(int errorCode, String msg);

        void getManagerDeviceInfoSuccess(ManagedDeviceInfoResp.ManagedDeviceInfo managedDeviceInfo);

        void callingNoDisturbSuccess(int ndStatus);

        void getWhistleStatusSuccess(DeviceWhistle deviceWhistle, ArrayList<ChannelWhistle> channelWhistles);

        void getWhistleStatusFail(int errorCode, String msg);
    }

    interface Presenter extends ViewContract.Releasable {
        void getDeviceChimeInfo(String deviceSerial, int channelNo);

        void callingNoDisturb(String serial, int newNoDisturbStatus);

        void getManagerDeviceInfo(String serial);

        void getWhistleStatus(String serial);
    }
}
