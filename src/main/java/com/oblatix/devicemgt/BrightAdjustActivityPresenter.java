/*
 * Sends the brightness change as a CateyeApi.configBright call built on RetrofitFactory's
 * secure-domain Retrofit, subscribing on the RxJava io scheduler and observing on the Android main
 * thread so the view's callbacks can update widgets. Each emitted response goes to
 * configBrightSuccess with the requested luminance, any error goes to configBrightFail, and
 * completion does nothing.
 */
package com.oblatix.devicemgt;

import android.content.Context;

import com.videogo.pre.http.api.CateyeApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.ui.BasePresenter;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * describe：亮度调节页面逻辑处理类
 */

public class BrightAdjustActivityPresenter extends BasePresenter implements BrightAdjustActivityContract.Presenter {

    private BrightAdjustActivityContract.View view;
    private Context mContext;

    public BrightAdjustActivityPresenter(Context context, BrightAdjustActivityContract.View view) {
        this.mContext = context;
        this.view = view;
    }

    /**
     * 亮度调节
     */
    @Override
    public void configBright(String deviceSerial, String channel, final int luminance) {
        // luminance is final so the anonymous subscriber can hand it back; the response itself is
        // forwarded without being checked.
        Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(CateyeApi.class).configBright(deviceSerial, channel, luminance).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BaseRespV3>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.configBrightFail(e);
            }

            @Override
            public void onNext(BaseRespV3 baseRespV3) {
                view.configBrightSuccess(baseRespV3, luminance);
            }
        });
    }

}
