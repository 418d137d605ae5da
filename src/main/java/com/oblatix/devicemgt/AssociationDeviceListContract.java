/*
 * Pairs the view callbacks for fetching a device's associated devices (start, success, failure)
 * with the presenter call that starts the fetch.
 */
package com.oblatix.devicemgt;

import com.videogo.device.DeviceInfoEx;

import java.util.List;

import unnamed.ViewContract;

public class AssociationDeviceListContract {

    interface View extends ViewContract.WaitingDialogView<Presenter>{

        void getIpcsSuccess(List<DeviceInfoEx> listAssociatedDevice);

        void getIpcsFail(Throwable throwable);

        void preGetIps();
    }

    interface Presenter extends ViewContract.Releasable{

        void getIpcs(String deviceSerial);
    }


}
