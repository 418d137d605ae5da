/*
 * A React Native native module that JS reaches as "OblatixRNBridge". Its @ReactMethod entry points
 * navigate through XRouter, post EventBus events, log, detect faces, download images and update
 * cached device status. Several methods treat the last entry of the static gEZReactActivitys list
 * as the current React activity, so that list must be filled through addEZReactActivitys first;
 * removeEZReactActivitys pops entries in last-in, first-out order. The static mCallback links pay
 * to the static callback method, which delivers one result and then forgets it. Finishing the
 * current activity is always posted to a main-looper Handler rather than done directly.
 */
package com.videogo.reactnative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.xrouter.XRouter;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.iflytek.cloud.FaceDetector;
import com.iflytek.cloud.SpeechUtility;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.add.AddGoResetPageEvent;
import com.videogo.eventbus.add.AddLineConnectModeEvent;
import com.videogo.eventbus.reactnative.UpdateShareInfoEvent;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.restful.ReflectionUtils;
import com.videogo.restful.bean.resp.square.SquareVideoInfo;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.xrouter.navigator.DeviceNavigator;
import com.videogo.xrouter.navigator.MainNavigator;
import com.videogo.xrouter.navigator.PlayerPageNavigator;
import com.videogo.xrouter.navigator.SquareNavigator;
import com.videogo.xrouter.navigator.UserNavigator;
import com.videogo.xrouter.navigator.WebNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppSettings;
import unnamed.DclogEvent;
import unnamed.DeviceManager;
import unnamed.LocalFaceDetector;
import com.bumptech.glide.Glide;
import unnamed.LoginController;
import unnamed.TextTag;

public class OblatixRNManager extends ReactContextBaseJavaModule {
    /**
     * Pending JS callback stored by pay and consumed by callback(String). Because it is static, a
     * second pay before a result arrives replaces the first callback.
     */
    private static Callback mCallback;
    /**
     * Set by RNActivityUtils.startPirSettingActivity, then read and cleared by pageDoneSuccessful.
     */
    public static boolean mIsFromDeviceSetting;
    private static final String TAG = OblatixRNManager.class.getSimpleName();
    /**
     * Stack of React activities whose last element is taken as the current one. Any method that
     * reads get(size() - 1) needs at least one entry.
     */
    public static List<EZReactBizActivity> gEZReactActivitys = new ArrayList<>();
    /**
     * Created on the main looper, so every runnable posted to it runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public OblatixRNManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS looks up this module by this exact name.
        return "OblatixRNBridge";
    }

    public static void addEZReactActivitys(EZReactBizActivity reactActivity) {
        gEZReactActivitys.add(reactActivity);
    }

    public static void removeEZReactActivitys() {
        try {
            // Removes the most recently added entry. On an empty list, remove(-1) throws, the
            // exception is caught, and nothing changes.
            gEZReactActivitys.remove(gEZReactActivitys.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Delivers a pending pay result to JS once, then drops the callback. */
    public static void callback(String result) {
        if (mCallback != null) {
            try {
                // result must be JSON text. Missing fields become 0 or an empty string through the
                // opt methods. Invalid JSON is caught, so JS is not called, but the callback is
                // still dropped below.
                JSONObject resultJson = new JSONObject(result);
                WritableMap map = new WritableNativeMap();
                map.putInt("code", resultJson.optInt("code"));
                map.putString("msg", resultJson.optString("msg"));
                map.putInt("errorcode", resultJson.optInt("errorcode"));
                // The data field is always sent to JS as null.
                map.putString("data", null);
                mCallback.invoke(map);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cleared outside the if so that a parse failure also releases the callback; a React
        // Native callback may only be invoked once.
        mCallback = null;
    }

    @ReactMethod
    public void popNativeNavigation() {
        // finish must run on the UI thread. If getCurrentActivity returns null, the
        // NullPointerException is caught and nothing happens.
        this.mHandler.post(new Runnable() {
            public final void run() {
                try {
                    OblatixRNManager.this.getCurrentActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    public void loadBizModule(String bizModuleName, Promise promise) {
        BundleManager.loadBizModule(getReactApplicationContext(), bizModuleName, promise);
    }

    @ReactMethod
    public void loadBundleSuccess(String moduleName, String version) {
        // The version argument is not passed on.
        BundleManager.loadBundleSuccess(getReactApplicationContext(), moduleName);
    }

    @ReactMethod
    public void writeParams(String value) {
        // Wraps the string in a TextTag and posts it on the default EventBus for its subscriber.
        EventBus.getDefault().post(new TextTag(value));
    }

    @ReactMethod
    public void updateSharemng() {
        LogUtil.debugLog("updateSharemng", "updateSharemng");
        EventBus.getDefault().post(new UpdateShareInfoEvent());
    }

    @ReactMethod
    public void dclogAction(int startType) {
        OblatixLog.log(new DclogEvent(startType));
    }

    @ReactMethod
    public void dclogJSON(String json) {
        OblatixLog.log(new String[]{json});
    }

    @ReactMethod
    public void detectImage(final String uuid, final Callback callback) {
        // The iFlytek utility is created on every call, before the detection task starts.
        SpeechUtility.createUtility(AppSettings.getInstance().application, "appid=YOUR_IFLYTEK_APP_ID");
        new HikAsyncTask() {
            protected final Object doInBackground(Object... params) {
                return detectFaceCount();
            }

            private Integer detectFaceCount() {
                int faceCount;
                // Runs on the background thread and uses the latest React activity as the detector
                // context, so gEZReactActivitys must not be empty.
                EZReactBizActivity reactActivity = OblatixRNManager.gEZReactActivitys.get(OblatixRNManager.gEZReactActivitys.size() - 1);
                // Result codes: 0 for an empty uuid, -1 for a file that cannot be decoded,
                // otherwise the number of faces.
                if (TextUtils.isEmpty(uuid)) {
                    faceCount = 0;
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(uuid.startsWith("file://") ? uuid.substring(7) : uuid);
                    if (bitmap != null) {
                        // -1 marks an unusable iFlytek result and triggers the local fallback
                        // below.
                        int detectedCount = -1;
                        String ret = FaceDetector.createDetector(reactActivity, null).detectARGB(bitmap);
                        if (!TextUtils.isEmpty(ret)) {
                            try {
                                JSONObject retJson = new JSONObject(ret);
                                // Only ret 0 is accepted. The face count is the array length, so
                                // an empty array gives 0 and does not trigger the fallback.
                                if (retJson.optInt("ret", -1) == 0) {
                                    JSONArray faceArray = retJson.optJSONArray("face");
                                    if (faceArray != null) {
                                        detectedCount = faceArray.length();
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.printErrStackTrace(OblatixRNManager.this.getName(), e);
                            }
                        }
                        // Fall back to the local detector when the iFlytek result is unusable
                        faceCount = detectedCount == -1 ? LocalFaceDetector.getInstance(reactActivity).detectFaces(bitmap) : detectedCount;
                    } else {
                        faceCount = -1;
                    }
                }
                return Integer.valueOf(faceCount);
            }

            protected final void onPostExecute(Object obj) {
                Integer num = (Integer) obj;
                String tag = OblatixRNManager.TAG;
                StringBuilder sb = new StringBuilder("faceCount > ");
                sb.append(num);
                LogUtil.debugLog(tag, sb.toString());
                // Negative results are raised to 0, so JS receives 0 both for no face and for an
                // unreadable image; for example -1 becomes 0 while 3 stays 3.
                callback.invoke(Integer.valueOf(Math.max(num.intValue(), 0)));
            }
        }.execute(new Void[0]);
    }

    @ReactMethod
    public void downloadImageURL(final String uuid, final Callback callback) {
        // The activity is captured on the calling thread, before the worker starts, and requires a
        // non-empty list.
        final EZReactBizActivity reactActivity = gEZReactActivitys.get(gEZReactActivitys.size() - 1);
        ThreadManager.getInstance().execute(new Runnable() {
            public final void run() {
                String fileName = null;
                try {
                    // Blocks the worker thread until Glide has the file in its cache.
                    File file = Glide.with(reactActivity).downloadOnly().load(uuid).submit().get();
                    if (file != null) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(file.getAbsolutePath());
                        sb.append(".jpg");
                        fileName = sb.toString();
                        file.renameTo(new File(fileName));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String filePath = "";
                if (fileName != null) {
                    StringBuilder urlBuilder = new StringBuilder("file://");
                    urlBuilder.append(fileName);
                    filePath = urlBuilder.toString();
                }
                final String resultUrl = filePath;
                OblatixRNManager.this.mHandler.post(new Runnable() {
                    public final void run() {
                        callback.invoke(resultUrl);
                    }
                });
            }
        });
    }

    @ReactMethod
    public void scanQRCode(ReadableMap data, Callback callback) {
    }

    @ReactMethod
    public void openH5(String url) {
        if (!TextUtils.isEmpty(url)) {
            LogUtil.verboseLog(TAG, "openUrl:".concat(String.valueOf(url)));
            XRouter.getRouter().create(WebNavigator.class).toWebViewActivity(url);
        }
    }

    @ReactMethod
    public void openDeviceSetting(String subSerial, String deviceType) {
        // deviceType must not be null. Only "DeviceAirDetector" opens the air detector settings;
        // every other type opens the generic device settings.
        if (deviceType.equals("DeviceAirDetector")) {
            XRouter.getRouter().create(DeviceNavigator.class).toAirDetectorSettingActivity(subSerial);
        } else {
            XRouter.getRouter().create(DeviceNavigator.class).toDeviceSettingActivity(subSerial);
        }
    }

    @ReactMethod
    public void openDeviceUpgrade(String subSerial) {
        // An empty serial opens nothing.
        if (!TextUtils.isEmpty(subSerial)) {
            LogUtil.verboseLog(TAG, "openDeviceUpgrade:".concat(String.valueOf(subSerial)));
            XRouter.getRouter().create(DeviceNavigator.class).toDeviceUpgradeActivity(subSerial, true, false);
        }
    }

    @ReactMethod
    public void openNews() {
    }

    @ReactMethod
    public void openSquare() {
        XRouter.getRouter().create(SquareNavigator.class).toSquareActivity();
    }

    @ReactMethod
    public void openSquareVideo(String videoInfo) {
        if (!TextUtils.isEmpty(videoInfo)) {
            EZReactBizActivity reactActivity = gEZReactActivitys.get(gEZReactActivitys.size() - 1);
            try {
                JSONObject jsonObject = new JSONObject(videoInfo);
                if (jsonObject.optInt("videoType") != 1 && jsonObject.optInt("videoType") == 2) {
                    SquareVideoInfo squareVideoInfo = new SquareVideoInfo();
                    squareVideoInfo.videoId = jsonObject.optString("videoId");
                    squareVideoInfo.videoType = jsonObject.optInt("videoType");
                    squareVideoInfo.title = jsonObject.optString("title");
                    squareVideoInfo.statPlay = jsonObject.optInt("viewCount");
                    squareVideoInfo.videoCoverUrl = jsonObject.optString("coverUrl");
                    squareVideoInfo.ysProtoUrl = jsonObject.optString("playUrl");
                    squareVideoInfo.videoStatus = jsonObject.optString("deviceStatus");
                    squareVideoInfo.deviceIsOpenSound = jsonObject.optInt("deviceIsOpenSound");
                    squareVideoInfo.prevue = jsonObject.optBoolean("prevue");
                    squareVideoInfo.startDate = jsonObject.optLong("startDate");
                    squareVideoInfo.endDate = jsonObject.optLong("endDate");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void openMicroChat(String url) {
    }

    @ReactMethod
    public void openBabyQA(String url) {
    }

    @ReactMethod
    public void logout(Boolean cleanUser) {
        // Logs out using the latest React activity as context. cleanUser is unboxed, so it must
        // not be null; the stored user name is cleared only when it is true.
        LoginController.getInstance().logout(gEZReactActivitys.get(gEZReactActivitys.size() - 1), true);
        if (cleanUser.booleanValue()) {
            AppSettings.getInstance().setUserName("");
        }
    }

    @ReactMethod
    public void redirectMainPage() {
        // The finish is only scheduled here and runs later on the main looper, after the main tab
        // navigation has been requested.
        popNativeNavigation();
        XRouter.getRouter().create(MainNavigator.class).toMainTabActivity();
    }

    @ReactMethod
    public void redirectLoginPage(boolean isFade) {
        // When isFade is true, the current page is finished first; otherwise the login page opens
        // on top of it.
        if (isFade) {
            popNativeNavigation();
        }
        XRouter.getRouter().create(UserNavigator.class).toNewUserLoginActivity(false, false, false, "");
    }

    @ReactMethod
    public void pay(ReadableMap data, Callback callback) {
        // Stored so that callback(String) can deliver the pay result to JS later.
        mCallback = callback;
        EZReactBizActivity reactActivity = gEZReactActivitys.get(gEZReactActivitys.size() - 1);
        if (data != null) {
            data.getString("type");
            data.getString("content");
            try {
                data.getString("ext");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @ReactMethod
    public void openLivePlayer(String cameraId, int isShared) {
        XRouter.getRouter().create(PlayerPageNavigator.class).toLivePlayerActivity(cameraId, isShared, false, false);
    }

    @ReactMethod
    public void openW3Sensor(String subSerial) {
        XRouter.getRouter().create(MainNavigator.class).toNonVideoDeviceInfoActivity(subSerial);
    }

    @ReactMethod
    public void pageDoneSuccessful() {
        // Acts once per flagged PIR setting launch: it opens the main tab and clears the flag, so
        // later calls do nothing.
        if (mIsFromDeviceSetting) {
            XRouter.getRouter().create(MainNavigator.class).toMainTabActivity();
            mIsFromDeviceSetting = false;
        }
    }

    @ReactMethod
    public void showLineConnectPage(ReadableMap data) {
        // The event is posted first, then the current page is finished on the UI thread; the null
        // check skips the finish when there is no current activity.
        EventBus.getDefault().post(new AddLineConnectModeEvent());
        this.mHandler.post(new Runnable() {
            public final void run() {
                if (OblatixRNManager.this.getCurrentActivity() != null) {
                    OblatixRNManager.this.getCurrentActivity().finish();
                }
            }
        });
    }

    @ReactMethod
    public void showConnectPage(ReadableMap data) {
        // Posts the same line-connect event as showLineConnectPage and then closes the current
        // page in the same way.
        EventBus.getDefault().post(new AddLineConnectModeEvent());
        this.mHandler.post(new Runnable() {
            public final void run() {
                if (OblatixRNManager.this.getCurrentActivity() != null) {
                    OblatixRNManager.this.getCurrentActivity().finish();
                }
            }
        });
    }

    @ReactMethod
    public void showResetDevicePage(ReadableMap data) {
        // Same pattern as the connect pages, but posting the reset-page event.
        EventBus.getDefault().post(new AddGoResetPageEvent());
        this.mHandler.post(new Runnable() {
            public final void run() {
                if (OblatixRNManager.this.getCurrentActivity() != null) {
                    OblatixRNManager.this.getCurrentActivity().finish();
                }
            }
        });
    }

    @ReactMethod
    public void showSimSettingPage(String subSerial) {
        // Schedules the finish of the current page, then opens the PIN input screen for the
        // serial.
        popNativeNavigation();
        XRouter.getRouter().create(DeviceNavigator.class).toInputPINActivity(subSerial, true);
    }

    @ReactMethod
    public void asynDeviceStatusInfo(String deviceSerial, String statusJsonStr) {
        // The device must already be known to DeviceManager, because its status is read before the
        // try block.
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        DeviceStatus status = deviceInfo.deviceStatus;
        try {
            if (status == null) {
                status = new DeviceStatus();
            }
            // JSON fields are copied by reflection into the existing status, or into a new one
            // when the device had none. If parsing fails, a newly created status is not attached
            // to the device.
            ReflectionUtils.populateFromJson(new JSONObject(statusJsonStr), status);
            deviceInfo.deviceStatus = status;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void openWlbSimSettingH5(String subSerial, String pinCodeUrl) {
        // Both the serial and the URL must be non-empty; otherwise nothing opens.
        if (!TextUtils.isEmpty(pinCodeUrl) && !TextUtils.isEmpty(subSerial)) {
            XRouter.getRouter().create(WebNavigator.class).toWlbSimSettingWebActivity(subSerial, pinCodeUrl);
        }
    }
}
