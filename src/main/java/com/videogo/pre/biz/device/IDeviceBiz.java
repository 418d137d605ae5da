/*
 * Declares device settings operations, getting and setting video mode and per-channel battery
 * mode, each returned as an RxJava Observable.
 */
package com.videogo.pre.biz.device;

import rx.Observable;

public interface IDeviceBiz {

    Observable<Integer> getDeviceVideoMode(String deviceSerial);

    Observable<Void> setDeviceVideoMode(String deviceSerial, int mode);

    Observable<Integer> getDeviceBatteryMode(String deviceSerial, int channelId);

    Observable<Void> setDeviceBatteryMode(String deviceSerial, int channelId, int mode);
}
