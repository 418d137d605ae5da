/*
 * Loads received shares page by page, accepts or rejects single shares on the server, and keeps
 * one list that it gives the view after each change. Each operation wraps its blocking REST call
 * in Observable.defer, so the request runs when subscribeAsync subscribes it on the ThreadManager
 * pool. The result goes to the matching View callback. shareReceiveInfoList and currentPage are
 * shared by all calls: a load from the start replaces the list, a later page appends to it, and an
 * accepted or rejected share is removed from it. After each successful load, accept or reject,
 * updateShareCount posts the server's count on the default EventBus.
 */
package com.oblatix.deviceshare;

import com.videogo.camera.CameraGroupEx;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.CameraItem;
import com.videogo.restful.bean.resp.DeviceItem;
import com.videogo.restful.bean.resp.share.AcceptShareInfo;
import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.BooleanResponse;
import com.videogo.restful.model.share.AcceptShareInfoResponse;
import com.videogo.restful.model.share.NewsShareInfosResponse;
import com.videogo.ui.BasePresenter;
import com.videogo.util.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

import unnamed.AppSettings;
import rx.functions.Func0;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.IntFlagHolder;
import unnamed.PageInfo;
import unnamed.ShareIdInfo;
import unnamed.ShareIdParam;
import rx.Observable;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

/**
 * 接收分享列表
 */

public class ShareReceiveListPresenter extends BasePresenter implements ShareReceiveListContract.Presenter {
    public  static final int PAGE_SIZE = 100;

    /**
     * The view receives this same instance each time, not a copy made here.
     */
    private List<NewShareInfo>             shareReceiveInfoList = new ArrayList<NewShareInfo>();
    /**
     * Page index for the next request. It is moved before the request and read when the deferred
     * call runs.
     */
    private int                            currentPage          = 0;
    private ShareReceiveListContract.View view;

    public ShareReceiveListPresenter(ShareReceiveListContract.View view) {
        this.view = view;
    }

    public void getShareList(final boolean fromStart) {
        if (fromStart) {
            currentPage = 0;
        } else {
            // For example, after pages 0 and 1 a further pull requests page 2. If that fails,
            // onError sets the index back to 1, so the next pull asks for page 2 again.
            currentPage++;
        }
        Observable<List<NewShareInfo>> observable = Observable.defer(new Func0<Observable<List<NewShareInfo>>>() {
            @Override
            public Observable<List<NewShareInfo>> call() {
                try {
                    List<NewShareInfo> list = RestfulUtils.post(
							new PageInfo(VideoGoApi.getInstance(), currentPage), 
							"/device/share/news",
							new NewsShareInfosResponse());
                    return Observable.just(list);
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        subscribeAsync(observable, new Subscriber<List<NewShareInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (!fromStart) {
                    currentPage--;
                }
                view.getShareReceiveListFail();
            }

            @Override
            public void onNext(List<NewShareInfo> list) {
                // A fresh load clears the old items even when the response is null, which leaves
                // the list empty; a later page only appends.
                if (fromStart) {
                    shareReceiveInfoList.clear();
                    if (list != null) {
                        shareReceiveInfoList.addAll(list);
                    }
                } else {
                    if (list != null) {
                        shareReceiveInfoList.addAll(list);
                    }
                }
                updateShareCount();
                view.getShareReceiveListSuccess(shareReceiveInfoList);
            }
        }, ThreadManager.getInstance().getThreadPool());
    }

    public void acceptShare(final NewShareInfo shareReceiveInfo) {
        if (shareReceiveInfo != null) {
            // The dialog is closed in both onNext and onError.
            view.showWaitingDialog("");
            Observable<AcceptShareInfo> observable = Observable.defer(new Func0<Observable<AcceptShareInfo>>() {
				@Override
				public Observable<AcceptShareInfo> call() {
					try {
						AcceptShareInfo shareInfo = RestfulUtils
								.post(new ShareIdInfo(VideoGoApi.getInstance(), shareReceiveInfo.getShareId()),
										"/api/device/share/accept",
										new AcceptShareInfoResponse());

						// A null response, or one without device info, emits null instead of an
						// error. onNext still runs and removes the share, and no device is added.
						if (shareInfo == null) {
							return Observable.just(null);
						}

						List<CameraItem> cameraList = shareInfo.getCameraInfos();
						DeviceItem deviceInfo = shareInfo.getDeviceInfo();
						if (deviceInfo == null) {
							return Observable.just(null);
						}

						// 子设备
						List<CameraInfoEx> resCameraInfoList = new ArrayList<CameraInfoEx>();
						if (cameraList != null) {
							for (CameraItem camera : cameraList) {
								resCameraInfoList.add(camera.convToCameraInfo());
							}
						}
						DeviceInfoEx deviceInfoEx = deviceInfo.convToDeviceInfo();
						// A camera that CameraManager does not already know by serial and channel
						// is put in the default group before it is added. A known camera keeps the
						// groupId it arrived with.
						for (CameraInfoEx cameraInfoEx : resCameraInfoList) {
							CameraInfoEx netCameraInfo = CameraManager.getInstance()
									.getCameraByChannel(cameraInfoEx.getDeviceSerial(),
											cameraInfoEx.getChannelNo());
							if (netCameraInfo == null) {
								cameraInfoEx.groupId = CameraGroupEx.DEFAULT_GROUP_ID;
							}
							CameraManager.getInstance().addAddedCamera(cameraInfoEx);
						}

						deviceInfoEx.setShared(true);
						deviceInfoEx.initStatus();
						// The cameras were added first, so this list read back from CameraManager
						// by serial includes them.
						deviceInfoEx.setCameraList(CameraManager.getInstance().getAddedCamerasBySerial(deviceInfoEx.getDeviceSerial()));
						DeviceInfoEx netDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceInfoEx.getDeviceSerial());
						// As with cameras, a device not already held by DeviceManager goes to the
						// default group.
						if (netDeviceInfo == null) {
							deviceInfoEx.groupId = CameraGroupEx.DEFAULT_GROUP_ID;
						}
						DeviceManager.getInstance().addDevice(deviceInfoEx, true);
						
						AppSettings.getInstance().extraInfo = deviceInfoEx.getDeviceSerial();
						return Observable.just(shareInfo);
					} catch (VideoGoNetSDKException e) {
						e.printStackTrace();
						// The SDK exception becomes an error so that onError can show its result
						// description.
						return Observable.error(e);
					}
				}
			});

            subscribeAsync(observable, new Subscriber<AcceptShareInfo>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissWaitingDialog();
                    // Only VideoGoNetSDKException carries a description to show; other errors just
                    // close the dialog.
                    if(e instanceof VideoGoNetSDKException){
                        view.showToast(((VideoGoNetSDKException)e).getResultDes());
                    }
                }

                @Override
                public void onNext(AcceptShareInfo acceptShareInfo) {
                    view.dismissWaitingDialog();
                    shareReceiveInfoList.remove(shareReceiveInfo);
                    view.acceptShareComplete(true, shareReceiveInfoList);
                    updateShareCount();
                }
            }, ThreadManager.getInstance().getThreadPool());
        }
    }

    public void rejectShare(final NewShareInfo shareReceiveInfo) {
        if (shareReceiveInfo != null) {
            Observable<Boolean> observable = Observable.defer(new Func0<Observable<Boolean>>() {
                @Override
                public Observable<Boolean> call() {
                    try {
                        boolean result = RestfulUtils.post(
								new ShareIdParam(VideoGoApi.getInstance(), shareReceiveInfo.getShareId()),
								"/api/device/share/reject", 
								new BooleanResponse());
                        return Observable.just(result);
                    } catch (VideoGoNetSDKException e) {
                        e.printStackTrace();
                        // A network exception is passed on as an error, so it reaches onError and
                        // not onNext.
                        return Observable.error(e);
                    }
                }
            });

            // The dialog is shown before subscribing and closed in both onNext and onError.
            view.showWaitingDialog("");
            subscribeAsync(observable, new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissWaitingDialog();
                    if(e instanceof VideoGoNetSDKException){
                        view.showToast(((VideoGoNetSDKException)e).getResultDes());
                    }
                }

                @Override
                public void onNext(Boolean s) {
                    view.dismissWaitingDialog();
                    // A false or null result keeps the share in the list and shows a toast
                    // instead.
                    if (s != null && s) {
                        shareReceiveInfoList.remove(shareReceiveInfo);
                        view.rejectShareComplete(true, shareReceiveInfoList);
                        updateShareCount();
                    } else {
                        view.showToast("");
                    }

                }
            }, ThreadManager.getInstance().getThreadPool());
        }
    }

    /**
     * Fetches the share count from the server. A failure yields 0 rather than an error, so
     * subscribers still receive a value.
     */
    public void updateShareCount() {
        Observable<Integer> observable = Observable.defer(new Func0<Observable<Integer>>() {
            @Override
            public Observable<Integer> call() {
                try {
                    return Observable.just(VideoGoApi.getInstance().getNewsShareCount());
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
                return Observable.just(0);
            }
        });

        subscribeAsync(observable, new Subscriber<Integer>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onNext(Integer s) {
				// Subscribers for IntFlagHolder on the default EventBus receive the count with
				// flag byte 0.
				EventBus.getDefault().post(new IntFlagHolder(s, (byte) 0));
			}
		}, ThreadManager.getInstance().getThreadPool());
    }
}
