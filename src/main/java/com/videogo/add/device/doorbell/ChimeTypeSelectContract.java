/*
 * Pairs ChimeTypeSelectActivity with its presenter: the presenter loads chime info for a serial
 * and reports back through onChimeInfoLoaded or onLoadFailed.
 */
package com.videogo.add.device.doorbell;

import com.videogo.pre.http.bean.device.ChimeInfo;

import unnamed.ViewContract;

public class ChimeTypeSelectContract {
    public interface ChimeTypeSelectViewContract extends ViewContract.WaitingDialogView<ChimeTypeSelectPresenterContract> {
        void onChimeInfoLoaded(ChimeInfo chimeInfo);

        void onLoadFailed();
    }

    public interface ChimeTypeSelectPresenterContract extends ViewContract.Releasable {
        /**
         * The activity calls this on every resume outside the install flow.
         */
        void loadChimeInfo(String deviceSerial);
    }
}
