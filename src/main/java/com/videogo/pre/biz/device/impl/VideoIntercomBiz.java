/*
 * Implements IVideoIntercomBiz by serialising a request bean to JSON, sending it with
 * DeviceApi.transmit to the device serial, and parsing the reply's data string into the matching
 * response bean. Each method then checks rc: on 1 it emits a null, a single value or the whole
 * bean and completes, and otherwise it fails with a VideoIntercomException carrying rc. Answer,
 * refuse and hangup share one private helper that differs only by command id. The bell voice
 * methods build their own DeviceApi instead of using the shared field.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.GetBeelVoiceReq;
import com.videogo.pre.http.bean.device.GetBeelVoiceResp;
import com.videogo.pre.http.bean.device.SetBeelVoiceReq;
import com.videogo.pre.http.bean.device.SetBeelVoiceResp;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.bean.device.transmission.CallReq;
import com.videogo.pre.http.bean.device.transmission.CallResp;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusReq;
import com.videogo.pre.http.bean.device.transmission.GetCallStatusResp;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoReq;
import com.videogo.pre.http.bean.device.transmission.GetCallerInfoResp;
import com.videogo.pre.http.bean.device.transmission.UnlockReq;
import com.videogo.pre.http.bean.device.transmission.UnlockResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.JsonUtils;

import rx.Subscriber;

import rx.functions.Func1;
import rx.Observable;

class VideoIntercomBiz implements IVideoIntercomBiz {

    /**
     * Created once in the constructor and used by every method except the two bell voice ones.
     */
    private DeviceApi mDeviceApi;

    public VideoIntercomBiz() {
        mDeviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
    }

    @Override
    public Observable<Void> unlock(int index, String deviceSerial, int channelNo) {
        UnlockReq req = new UnlockReq();
        req.srcId = index;
        req.channel = channelNo;
        return mDeviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, UnlockResp>() {
                    @Override
                    public UnlockResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, UnlockResp.class);
                    }
                })
                .flatMap(new Func1<UnlockResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final UnlockResp unlockResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (unlockResp.rc == 1) {
                                    // The stream is Void, so success emits a single null before
                                    // completing; subscribers must not dereference the item. The
                                    // same holds for every Void method here.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(unlockResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Shared by answer (2), refuse (3) and hangup (5). Only cmdId is set on the request, so all
     * three send the same shape and share the rc 1 success rule.
     */
    private Observable<Void> call(int cmdId, String deviceSerial) {
        CallReq req = new CallReq();
        req.cmdId = cmdId;
        return mDeviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, CallResp>() {
                    @Override
                    public CallResp call(TransmissionResp transmissionResp) {
                        // The reply's data string carries the JSON body, which is parsed into
                        // CallResp before rc is checked.
                        return JsonUtils.fromJson(transmissionResp.data, CallResp.class);
                    }
                })
                .flatMap(new Func1<CallResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final CallResp callResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (callResp.rc == 1) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(callResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Void> answer(String deviceSerial) {
        return call(2, deviceSerial);
    }

    @Override
    public Observable<Void> refuse(String deviceSerial) {
        return call(3, deviceSerial);
    }

    @Override
    public Observable<Void> hangup(String deviceSerial) {
        return call(5, deviceSerial);
    }

    @Override
    public Observable<Integer> getCallStatus(String deviceSerial) {
        // No fields are set on this request. On success only callStatus is emitted and the rest of
        // the reply is dropped.
        GetCallStatusReq req = new GetCallStatusReq();
        return mDeviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, GetCallStatusResp>() {
                    @Override
                    public GetCallStatusResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, GetCallStatusResp.class);
                    }
                })
                .flatMap(new Func1<GetCallStatusResp, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final GetCallStatusResp getCallStatusResp) {
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                if (getCallStatusResp.rc == 1) {
                                    subscriber.onNext(getCallStatusResp.callStatus);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(getCallStatusResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<GetCallerInfoResp> getCallerInfo(String deviceSerial) {
        GetCallerInfoReq req = new GetCallerInfoReq();
        return mDeviceApi.transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, GetCallerInfoResp>() {
                    @Override
                    public GetCallerInfoResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, GetCallerInfoResp.class);
                    }
                })
                .flatMap(new Func1<GetCallerInfoResp, Observable<GetCallerInfoResp>>() {
                    @Override
                    public Observable<GetCallerInfoResp> call(final GetCallerInfoResp getCallerInfoResp) {
                        return Observable.create(new Observable.OnSubscribe<GetCallerInfoResp>() {
                            @Override
                            public void call(Subscriber<? super GetCallerInfoResp> subscriber) {
                                // Emits the whole parsed reply, rc included, so callers read the
                                // caller details from the bean.
                                if (getCallerInfoResp.rc == 1) {
                                    subscriber.onNext(getCallerInfoResp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(getCallerInfoResp.rc));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<GetBeelVoiceResp> getBeelVoice(String deviceSerial) {
        // Creates a fresh DeviceApi from the domain Retrofit on every call rather than using
        // mDeviceApi, and sends a GetBeelVoiceReq with no fields set here.
        return RetrofitFactory.getDomainRetrofit().create(DeviceApi.class)
                .transmit(deviceSerial, JsonUtils.toJson(new GetBeelVoiceReq()))
                .map(new Func1<TransmissionResp, GetBeelVoiceResp>() {
                    @Override
                    public GetBeelVoiceResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, GetBeelVoiceResp.class);
                    }
                }).flatMap(new Func1<GetBeelVoiceResp, Observable<GetBeelVoiceResp>>() {
                    @Override
                    public Observable<GetBeelVoiceResp> call(final GetBeelVoiceResp getBeelVoiceResp) {
                        return Observable.create(new Observable.OnSubscribe<GetBeelVoiceResp>() {
                            @Override
                            public void call(Subscriber<? super GetBeelVoiceResp> subscriber) {
                                // On rc 1 the whole reply is emitted rather than a single field.
                                if (getBeelVoiceResp.rc == 1) {
                                    subscriber.onNext(getBeelVoiceResp);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(getBeelVoiceResp.rc));
                                }
                            }
                        });
                    }
                });

    }

    @Override
    public Observable<Void> setBeelVoice(String deviceSerial, int voiceType, int voiceValue) {
        // Also builds its own DeviceApi. Type and value are copied into the request unchanged,
        // with no range check here.
        DeviceApi api = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
        SetBeelVoiceReq req = new SetBeelVoiceReq();
        req.type = voiceType;
        req.value = voiceValue;
        return api
                .transmit(deviceSerial, JsonUtils.toJson(req))
                .map(new Func1<TransmissionResp, SetBeelVoiceResp>() {
                    @Override
                    public SetBeelVoiceResp call(TransmissionResp transmissionResp) {
                        return JsonUtils.fromJson(transmissionResp.data, SetBeelVoiceResp.class);
                    }
                }).flatMap(new Func1<SetBeelVoiceResp, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final SetBeelVoiceResp setBeelVoiceResp) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                // Same rc rule as the other methods: 1 emits null and completes,
                                // any other rc becomes the exception code.
                                if (setBeelVoiceResp.rc == 1) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(setBeelVoiceResp.rc));
                                }
                            }
                        });
                    }
                });

    }

}
