/*
 * Runs the network calls behind the verification-code screen. Each method shows the waiting
 * dialog, builds a UserApi call from the secure-domain Retrofit, runs it on the io scheduler and
 * delivers results on the Android main thread. A response reaching onNext is reported as success.
 * An error is reported as failure with the server code when the error is the SDK network exception
 * type, otherwise with 100000. The only state is the context and view given to the constructor;
 * each call subscribes once and keeps no subscription.
 */
package com.oblatix.accountmgt;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.pre.http.api.UserApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class VerifyCodePresenter extends BasePresenter implements VerifyCodeContract.Presenter {
    private static final String TAG = "VerifyCodePresenter";

    private Context mContext;
    /**
     * Receives every result, always on the main thread because of observeOn.
     */
    private VerifyCodeContract.View mView;

    public VerifyCodePresenter(Context mContext, VerifyCodeContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public void getVerifyCode(String bizType) {

        // The dialog is shown before the request starts. onNext, onError and onCompleted each
        // dismiss it, so on success dismiss runs twice and the view must tolerate repeated
        // dismissal.
        mView.showWaitingDialog(null);
        // subscribeOn keeps the network call off the main thread; observeOn brings the callbacks
        // back to it so the view can update its widgets.
        Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(UserApi.class)
                .getVerifyCode(bizType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "getVerifyCode onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "getVerifyCode onError");
                e.printStackTrace();
                // Fallback code for any Throwable that is not the SDK exception type. The
                // activity's mapping sends it to its default toast.
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                    LogUtil.debugLog(TAG, "getVerifyCode onError = " + errorCode);
                }
                mView.getVerifyCodeFail(errorCode, e.getMessage());

            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "getVerifyCode onNext");
                // The response body is not inspected: any value reaching onNext counts as success.
                mView.getVerifyCodeSuccess();
            }
        });

    }

    @Override
    public void getVerifyCode(String email, String mode) {
        mView.showWaitingDialog(null);
        // The address and mode go to getServiceCheckCode, unlike the single-argument overload,
        // which uses getVerifyCode with the type only.
        Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(UserApi.class)
                .getServiceCheckCode(email, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "getVerifyCode onCompleted");
            }

            @Override
            public void onError(Throwable e) {

                mView.dismissWaitingDialog();
                e.printStackTrace();
                LogUtil.debugLog(TAG, "getVerifyCode onError");
                // Same code extraction as the other overload: the SDK exception's code, or 100000
                // for any other error.
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                    LogUtil.debugLog(TAG, "checkVerifyCode onError = " + errorCode);
                }
                mView.getVerifyCodeFail(errorCode, e.getMessage());

            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "getVerifyCode onNext ");
                mView.getVerifyCodeSuccess();

            }
        });

    }

    @Override
    public void checkVerifyCode(String account, String verifyCode, String bizType) {
        mView.showWaitingDialog(null);
        // TextUtils.isEmpty treats both null and "" as empty. The activity passes "" for the
        // old-contact and delete flows, which take this type-only checkVerifyCode path, and the
        // address for new-contact flows, which take checkServiceCheckCode.
        if (TextUtils.isEmpty(account)) {

            Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(UserApi.class)
                    .checkVerifyCode(verifyCode, bizType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new Subscriber<BaseRespV3>() {
                @Override
                public void onCompleted() {
                    // In both check branches, onCompleted does not touch the dialog; it is closed
                    // in onNext or onError.
                    LogUtil.debugLog(TAG, "checkVerifyCode onCompleted");
                }

                @Override
                public void onError(Throwable e) {

                    mView.dismissWaitingDialog();
                    e.printStackTrace();
                    LogUtil.debugLog(TAG, "checkVerifyCode onError");
                    int errorCode = 100000;
                    if (e instanceof VideoGoNetSDKException) {
                        errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                        LogUtil.debugLog(TAG, "checkVerifyCode onError = " + errorCode);
                    }
                    mView.checkVerifyCodeFail(errorCode, e.getMessage());
                }

                @Override
                public void onNext(BaseRespV3 baseRespV3) {
                    mView.dismissWaitingDialog();
                    LogUtil.debugLog(TAG, "checkVerifyCode onNext ");
                    mView.checkVerifyCodeSuccess();
                }
            });


        } else {
            // The account-based check sends the address along with the code and type.
            Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(UserApi.class)
                    .checkServiceCheckCode(account, verifyCode, bizType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new Subscriber<BaseRespV3>() {
                @Override
                public void onCompleted() {

                    LogUtil.debugLog(TAG, "checkVerifyCode onCompleted");
                }

                @Override
                public void onError(Throwable e) {

                    e.printStackTrace();
                    mView.dismissWaitingDialog();
                    LogUtil.debugLog(TAG, "checkVerifyCode onError");
                    int errorCode = 100000;
                    if (e instanceof VideoGoNetSDKException) {
                        errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                        LogUtil.debugLog(TAG, "checkVerifyCode onError = " + errorCode);
                    }
                    mView.checkVerifyCodeFail(errorCode, e.getMessage());
                }

                @Override
                public void onNext(BaseRespV3 baseRespV3) {
                    mView.dismissWaitingDialog();
                    LogUtil.debugLog(TAG, "checkVerifyCode onNext ");
                    mView.checkVerifyCodeSuccess();
                }
            });
        }

    }

    @Override
    public void modifyUserEmail(String newEmail, String oldVerifyMode, String oldVerifyCode, String newVerifyCode) {
        mView.showWaitingDialog(null);
        // The new email, the old-contact type and code, and the new code all go in a single call,
        // so the server receives both checks together.
        Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(UserApi.class)
                .modeifyUserEmail(newEmail, oldVerifyMode, oldVerifyCode, newVerifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "modeifyUserEmail onCompleted");
            }

            @Override
            public void onError(Throwable e) {

                mView.dismissWaitingDialog();
                e.printStackTrace();
                LogUtil.debugLog(TAG, "modeifyUserEmail onError");
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                // The activity shows a dedicated toast for 101026 and otherwise appends this code
                // to the message.
                mView.modifyEmailFail(errorCode, e.getMessage());
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "modeifyUserEmail onNext ");
                mView.modifyEmailSuccess();

            }
        });

    }

    @Override
    public void modifyUserPhone(String newPhone, String oldVerifyMode, String oldVerifyCode, String newVerifyCode) {
        mView.showWaitingDialog(null);
        // Same four-part request as modifyUserEmail, sent to the phone endpoint.
        Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(UserApi.class)
                .modeifyUserPhone(newPhone, oldVerifyMode, oldVerifyCode, newVerifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "modeifyUserPhone onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "modeifyUserPhone onError");
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                // The activity gives 101006 its own toast and otherwise shows the message followed
                // by the code.
                mView.modifyPhoneFail(errorCode, e.getMessage());
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "modeifyUserPhone onNext ");
                mView.modifyPhoneSuccess();

            }
        });


    }


    @Override
    public void deleteUsers(String verifyCode) {
        mView.showWaitingDialog(null);
        // Only the verification code is sent; the account being deleted is not passed from this
        // side.
        Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(UserApi.class)
                .deleteUsers(verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "deleteUsers onCompleted");
            }

            @Override
            public void onError(Throwable e) {

                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "deleteUsers onError");
                // A VideoGoNetSDKException passes its server code. Any other error passes the fallback code.
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                mView.deleteUserFail(errorCode, e.getMessage());
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                mView.dismissWaitingDialog();
                LogUtil.debugLog(TAG, "deleteUsers onNext ");
                // On this callback the activity wipes saved credentials and user data and opens
                // the deletion result screen.
                mView.deleteUserSuccess();

            }
        });

    }
}
