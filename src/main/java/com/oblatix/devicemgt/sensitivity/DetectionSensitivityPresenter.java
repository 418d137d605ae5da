/*
 * Sends a device's sensitivity to the server through a Retrofit API subscribed asynchronously,
 * showing the view's wait dialog during the call and reporting the result back to the view.
 */
package com.oblatix.devicemgt.sensitivity;

import android.content.Context;

import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;

public class DetectionSensitivityPresenter extends BasePresenter implements DetectionSensitivityContract.Presenter {
    private final DetectionSensitivityContract.View mView;
    private final Context mContext;
    private static final String TAG = DetectionSensitivityPresenter.class.getName();

    private boolean isCheckIpIng = false;

    public DetectionSensitivityPresenter(DetectionSensitivityContract.View view, Context context) {
        this.mView = view;
        mContext = context;
    }


    @Override
    public void setCatEyeSensitivity(String serialNo, int sensitivity) {
        // Shown before subscribing; both onNext and onError dismiss it.
        mView.showWaitingDialog("");

        // values below 3 are sent as low (0), the rest as high (1)
        subscribeAsync(
                RetrofitFactory.getSecureDomainRetrofit()
                        .create(CateyeApi.class)
                        .setSensitivity(serialNo, sensitivity < 3 ? 0 : 1),
                new Subscriber<BaseRespV3>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors dismiss the dialog first, then let the view restore its previous
                        // state.
                        mView.dismissWaitingDialog();
                        mView.OnSetCatEyeSensitivityFailed();
                    }

                    @Override
                    public void onNext(BaseRespV3 catEyeSensitivityResp) {
                        mView.dismissWaitingDialog();
                        // Reports the original 0 to 5 value, not the 0 or 1 sent, so the activity
                        // keeps the slider position the user chose; for example 4 is sent as 1 but
                        // reported as 4.
                        mView.OnSetCatEyeSensitivitySuccess(sensitivity);
                    }
                }
        );
    }
}
