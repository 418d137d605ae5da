/*
 * Loads one day's recordings for the history view through BasePresenter's subscribeAsync: a cloud
 * search and a device search, each handing its result or its failure to the view together with the
 * Date that was asked for. loadHistoryVideo always starts the cloud search and then one device
 * search, which goes over the local network when isLan is set and through the cloud otherwise. The
 * view therefore gets two separate answers, which it tells apart by their method and date.
 */
package com.oblatix.playback.history;

import com.oblatix.playback.core.PlaybackDeviceCameraInfo;
import com.videogo.exception.BaseException;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.ui.BasePresenter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func0;

/**
 * Loads the recordings of one day for the history screen, off the main thread: the cloud clips,
 * and the device's card recordings (through the cloud, or on the local network). Each answer
 * carries the day it was asked for.
 */
class HistoryPlaybackPresenter extends BasePresenter implements HistoryPlaybackContract.Presenter {

    private final HistoryPlaybackContract.View mView;
    private final PlaybackDeviceCameraInfo mDeviceCameraInfo;

    HistoryPlaybackPresenter(HistoryPlaybackContract.View view, PlaybackDeviceCameraInfo deviceCameraInfo) {
        mView = view;
        mDeviceCameraInfo = deviceCameraInfo;
    }

    /**
     * Wraps date in a Calendar for RemoteFileSearch; the searches below read their start and stop
     * times back from the returned object.
     */
    private static RemoteFileSearch daysearch(Date date) {
        RemoteFileSearch search = new RemoteFileSearch();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        search.setSearchDate(c);
        return search;
    }

    private String serial() {
        // Serial and channel are read from the camera info on each call and are not cached.
        return mDeviceCameraInfo.cameraInfo.getDeviceSerial();
    }

    private int channelNo() {
        return mDeviceCameraInfo.cameraInfo.getChannelNo();
    }

    /** The cloud clips and the card recordings of the day. */
    @Override
    public void loadHistoryVideo(Date date) {
        loadCloudVideo(date);
        if (mDeviceCameraInfo.isLan) {
            loadLanVideo(date);
        } else {
            loadLocalVideo(date);
        }
    }

    @Override
    public void loadCloudVideo(final Date date) {
        // defer puts off the search until subscription, so the search does not run while this
        // method builds the Observable.
        subscribeAsync(Observable.defer(new Func0<Observable<List<CloudFile>>>() {
            @Override
            public Observable<List<CloudFile>> call() {
                RemoteFileSearch search = daysearch(date);
                try {
                    search.searchCloudFiles(search.searchStartTime, search.searchStopTime, serial(), channelNo());
                } catch (BaseException e) {
                    // A BaseException becomes an error signal, which onError turns into a cloud
                    // failure for that date; on this path the exception's error code is not passed
                    // on.
                    return Observable.error(e);
                }
                // The list the search filled in is passed on as it is.
                return Observable.just(search.cloudFiles);
            }
        }), new Subscriber<List<CloudFile>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.displayLoadCloudVideoFailed(date);
            }

            @Override
            public void onNext(List<CloudFile> cloudFiles) {
                mView.displayCloudVideo(date, cloudFiles);
            }
        });
    }

    @Override
    public void loadLocalVideo(Date date) {
        // loadLocalVideo and loadLanVideo share one path. The flag picks the device search through
        // the cloud, which also needs the serial, or the local-network search, which does not.
        loadDeviceVideo(date, false);
    }

    @Override
    public void loadLanVideo(Date date) {
        loadDeviceVideo(date, true);
    }

    private void loadDeviceVideo(final Date date, final boolean lan) {
        subscribeAsync(Observable.defer(new Func0<Observable<List<RemoteFileInfo>>>() {
            @Override
            public Observable<List<RemoteFileInfo>> call() {
                RemoteFileSearch search = daysearch(date);
                try {
                    if (lan) {
                        search.searchLanFiles(mDeviceCameraInfo.deviceInfo, channelNo(), search.searchStartTime,
                                search.searchStopTime);
                    } else {
                        search.searchDeviceFiles(mDeviceCameraInfo.deviceInfo, channelNo(), search.searchStartTime,
                                search.searchStopTime, serial());
                    }
                } catch (BaseException e) {
                    return Observable.error(e);
                }
                // Both device searches leave their result in localFiles.
                return Observable.just(search.localFiles);
            }
        }), new Subscriber<List<RemoteFileInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only a BaseException carries an error code; any other failure reaches the view
                // as -1.
                mView.displayLoadLocalVideoFailed(date, e instanceof BaseException
                        ? ((BaseException) e).getErrorCode() : -1);
            }

            @Override
            public void onNext(List<RemoteFileInfo> files) {
                mView.displayLocalVideo(date, files);
            }
        });
    }

    /**
     * Nothing is kept of the cloud's clips on the phone between loads (each day is asked for
     * again), so there is nothing expired to drop.
     */
    @Override
    public void deleteExpiredCloudFile(String deviceSerial, int channelNo) {
    }
}
