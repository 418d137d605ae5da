/*
 * Fetches one page of call records for a device and hands the outcome to the view. Each call
 * creates CateyeApi from the secure-domain Retrofit, runs the request on the IO scheduler and
 * delivers results on the Android main thread, so the view's callbacks run on the UI thread.
 * onNext forwards the response's data list, onError forwards the throwable, and onCompleted only
 * logs.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Context;

import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.cateye.BellCallRecordInfosResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;
import com.videogo.util.LogUtil;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class CallRecordPresenter extends BasePresenter implements CallRecordContract.Presenter {
    private static final String TAG = "CallRecordPresenter";

    private Context mContext;
    private CallRecordContract.BellCallRecordView mCallRecordView;

    public CallRecordPresenter(Context context, CallRecordContract.BellCallRecordView callRecordView) {
        mContext = context;
        mCallRecordView = callRecordView;
    }

    @Override
    public void getBellCallRecordInfos(String deviceSerial, String leastTime, int msgStatus, int pageSize) {
        CateyeApi cateyeApi = RetrofitFactory.getSecureDomainRetrofit().create(CateyeApi.class);
        Observable<BellCallRecordInfosResp> observalbe = cateyeApi
                .getBellCallRecords(deviceSerial, leastTime, msgStatus, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observalbe.subscribe(new Subscriber<BellCallRecordInfosResp>() {
            @Override
            public void onCompleted() {
                LogUtil.infoLog(TAG, "getBellCallRecords onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.infoLog(TAG, "getBellCallRecords onError");
                // Every error from the request chain reaches the view's fail method.
                mCallRecordView.getBellCallRecordInfosFail(e);
            }

            @Override
            public void onNext(BellCallRecordInfosResp bellCallRecordInfosResp) {
                LogUtil.infoLog(TAG, "getBellCallRecords onNext");
                // A null response calls neither view method; a response whose data is null still
                // goes to the success callback.
                if (bellCallRecordInfosResp != null) {
                    mCallRecordView.getBellCallRecordInfosSuccess(bellCallRecordInfosResp.data);
                }
            }
        });
    }

    @Override
    public void updateAllMsgStatus(String deviceSerial) {
    }

}
