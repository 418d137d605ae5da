/*
 * Pairs the view and presenter interfaces used to submit a chime type; ChimeNoInstallActivity and
 * ChimeRingTimeSettingActivity both implement the view side.
 */
package com.videogo.add.device.doorbell;

import unnamed.ViewContract;

public class ChimeNoInstallContract {

    public interface ChimeNoInstallViewContract extends ViewContract.WaitingDialogView<ChimeNoInstallPresenterContract> {
        void onSuccess(int duration);

        void onFailure();
    }

    public interface ChimeNoInstallPresenterContract extends ViewContract.Releasable {
        /**
         * ChimeNoInstallActivity passes 0 for duration; the ring time screen passes the seek bar
         * value.
         */
        void submitChimeType(String deviceSerial, int chimeType, int duration);
    }
}
