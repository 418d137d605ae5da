/*
 * Drives the logic of a door video call page. It starts a timeout that closes the page unless
 * talking has begun, and makes sure device data is valid before showing the call view, fetching it
 * from the server when the push data is incomplete. Answering starts talk and reports the call
 * status to the server, and talk status changes from the item presenter decide whether the page
 * stays or closes. It works on the single item presenter added by the activity through
 * getCurrentPresenter, and on the view controller through getOperationView. hasTalked and
 * waitSubscriber are shared between initDoorVideoInfo and talkStatusChanged.
 */
package com.oblatix.play.doorvideo.operation;

import android.support.annotation.NonNull;

import com.oblatix.R;
import com.oblatix.play.base.item.OperationStatus;
import com.oblatix.play.base.item.OperationType;
import com.oblatix.play.base.operation.BasePlayerOperationPresenter;
import com.oblatix.play.doorvideo.item.DoorVideoDataHolder;
import com.oblatix.play.doorvideo.item.DoorVideoItemPresenter;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

import rx.Observable;

/**
 *
 * @Description:视频门铃操作层逻辑，本类负责播放操作的逻辑处理。
 *
 */
public final class DoorVideoOperationPresenter extends BasePlayerOperationPresenter<DoorVideoOperationDataHolder, DoorVideoItemPresenter, DoorVideoOperationViewController> implements DoorVideoOperationContract.Presenter {
    // 是否已经说过话了
    private boolean hasTalked = false;
    // 等待对讲订阅
    private Subscriber<Long> waitSubscriber;

    public DoorVideoOperationPresenter(@NonNull DoorVideoOperationDataHolder dataHolder, @NonNull DoorVideoOperationViewController operationViewController) {
        super(dataHolder, operationViewController);
    }

    /**
     * Item presenters are not built here; the activity supplies one through addPlayItem.
     */
    @Override
    protected DoorVideoItemPresenter initItemPlayerPresenter(int pageId, String cameraId, int videoLevel) {
        return null;
    }

    @Override
    public void initDoorVideoInfo() {
        // Null when no item was added, in which case the else branch closes the page through
        // initDataFail.
        final DoorVideoItemPresenter playerPresenter = getCurrentPresenter();
        if (playerPresenter != null) {
            // 最长等待时间到达后，若未在对讲则关闭页面
            waitSubscriber = new Subscriber<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    // Runs once when the timer fires. If talk is OPERATING the page stays open;
                    // otherwise the ringtone and sensors are released, the page finishes and the
                    // presenter is released.
                    if (getCurrentPresenter() != null && getCurrentPresenter().getPlayerDataHolder().getOperationStatus(OperationType.TALK)!=OperationStatus.OPERATING) {
                        getOperationView().releaseLocks();
                        getOperationView().getActivity().finish();
                        release();
                    }
                }
            };

            final DoorVideoDataHolder dataHolder = playerPresenter.getPlayerDataHolder();
            final DoorBellPushAlarm doorVideoInfo = dataHolder.getDoorVideoInfo();
            LogUtil.debugLog("DoorVideoOperation",doorVideoInfo.getMaxWaitTime()+"");
            // The timer fires after getMaxWaitTime seconds; for example, 30 gives one onNext at 30
            // s. It is started before the validity check, so the timeout also covers a slow server
            // fetch.
            subscribeAsync(Observable.timer(doorVideoInfo.getMaxWaitTime(), TimeUnit.SECONDS), waitSubscriber);
            // Valid push data shows the call view right away with no server round trip.
            if (dataHolder.isValid()) {
                LogUtil.debugLog(DoorVideoActivity.TAG,"data holder is valid1 deviceInfo =  "+dataHolder.getDeviceInfoEx()+"   cameraInfo =   "+dataHolder.getCameraInfoEx()+"   callId =    "+ dataHolder.getCallId());
                playerPresenter.initDoorVideoInfo();
                getOperationView().initDoorVideoView(dataHolder.getDeviceName(), doorVideoInfo);
            } else {
                LogUtil.debugLog(DoorVideoActivity.TAG,"data holder is invalid1 deviceInfo =  "+dataHolder.getDeviceInfoEx()+"   cameraInfo =   "+dataHolder.getCameraInfoEx()+"   callId =    "+ dataHolder.getCallId());
                getOperationView().showWaitingDialog(null);
                //根据通知推送，服务端返回的的设备信息 或者 通道信息为null，数据不合法
                subscribeAsync(Observable.fromCallable(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        dataHolder.getDataFromServerSync();
                        return new Object();
                    }
                }), new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Any exception thrown by getDataFromServerSync ends here, and
                                // initDataFail closes the page.
                                LogUtil.debugLog(DoorVideoActivity.TAG,"data holder is invalid3 deviceInfo =  "+e.getMessage());
                                getOperationView().initDataFail();
                                getOperationView().dismissWaitingDialog();
                            }

                            @Override
                            public void onNext(Object o) {
                                getOperationView().dismissWaitingDialog();
                                // Validity is checked again because the fetch can finish without
                                // filling in the missing device or camera data.
                                if (dataHolder.isValid()) {
                                    LogUtil.debugLog(DoorVideoActivity.TAG,"data holder is valid2 deviceInfo =  "+dataHolder.getDeviceInfoEx()+"   cameraInfo =   "+dataHolder.getCameraInfoEx()+"   callId =    "+ dataHolder.getCallId());
                                    getOperationView().initDoorVideoView(dataHolder.getDeviceName(), doorVideoInfo);
                                    getCurrentPresenter().initDoorVideoInfo();
                                } else {
                                    LogUtil.debugLog(DoorVideoActivity.TAG,"data holder is invalid2 deviceInfo =  "+dataHolder.getDeviceInfoEx()+"   cameraInfo =   "+dataHolder.getCameraInfoEx()+"   callId =    "+ dataHolder.getCallId());
                                    getOperationView().initDataFail();
                                }
                            }
                        }
                );
            }
        } else {
            getOperationView().initDataFail();
        }
    }

    @Override
    public void answer() {
        final DoorVideoItemPresenter playerPresenter = getCurrentPresenter();
        if (playerPresenter != null) {
            final DoorVideoDataHolder dataHolder = playerPresenter.getPlayerDataHolder();
            // Talk is started before the server is told, and its outcome comes back later through
            // talkStatusChanged.
            playerPresenter.startTalk(getRealPlayerManagers());
            //平台接听门铃呼叫
            final String callId = dataHolder.getCallId();

            final CateyeApi cateyeApi = RetrofitFactory.getSecureDomainRetrofit().create(CateyeApi.class);

            // The result and any error of this status update are ignored, so a failed request does
            // not affect the call page.
            subscribeAsync(cateyeApi.updateCallStatus(callId, 2), new Subscriber<BaseRespV3>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(BaseRespV3 baseRespV3) {

                }
            });
        }
    }

    @Override
    public void reject() {
        if (getCurrentPresenter() == null) {
        }
    }

    @Override
    public void updateProximityStatus(boolean isNear) {
        // The proximity state is passed straight through, and a near reading switches the talk
        // speaker type.
        if (getCurrentPresenter() != null) {

            if (isNear) {
                getCurrentPresenter().setTalkSpeakerType(true);
            } else {
                getCurrentPresenter().setTalkSpeakerType(false);
            }
        }
    }

    @Override
    public void talkStatusChanged(DoorVideoItemPresenter itemPresenter, OperationStatus operationStatus, int errorCode) {
        // Updates from any item presenter other than the current one are ignored.
        if (itemPresenter==getCurrentPresenter()&&itemPresenter.getPlayerDataHolder()!=null) {
            DoorVideoDataHolder dataHolder = itemPresenter.getPlayerDataHolder();
            switch (operationStatus) {
                case OPERATING:
                    // When talk succeeds, the call is marked answered and the timeout is
                    // cancelled, so the wait subscriber can no longer close the page.
                    hasTalked = true;
                    dataHolder.setHasAnswered(true);
                    getOperationView().talkingSuccess();
                    if (waitSubscriber != null) {
                        waitSubscriber.unsubscribe();
                    }
                    break;
                case FAIL:
                    getOperationView().talkingFail();
                    // 这些错误码表示呼叫已被接听
                    if (errorCode == 361010 || errorCode == 380077 || errorCode == 460010) {
                        dataHolder.setHasAnswered(true);
                        getOperationView().showToast(R.string.video_call_answered);
                        getOperationView().getActivity().finish();
                        release();
                        getOperationView().releaseLocks();
                    } else if (hasTalked) {
                        getOperationView().showToast(R.string.door_bell_talk_fail);
                        getOperationView().getActivity().finish();
                        release();
                        getOperationView().releaseLocks();
                    } else {
                        getOperationView().showToast(R.string.door_bell_talk_fail);
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
