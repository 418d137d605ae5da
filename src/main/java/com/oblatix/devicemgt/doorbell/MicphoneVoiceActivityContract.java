package com.oblatix.devicemgt.doorbell;

import com.videogo.pre.http.bean.device.GetBeelVoiceResp;

import unnamed.ViewContract;

/**
 * Holds the presenter and view interfaces of the doorbell volume screen. Both interfaces are
 * package-private.
 */
public class MicphoneVoiceActivityContract {
    interface Presenter extends ViewContract.Releasable {

        /**
         * 获取麦克风音量和扬声器音量
         * @param deviceSerial 设备序列号
         */
        void getBeelVoice(String deviceSerial);

        /**
         * 设置麦克风音量或扬声器音量
         * @param deviceSerial 设备序列号
         * @param type 1 麦克风音量 0 扬声器音量
         * @param au 设置的值
         */
        void setBeelVoice(String deviceSerial, int type, int au);
    }

    /**
     * Only getBeelVoice drives loadingMode. setBeelVoice uses the waiting dialog instead.
     */
    interface View extends ViewContract.WaitingDialogView {
        /**
         *
         * @param mode 0  正在加载 1 加载返回成功 2 加载返回失败
         */
        void loadingMode(int mode);

        void getBeelVoiceSuccess(GetBeelVoiceResp beelVoiceResp);

        void getBeelVoiceFail(int errorCode);

        void setBeelVoiceSuccess(int value);

        void setBeelVoiceFail(int errorCode);
    }
}
