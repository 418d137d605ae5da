/*
 * Runs the screen's two network requests: loading the current motion-detection area and saving an
 * edited one. Each request is wrapped in a deferred Observable, so the blocking API call happens
 * only on subscription, and the base presenter's subscribeAsync subscribes to it. Each outcome
 * maps to exactly one view callback, and saving also shows and dismisses the waiting dialog.
 */
package com.oblatix.devicemgt.area;

import com.videogo.device.DeviceModel;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;

import rx.functions.Func0;
import unnamed.DetectAreaInfo;
import rx.Observable;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

public class AlarmDetectAreaSettingPresenter extends BasePresenter implements AlarmDetectAreaSettingContract.Presenter {

    private AlarmDetectAreaSettingContract.View view;

    public AlarmDetectAreaSettingPresenter(AlarmDetectAreaSettingContract.View view) {
        this.view = view;
    }

    @Override
    public void loadAlarmArea(final String deviceSerial, final int channelNo) {

        // A checked SDK exception becomes Observable.error, and defer also passes any other
        // exception thrown inside call to onError, so every failure ends in getAlarmAreaFail.
        subscribeAsync(Observable.defer(new Func0<Observable<AlarmMotionDetectAreaInfo>>() {
            @Override
            public Observable<AlarmMotionDetectAreaInfo> call() {
                try {
                    AlarmMotionDetectAreaInfo areaInfo = VideoGoApi.getInstance().getMotionDetectArea(deviceSerial, channelNo);
                    return Observable.just(areaInfo);
                } catch (VideoGoNetSDKException e) {
                    return Observable.error(e);
                }
            }
        }), new Subscriber<AlarmMotionDetectAreaInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                view.getAlarmAreaFail();
            }

            @Override
            public void onNext(AlarmMotionDetectAreaInfo areaInfo) {
                // A null response counts as a failure, not a success.
                if (areaInfo != null) {
                    view.getAlarmAreaSuccess(areaInfo);
                } else
                    view.getAlarmAreaFail();
            }
        });
    }

    @Override
    public void saveAlarmArea(final DeviceModel deviceModel, final String deviceSerial, final int channelNo, final AlarmMotionDetectAreaInfo areaInfo) {
        // The waiting dialog is shown before subscribing and dismissed in both onError and onNext.
        view.showWaitingDialog(null);
        subscribeAsync(Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                // Encoding runs inside call, so any exception it throws also reaches onError and
                // ends in saveAlarmAreaFail.
                areaInfo.encodeAreaToData(deviceModel);
                try {
                    VideoGoApi api = VideoGoApi.getInstance();
                    // The request sends the area's width, height and encoded data. It counts as a
                    // success when no exception is thrown, which is signalled by a single null
                    // item.
                    RestfulUtils.request(new DetectAreaInfo(api, deviceSerial, channelNo, areaInfo.getWidth(), areaInfo.getHeight(), areaInfo.getData()),
                            "/api/device/configMotionDetectArea", new BooleanResponse());
                    return Observable.just((Void) null);
                } catch (VideoGoNetSDKException e) {
                    return Observable.error(e);
                }
            }
        }), new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                view.dismissWaitingDialog();
                view.saveAlarmAreaFail();
            }

            @Override
            public void onNext(Void aVoid) {
                view.dismissWaitingDialog();
                view.saveAlarmAreaSuccess();
            }
        });
    }

}
