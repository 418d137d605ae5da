/*
 * Sends whistle settings to the server for the settings screen and reports each outcome through
 * WhistleSettingContract.View. Both methods build a DeviceApi call from the secure-domain Retrofit
 * instance. The call runs on the io scheduler and its results arrive on the Android main thread,
 * so the view callbacks can update the UI directly. A response reaching onNext becomes a success
 * callback; any error becomes a fail callback carrying an error code and message.
 */
package com.oblatix.devicemgt;

import android.content.Context;

import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.http.bean.device.SetWhistleByChannelReq;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;
import com.videogo.util.JsonUtils;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class WhistleSettingPresenter extends BasePresenter implements WhistleSettingContract.Presenter {

    private Context mContext;
    private WhistleSettingContract.View view;

    public WhistleSettingPresenter(Context context, WhistleSettingContract.View view) {
        mContext = context;
        this.view = view;
    }

    @Override
    public void setWhistleStatus(final DeviceWhistle deviceWhistle) {
        // Sends status, duration and volume together, so editing one of them resends the current
        // values of the others.
        Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(DeviceApi.class)
                .setDeviceWhistle(deviceWhistle.getDeviceSerial(), deviceWhistle.getStatus(), deviceWhistle.getDuration(), deviceWhistle.getVolume())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BaseRespV3>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Fallback error code when the failure carries none
                        int errorCode = 100000;
                        if (throwable instanceof VideoGoNetSDKException) {
                            // Uses the SDK's own error code when the throwable carries one; any
                            // other throwable keeps the fallback.
                            errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                        }
                        view.setWhistleStatusFail(errorCode, throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseRespV3 baseRespV3) {
                        // Passes back the object that was sent, not data read from the response.
                        view.setWhistleStatusSuccess(deviceWhistle);
                    }
                });
    }

    @Override
    public void setChannelWhistle(final String deviceSerial, final List<ChannelWhistle> channelWhistles) {
        // Logs the outgoing channel list as JSON before the request is built.
        LogUtil.debugLog("setChannelWhistle", JsonUtils.toJson(channelWhistles));
        SetWhistleByChannelReq setWhistleByChannelReq = new SetWhistleByChannelReq();
        // The cast requires the caller to pass an ArrayList; the activity passes its ArrayList
        // field.
        setWhistleByChannelReq.channelWhistleList = (ArrayList<ChannelWhistle>) channelWhistles;
        Observable observable = RetrofitFactory.getSecureDomainRetrofit().create(DeviceApi.class)
                .setChannelWhistle(deviceSerial, setWhistleByChannelReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<BaseRespV3>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // Fallback error code when the failure carries none
                        int errorCode = 100000;
                        if (throwable instanceof VideoGoNetSDKException) {
                            errorCode = ((VideoGoNetSDKException) throwable).getErrorCode();
                        }
                        view.setChannelWhistleFail(errorCode, throwable.getMessage());
                    }

                    @Override
                    public void onNext(BaseRespV3 resp) {
                        // Any delivered response counts as success; its body is not inspected.
                        view.setChannelWhistleSuccess();
                    }
                });
    }
}
