/*
 * Polls the cloud on a background thread for how far a camera's panorama has got, and relays each
 * answer to a listener on the main looper. execute() starts one thread named PanoramicInitTask.
 * That thread posts the device serial to the progress URL up to MAX_POLLS times, sleeping
 * POLL_MILLIS between calls. Every outcome goes through post() or fail(), so the listener's three
 * callbacks run only on the main thread.
 */
package com.oblatix.realplay;

import android.os.Handler;
import android.os.Looper;

import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.PanoramicInfo;
import com.videogo.restful.model.devicemgr.PanoramicInfoResp;

import unnamed.FieldName;
import unnamed.RestfulUtils;

/**
 * Has the cloud make the panorama of a PTZ camera: asks for its progress every two seconds,
 * reporting each progress, until the pictures of all levels are ready (progress 100) or a call
 * fails. Results are reported on the main thread.
 */
public class PanoramicInitTask {

    public interface OnPanoramicStatusListener {
        void onPanoramicInfoFailure(String deviceSerial, int failureType);

        void onPanoramicInfoProgress(int progress);

        void onPanoramicSuccess(PanoramicInfo info);
    }

    static final String URL = "/api/panoramic/devices/pics/progress";
    private static final long POLL_MILLIS = 2000;
    /** About two minutes of polling. */
    private static final int MAX_POLLS = 60;
    /** failureType when the cloud did not finish in time. */
    static final int FAIL_TIMEOUT = 400000;

    private final DeviceInfoEx mDeviceInfo;
    private final OnPanoramicStatusListener mListener;
    /**
     * Bound to the main looper, so posts from the polling thread run the listener callbacks on the
     * UI thread whichever thread built the task.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public PanoramicInitTask(DeviceInfoEx deviceInfo, OnPanoramicStatusListener listener) {
        this.mDeviceInfo = deviceInfo;
        this.mListener = listener;
    }

    /** The request of the progress call: the camera's serial. */
    static final class PanoramicProgressRequest extends BaseInfo {
        /**
         * The serial goes out under the name the annotation gives, subSerial.
         */
        @FieldName("subSerial")
        private String subSerial;

        PanoramicProgressRequest(String subSerial) {
            this.subSerial = subSerial;
        }
    }

    public void execute() {
        // Read once on the calling thread; the poller reuses this serial for every request and
        // every failure report.
        final String serial = mDeviceInfo.getDeviceSerial();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < MAX_POLLS; i++) {
                        PanoramicInfo info = (PanoramicInfo) RestfulUtils.postRequest(
                                new PanoramicProgressRequest(serial), URL, new PanoramicInfoResp(), false);
                        // A null response counts as progress 0: it is reported and polling goes
                        // on.
                        final int progress = info == null ? 0 : info.getProgress();
                        // At 100 or more the task reports success with that response and stops,
                        // and no progress callback is sent for that poll. Example: answers 40, 80,
                        // 100 give progress 40, progress 80, then success.
                        if (progress >= 100) {
                            final PanoramicInfo done = info;
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    mListener.onPanoramicSuccess(done);
                                }
                            });
                            return;
                        }
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onPanoramicInfoProgress(progress);
                            }
                        });
                        // The sleep comes after the report, so 60 polls below 100 take about 60 ×
                        // 2000 ms = 120 s before the timeout failure.
                        Thread.sleep(POLL_MILLIS);
                    }
                    fail(serial, FAIL_TIMEOUT);
                } catch (VideoGoNetSDKException e) {
                    // A failed call ends polling and passes the SDK error code as failureType.
                    fail(serial, e.getErrorCode());
                } catch (InterruptedException e) {
                    fail(serial, FAIL_TIMEOUT);
                }
            }
        }, "PanoramicInitTask").start();
    }

    private void fail(final String serial, final int failureType) {
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onPanoramicInfoFailure(serial, failureType);
            }
        });
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
