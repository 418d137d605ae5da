/*
 * Drives the search-by-serial-number step of adding a device. showMessage looks the serial up on
 * the server, falls back to a caller-supplied device type when the search gives none, and loads
 * the matching DeviceConfigInfo. It then hands device, error code and config to the view through
 * addDevice or addDeviceWithIndex. showDeviceInfo runs OnlineCheckTask, which polls for up to two
 * minutes for the device to come online and reports the result through setSearching. errorCode,
 * errorDesc and configInfo are shared between the background work and the subscriber, and
 * showMessage resets them on every call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.videogo.add.R;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.search.SeriesNumSearchContract;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.SearchDeviceInfo;
import com.videogo.exception.ExtraException;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.ui.BasePresenter;

import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Observable;
import rx.functions.Func0;

public class SeriesNumSearchPresenter extends BasePresenter implements SeriesNumSearchContract.View {

    private static final String tag = SeriesNumSearchPresenter.class.getName();
    private final SeriesNumSearchContract.Presenter view;
    private final Context context;
    private DeviceConfigInfo configInfo;
    /**
     * Written on the background thread in showMessage and read in the subscriber; 0 means the
     * search raised no exception.
     */
    int errorCode = 0;
    private String errorDesc;

    public SeriesNumSearchPresenter(SeriesNumSearchContract.Presenter view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * Polls every 5 s until the device is seen online or a 120 s timer clears polling; the Boolean
     * result reaches onPostExecute.
     */
    final class OnlineCheckTask extends HikAsyncTask {

        /**
         * volatile because the Timer thread clears it while the task's background thread reads it.
         */
        volatile boolean polling = true;

        private final DeviceInfoEx deviceInfo;

        public OnlineCheckTask(DeviceInfoEx deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return pollOnline();
        }

        private Boolean pollOnline() {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // 2分钟结束轮询
                    polling = false;
                }
            }, 120 * 1000);

            // polling is read only at the top of each round, so a round already under way finishes
            // before the loop stops after the 120 s mark.
            Boolean online = false;
            while (polling) {
                try {
                    Thread.sleep(5 * 1000);
                    // The device is first passed to CameraListController and its own online flag
                    // checked. Only then is it refreshed by serial, and the copy from
                    // DeviceManager must also be online to end the loop.
                    CameraListController.getInstance().addDeviceInfo(deviceInfo);
                    if (deviceInfo.isOnline()) {
                        try {
                            CameraMgtCtrl.refreshDevice(deviceInfo.getDeviceSerial());
                            DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(deviceInfo.getDeviceSerial());
                            if (deviceInfoEx.isOnline()) {
                                online = true;
                                break;
                            }
                        } catch (ExtraException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
            // The timer is cancelled however the loop ended, success or timeout.
            timer.cancel();
            return online;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            view.dismissWaitingDialog();
            // true means the device came online before the two minutes ran out.
            boolean result = (boolean) o;
            view.setSearching(result);
        }
    }

    @Override
    public final void showDeviceInfo(DeviceInfoEx deviceInfo) {
        view.showWaitingDialog(context.getString(R.string.device_add_wait));
        new OnlineCheckTask(deviceInfo).execute();
    }

    @Override
    public final void showMessage(final String serialNo, final String defaultType) {
        view.startSearch();
        // Resetting first keeps an earlier search's error or config out of this result.
        errorCode = 0;
        errorDesc = "";
        configInfo = null;
        subscribeAsync(Observable.defer(new Func0() {
            @Override
            public Object call() {
                SearchDeviceInfo searchDeviceInfo = null;
                try {
                    searchDeviceInfo = CameraMgtCtrl.searchDevice(serialNo);
                } catch (ExtraException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                    errorDesc = e.getResultDes();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    errorCode = e.getErrorCode();
                    errorDesc = e.getResultDes();

                    // Only SDK errors are written to the scene log, under SEARCH_SEARCH; an
                    // ExtraException just records its code and description.
                    SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.builder();
                    builder.scene = AddOpt.SEARCH_SEARCH;
                    SceneErrorLogInfo.SceneErrorBuilder errorBuilder = builder.setErrorCode(errorCode);
                    errorBuilder.errorDesc = e.getResultDes();
                    AddOblatixSceneLog.logError(errorBuilder.build());
                    // A failed search may still carry a SearchDeviceInfo in the exception. If so
                    // it is used, so the type lookup below can go ahead; otherwise the info stays
                    // null.
                    if (e.getObject() != null && e.getObject() instanceof SearchDeviceInfo) {
                        searchDeviceInfo = (SearchDeviceInfo) e.getObject();
                        if (searchDeviceInfo == null) {
                            searchDeviceInfo = null;
                        }
                    } else {
                        searchDeviceInfo = null;
                    }
                }

                String subType = null;
                String deviceType = null;
                if (searchDeviceInfo != null) {
                    subType = searchDeviceInfo.subType;
                }

                // The server-reported type wins when non-empty. If the search gives no type,
                // defaultType is used; if both are empty, no config is requested and configInfo
                // stays null.
                deviceType = defaultType;
                if (searchDeviceInfo != null && !TextUtils.isEmpty(searchDeviceInfo.deviceType)) {
                    deviceType = searchDeviceInfo.deviceType;
                }

                if (!TextUtils.isEmpty(deviceType)) {
                    try {
                        // A missing subtype is sent as an empty string. A failure here is logged
                        // under SEARCH_CONFIGRATION but leaves errorCode untouched, so the result
                        // can still reach addDevice with a null config.
                        configInfo = VideoGoApi.getInstance().getDeviceConfiguration(
                                WifiConfigUtil.getLocaleTag(),
                                deviceType,
                                TextUtils.isEmpty(subType) ? "" : subType);
                    } catch (VideoGoNetSDKException e) {
                        SceneErrorLogInfo.SceneErrorBuilder builder = SceneErrorLogInfo.builder();
                        builder.scene = AddOpt.SEARCH_CONFIGRATION;
                        SceneErrorLogInfo.SceneErrorBuilder errorBuilder = builder.setErrorCode(e.getErrorCode());
                        errorBuilder.errorDesc = e.getResultDes();
                        AddOblatixSceneLog.logError(errorBuilder.build());
                        e.printStackTrace();
                    }
                }
                // The search info is emitted even after errors, possibly as null; the subscriber
                // uses errorCode to choose the view call.
                return Observable.just(searchDeviceInfo);
            }
        }), new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // On a stream error the view gets a null device, together with whatever error code
                // and config were recorded.
                view.addDeviceWithIndex(null, errorCode, configInfo);
            }

            @Override
            public void onNext(Object o) {
                SearchDeviceInfo deviceInfo = (SearchDeviceInfo) o;
                if (errorCode != 0) {
                    view.addDeviceWithIndex(deviceInfo, errorCode, configInfo);
                } else {
                    view.addDevice(deviceInfo, configInfo);
                }
            }
        });
    }
}
