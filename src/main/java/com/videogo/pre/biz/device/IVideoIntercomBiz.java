/*
 * Declares intercom operations on a device: unlocking, answering, refusing and hanging up a call,
 * reading call status and caller info, and reading or setting the bell voice. Each returns an
 * RxJava Observable that signals the result or an error.
 */
package com.videogo.pre.biz.device;

import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;

import rx.Observable;

public interface IVideoIntercomBiz {

    Observable<Void> unlock(int srcId, String deviceSerial, int destId);

    Observable<Void> answer(String deviceSerial);

    Observable<Void> refuse(String deviceSerial);

    Observable<Void> hangup(String deviceSerial);

    Observable<Integer> getCallStatus(String deviceSerial);

    Observable<GetCallerInfoResp> getCallerInfo(String deviceSerial);

    Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial);

    Observable<Void> setBeelVoice(String deviceSerial, int type, int value);
}
