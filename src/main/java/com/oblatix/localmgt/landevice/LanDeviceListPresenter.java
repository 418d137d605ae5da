/*
 * Runs the device login and the camera-ability query as deferred Observables through
 * subscribeAsync, and reports each outcome to the view. login shows a waiting dialog and calls
 * NET_DVR_Login_V30 with the device's ip and port. A negative handle becomes a BaseException
 * carrying the SDK's last error code. After a successful login the waiting dialog stays up: the
 * view then calls getAvility, whose success and failure paths both dismiss it. Error codes sent to
 * the view are offset by 330000.
 */
package com.oblatix.localmgt.landevice;

import android.content.Context;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.LanDeviceInfo;
import com.videogo.deviceability.DeviceAbilityHelper;
import com.videogo.exception.BaseException;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import java.util.List;

import rx.Subscriber;

import rx.functions.Func0;
import rx.Observable;

public class LanDeviceListPresenter  extends BasePresenter implements LanDeviceListContract.Presenter {
    private static String TAG = LanDeviceListPresenter.class.toString();

    private final LanDeviceListContract.View mView;
    private final Context mContext;

    public LanDeviceListPresenter(LanDeviceListContract.View view, Context context) {
        mView = view;
        mContext=context;
    }


    @Override
    public void login(final LanDeviceInfo lanDeviceInfo, final String strUser, final String strPwd) {
        mView.showWaitingDialog("");
        // Filled by the login call and later passed to onLoginSuccess, so it is shared by both
        // closures.
        final NET_DVR_DEVICEINFO_V30 deviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        // defer postpones the blocking SDK login until subscribeAsync subscribes to it.
        subscribeAsync(Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                int mUserId = HCNetSDK.getInstance().NET_DVR_Login_V30(lanDeviceInfo.ip, lanDeviceInfo.port, strUser, strPwd, deviceInfoV30);
                // A negative value from NET_DVR_Login_V30 marks a failed login.
                if (mUserId < 0) {
                    int errorcode = HCNetSDK.getInstance().NET_DVR_GetLastError();
                    INT_PTR iptr = new INT_PTR();
                    iptr.iValue = errorcode;
                    String erroInfo = HCNetSDK.getInstance().NET_DVR_GetErrorMsg(iptr);
                    LogUtil.infoLog(TAG, "NET_DVR_Login is failed!" + "Err:" + errorcode);
                    // Returning an error Observable sends the failure to onError with the SDK's
                    // code.
                    return Observable.error(new BaseException(erroInfo, errorcode));
                }
                // Credentials are written to the device object only after a successful login.
                lanDeviceInfo.userName = strUser;
                lanDeviceInfo.password = strPwd;
                LogUtil.infoLog(TAG, "NET_DVR_Login is Successful!");

                return Observable.just(mUserId);
            }
        }), new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                mView.dismissWaitingDialog();
                if (throwable instanceof BaseException) {
                    int errorCode = ((BaseException) throwable).getErrorCode();
                    // SDK code 1 becomes 330001, which is the form onLoaginFailed matches. Other
                    // kinds of Throwable close the dialog but do not notify the view.
                    errorCode += 330000;
                    mView.onLoaginFailed(errorCode, "");
                }

            }

            @Override
            public void onNext(Integer i) {
                // The waiting dialog is not dismissed here. It stays up through the getAvility
                // call that the view makes next.
                mView.onLoginSuccess(deviceInfoV30,i,strPwd);
            }
        });
    }

    @Override
    public void getAvility(final DeviceInfoEx deviceInfoEx) {
        subscribeAsync(Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                List<CameraInfoEx> cameraInfo = LanDeviceManage.getInstance().getLanCameras(deviceInfoEx.getDeviceSerial());
                // With a null or empty camera list, no ability is queried, and the step still
                // reports success.
                if (cameraInfo != null && cameraInfo.size() > 0) {
                    for (CameraInfoEx cameraInfoEx : cameraInfo) {
                        DeviceAbilityHelper.getCameraAbility(deviceInfoEx, cameraInfoEx);
                    }
                }
                // Emits a single null item as a completion signal, so onNext runs once.
                return Observable.just((Void) null);
            }
        }), new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                mView.dismissWaitingDialog();
                if (throwable instanceof BaseException) {
                    int errorCode = ((BaseException) throwable).getErrorCode();
                    errorCode += 330000;
                    mView.onGetDeviceAbilityFailed(errorCode, "");

                } else {
                    // A failure that is not a BaseException is reported with code 0 and its
                    // message.
                    mView.onGetDeviceAbilityFailed(0, throwable.getMessage());
                }
            }

            @Override
            public void onNext(Void aVoid) {
                mView.dismissWaitingDialog();
                // Hands over the LanDeviceInfo inside the DeviceInfoEx, which the view then routes
                // by channel count.
                mView.onGetDeviceAbilitySuccess(deviceInfoEx.lanDeviceInfo);
            }
        });
    }
}
