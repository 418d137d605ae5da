/*
 * Pairs the brightness page's view and presenter: the presenter sends a luminance for a device
 * serial and channel, and the view hears success, with that luminance, or failure.
 */
package com.oblatix.devicemgt;

import com.videogo.pre.http.bean.BaseRespV3;

import unnamed.ViewContract;

/**
 * describe：亮度调节页面协议
 */


public class BrightAdjustActivityContract {

    interface View extends ViewContract.WaitingDialogView<Presenter> {
        void configBrightSuccess(BaseRespV3 result, int luminance);
        void configBrightFail(Throwable error);
    }

    interface Presenter extends ViewContract.Releasable {
        void configBright(String deviceSerial, String channel, int luminance);
    }
}
