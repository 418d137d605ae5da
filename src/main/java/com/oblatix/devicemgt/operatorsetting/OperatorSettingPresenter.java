/*
 * Presents the cellular settings screen: each action sends one request through subscribeAsync and
 * reports the outcome to the view and the activity. The two switch actions share
 * deviceSwitchEnable, which passes a switch type that its success handler later dispatches on. The
 * SIM PIN action builds a longer chain. When the write fails, it waits five seconds and re-reads
 * PIN_Info, which can turn the failure into success. After a success with status 1, it waits again
 * and re-reads 4G_Info. Successful PIN and APN writes and the read-backs update the device status
 * cached in DeviceManager.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.text.TextUtils;

import com.oblatix.util.ActivityUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DeviceStatus4GInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusAPNInfo;
import com.videogo.restful.model.devicemgr.DeviceStatusPINInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.ui.BasePresenter;
import com.videogo.util.JsonUtils;
import com.videogo.util.Utils;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;

import unnamed.DeviceManager;
import rx.Observable;
import rx.functions.Func1;

public class OperatorSettingPresenter extends BasePresenter implements OperatorSettingContract.Presenter {
    private OperatorSettingContract.View mView;
    private BaseActivity mActivity;

    /**
     * Holds the error from the PIN write so every later stage of the fallback chain re-emits that
     * original failure instead of its own error; reset to null at the start of each
     * simPINLockEnable call.
     */
    Throwable throwableConfig = null;
    /**
     * Set when the device reports a PIN problem, either through DEVICE_EXCEPTION "2" or through a
     * read-back counter that moved; passed to simPINLockEnableFail alongside the error.
     */
    private boolean isPinError = false;

    public OperatorSettingPresenter(BaseActivity activity, OperatorSettingContract.View View) {
        mActivity = activity;
        mView = View;
    }

    @Override
    public void mobileCellularNetworkEnable(final String deviceSerial, final int enable) {
        // 35 is the switch type that onNext in deviceSwitchEnable maps to
        // mobileCellularNetworkEnableSuccess, so changing it here means changing that check too.
        deviceSwitchEnable(deviceSerial, enable, 35);
    }

    @Override
    public void dataRoamingEnable(final String deviceSerial, final int enable) {
        // 34 is the switch type that onNext in deviceSwitchEnable maps to
        // dataRoamingEnableSuccess; the two must stay in step.
        deviceSwitchEnable(deviceSerial, enable, 34);
    }

    @Override
    public void simPINLockEnable(final String deviceSerial, final DeviceStatusPINInfo deviceStatusPINInfo) {
        // Both shared flags are cleared first because the callbacks below read them, and an
        // earlier call may have left them set.
        throwableConfig = null;
        isPinError = false;
        // Writes the PIN settings as JSON under the PIN_Info key with option 0. A successful write
        // skips the error handler and goes straight to the flatMap that may refresh 4G_Info.
        subscribeAsync(RetrofitFactory.getRetrofit().create(DeviceApi.class).
                        devconfigOption(deviceSerial, 0, "PIN_Info", JsonUtils.toJson(deviceStatusPINInfo)).
                        onErrorResumeNext(new Func1<Throwable, Observable<BaseRespV3>>() {
                            @Override
                            public Observable<BaseRespV3> call(final Throwable throwable) {
                                // Stored before any branch, so the nested handlers can re-emit
                                // this error rather than their own.
                                throwableConfig = throwable;
                                if (throwable instanceof VideoGoNetSDKException){
                                    Object object = ((VideoGoNetSDKException) throwable).getObject();
                                    // Each link of meta.moreInfo is checked for null before the
                                    // DEVICE_EXCEPTION entry is read.
                                    if(object instanceof BaseRespV3 && ((BaseRespV3) object).meta != null
                                            && ((BaseRespV3) object).meta.moreInfo != null
                                            && ((BaseRespV3) object).meta.moreInfo.containsKey("DEVICE_EXCEPTION")) {
                                        // With DEVICE_EXCEPTION "2", the remaining-unlock counter
                                        // is decremented but floored at zero, e.g. 2 becomes 1 and
                                        // 0 stays 0. The new value is copied into the cached
                                        // device status, and the original error is emitted with no
                                        // read-back.
                                        if ("2".equalsIgnoreCase(((BaseRespV3) object).meta.moreInfo.get("DEVICE_EXCEPTION"))) {
                                            if(deviceStatusPINInfo.getLeftunlock()<=0){
                                                deviceStatusPINInfo.setLeftunlock(0);
                                            }else {
                                                deviceStatusPINInfo.setLeftunlock(deviceStatusPINInfo.getLeftunlock()-1);
                                            }
                                            isPinError=true;
                                            DeviceManager.getInstance().getDeviceBySerial(deviceSerial).deviceStatus.getDeviceStatusPINInfo().setLeftunlock(
                                                    deviceStatusPINInfo.getLeftunlock());
                                            return Observable.error(throwableConfig);
                                        }
                                    }
                                }

                                // Re-read the PIN state after a delay to see whether the change took effect
                                return Observable.just(RetrofitFactory.getRetrofit().create(DeviceApi.class).getDevconfig(deviceSerial,1,"PIN_Info")
                                                 .flatMap(new Func1<BaseRespV3,Observable<BaseRespV3>>() {
                                                     @Override
                                                     public Observable<BaseRespV3> call(BaseRespV3 result) {
                                                         // A missing response or empty valueInfo falls
                                                         // through to re-emitting the original error.
                                                         if (result != null && !TextUtils.isEmpty(result.valueInfo)) {
                                                             DeviceStatusPINInfo readBackPinInfo =
                                                                     JsonUtils.fromJson(result.valueInfo, DeviceStatusPINInfo.class);
                                                             if (readBackPinInfo != null){
                                                                 // The failed write counts as applied only when
                                                                 // status and enable match what was sent and the
                                                                 // counter reads 3, the value onNext also resets it
                                                                 // to; in that case the read-back response is emitted
                                                                 // as a success.
                                                                 if(readBackPinInfo.getStatus()==deviceStatusPINInfo.getStatus() &&
                                                                         readBackPinInfo.getEnable()==deviceStatusPINInfo.getEnable() &&
                                                                         readBackPinInfo.getLeftunlock()==3 ){
                                                                     return Observable.just(result);
                                                                 }else {
                                                                     // Otherwise, a counter that is neither 3 nor the
                                                                     // value sent marks a PIN error, e.g. sent 2 and read
                                                                     // back 1.
                                                                     if(readBackPinInfo.getLeftunlock() != 3 &&
                                                                             readBackPinInfo.getLeftunlock() != deviceStatusPINInfo.getLeftunlock()){
                                                                         isPinError=true;
                                                                     }
                                                                 }
                                                                 // Any parsed mismatch replaces the cached PIN info
                                                                 // with the device's read-back before the original
                                                                 // error is re-emitted.
                                                                 DeviceManager.getInstance().getDeviceBySerial(deviceSerial).deviceStatus.setDeviceStatusPINInfo(
                                                                         readBackPinInfo);
                                                             }
                                                         }
                                                         return Observable.error(throwableConfig);
                                                     }
                                                 }).onErrorResumeNext(new Func1<Throwable, Observable<? extends BaseRespV3>>() {
                                            // A failed read-back also surfaces the write's error
                                            // rather than its own.
                                            @Override
                                            public Observable<? extends BaseRespV3> call(Throwable throwable) {
                                                return Observable.error(throwableConfig);
                                            }
                                        })).delay(5000 ,
                                        TimeUnit.MILLISECONDS).flatMap(new Func1<Observable<BaseRespV3>,
                                        Observable<BaseRespV3>>() {
                                    // Wrapping the read-back observable in just(...).delay(5000
                                    // ms) and then flattening it defers the subscription, and so
                                    // the request itself, until five seconds after the failure.
                                    @Override
                                    public Observable<BaseRespV3> call(Observable<BaseRespV3> baseRespV3Observable) {
                                        return baseRespV3Observable;
                                    }
                                });
                            }
                        }).flatMap(new Func1<BaseRespV3, Observable<BaseRespV3>>() {
                    @Override
                    public Observable<BaseRespV3> call(final BaseRespV3 baseRespV3) {
                        // 4G_Info is re-read only when the requested status is 1, again after a
                        // five-second deferred subscription, and it is cached if it parses. Every
                        // outcome of that read passes the PIN result through unchanged.
                        if(deviceStatusPINInfo.getStatus()==1) {
                            return Observable.just(RetrofitFactory.getRetrofit().create(DeviceApi.class).getDevconfig(deviceSerial, 1, "4G_Info")
                                            .flatMap(new Func1<BaseRespV3, Observable<?>>() {
                                                @Override
                                                public Observable<BaseRespV3> call(BaseRespV3 result) {
                                                    if (result != null && !TextUtils.isEmpty(result.valueInfo)) {
                                                        DeviceStatus4GInfo deviceStatus4GInfo = JsonUtils.fromJson(result.valueInfo, DeviceStatus4GInfo.class);
                                                        if (deviceStatus4GInfo != null) {
                                                            DeviceManager.getInstance().getDeviceBySerial(deviceSerial).deviceStatus.setDeviceStatus4GInfo(deviceStatus4GInfo);
                                                        }
                                                    }
                                                    return Observable.just(baseRespV3);
                                                }
                                            }).onErrorResumeNext(new Func1<Throwable, Observable<BaseRespV3>>() {
                                        @Override
                                        public Observable<BaseRespV3> call(Throwable throwable) {
                                            // Errors from the 4G read are swallowed, so the PIN
                                            // change still counts as successful.
                                            return Observable.just(baseRespV3);
                                        }
                                    })).delay(5000,
                                            TimeUnit.MILLISECONDS).flatMap(new Func1<Observable, Observable<BaseRespV3>>() {
                                        @Override
                                        public Observable<BaseRespV3> call(Observable observable) {
                                            return observable;
                                        }
                                    });
                        }
                        return Observable.just(baseRespV3);
                    }
                }),new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The view receives the error, which on fallback paths is the original write
                // error, together with isPinError.
                mView.dismissWaitingDialog();
                mView.simPINLockEnableFail(e, isPinError);
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                // On success, the caller's PIN object is set to counter 3 and status 0, then
                // passed to setDeviceStatusPINInfo as the cached PIN info.
                deviceStatusPINInfo.setLeftunlock(3);
                deviceStatusPINInfo.setStatus(0);
                DeviceManager.getInstance().getDeviceBySerial(deviceSerial).deviceStatus.setDeviceStatusPINInfo(deviceStatusPINInfo);
                mView.dismissWaitingDialog();
                mView.simPINLockEnableSuccess();
            }
        });

    }

    @Override
    public void setApnInfo(final String deviceSerial, final DeviceStatusAPNInfo deviceStatusAPNInfo) {
        // The saving dialog is shown before the request; the callbacks below dismiss it.
        mView.showWaitingDialog(mActivity.getResources().getString(com.oblatix.R.string.saving));

        // Writes the APN settings as JSON under the APN_Info key with option 0, the same call
        // shape as the PIN write.
        subscribeAsync(RetrofitFactory.getRetrofit().create(DeviceApi.class).
                        devconfigOption(deviceSerial, 0, "APN_Info", JsonUtils.toJson(deviceStatusAPNInfo)), new Subscriber<BaseRespV3>() {
            public void onCompleted() {
            }

            public void onError(Throwable error) {
                mView.dismissWaitingDialog();
                // Only SDK exceptions produce feedback here. 99997 goes to the session handler,
                // 106002 goes to the hardware-error handler, and any other code gets a failure
                // toast that includes the code.
                if (error instanceof VideoGoNetSDKException) {
                    int code = ((VideoGoNetSDKException) error).getErrorCode();
                    String msg = ((VideoGoNetSDKException) error).getResultDes();
                    switch (((VideoGoNetSDKException) error).getErrorCode()) {
                        case 99997:
                            ActivityUtils.handleSessionException(mActivity);
                            break;
                        case 106002:
                            ActivityUtils.handleHardwareError(mActivity, null);
                            break;
                        default:
                            mActivity.showToast(com.oblatix.R.string.operational_fail, code);
                            break;
                    }
                }
            }

            public void onNext(BaseRespV3 result) {
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
                // The submitted APN object is cached only after the server accepts it, and then
                // the screen closes.
                deviceInfoEx.deviceStatus.setDeviceStatusAPNInfo(deviceStatusAPNInfo);
                Utils.showToast(mActivity, com.oblatix.R.string.set_bright_succ);
                mView.dismissWaitingDialog();
                mActivity.finish();
            }
        });

    }

    /**
     * Shared by both switch actions. enable is sent as given, and switchType selects both the
     * remote switch and the view callback that runs on success.
     */
    private void deviceSwitchEnable(final String deviceSerial, final int enable, final int switchType) {
        mView.showWaitingDialog("");
        subscribeAsync(RetrofitFactory.getRetrofit().create(DeviceApi.class).deviceSwitch(deviceSerial, 1, enable, switchType), new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                if (e instanceof VideoGoNetSDKException) {
                    int code = ((VideoGoNetSDKException) e).getErrorCode();
                    String msg = ((VideoGoNetSDKException) e).getResultDes();
                    // 99991 gets its own network message, picked by whether enable is 0 or not.
                    // 99997 and 106002 go to the session and hardware handlers. Any other code
                    // gets the exception message; both message toasts carry the code.
                    switch (((VideoGoNetSDKException) e).getErrorCode()) {
                        case 99991:
                            if (enable == 0) {
                                mActivity.showToast(com.oblatix.R.string.disable_fause_network, code);
                            } else {
                                mActivity.showToast(com.oblatix.R.string.enable_fause_network, code);
                            }
                            break;
                        case 99997:
                            ActivityUtils.handleSessionException(mActivity);
                            break;
                        case 106002:
                            ActivityUtils.handleHardwareError(mActivity, null);
                            break;

                        default:
                            if (enable == 0) {
                                mActivity.showToast(com.oblatix.R.string.disable_fause_exception, code);
                            } else {
                                mActivity.showToast(com.oblatix.R.string.enable_fause_exception, code);
                            }
                            break;
                    }
                } else {
                    // Non-SDK errors show the same exception message, but without a code.
                    Utils.showToast(mActivity, (enable == 0 ? com.oblatix.R.string.disable_fause_exception : com.oblatix.R.string.enable_fause_exception));
                }

            }

            @Override
            public void onNext(BaseRespV3 result) {
                mView.dismissWaitingDialog();
                // Only switch types 34 and 35 have success handling; for any other type the dialog
                // is dismissed and nothing else happens. These toasts test enable == 1, while the
                // error path tests enable == 0.
                if (switchType == 35) {
                    mView.mobileCellularNetworkEnableSuccess(enable);
                    Utils.showToast(mActivity, (enable == 1 ? com.oblatix.R.string.mobile_cellular_network_on : com.oblatix.R.string.mobile_cellular_network_off));
                } else if (switchType == 34) {
                    mView.dataRoamingEnableSuccess(enable);
                    Utils.showToast(mActivity, (enable == 1 ? com.oblatix.R.string.data_roaming_on : com.oblatix.R.string.data_roaming_off));
                }
            }
        });
    }
}
