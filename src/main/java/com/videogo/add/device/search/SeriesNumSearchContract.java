/*
 * Groups two interfaces for a device search screen. One declares starting a search, setting the
 * searching flag, and adding a found SearchDeviceInfo with its DeviceConfigInfo, optionally with a
 * position. The other declares showing a DeviceInfoEx and showing a message together with a code.
 */
package com.videogo.add.device.search;

import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;

import unnamed.ViewContract;

public class SeriesNumSearchContract {
    public interface Presenter extends ViewContract.BaseView<View> {
        void startSearch();

        void addDeviceWithIndex(SearchDeviceInfo deviceInfo, int position, DeviceConfigInfo configInfo);

        void addDevice(SearchDeviceInfo deviceInfo, DeviceConfigInfo configInfo);

        void setSearching(boolean isSearching);

    }

    public interface View extends ViewContract.BasePresenter {
        void showDeviceInfo(DeviceInfoEx deviceInfo);

        void showMessage(String msg,String code);
    }
}
