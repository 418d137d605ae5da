/*
 * Fetches the devices associated with a serial and keeps fetching them on a fixed interval.
 * getIpcs builds an API call and maps its response to DeviceInfoEx objects, loading unknown
 * devices through CameraMgtCtrl. It wraps the call so each pass first tells the view through
 * preGetIps. One subscriber then hands results and errors to the view. subscriberIps is the single
 * live subscription, and each getIpcs call unsubscribes the previous one before starting anew.
 */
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
import rx.android.schedulers.AndroidSchedulers;
import rx.internal.operators.OnSubscribeRedo;
import rx.Observable;
import rx.functions.Func1;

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
        // Ending the previous subscription stops its polling loop, so repeated refreshes never
        // leave two loops calling back into the view.
        if (subscriberIps != null) subscriberIps.unsubscribe();
        list.clear();


        final Observable<List<DeviceInfoEx>> observableApi = RetrofitFactory.getRetrofit().create(DeviceApi.class).getIpcs(deviceSerial)
                .flatMap(new Func1<RelatedIpcInfoResp, Observable<List<DeviceInfoEx>>>() {
                    @Override
                    public Observable<List<DeviceInfoEx>> call(RelatedIpcInfoResp relatedIpcInfoResp) {
                        List<DeviceInfoEx> listIpcs = new ArrayList<DeviceInfoEx>();
                        // A null response or null list yields an empty list, which the view shows
                        // as the no-device tip.
                        if (relatedIpcInfoResp != null && relatedIpcInfoResp.relatedIpcInfos != null) {
                            for (int i = 0; i < relatedIpcInfoResp.relatedIpcInfos.size(); i++) {
                                // Devices already known are reused and updated with the name and
                                // status from the response.
                                DeviceInfoEx relatedDevice = DeviceManager.getInstance().getDeviceBySerial(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                if (relatedDevice != null) {//设备已经添加
                                    relatedDevice.setName(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceName);
                                    relatedDevice.setStatus(relatedIpcInfoResp.relatedIpcInfos.get(i).status);
                                } else {
                                    try {
                                        // Unknown devices are loaded first and then looked up
                                        // again by the same serial.
                                        CameraMgtCtrl.loadDeviceInfo(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                        relatedDevice = DeviceManager.getInstance().getDeviceBySerial(relatedIpcInfoResp.relatedIpcInfos.get(i).deviceSerial);
                                    } catch (VideoGoNetSDKException e) {
                                        e.printStackTrace();
                                        // Any load failure ends this pass with the exception
                                        // in place of the partial list.
                                        return Observable.error(e);
                                    } catch (ExtraException e) {
                                        e.printStackTrace();
                                        return Observable.error(e);
                                    }
                                }
                                // Entries found neither way are skipped, so the result can be
                                // shorter than the response; for example, three entries with one
                                // unresolved give two devices.
                                if (relatedDevice != null) {
                                    listIpcs.add(relatedDevice);
                                }
                            }
                        }
                        return Observable.just(listIpcs);
                    }
                });

        // The call is wrapped by Observable2.repeat and Observable2.retry: the repeat handler runs
        // it again 5 seconds after each result, the retry handler hands an error on to onError
        // and retries nothing. The work runs on the io scheduler and results arrive on the main thread.
        Observable observable = OnSubscribeRedo.retry(OnSubscribeRedo.repeat(Observable.just(Integer.valueOf(0)).flatMap(new Func1<Integer, Observable<?>>() {
            @Override
            public Observable<?> call(Integer ingeter) {
                // Runs on every resubscription, before the API call, and off the main thread, so
                // the view must post its UI work itself.
                mView.preGetIps();
                return observableApi;
            }
        }), InternalObservableUtils.createRepeatDematerializer(new Func1<Observable<? extends Void>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Void> observable) {
                // Polling goes on until subscriberIps is unsubscribed; nothing in the chain itself
                // stops it.
                return observable.delay(5, TimeUnit.SECONDS);
            }
        })), InternalObservableUtils.createRetryDematerializer(new Func1<Observable<? extends Throwable>, Observable<?>>() {
            @Override
            public Observable<?> call(Observable<? extends Throwable> observable) {
                return observable.flatMap(new Func1<Throwable, Observable<?>>() {
                    @Override
                    public Observable<?> call(Throwable throwable) {
                        // Re-emitting each error as an error ends the retry stream with it, so the
                        // subscription terminates and polling stops after the first failure.
                        return Observable.error(throwable);
                    }
                });
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

        subscriberIps = new Subscriber<List<DeviceInfoEx>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // After this the subscription is finished; polling resumes only when getIpcs is
                // called again, as the refresh click does.
                mView.getIpcsFail(e);
            }

            @Override
            public void onNext(List<DeviceInfoEx> devices) {
                // Called once per pass with a freshly built list, which may be empty.
                mView.getIpcsSuccess(devices);
            }
        };
        subscribe(observable, subscriberIps);
    }
}
