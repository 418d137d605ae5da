/*
 * Shows and edits the settings of one camera channel of a device, found by the serial and channel
 * number in the starting intent. onCreate binds the views, reads the intent and looks up the
 * camera and device from the manager singletons. It then builds the shared click listener and, for
 * an online W2S device, fetches signal strength. Each onResume refills every row from mCamera and
 * mDevice and asks CloudStateHelper for the cloud storage state, whose callbacks redraw the cloud
 * row. Changes go out through Retrofit observables on the io scheduler or through a background
 * task, and their results update mCamera in place and the affected views on the main thread.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.devicemgt.storage.CloudStateHelper;
import com.oblatix.util.ActivityUtils;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.pre.http.api.CameraApi;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.device.DeviceChanelNetInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.DeviceChannelNetInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

/**
 * mDevice and mCamera are looked up once in initData, changed in place by the request callbacks,
 * and read again by setupCameraInfo on every resume, so the rows always draw from the same two
 * objects.
 */
public class CameraSettingActivity extends RootActivity {
    protected static final String TAG = "CameraSettingActivity";

    /**
     * Values the starting intent may pass as its support flag; here only
     * MULTI_SUPPORT_CLOUD_HISTORY changes anything, by showing the cloud row in initData.
     */
    public static final int MULTI_NOT_SUPPORT_HISTORY = 1;
    public static final int MULTI_NOT_SUPPORT_CLOUD_HISTORY = 2;
    public static final int MULTI_SUPPORT_CLOUD_HISTORY = 3;

    private CameraManager mCameraManager;
    private DeviceManager mDeviceManager;
    private DeviceInfoEx mDevice;
    private CameraInfoEx mCamera;
    /**
     * Device whose serial equals the camera's channel serial, assigned in setupCameraInfo only
     * when that serial is non-empty, so it keeps its earlier value otherwise.
     */
    private DeviceInfoEx mRelatedDevice;
    /**
     * Read from the IS_W2S extra and only passed on to DetectionAlertActivity; the signal row
     * checks the device model instead.
     */
    private boolean isW2s;



    private ViewGroup mCameraInfoLayout;
    private ImageView mCameraImageView;
    private TextView mCameraNameView;
    private TextView mCameraSnView;
    private ViewGroup mDefenceLayout;
    private TextView mDefenceState;
    private ViewGroup mInfraredLayout;
    private TextView mInfraredButton;

    private TextView mInfraredTip;
    private TextView mOfflinePromptView;
    private LinearLayout mCloudLayout;
    private TextView mCloudStateView;
    private View mCloudNoticeView;
    // 拉取云存储状态菊花
    private ProgressBar mCloudProgressBar;

    /**
     * Created in initData and paused or resumed with the activity; its listener is the only code
     * that sets the cloud row's text, notice and spinner.
     */
    private CloudStateHelper mCloudStateHelper;
    private TitleBar mTitleBar;

    /**
     * Filled by ButterKnife.bind in onCreate, unlike the view fields above, which findViews looks
     * up by hand.
     */
    @BindView(R.id.battery_remain)
    TextView mBatteryRemain;
    @BindView(R.id.associated_layout)
    LinearLayout mAssociatedLayout;
    @BindView(R.id.associated_iv)
    ImageView mAssociatedIv;
    @BindView(R.id.associated_state)
    TextView mAssociatedState;
    @BindView(R.id.camera_hide_button)
    Button mCameraHideBtn;
    @BindView(R.id.associated_retry)
    TextView mAssociatedRetry;
    @BindView(R.id.associated_progress)
    ProgressBar mAssociatedProgress;
    @BindView(R.id.battery_remain_lly)
    ViewGroup batteryRemainLly;
    @BindView(R.id.singnal_strenth_lly)
    LinearLayout mSingnalStrenthLly;
    @BindView(R.id.singnal_strenth)
    TextView mSingnalStrenth;
    @BindView(R.id.singnal_strenth_progress)
    ProgressBar mSingnalStrenthProgress;
    @BindView(R.id.singnal_strenth_retry)
    TextView mSingnalStrenthRetry;
    /**
     * Support flag from the intent, 0 when the extra is absent; it is logged and only sets the
     * cloud row's starting visibility.
     */
    private int supportType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting_page);
        // Binding has to follow setContentView so the annotated fields resolve against the
        // inflated layout.
        ButterKnife.bind(this);
        findViews();

        // initData must come after findViews because it shows or hides mCloudLayout directly.
        initData();

        initTitleBar();

        // initViews builds mOnClickListener, which setupCameraInfo attaches during onResume, so it
        // must run before the first resume.
        initViews();
    }

    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);

        mCameraInfoLayout = (ViewGroup) findViewById(R.id.camera_info_layout);
        mCameraImageView = (ImageView) findViewById(R.id.camera_image);
        mCameraNameView = (TextView) findViewById(R.id.camera_name);
        mCameraSnView = (TextView) findViewById(R.id.camera_sn);
        mDefenceLayout = (ViewGroup) findViewById(R.id.defence_layout);
        mDefenceState = (TextView) findViewById(R.id.defence_state);
        mInfraredLayout = (ViewGroup) findViewById(R.id.infrared_layout);
        mInfraredButton = (TextView) findViewById(R.id.infrared_button);

        mInfraredTip = (TextView) findViewById(R.id.infrared_tip);

        mOfflinePromptView = (TextView) findViewById(R.id.offline_prompt);

        mCloudLayout = (LinearLayout) findViewById(R.id.cloud_layout);
        mCloudStateView = (TextView) findViewById(R.id.cloud_state);
        mCloudNoticeView = findViewById(R.id.cloud_notice);
        mCloudProgressBar = (ProgressBar) findViewById(R.id.cloud_progress);
    }

    private void initData() {
        // The serial and channel number key every lookup and request below; a missing channel
        // extra becomes -1.
        String deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        int cameraNo = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", -1);
        isW2s = getIntent().getBooleanExtra("IS_W2S", false);

        mCloudStateHelper = new CloudStateHelper(this);
        mCloudStateHelper.setStateListener(deviceSerial, cameraNo, new CloudStateHelper.CloudStateListener() {
            @Override
            public void onUnsupport() {
                mCloudLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResult(CloudDeviceInfo cloudDeviceInfo) {
                // A null info is handled like status -1, so it gets the not-opened text; a status
                // outside -1 to 3 matches no case and leaves the old text, but the row is still
                // shown.
                int status = cloudDeviceInfo == null ? -1 : cloudDeviceInfo.getStatus();
                switch (status) {
                    case -1: {
                        // With status -1, a free or trial flag of 1 selects the free-trial text;
                        // for example getFreeCloud() 0 with getTryCloud() 1 still shows free
                        // trial.
                        if (cloudDeviceInfo != null
                                && (cloudDeviceInfo.getFreeCloud() == 1 || cloudDeviceInfo.getTryCloud() == 1)) {
                            mCloudStateView.setText(R.string.cloud_storage_free_trial);
                            mCloudNoticeView.setVisibility(View.GONE);
                        } else {
                            mCloudStateView.setText(R.string.not_opened);
                            mCloudNoticeView.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // Only statuses 2 and 3 reveal the notice view; the other cases hide it.
                    case 2: {
                        mCloudStateView.setText(R.string.cloud_expire);
                        mCloudNoticeView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 3: {
                        mCloudStateView.setText(R.string.expiring);
                        mCloudNoticeView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 1: {
                        mCloudStateView.setText(R.string.normal_use);
                        mCloudNoticeView.setVisibility(View.GONE);
                        break;
                    }
                    case 0: {
                        mCloudStateView.setText(R.string.suspended);
                        mCloudNoticeView.setVisibility(View.GONE);
                        break;
                    }
                }
                // Every result, whatever the status, swaps the spinner for the text and makes the
                // row clickable.
                mCloudStateView.setVisibility(View.VISIBLE);
                mCloudProgressBar.setVisibility(View.GONE);
                mCloudLayout.setOnClickListener(mOnClickListener);
                mCloudLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoading() {
                mCloudStateView.setVisibility(View.GONE);
                mCloudNoticeView.setVisibility(View.GONE);
                mCloudProgressBar.setVisibility(View.VISIBLE);
                mCloudLayout.setOnClickListener(mOnClickListener);
                mCloudLayout.setVisibility(View.VISIBLE);
            }
        });
        mDeviceManager = DeviceManager.getInstance();
        mCameraManager = CameraManager.getInstance();
        // 获取摄像头
        mCamera = mCameraManager.getCameraByChannel(deviceSerial, cameraNo);
        // 获取设备
        mDevice = mDeviceManager.getDeviceBySerial(deviceSerial);

        // When the camera manager has no entry for this channel, the device's own camera list is
        // tried next.
        if (null == mCamera && null != mDevice) {
            mCamera = mDevice.getCameraInfoEx(cameraNo);
        }

        // Without a camera the page has nothing to show, so the user is told and the activity
        // finishes.
        if (null == mCamera) {
            showToast(R.string.device_have_not_added);
            finish();
        }

        // This only sets the starting visibility; onResume decides it again from the camera's
        // online state and the account mode.
        supportType = getIntent().getIntExtra("com.annkenova.EXTRA_SUPPORT_FLAG", 0);
        if (supportType == MULTI_SUPPORT_CLOUD_HISTORY) {
            mCloudLayout.setVisibility(View.VISIBLE);
        } else {
            mCloudLayout.setVisibility(View.GONE);
        }
        LogUtil.errorLog(TAG, "Support flag: " + supportType);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.action_settings);
        // The back button goes through onBackPressed, which ends in finish, so the result set
        // there is delivered on this path too.
        mTitleBar.addBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // The listener exists only when a camera was found; each branch reads mDevice and mCamera
        // at click time, not when the listener is built.
        if (null != mCamera) {
            mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    switch (id) {
                        case R.id.camera_info_layout: {
                            HikStat.onEvent(HikAction.DD_modifyName);
                            Intent intent = new Intent(CameraSettingActivity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
                            startActivityForResult(intent, 0);
                            break;
                        }
                        case R.id.defence_layout: {
                            Intent i = new Intent(CameraSettingActivity.this, DetectionAlertActivity.class);
                            i.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            i.putExtra("com.annkenova.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
                            // Besides serial and channel, the alert page gets a fixed From value
                            // of Camera and the W2S flag read from the intent.
                            i.putExtra("From", "Camera");
                            i.putExtra("DEVICE_IS_W2S", isW2s);
                            startActivity(i);
                            break;
                        }
                        case R.id.infrared_button:
                            // Sends the opposite of the current infrared state: a status of 1
                            // sends 0, while any other status, or no status info, sends 1.
                            new SwitchStatus().execute(mCamera.getStatusInfo() != null && mCamera.getStatusInfo().getInfraredLightStatus() == 1 ? 0 : 1);
                            break;
                        case R.id.cloud_layout: {
                            HikStat.onEvent(HikAction.ACTION_cloud);
                            // The cloud page is opened through CloudStateHelper with both the
                            // device and the camera.
                            CloudStateHelper.openCloudPage(mDevice, mCamera, CameraSettingActivity.this, 3);
                            break;
                        }

                        default:
                            break;
                    }
                }
            };
        }

        // On create, signal strength is fetched only for a W2S device whose device and camera are
        // both online; later fetches come from the retry view.
        if (mDevice != null && mDevice.isOnline() && mCamera != null &&
                mCamera.isOnline() && mDevice.getDeviceModel() == DeviceModel.W2S) {
            getDevicechannelUpdateInfos();
        }
    }

    /**
     * Shared by the camera info row, the defence row, the infrared button and the cloud row; it
     * stays null when no camera was found.
     */
    private View.OnClickListener mOnClickListener;

    @Override
    protected void onResume() {
        super.onResume();

        // Any exception while filling the rows is printed and swallowed, so the cloud-state steps
        // below still run.
        try {
            setupCameraInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The helper is resumed before a refresh is asked of it, and onPause pauses it again,
        // tying refreshes to the time the page is visible.
        mCloudStateHelper.onResume();
        // Cloud state is fetched only for an online camera outside account mode; otherwise the row
        // is hidden, overriding the support flag handled in initData.
        if (mDevice != null &&
                mCamera != null && mCamera.isOnline() && !AppSettings.getInstance().isAccountMode()) {
            mCloudLayout.setVisibility(View.VISIBLE);
            mCloudStateHelper.refreshCloudState(mDevice.getDeviceSerial(), mCamera.getChannelNo());
        } else {
            mCloudLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCloudStateHelper.onPause();
    }

    /**
     * 设置摄像头信息
     */
    private void setupCameraInfo() {
        if (mCamera != null) {
            mCameraNameView.setText(mCamera.getCameraName());
            mCameraSnView.setText(mCamera.getCameraSerial());
            mCameraInfoLayout.setOnClickListener(mOnClickListener);
        }

        // The offline prompt shows when the camera is missing or offline.
        mOfflinePromptView.setVisibility(mCamera != null && mCamera.isOnline() ? View.GONE : View.VISIBLE);

        // The defence row needs a support_defence value other than 0 and an online camera; its
        // text reads on only for a global status of 1, and off when status info is missing.
        if (mDevice.getSupportValue("support_defence") != 0 && mCamera.isOnline()) {
            mDefenceState.setText(mCamera.getStatusInfo() != null && mCamera.getStatusInfo().getGlobalStatus() == 1 ?
                    R.string.on : R.string.off);
            mDefenceLayout.setVisibility(View.VISIBLE);
            mDefenceLayout.setOnClickListener(mOnClickListener);
        } else {
            mDefenceLayout.setVisibility(View.GONE);
        }


        // The infrared row needs a support value of exactly 1 and non-null status info, because
        // the button image and tip below read that info directly.
        if (mDevice.getSupportValue("support_close_infrared_light") == 1 && mCamera.isOnline() && mCamera.getStatusInfo() != null) {
            mInfraredLayout.setVisibility(View.VISIBLE);
            mInfraredButton.setOnClickListener(mOnClickListener);
            // Status 1 pairs the autologin_on image with the first tip; any other value pairs
            // autologin_off with the second tip, the same mapping SwitchStatus uses.
            mInfraredButton.setBackgroundResource(mCamera.getStatusInfo().getInfraredLightStatus() == 1 ?
                    R.drawable.autologin_on : R.drawable.autologin_off);
            mInfraredTip.setText(mCamera.getStatusInfo().getInfraredLightStatus() == 1 ?
                    R.string.infrared_light_tip1 : R.string.infrared_light_tip2);
        } else {
            mInfraredLayout.setVisibility(View.GONE);
        }

        // The battery row is shown only for a battery device while both device and camera are
        // online.
        if (mDevice.isOnline() && mCamera.isOnline() && mDevice.isBatteryDevice()) {
            mBatteryRemain.setVisibility(View.VISIBLE);
            batteryRemainLly.setVisibility(View.VISIBLE);
        } else {
            mBatteryRemain.setVisibility(View.GONE);
            batteryRemainLly.setVisibility(View.GONE);
        }

        // This only sets the row's visibility; its value comes from getDevicechannelUpdateInfos.
        if (mDevice.isOnline() && mCamera.isOnline() && mDevice.getDeviceModel() == DeviceModel.W2S) {
            mSingnalStrenthLly.setVisibility(View.VISIBLE);
        } else {
            mSingnalStrenthLly.setVisibility(View.GONE);
        }

        // The text is filled even when the row is hidden; for example a batteryLevel of 80 becomes
        // 80% inside the camera_battery_remain string.
        String battryRemain = mCamera.batteryLevel + "%";
        mBatteryRemain.setText(getString(R.string.camera_battery_remain, battryRemain));

        // A visible camera shows the switch_close image and a hidden one switch_on;
        // setCameraVisible redraws with the same mapping.
        mCameraHideBtn.setBackgroundResource(mCamera.isVisible() ? R.drawable.switch_close : R.drawable.switch_on);

        if (mDevice != null && mDevice.isOnline() && mCamera.isOnline() && mDevice.getRelatedDeviceSupport() == 1) {
            mAssociatedLayout.setVisibility(View.VISIBLE);
            if (mCamera.getStatusInfo() != null && !TextUtils.isEmpty(mCamera.getStatusInfo().getChannelSerial())) {
                mRelatedDevice = DeviceManager.getInstance().getDeviceBySerial(mCamera.getStatusInfo().getChannelSerial());
            }
            // A related device that is this same device counts as no match, so a name is shown
            // only for a different known device.
            if (mRelatedDevice != null && !mRelatedDevice.getDeviceSerial().equals(mDevice.getDeviceSerial())) {
                mAssociatedState.setText(mRelatedDevice.getName());
                mAssociatedIv.setVisibility(View.VISIBLE);
            } else {
                // With no match, the text tells whether the camera reports any channel serial:
                // none gives unrelated and hides the image, and a serial with no known device
                // gives related.
                if (mCamera.getStatusInfo() == null || TextUtils.isEmpty(mCamera.getStatusInfo().getChannelSerial())) {
                    mAssociatedState.setText(R.string.unrelated);
                    mAssociatedIv.setVisibility(View.GONE);
                } else {
                    mAssociatedState.setText(R.string.related);
                    mAssociatedIv.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mAssociatedLayout.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.camera_hide_button, R.id.associated_layout, R.id.battery_remain_lly, R.id.singnal_strenth_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.camera_hide_button:
                // Requests the opposite of the current visibility: a visible camera sends 0, a
                // hidden one sends 1.
                setCameraVisible(mCamera, mCamera.isVisible() ? 0 : 1);
                break;
            case R.id.associated_layout:
                // Uses the same test as setupCameraInfo: a different known device opens its
                // settings, and a channel serial with no such device only shows a toast.
                if (mRelatedDevice != null && !mRelatedDevice.getDeviceSerial().equals(mDevice.getDeviceSerial())) {
                    Intent intent = new Intent(this, DeviceSettingActivity.class);
                    intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mRelatedDevice.getDeviceSerial());
                    startActivity(intent);
                } else {
                    if (mCamera.getStatusInfo() != null && !TextUtils.isEmpty(mCamera.getStatusInfo().getChannelSerial())) {
                        showToast(R.string.camera_not_added_to_ys);
                    }
                }
                break;
            case R.id.battery_remain_lly:
                Intent intent = new Intent(this, BatterySettingActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", mCamera.getChannelNo());
                startActivity(intent);
                break;
            case R.id.singnal_strenth_retry:
                // Retry refetches only for a W2S device, matching the only model for which the row
                // is shown.
                if (mDevice.getDeviceModel() == DeviceModel.W2S) {
                    getDevicechannelUpdateInfos();
                }

                break;
        }
    }

    @Override
    public void finish() {
        // Every exit, including the early one from initData and the back button, returns RESULT_OK
        // with mCamera as a Parcelable extra; the cast fails at run time if CameraInfoEx does not
        // implement Parcelable.
        Intent data = new Intent();
        data.putExtra("com.annkenova.EXTRA_CAMERA_INFO", (Parcelable) mCamera);
        setResult(RESULT_OK, data);
        super.finish();
    }

    /**
     * 获取设备通道的网络信息
     */
    private void getDevicechannelUpdateInfos() {
        // The spinner replaces both the value and the retry view until the request reports back.
        mSingnalStrenthProgress.setVisibility(View.VISIBLE);
        mSingnalStrenth.setVisibility(View.GONE);
        mSingnalStrenthRetry.setVisibility(View.GONE);
        DeviceApi service = RetrofitFactory.getRetrofit().create(DeviceApi.class);

        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // callbacks can touch views directly.
        Observable<DeviceChanelNetInfoResp> deviceChanelNetInfoRespObservable =
                service.getDeviceChanelNetInfo(mDevice.getDeviceSerial())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

        deviceChanelNetInfoRespObservable.subscribe(new Subscriber<DeviceChanelNetInfoResp>() {
            @Override
            public void onCompleted() {
                LogUtil.infoLog("deviceSetting", "getDevicechannelUpdateInfos onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // Any failure hides the spinner and value and offers the retry view, which calls
                // this method again.
                LogUtil.infoLog("deviceSetting", "getDevicechannelUpdateInfos throwable" + e.toString());
                mSingnalStrenthProgress.setVisibility(View.GONE);
                mSingnalStrenth.setVisibility(View.GONE);
                mSingnalStrenthRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(DeviceChanelNetInfoResp resp) {
                // Only the entry whose channel equals this camera's is shown, and the loop stops
                // at the first match; for example an rfSign of 62 shows as 62%.
                if (resp != null && resp.status != null) {
                    for (DeviceChannelNetInfo info : resp.status) {

                        if (info.getChannel() == mCamera.getChannelNo()) {

                            mSingnalStrenthProgress.setVisibility(View.GONE);
                            mSingnalStrenthRetry.setVisibility(View.GONE);
                            mSingnalStrenth.setVisibility(View.VISIBLE);
                            mSingnalStrenth.setText(info.getRfSign() + "%");
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a visibility flag, 1 for visible and 0 for hidden, for the camera's device serial and
     * channel; the wait dialog stays up until either callback closes it.
     */
    public void setCameraVisible(CameraInfoEx cameraInfoEx, int visibale) {
        showWaitDialog(getString(R.string.setting_please_wait));
        CameraApi service = RetrofitFactory.getRetrofit().create(CameraApi.class);

        Observable<BaseResp> baseRespObservable = service.setCameraVisible(cameraInfoEx.getDeviceSN(), cameraInfoEx.getChannelNo(), visibale)
                                                         .subscribeOn(Schedulers.io())
                                                         .observeOn(AndroidSchedulers.mainThread());

        baseRespObservable.subscribe(new Subscriber<BaseResp>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                dismissWaitDialog();
                showToast(R.string.settings_failure);
                // Errors that are not VideoGoNetSDKException keep the starting code, which matches
                // no case, so only the failure toast shows.
                int errorCode = 100000;
                if (e instanceof VideoGoNetSDKException) {
                    errorCode = ((VideoGoNetSDKException) e).getErrorCode();
                }
                // Only these two codes get extra handling through ActivityUtils; any other code
                // ends after the failure toast.
                switch (errorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(CameraSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(CameraSettingActivity.this, null);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNext(BaseResp resp) {
                dismissWaitDialog();
                // On success mCamera is changed first, then the camera manager's added list gains
                // or loses the camera to match, and the switch image is redrawn.
                mCamera.setVisible(visibale == 1);
                if (mCamera.isVisible()) {
                    mCameraManager.addAddedCamera(mCamera);
                } else {
                    mCameraManager.deleteAddedCamera(mCamera.getDeviceSN(), mCamera.getChannelNo());
                }
                mCameraHideBtn.setBackgroundResource(mCamera.isVisible() ? R.drawable.switch_close : R.drawable.switch_on);
                showToast(R.string.save_encrypt_password_success);
            }

        });
    }

    /**
     * Background task that switches the channel's infrared light; its one parameter is the target
     * state, 1 or 0, as picked by the infrared button.
     */
    class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {
        /**
         * Stays 0 on success and is set from the exception when the call fails.
         */
        private int errorCode;
        /**
         * Saved in doInBackground so onPostExecute can store the new state and choose the enable
         * or disable message.
         */
        private Integer enable;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean isSuccess = true;
            try {
                enable = params[0];
                // The call blocks on the background thread; only VideoGoNetSDKException is caught
                // and turned into a false result.
                DeviceOperationCtrl.getInstance().switchChannelStatus(mDevice.getDeviceSerial(), enable, 10, mCamera.getChannelNo());
            } catch (VideoGoNetSDKException e) {
                isSuccess = false;
                errorCode = e.getErrorCode();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                // The stored status changes only after success, so a failed call leaves the button
                // and tip as they were.
                if (mCamera.getStatusInfo() != null) {
                    mCamera.getStatusInfo().setInfraredLightStatus(enable);
                    mInfraredButton.setBackgroundResource(mCamera.getStatusInfo().getInfraredLightStatus() == 1 ?
                            R.drawable.autologin_on : R.drawable.autologin_off);
                    mInfraredTip.setText(mCamera.getStatusInfo().getInfraredLightStatus() == 1 ?
                            R.string.infrared_light_tip1 : R.string.infrared_light_tip2);

                }
                if (1 == enable)
                    showToast(R.string.alarm_setted_success);
                else
                    showToast(R.string.alarm_setted_close_success);
            } else {
                // Failures route by code: two codes go to ActivityUtils handlers, while the rest
                // show a network or general message chosen by the requested state.
                switch (errorCode) {
                    case 99991:
                        if (1 == enable)
                            showToast(R.string.enable_fause_network);
                        else
                            showToast(R.string.disable_fause_network);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(CameraSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(CameraSettingActivity.this, null);
                        break;

                    default:
                        if (1 == enable)
                            showToast(R.string.enable_fause_exception);
                        else
                            showToast(R.string.disable_fause_exception);
                        break;
                }
            }
        }
    }
}
