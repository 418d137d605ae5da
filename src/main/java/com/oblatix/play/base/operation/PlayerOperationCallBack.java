/*
 * Lists the reports a player window's presenter sends to its page. Each report carries that
 * window's presenter, so a page with several windows knows which window sent it.
 * BasePlayerOperationPresenter implements every report as empty except itemRequestForSelected,
 * which moves the page's current index to the reporting window.
 */
package com.oblatix.play.base.operation;

import com.oblatix.play.base.item.OperationStatus;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.item.PlayStatus;
import com.oblatix.play.base.item.PlayerItemContract;

/**
 * What a player window tells its page: play and operation changes, with the window's presenter.
 * deviceCommandFinished's command is the switch type (7 privacy, 8 sound localisation).
 */
public interface PlayerOperationCallBack<IP extends PlayerItemContract.ItemPresenter> {
    void playStatusChanged(IP itemPresenter, PlayStatus playStatus);

    void playDeviceEncrypt(IP itemPresenter, boolean hasTryPassword, boolean isShared);

    void operationStatusChanged(IP itemPresenter, OperationType operationType);

    void talkStatusChanged(IP itemPresenter, OperationStatus operationStatus, int errorCode);

    void recordStatusChanged(IP itemPresenter, OperationStatus operationStatus, int errorCode);

    void onCaptureFinished(IP itemPresenter, boolean success, int errorCode);

    void onSetVideoLevelStart(IP itemPresenter);

    void onSetVideoLevelFinished(IP itemPresenter, boolean success, int errorCode);

    void deviceCommandFinished(IP itemPresenter, int command, boolean success, int errorCode);

    void setMicroscopeFinished(IP itemPresenter, boolean success, int errorCode);

    void setAlarmFinished(IP itemPresenter, boolean success, String errorMsg);

    void storageNeedFormat(IP itemPresenter);

    void onInfraredCovered(IP itemPresenter);

    void onShareCheckPermissionFail(IP itemPresenter);

    /**
     * In BasePlayerOperationPresenter, a presenter that is not in the page's list leaves the
     * current window unchanged, because indexOf returns -1 and only an index of 0 or more is
     * stored.
     */
    void itemRequestForSelected(IP itemPresenter);
}
