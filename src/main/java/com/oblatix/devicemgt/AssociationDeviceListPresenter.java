package com.oblatix.devicemgt;

import android.content.Context;

import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.ExtraException;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.RelatedIpcInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.internal.util.InternalObservableUtils;
import rx.schedulers.Schedulers;

import unnamed.DeviceManager;
import unnamed.MainThreadScheduler;
import unnamed.Observable2;
import unnamed.uh;
import unnamed.uw;

/**
 * Loads the devices associated with one serial and hands results to the view on the main thread.
 */
public class AssociationDeviceListPresenter extends BasePresenter implements AssociationDeviceListContract.Presenter {

    private Context mContext;
    private AssociationDeviceListContract.View mView;
    private Subscriber subscriberIps;
    List<DeviceInfoEx> list = new ArrayList<>();

    public AssociationDeviceListPresenter(Context context, AssociationDeviceListContract.View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void getIpcs(String deviceSerial) {
        // Only one load stays active. A new call drops the previous subscription so its results
        // never reach the view.
        if (subscriberIps != null) subscriberIps.unsubscribe();
        list.clear();


        final uh<List<DeviceInfoEx>> observableApi = RetrofitFactory.getRetrofit().create(DeviceApi.class).getIpcs(deviceSerial)
                .a(new uw<RelatedIpcInfoResp, uh<List<DeviceInfoEx>>>() {
                    @Override
                    public uh<List<DeviceInfoEx>> call(RelatedIpcInfoResp relatedIpcInfoResp) {
                        List<DeviceInfoEx> listIpcs = new ArrayList<DeviceInfoEx>();
                        // A null response or null list gives an empty result, which the view shows
                        // as the no-device tip.
                        if (relatedIpcInfoResp != null && relatedIpcInfoResp.relatedIpcInfos != null) {
                            for (int i = 0; i < relatedIpcInfoResp.relatedIpcInfos.size(); i++) {
                                DeviceInfoEx relatedDevice = DeviceManager.getInstance().getDeviceBySerial(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                // Devices already known locally take their name and status from
                                // the response, overwriting local values.
                                if (relatedDevice != null) {//设备已经添加
                                    relatedDevice.setDeviceName(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceName);
                                    relatedDevice.setStatus(relatedIpcInfoResp.relatedIpcInfos.get(i).status);
                                } else {
                                    try {
                                        // Unknown devices are loaded first and then looked up
                                        // again. If they are still missing they are left out.
                                        CameraMgtCtrl.loadDeviceInfo(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                        relatedDevice = DeviceManager.getInstance().getDeviceBySerial(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                    } catch (VideoGoNetSDKException e) {
                                        e.printStackTrace();
                                        // Any load failure ends this pass with the exception's
                                        // cause in place of the partial list.
                                        return uh.a(e.getCause());
                                    } catch (ExtraException e) {
                                        e.printStackTrace();
                                        return uh.a(e.getCause());
                                    }
                                }
                                if (relatedDevice != null) {
                                    listIpcs.add(relatedDevice);
                                }
                            }
                        }
                        return uh.a(listIpcs);
                    }
                });

        // The call is wrapped by Observable2.repeat and Observable2.retry, and both handlers pass
        // 5 seconds to their notification streams. The work runs on the io scheduler and results
        // arrive on the main thread.
        uh observable = Observable2.retry(Observable2.repeat(uh.a(Integer.valueOf(0)).a(new uw<Integer, uh<?>>() {
            @Override
            public uh<?> call(Integer ingeter) {
                // Runs ahead of every API call so the view can start its refresh animation.
                mView.preGetIps();
                return observableApi;
            }
        }), InternalObservableUtils.createRepeatDematerializer(new uw<uh<? extends Void>, uh<?>>() {
            @Override
            public uh<?> call(uh<? extends Void> observable) {
                return observable.b(5, TimeUnit.SECONDS);
            }
        })), InternalObservableUtils.createRetryDematerializer(new uw<uh<? extends Throwable>, uh<?>>() {
            @Override
            public uh<?> call(uh<? extends Throwable> observable) {
                return observable.b(5, TimeUnit.SECONDS);
            }
        })).b(Schedulers.io()).a(MainThreadScheduler.mainThread());

        subscriberIps = new Subscriber<List<DeviceInfoEx>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Failures reach the view only here, and the view picks its reaction by error
                // code.
                mView.getIpcsFail(e);
            }

            @Override
            public void onNext(List<DeviceInfoEx> devices) {
                mView.getIpcsSuccess(devices);
            }
        };
        subscribe(observable, subscriberIps);
    }
}
