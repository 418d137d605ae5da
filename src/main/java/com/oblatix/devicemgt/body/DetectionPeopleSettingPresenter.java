/*
 * Sends a device status change through CateyeApi and reports the result back to the view.
 * switchDeviceStatus shows a waiting dialog, builds the API from the secure-domain Retrofit and
 * subscribes asynchronously; both the success path and the error path dismiss that dialog. On
 * success it shows a toast chosen by the requested status and calls switchDeviceStatusSuccess. On
 * failure it maps the error code to a session handler, a hardware handler or a toast.
 */
package com.oblatix.devicemgt.body;

import android.app.Activity;

import com.oblatix.R;
import com.oblatix.util.ActivityUtils;
import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;
import com.videogo.util.Utils;

import rx.Observable;
import rx.Subscriber;

public class DetectionPeopleSettingPresenter extends BasePresenter implements DetectionPeopleSettingContract.Presenter {
    private Activity mActivity;
    private DetectionPeopleSettingContract.View mView;

    public DetectionPeopleSettingPresenter(Activity activity, DetectionPeopleSettingContract.View view) {
        mActivity = activity;
        mView = view;
    }

    @Override
    public void switchDeviceStatus(String deviceSerial, int channelNo, final int status, final int statusType) {
        mView.showWaitingDialog("");
        // A new API proxy is built on every call.
        final CateyeApi api = RetrofitFactory.getSecureDomainRetrofit().create(CateyeApi.class);
        Observable observable = api.cateyeSwitch(deviceSerial, channelNo, status,statusType);
        subscribeAsync(observable, new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                // Errors of any other type only dismiss the dialog, and no message is shown.
                if (e instanceof VideoGoNetSDKException) {
                    int errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                    ((VideoGoNetSDKException) e).getResultDes();
                    // 99997 goes to the session handler, 106002 goes to the hardware handler, and
                    // 99991 and every other code show a toast that carries the code.
                    switch (errorCode) {
                        case 99997:
                            ActivityUtils.handleSessionException(mActivity);
                            break;
                        case 106002:
                            ActivityUtils.handleHardwareError(mActivity, null);
                            break;
                        case 99991:
                            // The message follows the requested status: 1 gets the enable text,
                            // and 0 or any other value gets the disable text.
                            if (status == 1) {
                                Utils.showToast(mActivity, R.string.enable_fause_network, errorCode);
                            } else {
                                Utils.showToast(mActivity, R.string.disable_fause_network, errorCode);
                            }
                            break;
                        default:
                            if (status == 1) {
                                Utils.showToast(mActivity, R.string.enable_fause_exception, errorCode);
                            } else {
                                Utils.showToast(mActivity, R.string.disable_fause_exception, errorCode);
                            }
                            break;
                    }
                }
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                mView.dismissWaitingDialog();
                if (status == 1) {
                    Utils.showToast(mActivity, R.string.alarm_setted_success);
                } else {
                    Utils.showToast(mActivity, R.string.alarm_setted_close_success);
                }
                // The view receives the requested status and type as sent, not values read from
                // the response.
                mView.switchDeviceStatusSuccess(statusType, status);
            }
        });
    }
}
