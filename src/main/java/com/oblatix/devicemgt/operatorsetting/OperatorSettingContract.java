/*
 * Pairs the operator settings screen with its presenter. The presenter takes device serials and
 * target values for cellular data, roaming, SIM PIN lock and APN. It reports back through the
 * view's success and failure callbacks.
 */
package com.oblatix.devicemgt.operatorsetting;

import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;

import unnamed.ViewContract;

public class OperatorSettingContract {

    public interface View extends ViewContract.WaitingDialogView<Presenter> {

        void setApnInfoSuccess();

        void mobileCellularNetworkEnableSuccess(int mobileCellularNetworkEnable);

        void dataRoamingEnableSuccess(int dataRoamingEnable);

        void simPINLockEnableSuccess();

        /**
         * The boolean marks a wrong-PIN failure; the activity then shows the remaining attempts
         * instead of handling an error code.
         */
        void simPINLockEnableFail(Throwable e, boolean validException);
    }

    public interface Presenter extends ViewContract.Releasable {

        void simPINLockEnable(String deviceId, DeviceStatusPINInfo deviceSIMLockInfo);

        void setApnInfo(String apnType, DeviceStatusAPNInfo apnInfo);

        void mobileCellularNetworkEnable(String deviceId, int enable);

        void dataRoamingEnable(String deviceId, int enable);
    }
}
