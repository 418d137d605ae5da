/*
 * Presenter for a device settings screen that sends device requests through secure-domain Retrofit
 * APIs and reports results to the view contract. Each public method builds an RxJava observable
 * and attaches a Subscriber whose callbacks show toasts, update cached device objects or call back
 * into the view. The activity is used for toasts, session and hardware error handling, while the
 * view gets the success and failure callbacks. The whistle query zips two requests into a
 * WhistleStatus holder, so the view hears back once, only after both responses arrive.
 */
package com.oblatix.devicemgt.setting;

import android.app.Activity;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.GetWhistleByChannelResp;
import com.videogo.pre.http.bean.device.GetWhistleByDeviceResp;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.ui.BasePresenter;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.DeviceManager;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;

public class DeviceSettingPresenter extends BasePresenter implements DeviceSettingContract.Presenter{

    private Activity mActivity;

    private DeviceSettingContract.View mView;

    /**
     * Holds both references for the presenter's lifetime; every subscriber callback below uses
     * them, so they must stay valid until the requests finish.
     */
    public DeviceSettingPresenter(Activity mActivity, DeviceSettingContract.View mView) {
        this.mActivity = mActivity;
        this.mView = mView;

    }

    @Override
    public void callingNoDisturb(final String deviceSerial, final int enable) {
        // Every path through onNext and through onError dismisses this dialog before anything
        // else.
        mView.showWaitingDialog("");

        subscribeAsync(RetrofitFactory.getSecureDomainRetrofit()
                        .create(CateyeApi.class)
                        .callingNoDisturb(deviceSerial,enable),
                new Subscriber<BaseRespV3>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissWaitingDialog();

                        // Only this exception type is mapped to a message; other throwables just
                        // close the dialog with no toast.
                        if (e instanceof VideoGoNetSDKException) {
                            int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                            ((VideoGoNetSDKException) e).getResultDes();
                            switch (((VideoGoNetSDKException) e).getErrorCode()) {
                                // Error code 99997 is passed to the session handler instead of
                                // showing a toast.
                                case 99997:
                                    ActivityUtils.handleSessionException(mActivity);
                                    break;
                                case 99991:
                                    // Messages follow the requested value: enable 1 picks the
                                    // disable wording and any other value picks the enable
                                    // wording, with the error code shown in the toast.
                                    if(enable==1){
                                        Utils.showToast(mActivity, R.string.disable_fause_network, errorCode);
                                    }else{
                                        Utils.showToast(mActivity, R.string.enable_fause_network, errorCode);
                                    }
                                    break;
                                case 106002:
                                    ActivityUtils.handleHardwareError(mActivity,null);
                                    break;
                                default:
                                    if(enable==1){
                                        Utils.showToast(mActivity, R.string.disable_fause_exception, errorCode);
                                    }else{
                                        Utils.showToast(mActivity, R.string.enable_fause_exception, errorCode);
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseRespV3 o) {
                        mView.dismissWaitingDialog();

                        // Same mapping as the error path: enable 1 shows the close-success text
                        // and any other value shows the set-success text.
                        if(enable==1){
                            Utils.showToast(mActivity, R.string.alarm_setted_close_success);
                        }else {
                            Utils.showToast(mActivity, R.string.alarm_setted_success);
                        }

                        // 修改设备对象
                        DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);

                        int callingenable = enable;
                        // A device without a status object gets a new DeviceStatus, so the setter
                        // below has something to write to and the cached device shows the new
                        // setting without reloading.
                        if (deviceInfoEx.deviceStatus == null) {
                            deviceInfoEx.deviceStatus = new DeviceStatus();
                        }
                        deviceInfoEx.deviceStatus.setCallingenable(callingenable);

                        // The view is told only after the cached device is updated, so it can read
                        // the new value back from the device manager.
                        mView.callingNoDisturbSuccess(enable);
                    }
                });
    }

    @Override
    public void getDeviceChimeInfo(String deviceSerial, int chimeId) {
        subscribeAsync(RetrofitFactory.getSecureDomainRetrofit()
                .create(DeviceApi.class)
                .getDeviceChimeInfo(deviceSerial, chimeId),new Subscriber<ChimeInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof BaseException) {
                            int errorCode = ((BaseException) e).getErrorCode();
                            // The code is shifted before it reaches the view, e.g. an error code
                            // of 5 is passed on as 100004.
                            errorCode = errorCode+ 99999;
                            mView.onGetDeviceChimeFaied(errorCode, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ChimeInfo chimeInfo) {
                        mView.onGetDeviceChimeSuccess(chimeInfo);
                    }
                });
    }

    @Override
    public void getWhistleStatus(String deviceSerial) {
        // Neither observable runs yet; both start only when the zipped observable below is
        // subscribed.
        Observable<GetWhistleByDeviceResp> whistleObservable =
                RetrofitFactory.getSecureDomainRetrofit()
                        .create(DeviceApi.class)
                        .getWhistleStatusByDevice(deviceSerial);

        Observable<GetWhistleByChannelResp> channelWhistleObservable =
                RetrofitFactory.getSecureDomainRetrofit()
                        .create(DeviceApi.class)
                        .getWhistleStatusByChannel(deviceSerial);

        // zip waits for one response from each request and merges them; if either request fails,
        // the whole chain goes to onError and no WhistleStatus is built.
        Observable<WhistleStatus> observable = Observable.zip(whistleObservable, channelWhistleObservable, new Func2<GetWhistleByDeviceResp, GetWhistleByChannelResp, WhistleStatus>() {
            @Override
            public WhistleStatus call(GetWhistleByDeviceResp getWhistleByDeviceResp, GetWhistleByChannelResp getWhistleByChannelResp) {
                WhistleStatus status = new WhistleStatus();
                status.deviceWhistle = getWhistleByDeviceResp.getWhistleStatusByDevice;
                status.channelWhistleList = getWhistleByChannelResp.getWhistleStatusByChannel.channelWhistleList;
                return status;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        subscribe(observable, new Subscriber<WhistleStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();

                // 100000 is the fallback code for any throwable that carries no error code of its
                // own, such as a parse or I/O failure.
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                mView.getWhistleStatusFail(errorCode,e.getMessage());
            }

            @Override
            public void onNext(WhistleStatus status) {
                // A result without a device-level whistle gives no view callback at all, neither
                // success nor failure.
                if (status!=null&&status.deviceWhistle!=null){
                    // The list is cast to ArrayList, so the response's list must be of that type
                    // or this line throws ClassCastException.
                    mView.getWhistleStatusSuccess(status.deviceWhistle,(ArrayList<ChannelWhistle>)status.channelWhistleList);
                }
            }
        });
    }

    @Override
    public void getManagerDeviceInfo(String deviceSerial) {
        subscribeAsync(RetrofitFactory.getSecureDomainRetrofit()
                .create(DeviceApi.class)
                .getManagedDeviceInfo(deviceSerial), new Subscriber<ManagedDeviceInfoResp>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof BaseException) {
                    ((BaseException) e).getErrorCode();
                }
            }

            @Override
            public void onNext(ManagedDeviceInfoResp managedDeviceInfoResp) {
                // Only the managed device info field of the response is passed to the view.
                mView.getManagerDeviceInfoSuccess(managedDeviceInfoResp.managedDeviceInfo);
            }
        });
    }


    /**
     * Holder built by the zip function above, pairing the device-level whistle with the
     * per-channel whistle list.
     */
    public class WhistleStatus{
        public DeviceWhistle deviceWhistle;
        public List<ChannelWhistle> channelWhistleList;
    }
}
