/*
 * Declares both sides of the whistle settings screen. The presenter takes a device status change
 * or a per-channel list. The view has a success and a fail callback for each of those two
 * requests, with the fail callbacks carrying an error code and a message.
 */
package com.oblatix.devicemgt;

import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;

import java.util.List;

import unnamed.ViewContract;

public class WhistleSettingContract {
    interface View extends ViewContract.WaitingDialogView<Presenter> {
        void setWhistleStatusSuccess(DeviceWhistle deviceWhistle);
        void setWhistleStatusFail(int errorCode, String msg);
        void setChannelWhistleSuccess();
        void setChannelWhistleFail(int errorCode, String msg);
    }

    interface Presenter extends ViewContract.Releasable {
        void setWhistleStatus(DeviceWhistle deviceWhistle);

        void setChannelWhistle(String deviceSerial, List<ChannelWhistle> channelWhistles);
    }
}
