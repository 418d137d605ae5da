/*
 * Implements IDeviceBiz by sending XML requests through DeviceApi.transmit with a command code and
 * reading the reply text. Each method maps the reply to a value, then flatMaps that value into an
 * Observable that either emits it and completes or fails with a VideoIntercomException. The
 * getters recognise known Mode values by substring search and report anything else with code
 * -10001. The setters report success for any reply that transmit delivers.
 */
package com.videogo.pre.biz.device.impl;

import com.videogo.exception.VideoIntercomException;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.TransmissionResp;
import com.videogo.pre.http.core.RetrofitFactory;

import rx.Subscriber;

import rx.functions.Func1;
import rx.Observable;

class DeviceBiz implements IDeviceBiz {

    /**
     * Created once in the constructor from the domain Retrofit and shared by all four methods.
     */
    private DeviceApi mDeviceApi;

    public DeviceBiz() {
        mDeviceApi = RetrofitFactory.getDomainRetrofit().create(DeviceApi.class);
    }

    @Override
    public Observable<Integer> getDeviceVideoMode(String deviceSerial) {
        int cmdCode = 18817;
        String pb = "<Request><OperationCode></OperationCode></Request>";
        return mDeviceApi.transmit(deviceSerial, cmdCode, pb)
                .map(new Func1<TransmissionResp, Integer>() {
                    @Override
                    public Integer call(TransmissionResp transmissionResp) {
                        // indexOf > 0 means a match at position 0 is ignored. Mode 1 is tested
                        // first, so a reply containing both tags yields 1. Any other reply becomes
                        // -10001, which the flatMap turns into an error.
                        if (transmissionResp.data.indexOf("<Mode>1</Mode>") > 0) {
                            return 1;
                        } else if (transmissionResp.data.indexOf("<Mode>2</Mode>") > 0) {
                            return 2;
                        } else {
                            return -10001;
                        }
                    }
                })
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final Integer mode) {
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                // Only 1 and 2 pass, and any other value, in practice -10001,
                                // becomes the exception's code.
                                if (mode == 1 || mode == 2) {
                                    subscriber.onNext(mode);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(mode));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Void> setDeviceVideoMode(String deviceSerial, int mode) {
        int cmdCode = 18819;
        String pb = "<Request><OperationCode></OperationCode><Mode>" + mode + "</Mode></Request>";
        return mDeviceApi.transmit(deviceSerial, cmdCode, pb)
                .map(new Func1<TransmissionResp, Boolean>() {
                    @Override
                    public Boolean call(TransmissionResp transmissionResp) {
                        // The reply content is not inspected and any response becomes true, so
                        // only errors raised by transmit itself reach the subscriber.
                        return true;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final Boolean result) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (result) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(0));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Integer> getDeviceBatteryMode(String deviceSerial, int channelNo) {
        int cmdCode = 18821;
        // The channel goes in its own element here, while the setter puts it as an attribute on
        // Mode.
        String pb = "<Request><OperationCode></OperationCode><Channel>" + channelNo + "</Channel></Request>";
        return mDeviceApi.transmit(deviceSerial, cmdCode, pb)
                .map(new Func1<TransmissionResp, Integer>() {
                    @Override
                    public Integer call(TransmissionResp transmissionResp) {
                        // Matching only the tail of the Mode element lets an attributed tag count;
                        // for example <Mode Channel="1">3</Mode> contains >3</Mode> and yields 3.
                        // Tests run 1, 2, 3 in order and the first hit wins, again ignoring a
                        // match at position 0.
                        if (transmissionResp.data.indexOf(">1</Mode>") > 0) {
                            return 1;
                        } else if (transmissionResp.data.indexOf((">2</Mode>")) > 0) {
                            return 2;
                        } else if (transmissionResp.data.indexOf((">3</Mode>")) > 0) {
                            return 3;
                        } else {
                            return -10001;
                        }
                    }
                })
                .flatMap(new Func1<Integer, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(final Integer mode) {
                        return Observable.create(new Observable.OnSubscribe<Integer>() {
                            @Override
                            public void call(Subscriber<? super Integer> subscriber) {
                                // Unlike the video-mode check, any value other than -10001 passes,
                                // which given the map above means 1, 2 or 3.
                                if (mode != -10001) {
                                    subscriber.onNext(mode);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(mode));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public Observable<Void> setDeviceBatteryMode(String deviceSerial, int channelNo, int mode) {
        int cmdCode = 18823;
        String pb = "<Request><OperationCode></OperationCode><Mode Channel=\"" + channelNo + "\">" + mode + "</Mode></Request>";
        return mDeviceApi.transmit(deviceSerial, cmdCode, pb)
                .map(new Func1<TransmissionResp, Boolean>() {
                    @Override
                    public Boolean call(TransmissionResp transmissionResp) {
                        // As in setDeviceVideoMode, any reply delivered by transmit counts as
                        // success.
                        return true;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<Void>>() {
                    @Override
                    public Observable<Void> call(final Boolean result) {
                        return Observable.create(new Observable.OnSubscribe<Void>() {
                            @Override
                            public void call(Subscriber<? super Void> subscriber) {
                                if (result) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new VideoIntercomException(0));
                                }
                            }
                        });
                    }
                });
    }
}
