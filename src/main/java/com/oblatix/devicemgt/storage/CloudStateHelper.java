/*
 * Tracks cloud-storage status for each device serial and for each serial-and-channel pair, and
 * opens the cloud management screen. Status lives in a static map of CloudStateHolder objects that
 * every helper instance shares, while each helper keeps its own listeners keyed the same way. A
 * refresh first reports the cached state to the listener, then may start a background fetch. The
 * fetch marks the holder as loading and, when it completes, stores the result and notifies every
 * listener attached to that holder. Listeners are attached to holders only between onResume and
 * onPause, so those two calls must bracket the host's visible period.
 */
package com.oblatix.devicemgt.storage;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.req.GetCloudDevice;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoReq;
import com.videogo.restful.model.cloudmgr.GetCloudDeviceInfoResp;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

public class CloudStateHelper {
    protected static final String TAG = "CloudStateHelper";
    /**
     * Zero means a reload is allowed as soon as any time has passed since the last result.
     * postLoadCloudState requires now minus lastLoadTime to be greater than this, so a holder that
     * has never loaded (lastLoadTime 0) always qualifies.
     */
    private static final long RELOAD_INTERVAL = 0L;
    private static final int STATE_INIT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_RESULT = 2;
    private Activity mActivity;

    /**
     * Static, so cached status and loading state outlive any single helper or activity. Keys are
     * either a plain serial or a serial#channel key from generateKey, and one holder object can
     * sit under both keys.
     */
    private static Map<String, CloudStateHolder> mMap = new HashMap<String, CloudStateHolder>();

    /**
     * 资源类型：3-云设置
     */
    public static final int CLOUD_TYPE_CLOUD_SETTING = 3;
    public static final int REQUEST_CODE_CLOUD = 999;

    /**
     * Filled by GetAllCloudDeviceInfoTask in the background and read in its onPostExecute. It
     * stays null until a fetch succeeds, and it keeps the previous list when a fetch throws.
     */
    public static List<CloudDeviceInfo> mCloudList = null;

    /**
     * 云存储状态监听器
     */
    public static interface CloudStateListener {
        /**
         * Called when a fetch begins for the holder, or from refreshCloudState while a fetch is
         * already running.
         */
        public void onLoading();

        /**
         * deviceInfo may be null, either after a failed fetch or when loadCloudState finds the
         * device lacks cloud support.
         */
        public void onResult(CloudDeviceInfo deviceInfo);

        /**
         * Only the refresh methods call this, when the device is unknown or its support flags are
         * zero; it goes straight to the listener and bypasses the holder.
         */
        public void onUnsupport();
    }

    /**
     * Shared status record for one key: the last result, the listeners to notify, the state (INIT,
     * LOADING or RESULT) and the time the last result arrived.
     */
    public static class CloudStateHolder {
        CloudDeviceInfo cloudInfo;
        List<CloudStateListener> listeners = new ArrayList<CloudStateHelper.CloudStateListener>();
        int state = STATE_INIT;
        long lastLoadTime;

        public CloudStateHolder() {
        }

        public CloudDeviceInfo getCloudInfo() {
            return cloudInfo;
        }

        /**
         * Stamps the load time even for a null result. This way a failed fetch still moves the
         * holder out of LOADING and lets the reload check in postLoadCloudState pass again later.
         */
        public void setCloudInfo(CloudDeviceInfo cloudInfo) {
            lastLoadTime = System.currentTimeMillis();
            this.cloudInfo = cloudInfo;
            setState(STATE_RESULT);
        }

        /**
         * Only LOADING and RESULT notify listeners, so setting INIT is silent. The loop walks the
         * live ArrayList, so listeners must not be added or removed from inside a callback.
         */
        private void setState(int state) {
            this.state = state;
            for (CloudStateListener l : listeners) {
                switch (state) {
                    case STATE_LOADING: {
                        l.onLoading();
                        break;
                    }
                    case STATE_RESULT: {
                        l.onResult(cloudInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Per-helper listeners, keyed like mMap by plain serial or serial#channel. Each key holds one
     * listener, and a second set call for the same key replaces the first.
     */
    private Map<String, CloudStateListener> mListeners;

    public CloudStateHelper(Activity host) {
        mActivity = host;
        mListeners = new HashMap<String, CloudStateListener>();
    }

    public void setStateListener(String deviceSerial, CloudStateListener listener) {
        mListeners.put(deviceSerial, listener);
    }

    public void setStateListener(String deviceSerial, int channelNo, CloudStateListener listener) {
        mListeners.put(generateKey(deviceSerial, channelNo), listener);
    }

    /**
     * 启动云存储流程，资源信息为单点设备
     */
    public void openCloudPage(String deviceSerial) {
        DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
        openCloudPage(deviceInfo);
    }

    /**
     * 启动云存储流程，资源信息为单点设备
     *
     * @param deviceInfo
     */
    public void openCloudPage(DeviceInfoEx deviceInfo) {
        // Opening is refused with a toast when the device is unknown or its support_cloud_version
        // value is zero.
        if (deviceInfo == null || deviceInfo.getSupportValue("support_cloud_version") == 0) {
            Utils.showToast(mActivity, R.string.need_update_to_open_cloud);
        } else {
            Intent it = new Intent(mActivity, CloudManageActivity.class);
            it.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
            // Started for a result with REQUEST_CODE_CLOUD so the host activity can react in
            // onActivityResult; the static variants below start the screen without asking for a
            // result.
            mActivity.startActivityForResult(it, REQUEST_CODE_CLOUD);
        }
    }

    /**
     * 启动云存储流程，资源信息为单点设备
     */
    public static boolean openCloudPage(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, Activity activity) {
        if (deviceInfo == null || deviceInfo.getSupportValue("support_cloud_version") == 0) {
            Utils.showToast(activity, R.string.need_update_to_open_cloud);
            return false;
        } else {
            Intent it = new Intent(activity, CloudManageActivity.class);
            it.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
            if (cameraInfo != null) {
                it.putExtra("com.annkenova.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
            }
            activity.startActivity(it);
            return true;
        }
    }

    /**
     * Works like the three-argument variant but also passes the caller's origin code and, when
     * given, a URL. Only the first vararg is used, and a null or missing first element adds no URL
     * extra.
     */
    public static boolean openCloudPage(DeviceInfoEx deviceInfo,
                                        CameraInfoEx cameraInfo, Activity activity, int from, String... url) {
        if (deviceInfo == null || deviceInfo.getSupportValue("support_cloud_version") == 0) {
            Utils.showToast(activity, R.string.need_update_to_open_cloud);
            return false;
        } else {
            Intent it = new Intent(activity, CloudManageActivity.class);
            it.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfo.getDeviceId());
            if (cameraInfo != null) {
                it.putExtra("com.annkenova.EXTRA_CHANNEL_NO", cameraInfo.getChannelNo());
            }
            if (url != null && url.length > 0 && url[0] != null) {
                it.putExtra("com.annkenova.EXTRA_URL", url[0]);
            }
            it.putExtra("com.annkenova.EXTRA_CLOUD_FROM", from);
            activity.startActivity(it);
            return true;
        }
    }

    /**
     * 刷新云存储状态
     */
    public void refreshCloudState(String deviceSerial) {
        // Does nothing unless a listener was registered under this plain serial.
        CloudStateListener listener = mListeners.get(deviceSerial);
        if (listener != null) {
            DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
            if (deviceInfo == null || deviceInfo.getSupportValue("support_cloud") == 0) {
                listener.onUnsupport();
            } else {
                CloudStateHolder cloudHolder = getHolder(deviceSerial);
                // The cached state is reported first so the listener can show something at once.
                // LOADING returns without a new request because a fetch is already running. INIT
                // and RESULT both go on to postLoadCloudState, which will find a holder because
                // getHolder above creates one.
                switch (cloudHolder.state) {
                    case STATE_LOADING: {
                        // 加载中，暂不做动作
                        listener.onLoading();
                        return;
                    }
                    case STATE_INIT:
                        break;
                    case STATE_RESULT:
                        listener.onResult(cloudHolder.getCloudInfo());
                        break;
                    default:
                        return;
                }
                // 从云设备信息接口获取最新状态
                postLoadCloudState(deviceSerial);
            }
        }
    }

    /**
     * 刷新通道云存储状态
     *
     * @param deviceSerial
     * @param channelNo
     */
    public void refreshCloudState(String deviceSerial, int channelNo) {
        // Uses the serial#channel key; for example, serial "ABC" and channel 2 give "ABC#2".
        // Unlike the plain-serial refresh, this one also requires a non-zero
        // support_cloud_version.
        CloudStateListener listener = mListeners.get(generateKey(deviceSerial, channelNo));
        if (listener != null) {
            DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
            if (deviceInfo == null || deviceInfo.getSupportValue("support_cloud") == 0 || deviceInfo.getSupportValue("support_cloud_version") == 0) {
                listener.onUnsupport();
            } else {
                CloudStateHolder cloudHolder = getHolder(deviceSerial, channelNo);
                switch (cloudHolder.state) {
                    case STATE_LOADING: {
                        // 加载中，暂不做动作
                        listener.onLoading();
                        return;
                    }
                    case STATE_INIT:
                        break;
                    case STATE_RESULT:
                        listener.onResult(cloudHolder.getCloudInfo());
                        com.videogo.util.LogUtil.debugLog(TAG, "result info: " + (cloudHolder.getCloudInfo() == null ? null : cloudHolder.getCloudInfo().getStatus()));
                        break;
                    default:
                        return;
                }
                // 从云设备信息接口获取最新状态
                postLoadCloudState(deviceSerial, channelNo);
            }
        }
    }

    /**
     * 获取通才的云存储通道状态信息
     *
     * @param deviceSerial
     * @param channelNo
     */
    public void postLoadCloudState(String deviceSerial, int channelNo) {
        // Expects the holder to exist already; refreshCloudState creates it through getHolder
        // before calling here.
        CloudStateHolder cloudHolder = mMap.get(generateKey(deviceSerial, channelNo));
        if (cloudHolder.state != STATE_LOADING && System.currentTimeMillis() - cloudHolder.lastLoadTime > RELOAD_INTERVAL) {
            loadCloudState(deviceSerial, channelNo);
        }
    }

    /**
     * 获取通道最新云存储状态信息
     *
     * @param deviceSerial
     * @param channelNo
     */
    public void loadCloudState(String deviceSerial, int channelNo) {
        if (mListeners.containsKey(generateKey(deviceSerial, channelNo))) {
            DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
            // When cloud is unsupported, a null result is stored directly, which notifies attached
            // listeners with onResult(null) instead of fetching.
            if (deviceInfo == null || deviceInfo.getSupportValue("support_cloud") == 0 || deviceInfo.getSupportValue("support_cloud_version") == 0) {
                CloudStateHolder cloudHolder = getHolder(deviceSerial, channelNo);
                cloudHolder.setCloudInfo(null);
            } else {
                // Fetches the whole cloud device list rather than this one channel, and the
                // results reach the holder through GetAllCloudDeviceInfoTask. This path does not
                // mark the holder as LOADING.
                getAllCloudInfo();
            }
        }
    }

    /**
     * 获取设备通道的云存储状态信息
     *
     * @param deviceSerial
     * @param channelNo
     */
    public static CloudDeviceInfo getCloudInfoBySerial(String deviceSerial, int channelNo) {
        CloudStateHolder cloudHolder = getHolder(deviceSerial, channelNo);
        CloudDeviceInfo cloudInfo = cloudHolder.cloudInfo;
        // Returns whatever is cached, possibly null, without waiting. When nothing is cached and
        // no fetch is running, it starts a per-channel fetch whose result later reaches listeners
        // attached to the holder.
        if (cloudInfo == null && cloudHolder.state != STATE_LOADING) {
            new GetCloudDeviceInfoTask(deviceSerial, channelNo).execute();
        }
        return cloudInfo;
    }

    /**
     * Creates the holder on first use, so callers never get null, and later calls for the same key
     * return the same object.
     */
    public static CloudStateHolder getHolder(String deviceSerial, int channelNo) {
        CloudStateHolder cloudHolder = mMap.get(generateKey(deviceSerial, channelNo));
        if (cloudHolder == null) {
            cloudHolder = new CloudStateHolder();
            mMap.put(generateKey(deviceSerial, channelNo), cloudHolder);
        }
        return cloudHolder;
    }

    private static String generateKey(String deviceSerial, int channelNo) {
        return deviceSerial + "#" + channelNo;
    }

    /**
     * Removes only the plain-serial entry; holders stored under serial#channel keys stay in the
     * map.
     */
    public void removeCloudState(String deviceSerial) {
        mMap.remove(deviceSerial);
    }

    /**
     * Adds this helper's listeners to the matching holders so background results reach them.
     * getHolder works for both key forms because the stored key is used as it is. Calling onResume
     * twice without onPause adds a listener twice, so it then receives every callback twice.
     */
    public void onResume() {
        for (Map.Entry<String, CloudStateListener> e : mListeners.entrySet()) {
            CloudStateHolder cloudHolder = getHolder(e.getKey());
            CloudStateListener listener = e.getValue();
            if (cloudHolder != null) {
                cloudHolder.listeners.add(listener);
            }
        }
    }

    /**
     * Detaches the listeners added in onResume; each ArrayList.remove call drops one occurrence.
     */
    public void onPause() {
        for (Map.Entry<String, CloudStateListener> e : mListeners.entrySet()) {
            CloudStateHolder cloudHolder = getHolder(e.getKey());
            CloudStateListener listener = e.getValue();
            if (cloudHolder != null) {
                cloudHolder.listeners.remove(listener);
            }
        }
    }

    /**
     * 获取单点设备最新云存储状态信息
     *
     * @param deviceSerial
     */
    public void postLoadCloudState(String deviceSerial) {
        // Plain-serial counterpart of the channel version. The holder must already exist, which
        // refreshCloudState ensures.
        CloudStateHolder cloudHolder = mMap.get(deviceSerial);
        if (cloudHolder.state != STATE_LOADING && System.currentTimeMillis() - cloudHolder.lastLoadTime > RELOAD_INTERVAL) {
            loadCloudState(deviceSerial);
        }
    }

    /**
     * 获取单点设备最新云存储状态信息
     * 线程，获取单点设备的最新信息
     */
    public void loadCloudState(String deviceSerial) {
        if (mListeners.containsKey(deviceSerial)) {
            DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
            // Here only a known device with a zero support_cloud_version gets a direct null
            // result; an unknown device still goes to the network fetch.
            if (deviceInfo != null && deviceInfo.getSupportValue("support_cloud_version") == 0) {
                CloudStateHolder cloudHolder = getHolder(deviceSerial);
                cloudHolder.setCloudInfo(null);
            } else {
                // Per-device fetch; the task itself sets LOADING in onPreExecute.
                new GetCloudDeviceInfoTask(deviceSerial).execute();
            }
        }
    }

    /**
     * 根据设备SN获取设备最新的云存储状态信息
     *
     * @param deviceSerial
     */
    public static CloudStateHolder getHolder(String deviceSerial) {
        CloudStateHolder cloudHolder = mMap.get(deviceSerial);
        if (cloudHolder == null) {
            cloudHolder = new CloudStateHolder();
            mMap.put(deviceSerial, cloudHolder);
        }
        return cloudHolder;
    }

    /**
     * 根据设备SN获取设备云存储状态
     *
     * @param deviceSerial
     */
    public static CloudDeviceInfo getCloudInfoBySerial(String deviceSerial) {
        CloudStateHolder cloudHolder = getHolder(deviceSerial);
        CloudDeviceInfo cloudInfo = cloudHolder.cloudInfo;
        // Returns the cached value at once and starts a fetch only when nothing is cached and none
        // is in progress.
        if (cloudInfo == null && cloudHolder.state != STATE_LOADING) {
            new GetCloudDeviceInfoTask(deviceSerial).execute();
        }
        return cloudInfo;
    }

    /**
     * One-shot fetch for either a plain serial or a serial and channel. mChannelNo stays null for
     * the serial-only constructor, and that null selects both the plain-serial holder and the
     * camera's own channel.
     */
    static class GetCloudDeviceInfoTask extends HikAsyncTask<Void, Void, CloudDeviceInfo> {
        private CloudStateHolder mHolder;
        private String mDeviceSerial;
        private Integer mChannelNo;

        public GetCloudDeviceInfoTask(String deviceSerial) {
            mDeviceSerial = deviceSerial;
        }

        public GetCloudDeviceInfoTask(String deviceSerial, int channelNo) {
            mDeviceSerial = deviceSerial;
            mChannelNo = channelNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background fetch. Setting LOADING here means a
            // later getCloudInfoBySerial or postLoadCloudState sees the request as in flight and
            // does not start a second one. The holder is looked up by plain serial, or by
            // serial and channel when a channel was given.
            mHolder = mChannelNo == null ? getHolder(mDeviceSerial) : getHolder(mDeviceSerial, mChannelNo);
            mHolder.setState(STATE_LOADING);
        }

        @Override
        protected CloudDeviceInfo doInBackground(Void... params) {
            // The request needs a camera known for this serial. With none, null is returned and
            // the holder gets a null result.
            CameraInfoEx cameraInfo = CameraManager.getInstance().getCameraBySerial(mDeviceSerial);
            if (cameraInfo != null) {
                try {
                    VideoGoApi.getInstance();
                    String serial = cameraInfo.getDeviceSerial();
                    // For example, a task created for channel 3 always queries channel 3, while a
                    // serial-only task queries the channel of the camera found above.
                    int channelNo = mChannelNo == null ? cameraInfo.getChannelNo() : mChannelNo;
                    GetCloudDevice cloudDevice = new GetCloudDevice();
                    cloudDevice.setSerial(serial);
                    cloudDevice.setChannelNo(channelNo);
                    CloudDeviceInfo cloudDeviceInfo = (CloudDeviceInfo) RestfulUtils.postForm(new GetCloudDeviceInfoReq().buidParams(cloudDevice),
                            "/api/cloud/cloudDevice/get", new GetCloudDeviceInfoResp());
                    return cloudDeviceInfo;
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                }
            }
            // Reached when no camera is found or a network error was logged above.
            return null;
        }

        @Override
        protected void onPostExecute(CloudDeviceInfo result) {
            super.onPostExecute(result);
            // Only a non-null result updates the device's cloud status; a null result leaves it
            // unchanged.
            if (result != null) {
                DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
                if (deviceInfo != null) {
                    deviceInfo.setCloudStatus(result.getStatus());
                }
            }

            // Called for null results too, so the holder always leaves LOADING and listeners
            // receive onResult with whatever arrived.
            mHolder.setCloudInfo(result);
        }
    }

    /* 是否显示开通云存储 */

    public static boolean showOpenCloud(DeviceInfoEx deviceInfo, CameraInfoEx cameraInfo, CloudDeviceInfo cloudDeviceInfo) {
        // Decides whether the open-cloud entry should be shown. If there is no cloud status, there
        // is no entry.
        if (cloudDeviceInfo == null) {
            return false;
        }

        // 类型为2的相机还需满足权限条件
        if (cameraInfo.cameraType == 2
                && !((cameraInfo.cameraType == 2 || deviceInfo.getPermissionType() != 1) && cameraInfo.getPermission(1) == 1)) {
            return false;
        }

        // Both support flags must be non-zero.
        if (deviceInfo.getSupportValue("support_cloud") == 0) {
            return false;
        } else if (deviceInfo.getSupportValue("support_cloud_version") == 0) {
            return false;
        }

        // Looks up a device by this device's related serial; the entry is shown only when no such
        // device is found.
        DeviceInfoEx device = DeviceManager.getInstance().findDevice(deviceInfo.getRelatedSerial());

        // Returns true only when the device status is 1, the cloud status is -1, the type code is
        // found within the string "9", and no related device exists; every other case returns
        // false.
        if (deviceInfo.status == 1 && cloudDeviceInfo.getStatus() == -1 && "9".indexOf(deviceInfo.getDeviceTypeCode()) >= 0 && device == null) {
            return true;
        }

        return false;
    }

    /**
     * Starts a fetch of cloud info for all devices, which then fills holders for every serial and
     * channel in the result.
     */
    public void getAllCloudInfo() {
        new GetAllCloudDeviceInfoTask().execute();
    }

    static class GetAllCloudDeviceInfoTask extends HikAsyncTask<Void, Void, Boolean> {
        public GetAllCloudDeviceInfoTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Writes the static list on the background thread; onPostExecute reads it back on
                // the UI thread.
                mCloudList = VideoGoApi.getInstance().getCloudDevices();
                return true;
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (mCloudList == null) {
                LogUtil.debugLog(TAG, "null");
            } else {
                LogUtil.debugLog(TAG, "SIZE: " + mCloudList.size());
            }
            // A null or empty list leaves every holder untouched, so holders keep their current
            // state.
            if (mCloudList != null && mCloudList.size() > 0) {
                for (CloudDeviceInfo info : mCloudList) {
                    DeviceInfoEx deviceInfo = DeviceManager.getInstance().getDeviceBySerial(info.getSerial());
                    if (deviceInfo != null) {
                        deviceInfo.setCloudStatus(info.getStatus());
                    }

                    // setCloudInfo notifies the listeners attached to this holder.
                    CloudStateHolder cloudHolder = getHolder(info.getSerial(), info.getChannelNo());
                    cloudHolder.setCloudInfo(info);

                    // Stores the same holder under both the plain serial and the serial#channel
                    // key so both lookup styles see it. When a serial has several channels in the
                    // list, the plain-serial key ends up holding the holder of the last one
                    // listed. Any holder previously stored under that plain serial is no longer
                    // reachable by serial.
                    mMap.put(info.getSerial(), cloudHolder);
                    mMap.put(generateKey(info.getSerial(), info.getChannelNo()), cloudHolder);
                    LogUtil.debugLog(TAG, "INFO: " + info.getSerial() + " channel: " + info.getChannelNo() + " state: " + info.getStatus());

                }
            }
        }
    }

    /**
     * Drops every cached holder along with its listener list; the next getHolder call creates a
     * fresh holder in INIT state.
     */
    public static void clearCloudInfo() {
        mMap.clear();
    }
}
