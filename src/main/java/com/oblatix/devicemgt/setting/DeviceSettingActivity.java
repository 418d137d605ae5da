/*
 * Shows the settings page for one device and decides, for each row, whether it is shown, from the
 * device's capability flags, its online state and its model. It then sends the user's changes to
 * the device service. onCreate binds the views and finds the device by the serial in the intent.
 * It then starts tasks that refresh the device info, the device status and the switch states. The
 * status and switch tasks write into the shared mDevice object and call setupDeviceInfo, which
 * redraws the rows from that object; onResume also redraws. Simple toggles go through SwitchStatus
 * with a numeric switch type, and deeper settings open other screens whose results come back
 * through onActivityResult or the presenter callbacks.
 */
package com.oblatix.devicemgt.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.oblatix.devicelist.w2s.RouterConfigWifiActivity;
import com.oblatix.devicemgt.AssociationDescribeActivity;
import com.oblatix.devicemgt.DetectionAlertActivity;
import com.oblatix.devicemgt.DeviceDefenceWarningToneActivity;
import com.oblatix.devicemgt.DeviceEncryptCloseActivity;
import com.oblatix.devicemgt.DeviceEncryptPasswordActivity;
import com.oblatix.devicemgt.LightSettingActivity;
import com.oblatix.devicemgt.ModifyDeviceNameActivity;
import com.oblatix.devicemgt.NonVideoDeviceInfoActivity;
import com.oblatix.devicemgt.PlaybackChannelActivity;
import com.oblatix.devicemgt.VideoModeSettingActivity;
import com.oblatix.devicemgt.W3WebActivity;
import com.oblatix.devicemgt.WhistleSettingActivity;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfo;
import com.oblatix.devicemgt.aboutdevice.AboutDeviceInfoActivity;
import com.oblatix.devicemgt.body.DetectionPeopleSettingActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.devicemgt.doorbell.MicphoneVoiceActivity;
import com.oblatix.devicemgt.operatorsetting.InputPINActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.oblatix.devicemgt.safemode.CheckOldSafeModeActivity;
import com.oblatix.devicemgt.safemode.DeviceSafeModePlanActivity;
import com.oblatix.devicemgt.storage.CloudManageActivity;
import com.oblatix.devicemgt.storage.CloudStateHelper;
import com.oblatix.devicemgt.storage.StorageStateActivity;
import com.oblatix.devicemgt.wificonfig.DeviceWifiListActivity;
import com.oblatix.deviceupgrade.UpgradeOneDeviceActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.xrouter.XRouter;
import com.videogo.accountmgt.UserInfo;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.doorbell.ChimeTypeSelectActivity;
import com.videogo.add.device.setting.TimeZoneData;
import com.videogo.add.widget.timepiker.TimeFormatPicker;
import com.videogo.add.widget.timepiker.TimePaternData;
import com.videogo.camera.CameraInfoEx;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.cameralist.CameraUtil;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.DeviceWifiInfo;
import com.videogo.eventbus.RefreshDeviceListEvent;
import com.videogo.exception.BaseException;
import com.videogo.exception.ExtraException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.http.api.DeviceApi;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.http.bean.device.DeviceChanelUpdateInfoResp;
import com.videogo.pre.http.bean.device.ManagedDeviceInfoResp;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceWhistle;
import com.videogo.restful.bean.req.BaseDevInfo;
import com.videogo.restful.bean.req.NotifySwitch;
import com.videogo.restful.bean.resp.ChanelUpdateInfo;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.bean.resp.ConfigInfo;
import com.videogo.restful.bean.resp.DeviceSwitchStatus;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.NotifySwitchReq;
import com.videogo.restful.model.cameramgr.NotifySwitchResp;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.restful.model.devicemgr.DeviceStatus4GInfo;
import com.videogo.restful.model.devicemgr.QuerySwitchStatusReq;
import com.videogo.restful.model.devicemgr.QuerySwitchStatusResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;
import com.videogo.xrouter.navigator.AddDeviceNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.CommonDialog;
import unnamed.DeviceConfigTask;
import unnamed.DeviceManager;
import unnamed.DeviceOpSmsCodeTask;
import unnamed.DeviceOperationCtrl;
import unnamed.MenuDialogs;
import unnamed.RestfulUtils;
import unnamed.TextWrapper;
import unnamed.TimeZoneManager;
import unnamed.UserManager;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;
import unnamed.WeekSchedule;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 设备设置
 */
@Route(path = "/device/DeviceSettingActivity", extras = 5)
public class DeviceSettingActivity extends BaseActivity implements View.OnClickListener, DeviceSettingContract.View {
    private static final String TAG = DeviceSettingActivity.class.getName();
    /**
     * Dialog ids for showDialog, matched in onCreateDialog. They are derived from
     * SHOW_DIALOG_CLOSE_SAFE_MODE, which gives 1 for close, 0 for enable, 3 for delete, 4 for
     * offline notify and 5 for share. They must stay distinct because they are switch labels
     * there.
     */
    private static final int SHOW_DIALOG_CLOSE_SAFE_MODE = 1;
    private static final int SHOW_DIALOG_SAFE_MODE = SHOW_DIALOG_CLOSE_SAFE_MODE - 1;

    /**
     * 设备删除对话框
     */
    private static final int SHOW_DIALOG_DEL_DEVICE = SHOW_DIALOG_CLOSE_SAFE_MODE + 2;
    private static final int SHOW_DIALOG_OFFLINE_NOTIFY = SHOW_DIALOG_CLOSE_SAFE_MODE + 3;
    private static final int SHOW_DIALOG_SHARE_NOTIFY = SHOW_DIALOG_CLOSE_SAFE_MODE + 4;
    private TitleBar mTitleBar;
    // device infos
    private DeviceInfoEx mDevice;
    /**
     * Read once in initData from the first device object. GetDeviceInfoTask does not reassign it
     * when it replaces mDevice, so camera checks that use this field keep the original model.
     */
    private DeviceModel mDeviceModel;
    /**
     * Camera entry, looked up by serial, for camera models only. When it is null, every switch
     * request and detection launch falls back to channel 1.
     */
    private CameraInfoEx mCamera;
    /**
     * Built in initViews, it routes clicks by view id. setupDeviceInfo attaches it to many rows.
     * This only works because onCreate builds it before the first onResume redraw.
     */
    private View.OnClickListener mOnClickListener;
    private DeviceManager mDeviceManager;
    private VideoGoApi mVideoGoNetSDK;
    private DeviceOperationCtrl mDeviceInfoCtrl;
    /**
     * Per-channel upgrade results filled by getDevicechannelUpdateInfos. The next click on the
     * version row hands them to the upgrade screen and then sets this field to null, so they are
     * passed on only once.
     */
    private List<ChanelUpdateInfo> mUpdataErrorStatusInfos;
    private ViewGroup mDeviceInfoLayout;
    private ImageView mDeviceImageView;
    private TextView mDeviceNameView;
    private TextView mDeviceTypeSnView;
    private ViewGroup mDefenceLayout;
    private TextView mDefenceView;
    private TextView mDefenceStateView;
    private ViewGroup mDefenceModeLayout;
    private TextView mDefenceModeStateView;
    private ViewGroup mDefencePlanParentLayout;
    private ViewGroup mSetDefencePlanLayout;
    private TextView mDefencePlanStateView;
    private ProgressBar mDefencePlanProgressBar;
    private TextView mDefencePlanRetryView;
    private View mDefencePlanArrowView;
    private ImageView mDefencePlanNewView;
    private ViewGroup mAlertModeParentLayout;
    private ViewGroup mAlertModeLayout;
    private TextView mAlertModeStateView;
    private ViewGroup mWifiLayout;
    private TextView mWifiTitleView;
    private TextView mWifiStateView;
    private ImageView mWifiStateSingnal;
    private ImageView mWifiConfigArrow;
    private ViewGroup mCloudLayout;
    private TextView mCloudStateView;
    private ViewGroup mPlaybackLayout;
    private ViewGroup mStorageLayout;
    private View mStorageNoticeView;
    private ViewGroup mVersionLayout;
    private TextView mVersionView;
    private View mVersionNewestView;
    private View mVersionNoticeView;
    private View mVersionArrowView;
    // progress
    private View mVersionProgress;
    private ViewGroup mEncryptParentLayout;
    private ViewGroup mEncryptLayout;
    private Button mEncryptButton;
    private ViewGroup mModifyPasswordLayout;
    private ViewGroup mOnlineParentLayout;
    private ViewGroup mOnlineTimeLayout;
    private TextView mOnlineTimeStateView;
    private ViewGroup mOfflineNotifyLayout;
    private Button mOfflineNotifyButton;
    private TextView mOnlineTimeTipView;
    private ViewGroup mInfraredLayout;
    private Button mInfraredButton;
    private TextView mInfraredTip;
    private TextView mOfflinePromptView;
    // progress
    private ImageView mProgressView;
    // time zone
    private TimeZoneData mTimeZoneData;
    private View mTimeZoneMainLly;
    private View mTimeZoneLly;
    private TextView mTimeZone;
    private View mDaylightSavingLly;
    private View mDaylightSavingBtn;
    private View mDeviceTimePatternLly;
    private TextView mDeviceTime;
    private TimePaternData mPatternData;
    private View mVideoModeLly;
    private TextView mVideoMode;
    private LinearLayout lightSetting;
    private LinearLayout advancedSetting;
    private DeviceWhistle mDeviceWhistle;
    private ArrayList<ChannelWhistle> mChannelWhistles;
    private View mDeviceLanguageLly;
    private TextView mDeviceLanguage;
    private WeekSchedule mCalculateOnlinePlan;
    /**
     * App-wide settings singleton. It holds the defence plan badge flag that setupDeviceInfo reads
     * and setDefencePlanNew persists.
     */
    private AppSettings mLocalInfo;
    /**
     * 是否有通道升级失败
     */
    private boolean isUpdateFailed = false;
    /**
     * 是否正在加载升级信息
     */
    private boolean isLoadingUpdateInfo = false;
    /**
     * Created lazily by the first refreshCloudState that needs it, then reused on later refreshes
     * from onResume and onActivityResult.
     */
    private CloudStateHelper mCloudStateHelper;
    /**
     * Last cloud result reported by CloudStateHelper. It stays null until one arrives, and
     * setupCloudLayoutDisplay treats null as state -1 with blank text.
     */
    private CloudDeviceInfo mCloudDeviceInfo;
    /**
     * Base-station info for C3A devices, set by getManagerDeviceInfoSuccess. The WiFi row and its
     * click switch to the base-station behaviour only while this is non-null.
     */
    private ManagedDeviceInfoResp.ManagedDeviceInfo managedDeviceInfo;

    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreate, and the others by
     * findViews. Both happen before initViews and setupDeviceInfo use them.
     */
    @BindView(R.id.lan_config_lly)
    LinearLayout mLanConfigLly;

    @BindView(R.id.video_mode_retry)
    TextView mVideoModeRetry;

    private ViewGroup mStatusLampLayout;

    private Button mStatusLampButton;
    @BindView(R.id.offline_device_notify_layout)
    LinearLayout mOfflineCameraNotifyLly;

    @BindView(R.id.offline_device_notify_button)
    Button mOfflineDeviceNotifyButton;

    private LinearLayout mLoudspeakLayout;

    private LinearLayout mMicroLayout;

    @BindView(R.id.route_status_light_layout)
    ViewGroup mRouteStatusLightLayout;

    @BindView(R.id.route_status_light_button)
    Button mRouteStatusLightButton;

    private View mDeviceSleepLayout;

    private View mDeviceSleepBtn;

    private View mMicroSetBtn;

    private View mMicroSetLayout;

    // 人体检测
    @BindView(R.id.detection_layout)
    ViewGroup mHumanDetectionLayout;

    @BindView(R.id.detection_tv)
    TextView mDetectionTv;

    //接收门铃电话
    @BindView(R.id.recive_doorbell_layout)
    ViewGroup mReciveDoorBellLayout;

    @BindView(R.id.bell_call_btn)
    Button mBellCallBtn;

    // 门铃铃声
    @BindView(R.id.doorbell_chime_lly)
    LinearLayout mDoorbellChimeLly;

    @BindView(R.id.doorbell_chime_state)
    TextView mDoorbellChimeState;

    @BindView(R.id.auto_sleep_lly)
    LinearLayout mAutoSleepLly;
    @BindView(R.id.auto_sleep_btn)
    Button mAutoSleepBtn;

    @BindView(R.id.mobile_network_layout)
    LinearLayout mCurrentNetWorkLayout;

    // 警笛开关
    @BindView(R.id.whistle_layout)
    LinearLayout mWhistleLayout;

    @BindView(R.id.whistle_retry)
    ImageView mWhistleRetryImg;

    @BindView(R.id.whistle_text)
    TextView mWhistleTV;

    @BindView(R.id.whistle_progress)
    ProgressBar mWhistleProgressBar;

    @BindView(R.id.currentnetworkstate)
    TextView mCurrentNetWorkStateTv;

    @BindView(R.id.carrier_network_layout)
    LinearLayout mCarrierNetWorkLayout;

    @BindView(R.id.carriernetworkstate)
    TextView mCarrierNetWorkStateTv;

    // 关于设备
    @BindView(R.id.about_device_ll)
    LinearLayout mAboutDeviceLl;

    // 门铃电池
    @BindView(R.id.battery_lly)
    LinearLayout mBatteryLly;

    @BindView(R.id.battery_state)
    TextView mBatteryState;

    @BindView(R.id.video_mode_progress)
    ProgressBar videoModeProgress;

    // text info
    private View mVersionTxtLly;

    // update failed
    private View mVersionUpdateFailed;

    /**
     * 云存储请求码
     */
    public static final int REQUEST_CODE_CLOUD = 1;
    /**
     * Request codes whose results onActivityResult handles. The time zone, time pattern and
     * language results are matched there as the literals 1001, 1002 and 1003.
     */
    public static final int REQUEST_CODE_WHISTLE = 8;

    private static final int REQUEST_CODE_VIDEO_MODE = 1004;

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取控制类
        mDeviceManager = DeviceManager.getInstance();
        mVideoGoNetSDK = VideoGoApi.getInstance();
        mDeviceInfoCtrl = DeviceOperationCtrl.getInstance();
        mLocalInfo = AppSettings.getInstance();
        // 获取设备信息
        String deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        // The serial comes from the intent extra. An unknown serial shows a toast and closes the
        // page, and every later method that could run first checks mDevice for null.
        mDevice = mDeviceManager.getDeviceBySerial(deviceSerial);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            mDeviceModel = mDevice.getDeviceModel();
            // Only camera models get a camera entry. Other models keep mCamera null, so their
            // switch calls use channel 1.
            if (mDeviceModel.isCamera()) {
                mCamera = CameraManager.getInstance().getCameraBySerial(mDevice.getDeviceSerial());
            }
            mCalculateOnlinePlan = new WeekSchedule(this);
        }
    }

    /**
     * 初始化内容视图
     */
    private void initViews() {
        // With no device, for example after initData has finished the page, no listener is built
        // and no request is started.
        if (mDevice != null) {
            mOnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;

                    // Dispatches by view id. Most branches open a detail screen keyed by the
                    // device serial, and the rest start a request. Rows registered here and in
                    // setupDeviceInfo share this one handler.
                    switch (v.getId()) {
                        // device info
                        case R.id.device_info_layout:
                            HikStat.onEvent(HikAction.DD_modifyName);
                            intent = new Intent(DeviceSettingActivity.this, ModifyDeviceNameActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            // Request code 0 has no branch in onActivityResult. When the user
                            // returns, onResume redraws the header from whatever name mDevice then
                            // holds.
                            startActivityForResult(intent, 0);
                            break;
                        // defence
                        case R.id.defence_layout:
                            HikStat.onEvent(1400001);
                            intent = new Intent(DeviceSettingActivity.this, DetectionAlertActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            startActivity(intent);
                            break;
                        // defence mode
                        case R.id.defence_mode_layout:
                            HikStat.onEvent(1400017);
                            // Only camera models react. A support_protection_mode of 2 opens the
                            // non-video device info screen, and any other value opens the
                            // safe-mode plan screen.
                            if (null != mDeviceModel && mDeviceModel.isCamera()) {
                                // C2+ 布撤防
                                if (mDevice != null && mDevice.getSupportInt("support_protection_mode") == 2) {
                                    HikStat.onEvent(HikAction.ACTION_c2plus_detector_status);
                                    intent = new Intent(DeviceSettingActivity.this, NonVideoDeviceInfoActivity.class);
                                    intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                                    startActivity(intent);
                                } else {
                                    intent = new Intent(DeviceSettingActivity.this, DeviceSafeModePlanActivity.class);
                                    intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                                    startActivity(intent);
                                }
                            }
                            break;
                        // alert mode
                        case R.id.alert_mode_layout:
                            intent = new Intent(DeviceSettingActivity.this, DeviceDefenceWarningToneActivity.class);
                            intent.putExtra("serialno", mDevice.getDeviceSerial());
                            startActivity(intent);
                            overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
                            break;
                        // storage
                        case R.id.storage_layout:
                            intent = new Intent(DeviceSettingActivity.this, StorageStateActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            startActivity(intent);
                            break;
                        // cloud
                        case R.id.cloud_layout:
                            // A cloud version of 0 only shows an upgrade hint. Otherwise the cloud
                            // screen opens under REQUEST_CODE_CLOUD, and its result redraws and
                            // reloads the cloud row.
                            if (mDevice.getSupportInt("support_cloud_version") == 0) {
                                showToast(R.string.need_update_to_open_cloud);
                            } else {
                                HikStat.onEvent(HikAction.ACTION_SETTING_webcloud);
                                intent = new Intent(DeviceSettingActivity.this, CloudManageActivity.class);
                                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                                startActivityForResult(intent, REQUEST_CODE_CLOUD);
                            }
                            break;
                        case R.id.advanced_setting_layout:
                            HikStat.onEvent(1400031);
                            // W3 opens a fixed router page. W2D and WLB open a settings page with
                            // the serial appended as the sn query parameter. Any other model does
                            // nothing on this click, including SIM-card devices that
                            // setupDeviceInfo also shows the row for.
                            if (mDevice.getDeviceModel() == DeviceModel.W3) {
                                intent = new Intent(DeviceSettingActivity.this, W3WebActivity.class);
                                intent.putExtra("com.annkenova.EXTRA_URL", "http://wifi.router.example");
                                startActivity(intent);
                            } else if (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) {
                                intent = new Intent(DeviceSettingActivity.this, W3WebActivity.class);
                                intent.putExtra("com.annkenova.EXTRA_URL", "http://wifi.settings.example/mobile/app-setting.html?sn=" + mDevice.getDeviceSerial());
                                startActivity(intent);
                            }
                            break;
                        // version
                        case R.id.version_layout:
                            // Opening the upgrade screen clears the failed flag, so the next
                            // version redraw shows the normal state. The error list is attached
                            // only when it has entries, and is dropped afterwards.
                            isUpdateFailed = false;
                            HikStat.onEvent(HikAction.DD_deviceUpdate);
                            intent = new Intent(DeviceSettingActivity.this, UpgradeOneDeviceActivity.class);
                            intent.putExtra("deviceID", mDevice.getDeviceSerial());
                            intent.putExtra("deviceInfo", true);
                            if (mUpdataErrorStatusInfos != null && mUpdataErrorStatusInfos.size() > 0) {
                                intent.putParcelableArrayListExtra("com.annkenova.EXTRA_UPDATE_ERROR_INFOS", (ArrayList<ChanelUpdateInfo>) mUpdataErrorStatusInfos);
                            }
                            startActivity(intent);
                            mUpdataErrorStatusInfos = null;
                            break;
                        // encrypt
                        case R.id.encrypt_button:
                            gotoSetSafeMode();
                            break;
                        case R.id.lan_config_lly:
                            RouterConfigWifiActivity.lunch(DeviceSettingActivity.this, mDevice.getDeviceSerial(), RouterConfigWifiActivity.TAGET_PAGE_LAN_SUPER_CONFIG);
                            break;
                        // modify password
                        case R.id.modify_password_layout:
                            gotoModifyPassword();
                            break;
                        // WIFI配置
                        case R.id.wifi_layout:
                            HikStat.onEvent(HikAction.DD_wifiConfig);
                            // A C3A whose base-station info has loaded skips the config task. If
                            // online, it opens the base station's info screen; if offline, it
                            // opens the association guide with both serials. It then returns.
                            if (mDevice.getDeviceModel() == DeviceModel.C3A && managedDeviceInfo != null) {
                                if (mDevice.isOnline()) {
                                    NonVideoDeviceInfoActivity.lunch(DeviceSettingActivity.this, managedDeviceInfo.deviceSerial);
                                } else {
                                    Intent associationIntent = new Intent(DeviceSettingActivity.this, AssociationDescribeActivity.class);
                                    associationIntent.putExtra("com.annkenova.EXTRA_DEVICE_ID", managedDeviceInfo.deviceSerial);
                                    associationIntent.putExtra("com.annkenovaEXTRA_FROM_DEVICE_SETTING_WIFI", true);
                                    associationIntent.putExtra("com.annkenovaEXTRA_FROM_DEVICE_SETTING_DEVICE_ID", mDevice.getDeviceSerial());
                                    startActivity(associationIntent);
                                }
                                return;
                            }
                            // Other devices first fetch a config for their device type and
                            // firmware version. onPreExecute shows a wait dialog, and either
                            // callback dismisses it; only success starts the WiFi config flow with
                            // that config.
                            new DeviceConfigTask(mDevice.getDeviceType(), mDevice.getVersion(), new DeviceConfigTask.ConfigCallback() {
                                @Override
                                public void onSuccess(DeviceConfigInfo configInfo) {
                                    dismissWaitDialog();
                                    WifiConfigUtil.startDeviceConfig(DeviceSettingActivity.this, mDevice, configInfo);
                                }

                                @Override
                                public void onGetFailed(int errorCode, String errorMessage) {
                                    dismissWaitDialog();
                                }
                            }) {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    showWaitDialog();
                                }
                            }.execute();
                            break;
                        case R.id.offline_device_notify_button:
                            setDeviceOffLineNotify();
                            break;
                        // notify offline
                        case R.id.offline_notify_button:
                            gotoOfflineNotify();
                            break;
                        // 灯光提示
                        case R.id.status_lamp_button:
                            HikStat.onEvent(HikAction.ACTION_device_light_status);
                            // Sends the inverse of the cached lamp state as switch type 3, the
                            // type QuerySwitchStatusTask stores in statusLampStatus. Any value
                            // other than 1 counts as off, so both 0 and -1 request 1.
                            int status_lamp_btnSign = (mDevice.statusLampStatus == 1) ? 0 : 1;
                            new SwitchStatus(mDevice.getDeviceSerial(), status_lamp_btnSign, 3, (mCamera != null) ?
                                    mCamera.getChannelNo() : 1).execute();
                            break;
                        case R.id.video_mode_lly:
                            intent = new Intent(DeviceSettingActivity.this, VideoModeSettingActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            intent.putExtra("com.annkenova.EXTRA_VIDEO_MODE", mVideoModeValue);
                            // Passes the last mode read by getVideoMode, which is 0 if none has
                            // been read. The chosen mode comes back under REQUEST_CODE_VIDEO_MODE
                            // and refreshMode shows it.
                            startActivityForResult(intent, REQUEST_CODE_VIDEO_MODE);
                            break;
                        // 声音开关
                        case R.id.micro_set_button:
                            setMicro();
                            break;
                        // 布防计划
                        case R.id.defence_plan_set_layout:
                            // The plan screen opens only while the arrow view is visible. The
                            // new-feature badge is cleared on every tap either way.
                            if (mDefencePlanArrowView.getVisibility() == View.VISIBLE) {
                                intent = new Intent(DeviceSettingActivity.this, DeviceSafeModePlanActivity.class);
                                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                                startActivity(intent);
                            }
                            setDefencePlanNew(false);
                            break;
                        case R.id.defence_plan_retry:
                            // 重新获取开关状态
                            new QuerySwitchStatusTask().execute();
                            setDefencePlanNew(false);
                            break;
                        case R.id.micro_layout:
                            intent = new Intent(DeviceSettingActivity.this, MicphoneVoiceActivity.class);
                            // One voice screen serves both rows. Voice type 0 selects the
                            // microphone and 1 the loudspeaker.
                            intent.putExtra("com.annkenova.EXTRA_BEEL_VOICE_TYPE", 0);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            startActivity(intent);
                            break;
                        case R.id.loudspeak_layout:
                            intent = new Intent(DeviceSettingActivity.this, MicphoneVoiceActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_BEEL_VOICE_TYPE", 1);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            startActivity(intent);
                            break;
                        case R.id.video_mode_retry:
                            getVideoMode();
                            break;
                        // 设备状态灯开关
                        case R.id.route_status_light_button:
                            // Same toggle pattern as the status lamp, with switch type 13, the
                            // type stored in routeStatusLightStatus.
                            int status_route_status_lightSign = (mDevice.routeStatusLightStatus == 1) ? 0 : 1;
                            new SwitchStatus(mDevice.getDeviceSerial(), status_route_status_lightSign, 13, (mCamera != null) ?
                                    mCamera.getChannelNo() : 1).execute();
                            break;
                        // 设备休眠
                        case R.id.device_sleep_button:
                            setDeviceSleep();
                            break;
                        case R.id.light_layout:
                            intent = new Intent(DeviceSettingActivity.this, LightSettingActivity.class);
                            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                            intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", (mCamera != null) ? mCamera.getChannelNo() : 1);
                            startActivity(intent);

                        default:
                            break;
                    }
                }
            };

            // get device info
            new GetDeviceInfoTask().execute();
            // device status
            new DeviceStatusTask(mDevice.getDeviceSerial()).execute();

            // switch status
            new QuerySwitchStatusTask().execute();

            // The three tasks started above finish independently. Video mode is read only for
            // online devices that support it, and that row gets its click listener only after the
            // read succeeds.
            if (mDevice.isOnline() && mDevice.isSupportVideoMode()) {
                getVideoMode();
            }

            // Both rows get the listener here as well as in setupDeviceInfo. The defence mode row
            // is wired even when it is later hidden.
            mLanConfigLly.setOnClickListener(mOnClickListener);
            mDefenceModeLayout.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Uses the config info's LAN-line flag when the config says it is dependable; a null config
     * counts as not dependable. Otherwise it falls back to CameraUtil's lookup by serial.
     */
    private boolean isSupporLine(DeviceConfigInfo mConfigInfo, String mDeviceSerial) {
        boolean isDependent;

        isDependent = mConfigInfo != null && mConfigInfo.isDepandable();
        if (isDependent) {
            return mConfigInfo.isSupportLANLine();
        }
        return CameraUtil.isSupportLANLine(mDeviceSerial);
    }

    /**
     * Toggles switch type 21. On success SwitchStatus stores the value in sleepStatus and then
     * closes this page through finish.
     */
    private void setDeviceSleep() {
        int sleepStatus = (mDevice.sleepStatus == 1) ? 0 : 1;
        new SwitchStatus(mDevice.getDeviceSerial(), sleepStatus, 21, (mCamera != null) ? mCamera.getChannelNo() : 1).execute();
    }

    /**
     * Toggles switch type 22. The button drawable changes only after the request succeeds, when
     * SwitchStatus stores the new value in audioStatus.
     */
    private void setMicro() {
        int microSetStatus = (mDevice.audioStatus == 1) ? 0 : 1;
        new SwitchStatus(mDevice.getDeviceSerial(), microSetStatus, 22, (mCamera != null) ? mCamera.getChannelNo() : 1).execute();
    }

    /**
     * Fills the two SIM rows for online devices with support_sim_card 1, using the 4G info from
     * the last DeviceStatusTask result. Without that info the rows are still made visible but
     * their text is not set here.
     */
    private void update4Gmode() {
        if (!mDevice.isOnline()) {
            return;
        }

        if (mDevice.getSupportInt("support_sim_card") == 1) {
            mCurrentNetWorkLayout.setVisibility(View.VISIBLE);
            mCarrierNetWorkLayout.setVisibility(View.VISIBLE);
            if (mDevice.deviceStatus != null) {
                if (mDevice.deviceStatus.getDeviceStatus4GInfo() != null) {
                    display4GInfo(mDevice.deviceStatus.getDeviceStatus4GInfo());

                    // A wired connection overrides the network text. For 4G, the operator name is
                    // followed by the generation for the type code. For example, network "Carrier"
                    // with type 3 gives "Carrier 4G", and an empty network with type 2 gives "3G"
                    // after trim. Unknown types leave just the name.
                    if (mDevice.wifiInfo != null && mDevice.wifiInfo.netType.equalsIgnoreCase("wire")) {
                        mCurrentNetWorkStateTv.setText(R.string.wired_connection_ok);
                    } else if (mDevice.wifiInfo != null && mDevice.wifiInfo.netType.equalsIgnoreCase("4G")) {
                        StringBuffer sb = new StringBuffer();
                        String network = mDevice.deviceStatus.getDeviceStatus4GInfo().getNetwork();
                        sb.append(TextUtils.isEmpty(network) ? "" : network);
                        int type = mDevice.deviceStatus.getDeviceStatus4GInfo().getType();
                        if (type == 1) {
                            sb.append(" 2G");
                        } else if (type == 2) {
                            sb.append(" 3G");
                        } else if (type == 3) {
                            sb.append(" 4G");
                        }
                        mCurrentNetWorkStateTv.setText(sb.toString().trim());
                    }
                }
            }
        }
    }

    /**
     * Redraws from mDevice each time the page comes to the front, so the rows match whatever the
     * object holds then. Chime info is requested only for online, chime-capable devices, and
     * base-station info only for C3A.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setupDeviceInfo();
        setupParentLayout();
        if (null != mDevice && mDevice.getSupportInt("support_chime") == 1 && mDevice.isOnline()) {
            ((DeviceSettingPresenter) getPresenter()).getDeviceChimeInfo(mDevice.getDeviceSerial(), 1);
        }
        if (null != mDevice && mDevice.getDeviceModel() == DeviceModel.C3A) {
            ((DeviceSettingPresenter) getPresenter()).getManagerDeviceInfo(mDevice.getDeviceSerial());
        }
    }

    /**
     * 显示设备信息
     */
    private void setupDeviceInfo() {
        // Can be called any number of times. Each row it handles is set to visible or gone from
        // mDevice, which is why onResume, DeviceStatusTask and QuerySwitchStatusTask all use it as
        // the redraw step.
        if (mDevice == null) {
            return;
        }
        // Re-read from the device's zone code on every redraw. The daylight toggle and the
        // time-pattern task send this cached zone back to the device.
        mTimeZoneData = TimeZoneManager.getInstance().getTimeZoneByCode(mDevice.timeZoneCode);
        boolean isEncryptEnable = false;
        // 设备图片
        mDeviceImageView.setImageDrawable(mDevice.getDeviceDrawable());
        // 设备名称
        mDeviceNameView.setText(mDevice.getName());
        // 设备类型和序列号
        if (mDevice.getDeviceSerial().equals(mDevice.getName())) {
            // When the name is still the serial, the serial line is hidden so it does not appear
            // twice.
            mDeviceTypeSnView.setVisibility(View.GONE);
        } else {
            mDeviceTypeSnView.setText(mDevice.getDeviceSerial());
            mDeviceTypeSnView.setVisibility(View.VISIBLE);
        }

        mDeviceInfoLayout.setOnClickListener(mOnClickListener);

        if (mDevice.getSupportInt("support_pir_detect") == 1 && mDevice.isOnline()) {
            mHumanDetectionLayout.setVisibility(View.VISIBLE);
            mDetectionTv.setText(mDevice.humanDetectStatus == 1 ? R.string.on : R.string.off);
        } else {
            mHumanDetectionLayout.setVisibility(View.GONE);
        }

        if (mDevice.getSupportInt("support_doorbell_talk") == 1 && mDevice.isOnline()) {
            mReciveDoorBellLayout.setVisibility(View.VISIBLE);
            // The call switch shows off when callNoDisturbStatus is 1, meaning no-disturb on shows
            // as calls off. callingNoDisturbSuccess uses the same mapping when the presenter
            // reports back.
            mBellCallBtn.setBackgroundResource(mDevice.getCallNoDisturbStatus() == 1 ? R.drawable.autologin_off : R.drawable.autologin_on);
        } else {
            mReciveDoorBellLayout.setVisibility(View.GONE);

        }
        if (mDevice.getSupportInt("support_chime") == 1 && mDevice.isOnline()) {
            mDoorbellChimeLly.setVisibility(View.VISIBLE);
        } else {
            mDoorbellChimeLly.setVisibility(View.GONE);
        }

        if (mDevice.getSupportInt("support_alarm_light") == 1 && mDevice.isOnline()) {
            lightSetting.setVisibility(View.VISIBLE);
        } else {
            lightSetting.setVisibility(View.GONE);
        }
        lightSetting.setOnClickListener(mOnClickListener);

        // W2D and W3 show the advanced row only while online. A SIM-capable device shows it
        // whether or not it is online, because the check below runs second and can only turn the
        // row on.
        if ((mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.W3) && mDevice.isOnline()) {
            advancedSetting.setVisibility(View.VISIBLE);
        } else {
            advancedSetting.setVisibility(View.GONE);
        }
        if (mDevice.getSupportInt("support_sim_card") == 1) {
            advancedSetting.setVisibility(View.VISIBLE);
        }
        advancedSetting.setOnClickListener(mOnClickListener);


        // 是否支持布防
        boolean isSupportDefence = mDevice.getSupportInt("support_protection_mode") != 0;
        // 防区告警提示
        if (mDevice.getSupportInt("support_defence") == 1 && mDevice.isOnline() && mDevice.getDeviceModel().isCamera()) {
            // The defence row is for online cameras with support_defence 1. Without
            // protection-mode support it shows an on/off label whose colour follows the enabled
            // state. With that support the label is blank, and the layout's tag records the
            // support flag.
            mDefenceView.setText(R.string.detail_defend_c1_c2_f1);
            if (!isSupportDefence) {
                mDefenceStateView.setTextColor(getResources().getColorStateList(R.color.on_off_text_selector));
                mDefenceStateView.setText(mDevice.isDefenceOn() ? R.string.on : R.string.off);
                mDefenceStateView.setEnabled(mDevice.isDefenceOn());
            } else {
                mDefenceStateView.setText("");
            }
            mDefenceLayout.setVisibility(View.VISIBLE);
            mDefenceLayout.setTag(isSupportDefence);
            mDefenceLayout.setOnClickListener(mOnClickListener);
        } else {
            mDefenceLayout.setVisibility(View.GONE);
        }

        // 布防模式
        if (isSupportDefence && mDevice.isOnline() && mDeviceModel != DeviceModel.A1 && mDeviceModel != DeviceModel.A1C && mDeviceModel != DeviceModel.R1 && mDeviceModel != DeviceModel.R2 && mDeviceModel != DeviceModel.W3) {
            // Mode 8 shows in-home, 16 shows outside, and every other value, 0 included, shows the
            // sleep label. Models A1, A1C, R1, R2 and W3 never show this row, even with protection
            // support.
            if (mDevice.getDefenceMode() == 8) // 在家模式
            {
                mDefenceModeStateView.setText(R.string.defence_mode_inhome);
            } else if (mDevice.getDefenceMode() == 16) // 外出模式
            {
                mDefenceModeStateView.setText(R.string.defence_mode_outside);
            } else // 睡眠模式
            {
                mDefenceModeStateView.setText(R.string.defence_mode_sleep);
            }
            mDefenceModeLayout.setOnClickListener(mOnClickListener);
            mDefenceModeLayout.setVisibility(View.VISIBLE);
        } else {
            mDefenceModeLayout.setVisibility(View.GONE);
        }

        // Power status 3 shows no battery and 4 shows a fault. Any other status shows the
        // remaining power; for example, 55 fills the remaining-power text with 55. Without a
        // status object the text is set to 0, but the row's visibility is left as it was.
        if (mDevice.isOnline() && mDevice.getSupportInt("support_battery_manage") == 1) {
            // has status
            if (mDevice.deviceStatus != null) {
                int status = mDevice.deviceStatus.getPowerStatus();
                if (status == 3) {
                    mBatteryState.setText(R.string.no_battery);
                } else if (status == 4) {
                    mBatteryState.setText(R.string.battery_fault);
                } else {
                    int power = mDevice.deviceStatus.getPowerRemaining();
                    mBatteryState.setText(getString(R.string.camera_battery_remain, power));
                }
                mBatteryLly.setVisibility(View.VISIBLE);
            }

            // no status
            else {
                mBatteryState.setText(getString(R.string.camera_battery_remain, "0"));
            }
        } else {
            mBatteryLly.setVisibility(View.GONE);
        }

        // Auto sleep uses the opposite drawable mapping from the bell call switch: status 1 shows
        // on.
        if (mDevice.isOnline() && 1 == mDevice.getSupportInt("support_auto_sleep")) {
            mAutoSleepLly.setVisibility(View.VISIBLE);
            mAutoSleepBtn.setBackgroundResource(mDevice.autoSleepStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        } else {
            mAutoSleepLly.setVisibility(View.GONE);
        }

        // 是否支持布防时间计划
        if (isSupportDefence && mDevice.getSupportInt("support_safe_mode_plan") == 1 && mDevice.isOnline() && (mDeviceModel == DeviceModel.A1 || mDeviceModel == DeviceModel.A1C || mDeviceModel == DeviceModel.R1 || mDeviceModel == DeviceModel.R2)) {
            // on
            if (mDevice.defencePlanStatus == 1) {
                // Only A1, A1C, R1 and R2 with protection and plan support show the plan row.
                // defencePlanStatus, written for switch type 6, reads off for anything but 1.
                mDefencePlanStateView.setText(R.string.on);
            }
            // off
            else {
                mDefencePlanStateView.setText(R.string.off);
            }
            mDefencePlanRetryView.setOnClickListener(mOnClickListener);
            mSetDefencePlanLayout.setOnClickListener(mOnClickListener);

            // The badge follows the persisted flag, so once setDefencePlanNew clears it, later
            // redraws keep it cleared.
            if (mLocalInfo.defencePlanNew) {
                mDefencePlanNewView.setImageResource(R.drawable.more_new);
            } else {
                mDefencePlanNewView.setImageResource(0);
            }
            mDefencePlanParentLayout.setVisibility(View.VISIBLE);
        } else {
            mDefencePlanParentLayout.setVisibility(View.GONE);
        }

        // 是否支持告警声音
        if (isSupportDefence && mDevice.getSupportInt("support_alarm_voice") == 1 && mDevice.isOnline() && (mDeviceModel == DeviceModel.A1 || mDeviceModel == DeviceModel.A1C || mDeviceModel == DeviceModel.R1 || mDeviceModel == DeviceModel.R2)) {
            // 短报警声
            if (mDevice.getAlarmSoundMode() == 0) {
                // Alarm sound mode 0 is short, 1 is long, and any other value is silent. The model
                // limits are the same as for the plan row.
                mAlertModeStateView.setText(R.string.short_warningtone);
            }
            // 长报警声
            else if (mDevice.getAlarmSoundMode() == 1) {
                mAlertModeStateView.setText(R.string.long_warningtone);
            } else {
                mAlertModeStateView.setText(R.string.silent_warningtone);
            }
            mAlertModeLayout.setOnClickListener(mOnClickListener);
            mAlertModeParentLayout.setVisibility(View.VISIBLE);
        } else {
            mAlertModeParentLayout.setVisibility(View.GONE);
        }

        // A support value of 0 hides the WiFi row. Otherwise the row is clickable even when
        // offline, and only the status text and signal icon depend on the connection.
        if (mDevice.getSupportWifi() == 0) {
            mWifiLayout.setVisibility(View.GONE);
        } else {
            mWifiLayout.setVisibility(View.VISIBLE);
            mWifiLayout.setOnClickListener(mOnClickListener);
            mWifiConfigArrow.setVisibility(View.VISIBLE);
            mWifiLayout.setOnClickListener(mOnClickListener);

            // WIFI状态
            DeviceWifiInfo wifiInfo = mDevice.wifiInfo;
            // For C3A with a named base station, the row describes the base station instead of
            // WiFi, and shows its name only while the device is online.
            if (mDevice.getDeviceModel() == DeviceModel.C3A && managedDeviceInfo != null && !TextUtils.isEmpty(managedDeviceInfo.deviceName)) {
                mWifiTitleView.setText(R.string.wireless_connection_base_station);
                if (mDevice.isOnline()) {
                    mWifiStateView.setText(managedDeviceInfo.deviceName);
                } else {
                    mWifiStateView.setText("");
                }
                mWifiStateSingnal.setVisibility(View.GONE);
            } else {
                mWifiTitleView.setText(R.string.wifi_setting);
                // 当无线连接
                if (mDevice.isOnline() && wifiInfo != null && "wireless".equals(wifiInfo.netType)) {
                    mWifiStateView.setText(wifiInfo.ssid);
                    // The icons use 90 as a fixed top band and a lower threshold read from the
                    // service config list under key wifi_threshold, with 70 as the default. When
                    // the key is missing, configValue stays null, parseInt throws
                    // NumberFormatException and 70 is kept. A non-numeric value is handled the
                    // same way.
                    int wifiThreshold = 70;
                    try {
                        // 从服务端配置中读取WIFI信号阈值
                        VideoGoApi videoGoApi = VideoGoApi.getInstance();
                        String configValue = null;
                        if (videoGoApi.configInfos != null) {
                            for (int index = 0; index < videoGoApi.configInfos.size(); index++) {
                                ConfigInfo configInfo = videoGoApi.configInfos.get(index);
                                if (configInfo.getConfigKey().equalsIgnoreCase("wifi_threshold")) {
                                    configValue = configInfo.getConfigValue();
                                    break;
                                }
                            }
                        }
                        wifiThreshold = Integer.parseInt(configValue);
                    } catch (NumberFormatException e) {
                        // ignore
                    }
                    // With threshold 70, signal 95 gives the full icon, 80 the middle icon and 60
                    // the weak icon. The 90 check runs first, so even with a threshold of 95 a
                    // signal of 92 still gets the full icon.
                    mWifiStateSingnal.setVisibility(View.VISIBLE);
                    // 信号最好
                    if (wifiInfo.signal >= 90) {
                        mWifiStateSingnal.setImageResource(R.drawable.device_wifi);
                    }
                    // 信号不好
                    else if (wifiInfo.signal < wifiThreshold) {
                        mWifiStateSingnal.setImageResource(R.drawable.device_wifi2);
                    }
                    // 信号一般，不是最好，但可以接受的
                    else {
                        mWifiStateSingnal.setImageResource(R.drawable.device_wifi3);
                    }
                } else {
                    mWifiTitleView.setText(R.string.wifi_setting);
                    mWifiStateSingnal.setVisibility(View.GONE);
                    mWifiStateView.setText(null);
                }
            }
        }

        // 云存储
        setupCloudLayoutDisplay();
        // setupCloudLayoutDisplay draws at once from the cached cloud info. refreshCloudState then
        // loads fresh info, and its result redraws the row again.
        refreshCloudState();

        // 回放
        if (mDevice.isOnline() && (mDevice.getSubDevices() == null || mDevice.getSubDevices().isEmpty()) && mDevice.getSupportInt("replay_chan_nums") > 0) {
            // Playback is offered only for online devices that have no sub-devices and report at
            // least one replay channel.
            mPlaybackLayout.setVisibility(View.VISIBLE);
        } else {
            mPlaybackLayout.setVisibility(View.GONE);
        }

        // 存储状态
        if (mDevice.getSupportInt("support_disk") == 0 && mDevice.getSupportInt("support_cloud") == 0 && TextUtils.isEmpty(mDevice.getStorageInfo()) || !mDevice.isOnline()) {
            // && binds tighter than ||. The row is therefore hidden when the device is offline, or
            // when it supports neither disk nor cloud and has no storage info.
            mStorageLayout.setVisibility(View.GONE);
        } else {
            mStorageNoticeView.setVisibility(View.GONE);
            // 存储状态不正常时提示
            if (!"0".equals(mDevice.getDiskStatus()) && !"9".equals(mDevice.getDiskStatus())) {
                // Any disk status other than "0" and "9" raises the notice dot. A null status
                // raises it too, because equals is called on the literals.
                mStorageNoticeView.setVisibility(View.VISIBLE);
            }
            // Cloud-capable devices whose cloud status is 0 also raise the notice, unless the
            // per-device preference cloud_<serial> has been set to false. That preference defaults
            // to true when absent.
            if (mDevice.getSupportInt("support_cloud") == 1 && mDevice.getCloudStatus() == 0) {
                AppSettings localInfo = AppSettings.getInstance();
                String deviceId = mDevice.getDeviceSerial();
                if (localInfo.prefs.getBoolean("cloud_" + deviceId, true)) {
                    mStorageNoticeView.setVisibility(View.VISIBLE);
                }
            }
            mStorageLayout.setVisibility(View.VISIBLE);
            mStorageLayout.setOnClickListener(mOnClickListener);

        }

        // updateVersionUi also reads the loading and failed flags, which is why the update-info
        // callbacks call it directly without a full redraw.
        updateVersionUi();


        // 加密
        if (mDevice.getSupportInt("support_encrypt") != 0 && mDevice.isOnline()) {
            // The encryption switch shows on only for status 1. The modify-password row shows only
            // while encryption is on and the device supports password changes.
            isEncryptEnable = mDevice.getEncryptStatus() == 1;
            mEncryptButton.setBackgroundResource(isEncryptEnable ? R.drawable.autologin_on : R.drawable.autologin_off);
            mEncryptButton.setOnClickListener(mOnClickListener);
            mModifyPasswordLayout.setOnClickListener(mOnClickListener);
            if (mDevice.getEncryptStatus() == 0 || mDevice.getSupportInt("support_modify_pwd") == 0) {
                mModifyPasswordLayout.setVisibility(View.GONE);
            } else {
                mModifyPasswordLayout.setVisibility(View.VISIBLE);
            }
            mEncryptParentLayout.setVisibility(View.VISIBLE);
        } else {
            mEncryptParentLayout.setVisibility(View.GONE);
        }

        // 在线时间提示
        mOnlineTimeLayout.setVisibility(View.GONE);
        // Both online-time rows and the offline notify row are hidden on every redraw.
        // setupParentLayout later reads these visibilities to decide on their parent.
        mOnlineTimeTipView.setVisibility(View.GONE);
        // 不在线时间提示
        mOfflineNotifyLayout.setVisibility(View.GONE);
        //时区
        if (mDevice.getSupportInt("support_timezone") == 1 && mDevice.isOnline()) {
            // The time zone block needs support_timezone 1 and an online device. Model A1 keeps
            // the zone and daylight rows but hides the time pattern row.
            mTimeZoneMainLly.setVisibility(View.VISIBLE);
            TimeZoneData timeZoneData = TimeZoneManager.getInstance().getTimeZoneByCode(mDevice.timeZoneCode);
            mTimeZone.setText(timeZoneData.getTzValue());
            mDeviceTime.setText(TimeFormatPicker.getPatternString(mDevice.timePattern));
            refreshDaylightView(timeZoneData);
            if (mDeviceModel == DeviceModel.A1) {
                mDeviceTimePatternLly.setVisibility(View.GONE);
            }
        } else {
            mTimeZoneMainLly.setVisibility(View.GONE);
        }
        // The language row needs a non-empty supported-language string. That same string is later
        // handed to the language chooser as its list.
        if (!TextUtils.isEmpty(mDevice.getSupportString("support_language")) && mDevice.isOnline()) {
            mDeviceLanguage.setText(mDevice.language);
        } else {
            mDeviceLanguageLly.setVisibility(View.GONE);
        }

        // 红外灯开关
        if (mDevice.getSupportInt("support_close_infrared_light") == 1 && mDevice.isOnline() && mDevice.getDeviceModel().isCamera()) {
            // An infrared value of 1 shows the on drawable and the first tip. Anything else counts
            // as off and shows the second tip.
            mInfraredLayout.setVisibility(View.VISIBLE);
            mInfraredButton.setBackgroundResource((mDevice.infraredLightStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
            mInfraredTip.setText((mDevice.infraredLightStatus == 1) ? R.string.infrared_light_tip1 : R.string.infrared_light_tip2);
        } else {
            mInfraredLayout.setVisibility(View.GONE);
        }

        // 设备休眠
        if (mDevice.isOnline() && mDevice.getSupportInt("support_sleep") == 1) {
            mDeviceSleepBtn.setOnClickListener(mOnClickListener);
            mDeviceSleepLayout.setVisibility(View.VISIBLE);
            mDeviceSleepBtn.setBackgroundResource((mDevice.sleepStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
        } else {
            mDeviceSleepLayout.setVisibility(View.GONE);
        }

        if (mDevice.isOnline() && mDevice.getSupportInt("support_audio_onoff") == 1) {
            mMicroSetBtn.setOnClickListener(mOnClickListener);
            mMicroSetLayout.setVisibility(View.VISIBLE);
            mMicroSetBtn.setBackgroundResource((mDevice.audioStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
        } else {
            mMicroSetLayout.setVisibility(View.GONE);
        }

        if (mDevice.isOnline() && (mDeviceModel == DeviceModel.W1 || mDeviceModel == DeviceModel.W3)) {
            mRouteStatusLightButton.setBackgroundResource((mDevice.routeStatusLightStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
            mRouteStatusLightButton.setOnClickListener(mOnClickListener);
            mRouteStatusLightLayout.setVisibility(View.VISIBLE);
        } else {
            mRouteStatusLightLayout.setVisibility(View.GONE);
        }

        // 灯光提示
        if (mDevice.isOnline() && mDevice.statusLampStatus != -1) {

            // A statusLampStatus of -1 hides the row. The row appears only once the field holds
            // another value, such as one written by QuerySwitchStatusTask for type 3.
            mStatusLampButton.setOnClickListener(mOnClickListener);
            mStatusLampButton.setBackgroundResource((mDevice.statusLampStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
            mStatusLampLayout.setVisibility(View.VISIBLE);
        } else {
            mStatusLampLayout.setVisibility(View.GONE);
        }
        // The offline prompt is the inverse of the online state, so it shows exactly when most
        // online-only rows above are hidden.
        mOfflinePromptView.setVisibility(mDevice.isOnline() ? View.GONE : View.VISIBLE);

        if (mDevice.isOnline() && mDevice.isSupportVideoMode()) {
            mVideoModeLly.setVisibility(View.VISIBLE);
            mOfflineCameraNotifyLly.setVisibility(View.VISIBLE);
        } else {
            mVideoModeLly.setVisibility(View.GONE);
            mOfflineCameraNotifyLly.setVisibility(View.GONE);
        }

        // Reflects offlineNotifyStatus, the value stored for switch type 26. Its click goes
        // through setDeviceOffLineNotify.
        mOfflineDeviceNotifyButton.setBackgroundResource((mDevice.offlineNotifyStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
        mOfflineDeviceNotifyButton.setOnClickListener(mOnClickListener);

        mVideoModeRetry.setOnClickListener(mOnClickListener);
        mOfflineCameraNotifyLly.setVisibility(View.GONE);

        // LAN config follows the same online and video-mode condition as the video mode row.
        if (mDevice.isOnline() && mDevice.isSupportVideoMode()) {
            mLanConfigLly.setVisibility(View.VISIBLE);
        } else {
            mLanConfigLly.setVisibility(View.GONE);
        }

        // The microphone volume row needs support_mcvolumn_set 1 and the loudspeaker row needs
        // support_volumn_set 1, both only while online. Both rows open the same voice screen with
        // different types.
        if (mDevice.getSupportInt("support_mcvolumn_set") == 1 && mDevice.isOnline()) {
            mMicroLayout.setVisibility(View.VISIBLE);
            mMicroLayout.setOnClickListener(mOnClickListener);
        } else {
            mMicroLayout.setVisibility(View.GONE);
        }

        if (mDevice.getSupportInt("support_volumn_set") == 1 && mDevice.isOnline()) {
            mLoudspeakLayout.setVisibility(View.VISIBLE);
            mLoudspeakLayout.setOnClickListener(mOnClickListener);
        } else {
            mLoudspeakLayout.setVisibility(View.GONE);
        }

        // The 4G rows are filled last, so they use the deviceStatus and wifiInfo of this same
        // redraw.
        update4Gmode();

    }

    /**
     * With whistle data loaded, opens the whistle screen under REQUEST_CODE_WHISTLE, passing the
     * device and channel data. When nothing has loaded yet, including after a failed load, the tap
     * retries the load instead.
     */
    @OnClick(R.id.whistle_layout)
    void onWhistleClicked() {
        if (mDeviceWhistle != null) {
            Intent intent = new Intent(this, WhistleSettingActivity.class);
            intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
            intent.putExtra("com.annkenovaEXTRA_DEVICE_WHISTLE", mDeviceWhistle);
            intent.putParcelableArrayListExtra("com.annkenovaEXTRA_CAMERA_WHISTLE", mChannelWhistles);
            startActivityForResult(intent, REQUEST_CODE_WHISTLE);
        } else {
            getWhistleStatus();
        }
    }

    /**
     * Only online W2D and WLB devices query the whistle. The text is cleared and a spinner is
     * shown until the presenter reports success or failure.
     */
    private void getWhistleStatus() {
        if (mDevice != null && mDevice.isOnline() && (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB)) {
            mWhistleRetryImg.setVisibility(View.GONE);
            mWhistleTV.setText("");
            mWhistleProgressBar.setVisibility(View.VISIBLE);
            ((DeviceSettingPresenter) getPresenter()).getWhistleStatus(mDevice.getDeviceSerial());
        }
    }

    /**
     * Routes by the SIM status from the last device status. 1 and 4 open operator settings, and 2
     * asks for a SIM card. 3 opens PIN entry unless no unlock attempts remain, in which case it
     * shows a locked dialog. Without 4G info the row is hidden.
     */
    @OnClick(R.id.carrier_network_layout)
    void onCarrierNetWordClicked() {
        if (mDevice.deviceStatus != null && mDevice.deviceStatus.getDeviceStatus4GInfo() != null) {
            mCarrierNetWorkLayout.setVisibility(View.VISIBLE);
            int status = mDevice.deviceStatus.getDeviceStatus4GInfo().getStatus();
            if (status == 1) {
                Intent intent = new Intent(this, OperatorSettingActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                startActivity(intent);
            } else if (status == 2) {
                showToast(R.string.insert_sim_card);
            } else if (status == 3) {
                if (mDevice.deviceStatus.getDeviceStatusPINInfo() != null && mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock() <= 0) {
                    new CommonDialog.CommonDialogBuilder(this)
                            .setMessage(R.string.sim_card_locked_tip)
                            .setButton(DialogInterface.BUTTON_POSITIVE, android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    InputPINActivity.LauncherActivity(this, mDevice.getDeviceSerial());
                }
            } else if (status == 4) {
                Intent intent = new Intent(this, OperatorSettingActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                startActivity(intent);
            }
        } else {
            mCarrierNetWorkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the SIM status to a label. Status 1 gives no service when the signal is 0 or below and
     * normal service above 0. 2 is no card, 3 is locked when no unlock attempts remain and
     * otherwise PIN needed, and 4 is connection failure. Any other status leaves the previous
     * text.
     */
    private void display4GInfo(DeviceStatus4GInfo mDeviceStatus4GInfo) {
        if (mDeviceStatus4GInfo == null) {
            mCarrierNetWorkLayout.setVisibility(View.GONE);

        } else {
            mCarrierNetWorkLayout.setVisibility(View.VISIBLE);
            int status = mDeviceStatus4GInfo.getStatus();
            if (status == 1) {
                int sigal = mDeviceStatus4GInfo.getSigal();
                mDeviceStatus4GInfo.getNetwork();
                if (sigal <= 0) {
                    mCarrierNetWorkStateTv.setText(R.string.no_telecommunications_services);
                } else {
                    mCarrierNetWorkStateTv.setText(R.string.normal_service);
                }
            } else if (status == 2) {
                mCarrierNetWorkStateTv.setText(R.string.sim_card_not_inserted);
            } else if (status == 3) {
                if (mDevice.deviceStatus != null && mDevice.deviceStatus.getDeviceStatusPINInfo() != null) {
                    if (mDevice.deviceStatus.getDeviceStatusPINInfo().getLeftunlock() <= 0) {
                        mCarrierNetWorkStateTv.setText(R.string.sim_locked);
                    } else {
                        mCarrierNetWorkStateTv.setText(R.string.pin_code_not_input);
                    }
                } else {
                    mCarrierNetWorkStateTv.setText(R.string.pin_code_not_input);
                }
            } else if (status == 4) {
                mCarrierNetWorkStateTv.setText(R.string.info_4g_connect_fail);
            }
        }
    }

    /**
     * 刷新设备云存储状态
     */
    private void refreshCloudState() {
        // Only cloud version 1 queries the cloud state. The listener is registered again with the
        // current serial on each call. A result stores the info and redraws the row, and an
        // unsupported answer hides the row.
        if (mDevice.getSupportInt("support_cloud_version") == 1) {
            // 查询云存储状态
            if (mCloudStateHelper == null) {
                mCloudStateHelper = new CloudStateHelper(this);
            }
            mCloudStateHelper.setStateListener(mDevice.getDeviceSerial(), new CloudStateHelper.CloudStateListener() {

                @Override
                public void onUnsupport() {
                    mCloudLayout.setVisibility(View.GONE);
                }

                @Override
                public void onLoading() {
                }

                @Override
                public void onResult(CloudDeviceInfo mCloundeviceinfo) {
                    mCloudDeviceInfo = mCloundeviceinfo;
                    setupCloudLayoutDisplay();
                }
            });
            mCloudStateHelper.onResume();
            mCloudStateHelper.loadCloudState(mDevice.getDeviceSerial());
        }
    }

    /**
     * The cloud row is hidden for devices without cloud support, when cloud is hidden app-wide, or
     * when the device has more than one channel.
     */
    private void setupCloudLayoutDisplay() {
        if (mDevice == null) {
            return;
        }
        if (mDevice.getSupportInt("support_cloud") == 0 || AppSettings.getInstance().isCloudHidden() || mDevice.getChannelCount() > 1) {
            mCloudLayout.setVisibility(View.GONE);
            return;
        }
        mCloudLayout.setOnClickListener(mOnClickListener);
        mCloudLayout.setVisibility(View.VISIBLE);

        if (mDevice.getSupportInt("support_cloud_version") == 1) {

            // A missing result maps to -1, so case -1 covers both "no data yet", which gives blank
            // text, and a reported -1. A reported -1 shows free-trial text when free or trial
            // cloud is offered, and not opened otherwise. Status 1 reads normal only when the
            // device's cloud type and cloud status are both 1; for example, type 2 with status 1
            // reads inactive.
            int cloudState = mCloudDeviceInfo == null ? -1 : mCloudDeviceInfo.getStatus();
            switch (cloudState) {
                case 1:
                    if (mDevice.cloudType == 1 && mDevice.getCloudStatus() == 1) {
                        mCloudStateView.setText(R.string.normal_use);
                    } else {
                        mCloudStateView.setText(R.string.inactive);
                    }
                    break;

                case 0:
                    mCloudStateView.setText(R.string.inactive);
                    break;

                case 2:
                    mCloudStateView.setText(R.string.cloud_expire);
                    break;

                case -1:
                    if (mCloudDeviceInfo != null && (mCloudDeviceInfo.getFreeCloud() == 1 || mCloudDeviceInfo.getTryCloud() == 1)) {
                        mCloudStateView.setText(R.string.cloud_storage_can_free_trial);
                    } else if (mCloudDeviceInfo == null) {
                        mCloudStateView.setText("");
                    } else {
                        mCloudStateView.setText(R.string.not_opened);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Older cloud versions show no status text, though the row stays visible and
            // clickable.
            mCloudStateView.setText(null);
        }
    }

    /**
     * 更新固件版本UI
     */
    private void updateVersionUi() {
        // Flag priority is loading, then failed, then the normal view. While loading, a spinner
        // shows and the row is not clickable. When failed, the failure text and arrow show and the
        // row opens the upgrade screen. Normally the row is clickable only when an upgrade is
        // needed. Offline devices hide the row.
        if (mDevice.isOnline()) {
            mVersionUpdateFailed.setVisibility(View.GONE);
            mVersionProgress.setVisibility(View.GONE);
            mVersionTxtLly.setVisibility(View.VISIBLE);
            // version
            mVersionView.setText(mDevice.getVersion());
            if (!mDevice.isNeedUpgrade()) {
                mVersionNewestView.setVisibility(View.VISIBLE);
            } else {
                mVersionNewestView.setVisibility(View.GONE);
            }

            if (mDevice.isNeedUpgrade()) {
                mVersionNoticeView.setVisibility(View.VISIBLE);
                mVersionArrowView.setVisibility(View.VISIBLE);
                mVersionLayout.setOnClickListener(mOnClickListener);
            } else {
                mVersionNoticeView.setVisibility(View.GONE);
                mVersionArrowView.setVisibility(View.GONE);
                mVersionLayout.setOnClickListener(null);
            }

            if (isLoadingUpdateInfo) {
                mVersionTxtLly.setVisibility(View.GONE);
                mVersionNoticeView.setVisibility(View.GONE);
                mVersionArrowView.setVisibility(View.GONE);
                mVersionLayout.setOnClickListener(null);
                mVersionUpdateFailed.setVisibility(View.GONE);
                mVersionProgress.setVisibility(View.VISIBLE);
            } else {
                if (isUpdateFailed) {
                    mVersionTxtLly.setVisibility(View.GONE);
                    mVersionNoticeView.setVisibility(View.GONE);
                    mVersionArrowView.setVisibility(View.VISIBLE);
                    mVersionLayout.setOnClickListener(mOnClickListener);
                    mVersionUpdateFailed.setVisibility(View.VISIBLE);
                    mVersionProgress.setVisibility(View.GONE);
                } else {
                    mVersionLayout.setVisibility(View.VISIBLE);
                }
            }

        } else {
            mVersionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The daylight row appears only when the given zone supports summer time. Its switch shows on
     * only for daylightSaving 1.
     */
    private void refreshDaylightView(TimeZoneData mTimeZoneData) {
        if (mTimeZoneData.isEnableSum()) {
            mDaylightSavingLly.setVisibility(View.VISIBLE);
            if (mDevice.daylightSaving == 1) {
                mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
            } else {
                mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
            }
        } else {
            mDaylightSavingLly.setVisibility(View.GONE);
        }
    }

    /**
     * 是否显示在线相关设置的父布局
     */
    private void setupParentLayout() {
        // Reads child visibilities, so it must run after setupDeviceInfo has set them. The parent
        // shows if any of the three rows is visible.
        boolean isShow = mOnlineTimeLayout.getVisibility() == View.VISIBLE || mOfflineNotifyLayout.getVisibility() == View.VISIBLE
                || mOfflineCameraNotifyLly.getVisibility() == View.VISIBLE;
        mOnlineParentLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置布防计划的新功能标记
     */
    private void setDefencePlanNew(boolean value) {
        // Sets the in-memory flag first so later redraws agree, then commits it to preferences
        // when an editor exists. commit writes synchronously on the calling thread.
        mLocalInfo.defencePlanNew = value;
        if (mLocalInfo.prefsEditor != null) {
            mLocalInfo.prefsEditor.putBoolean("is_defence_plan_new", value);
            mLocalInfo.prefsEditor.commit();
        }
        if (value) {
            mDefencePlanNewView.setImageResource(R.drawable.more_new);
        } else {
            mDefencePlanNewView.setImageResource(0);
        }
    }

    /**
     * Same refresh as GetDeviceInfoTask, but it does not re-read mCamera. DeviceLoginTask calls it
     * from its background step, and failures are only printed.
     */
    private void refreshDeviceInfo() {
        try {
            CameraMgtCtrl.updateDeviceInfo(mDevice.getDeviceSerial());
            DeviceInfoEx refreshedDevice = DeviceManager.getInstance().getDeviceBySerial(mDevice.getDeviceSerial());
            if (refreshedDevice != null) {
                mDevice = refreshedDevice;
            }
        } catch (BaseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning notification off asks for confirmation through the offline-notify dialog, whose
     * confirm button runs the task with 0. Turning it on runs the task with 1 at once.
     */
    private void gotoOfflineNotify() {
        if (mDevice.getOfflineNotify() == 1) {
            if (!isFinishing()) {
                HikStat.onEvent(HikAction.DD_closeOfflineNotice);
                showDialog(SHOW_DIALOG_OFFLINE_NOTIFY);
            }
        } else {
            HikStat.onEvent(HikAction.DD_openOfflineNotice);
            new SetOfflineNotifyTask().execute(1);
        }
    }

    /**
     * 修改密码
     */
    private void gotoModifyPassword() {
        // Asks for confirmation first. Only the modify button opens the old-password check screen,
        // with the fade transition.
        new AlertDialog.Builder(this).setTitle(R.string.password_security_txt).setMessage(R.string.modify_safemode_dialog_tip_tx).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.modify_safemode_modify_tx, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(DeviceSettingActivity.this, CheckOldSafeModeActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                startActivity(intent);

                overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            }
        }).show();
    }

    /**
     * 设置加密开关
     */
    private void gotoSetSafeMode() {
        // Both directions ask for confirmation. Status 1 shows the close dialog, and any other
        // status shows the enable dialog.
        if (mDevice.getEncryptStatus() == 1) {
            if (!isFinishing()) {
                HikStat.onEvent(HikAction.DD_closeEncode);
                showDialog(SHOW_DIALOG_CLOSE_SAFE_MODE);
            }
        } else {
            HikStat.onEvent(HikAction.DD_openEncode);
            showDialog(SHOW_DIALOG_SAFE_MODE);
        }

    }

    /**
     * 开启加密
     */
    private void openSafeMode() {
        // A missing password, including the literal text "null", sends the user to set one first.
        // Otherwise OpenEncryptTask enables encryption without asking for a password.
        if (TextUtils.isEmpty(mDevice.getEncryptPassword()) || mDevice.getEncryptPassword().equals("null")) {
            Intent intent = new Intent(this, DeviceEncryptPasswordActivity.class);
            intent.putExtra("deviceID", mDevice.getDeviceSerial());
            startActivity(intent);
        } else {
            new OpenEncryptTask().execute();
        }
    }

    /**
     * 关闭加密
     */
    private void closeSafeMode() {
        // Closing needs an SMS code, so the task requests one first. On success it opens the close
        // screen with the SMS info. On failure the three listed codes get specific toasts, and any
        // other code is shown in a generic toast.
        new DeviceOpSmsCodeTask(this, new DeviceOpSmsCodeTask.DeviceOpSmsCodeListener() {
            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
                Intent intent = new Intent(DeviceSettingActivity.this, DeviceEncryptCloseActivity.class);
                intent.putExtra("device_id", mDevice.getDeviceSerial());
                intent.putExtra("com.annkenova.EXTRA_SMSINFO", smsRespInfo);
                startActivity(intent);
            }

            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String errorMsg) {
                switch (errorCode) {
                    case 101010:
                        showToast(R.string.obtain_verify_code_fail);
                        break;
                    case 101013:
                        showToast(R.string.login_user_name_error);
                        break;
                    case 101014:
                        showToast(R.string.password_error);
                        break;
                    default:
                        showToast(R.string.register_get_verify_code_fail, errorCode);
                        break;
                }
            }
        }).execute();
    }


    /**
     * The managed dialog API builds each id here. onPrepareDialog removes the dialog right after
     * preparing it, so every showDialog builds it again and the enable message reflects the
     * current cloud and user state.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            // 开启安全密码
            case SHOW_DIALOG_SAFE_MODE:
                // In this dialog the positive slot holds the Cancel label and the negative slot
                // holds Confirm, which is the button that calls openSafeMode.
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSafeMode();
                    }
                });
                UserInfo userInfo = UserManager.getInstance().getUserInfo();
                // Message order: a device with cloud type 2 and an active cloud gets its own tip
                // first, then users whose type is 1, then everyone else gets the default tip.
                if (mDevice.cloudType == 2 && mDevice.getCloudStatus() == 1) {
                    builder.setMessage(getString(R.string.detail_safe_btn_baidu_tip));
                } else if (userInfo != null && userInfo.getUserType() == 1) {
                    // 企业版
                    builder.setMessage(getString(R.string.detail_safe_btn_company_tip));
                } else {
                    builder.setMessage(getString(R.string.detail_safe_btn_tip));
                }
                dialog = builder.create();
                break;
            // 关闭安全密码
            case SHOW_DIALOG_CLOSE_SAFE_MODE:
                // The close dialog uses the usual slots: Confirm is positive and starts the SMS
                // code step.
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        closeSafeMode();
                    }
                });
                builder2.setMessage(getString(R.string.detail_safe_close_btn_tip));
                dialog = builder2.create();
                break;
            // 关闭离线通知
            case SHOW_DIALOG_OFFLINE_NOTIFY:
                // As in the enable dialog, Confirm sits in the negative slot here. It runs
                // SetOfflineNotifyTask with 0.
                dialog = new AlertDialog.Builder(this).setMessage(R.string.detail_notify_online_close_btn_tip).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new SetOfflineNotifyTask().execute(0);
                    }
                }).create();
                break;
            default:
                break;
        }

        return dialog;
    }

    /**
     * Centres the message of the dialog about to show, found by the platform's
     * android.R.id.message id that AlertDialog uses for its message.
     */
    @Override
    protected void onPrepareDialog(int id, final Dialog dialog) {

        if (dialog != null) {
            removeDialog(id);
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * 设备登录时密码错误,输入正确密码
     */
    private void showInputDevicePswDlg() {
        // Shown when DeviceLoginTask fails with 330001. Input is capped at 16 characters. Confirm,
        // in the negative slot, stores the password locally and runs the login again, which can
        // bring this dialog back on another 330001.
        View view = LayoutInflater.from(this).inflate(R.layout.password_error_layout, null);
        // 输入新密码
        final SingleEditText newPassword = (SingleEditText) view.findViewById(R.id.new_password);
        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        TextView message = (TextView) view.findViewById(R.id.message1);
        message.setText(getString(R.string.realplay_password_error_message1));
        if (mDevice.isSupportVerifyCode()) {
            message.setText(getString(R.string.realplay_verifycode_error_message0));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (mDevice.isSupportVerifyCode()) {
            builder.setTitle(R.string.new_safe_password_hint_txt);
        } else {
            builder.setTitle(R.string.serial_add_password_error_title);
        }
        builder.setView(view);
        builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String newPass = newPassword.editText.getText().toString();
                savePswToLocal(newPass);
                new DeviceLoginTask().execute();
            }
        });

        // Not shown while the page is finishing. The resize input mode keeps the field above the
        // soft keyboard.
        if (!isFinishing()) {
            AlertDialog dialog = builder.create();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();
        }
    }

    /**
     * Sets the password on the device object first, then persists it per serial and user name
     * together with the device's modify-password support value.
     */
    private void savePswToLocal(String pass) {
        mDevice.setPassword(pass, false);
        AppSettings localInfo = AppSettings.getInstance();
        if (localInfo != null) {
            DevPwdUtil.savePassword(this, mDevice.getDeviceSerial(), pass, localInfo.realUserName, mDevice.getSupportInt("support_modify_pwd"));
        }
    }

    /**
     * Pulls fresh info from the service, then replaces mDevice with the refreshed object from
     * DeviceManager and re-reads the camera. On success it starts a switch query so the switch
     * fields are filled on the new object. On failure, session and hardware codes go to
     * ActivityUtils.
     */
    private class GetDeviceInfoTask extends HikAsyncTask<Void, Void, Boolean> {

        private int mErrorCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressView.startAnimation(AnimationUtils.loadAnimation(DeviceSettingActivity.this, R.anim.rotate_clockwise));
            mProgressView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            try {
                CameraMgtCtrl.updateDeviceInfo(mDevice.getDeviceSerial());
                DeviceInfoEx deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(mDevice.getDeviceSerial());
                if (deviceInfoEx != null) {
                    mDevice = deviceInfoEx;
                    if (mDeviceModel.isCamera()) {
                        mCamera = CameraManager.getInstance().getCameraBySerial(mDevice.getDeviceSerial());
                    }
                    return true;
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            } catch (ExtraException e) {
            }

            // An ExtraException or a device missing after the refresh leaves mErrorCode at 0, so
            // onPostExecute falls to the silent default branch.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // C3A base-station info is reloaded after every refresh, whether or not it succeeded.
            if (mDevice != null && mDevice.getDeviceModel() == DeviceModel.C3A) {
                ((DeviceSettingPresenter) getPresenter()).getManagerDeviceInfo(mDevice.getDeviceSerial());
            }

            mProgressView.clearAnimation();
            mProgressView.setVisibility(View.GONE);
            if (result) {
                new QuerySwitchStatusTask().execute();
            } else {
                switch (mErrorCode) {
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 删除设备任务<p>
     */
    private class DeleteDeviceTask extends HikAsyncTask<Boolean, Void, Boolean> {

        /**
         * Task parameters are optional. With two booleans they are the cancel-subscription and
         * delete-records flags; with none, both stay false. The flags also choose which success
         * toast is shown.
         */
        private int mErrorCode = 0;

        private Boolean delCloudSubFlag = false;

        private Boolean delCloudFlag = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Boolean... param) {
            // No network ends the task early with 99991, which onPostExecute shows as a retry
            // toast.
            if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)) {
                mErrorCode = 99991;
                return false;
            }

            if (param != null && param.length >= 2) {
                delCloudSubFlag = param[0];

                delCloudFlag = param[1];
            }

            try {
                if (param != null && param.length >= 2) {
                    mDeviceInfoCtrl.deleteDevice(mDevice.getDeviceSerial(), delCloudSubFlag, delCloudFlag);
                } else {
                    mDeviceInfoCtrl.deleteDevice(mDevice.getDeviceSerial(), false, false);
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                if (delCloudFlag && delCloudSubFlag) {
                    showToast(R.string.cloud_storage_dele_and_cancel);
                } else if (delCloudFlag) {
                    showToast(R.string.cloud_storage_already_dele_cloud_record);
                } else if (delCloudSubFlag) {
                    showToast(R.string.cloud_storage_cancel_subscription_success);
                } else {
                    showToast(R.string.iamges_detail_delete_file_seccess);
                }

                // W2D and WLB deletions post a device-list refresh event. Every successful
                // deletion returns to the main tab, clearing activities above it, and finishes
                // this page.
                if (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB) {
                    EventBus.getDefault().post(new RefreshDeviceListEvent());
                }

                Intent intent = new Intent(DeviceSettingActivity.this, MainTabActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                switch (mErrorCode) {
                    case 99991:
                        showToast(R.string.cloud_storage_network_retry);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
                        break;
                    case 102014:
                        showToast(R.string.sleep_cannot_del_device);
                        break;
                    default:
                        showToast(R.string.cloud_storage_network_retry);
                        break;
                }
            }
        }
    }

    /**
     * Parameter 1 turns offline notification on and 0 turns it off. It posts a notify-switch
     * request with request type 1 for this serial, and on success stores the value and updates the
     * button. It uses its own non-cancelable wait dialog.
     */
    class SetOfflineNotifyTask extends HikAsyncTask<Integer, Void, Boolean> {

        private int mParam;

        private int mErrorCode = 0;

        private Dialog mWaitDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(DeviceSettingActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Integer... param) {
            mParam = param[0];
            if (!ConnectionDetector.isNetworkAvailable(DeviceSettingActivity.this)) {
                mErrorCode = 99991;
                return false;
            }

            try {
                NotifySwitch notifySwitch = new NotifySwitch();
                notifySwitch.setReqType(1);
                notifySwitch.setSerial(mDevice.getDeviceSerial());
                notifySwitch.setStatus(mParam);
                RestfulUtils.request(new NotifySwitchReq().buidParams(notifySwitch), "/api/device/notify/switch", new NotifySwitchResp());
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            if (result) {
                showToast(mParam == 1 ? R.string.alarm_setted_success : R.string.alarm_setted_close_success);
                mDevice.setOfflineNotify(mParam);
                mOfflineNotifyButton.setBackgroundResource((mParam == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
            } else {
                switch (mErrorCode) {
                    case 99991:
                        showToast(mParam == 1 ? R.string.enable_fause_network : R.string.disable_fause_network);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
                        break;
                    case 102003:
                        // Code 102003 sets the device's status to 0 and shows the not-online
                        // toast.
                        mDevice.setStatus(0);
                        showToast(R.string.cameradetail_open_fail_not_online);
                        break;
                    default:
                        showToast(mParam == 1 ? R.string.enable_fause_exception : R.string.disable_fause_exception, mErrorCode);
                        break;
                }
            }
        }
    }

    /**
     * 开启加密任务<p>
     */
    private class OpenEncryptTask extends HikAsyncTask<Void, Void, Boolean> {

        /**
         * Switches encryption on with an empty password string and a non-cancelable wait dialog,
         * then updates the switch and password rows.
         */
        private int mErrorCode = 0;

        private Dialog mWaitDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(DeviceSettingActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... nullParam) {
            try {
                mDeviceInfoCtrl.updateDeviceEncrypt(mDevice.getDeviceSerial(), 1, "", null);
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            if (result) {
                showToast(R.string.alarm_setted_success);
                // Local state changes only after the request succeeds, so a failure leaves the
                // switch as it was drawn.
                mDevice.setEncryptStatus(1);
                mEncryptButton.setBackgroundResource(R.drawable.autologin_on);
                if (mDevice.getSupportInt("support_modify_pwd") != 0) {
                    mModifyPasswordLayout.setVisibility(View.VISIBLE);
                }
            } else {
                switch (mErrorCode) {
                    case 99991:
                        showToast(R.string.company_addr_is_empty);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
                        break;
                    default:
                        showToast(R.string.detail_open_alarm_fail, mErrorCode);
                        break;
                }
            }
        }
    }

    /**
     * 设备登录任务<p>
     */
    private class DeviceLoginTask extends HikAsyncTask<Void, Void, Boolean> {

        /**
         * Logs in to the device directly. Success opens the device WiFi list. 330001 asks for the
         * password again, and any other failure refreshes the device info in the background and
         * shows the subnet toast.
         */
        private Dialog mWaitDialog;

        private int mErrorCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(DeviceSettingActivity.this);
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... nullParam) {
            try {
                mDevice.login();
            } catch (HCNetSDKException e) {
                mErrorCode = e.getErrorCode();
                // 密码错误以外的失败需要刷新设备信息
                if (e.getErrorCode() != 330001) {
                    refreshDeviceInfo();
                }
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            if (result) {
                Intent intent = new Intent(DeviceSettingActivity.this, DeviceWifiListActivity.class);
                intent.putExtra("deviceId", mDevice.getDeviceSerial());
                startActivity(intent);
            } else if (mErrorCode == 330001) {
                showInputDevicePswDlg();
            } else {
                showToast(R.string.device_wifi_set_no_in_subnet);
            }
        }
    }

    /**
     * Sends the zone code, zone value, daylight flag summ (1 on, 0 off) and time pattern in one
     * call; a null pattern resends the device's current pattern. On success the device fields,
     * zone label, cached zone and daylight row all follow the new zone.
     */
    class SetTimeZoneTask extends HikAsyncTask<Integer, Void, Boolean> {

        private String deviceId;
        private TimeZoneData timeZoneData;
        private int errorCode;
        private TimePaternData patternData;
        private int summ;

        public SetTimeZoneTask(TimeZoneData timezoneData, String deviceId, TimePaternData patternData, int summ) {
            super();
            this.timeZoneData = timezoneData;
            this.deviceId = deviceId;
            this.patternData = patternData;
            this.summ = summ;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                VideoGoApi.getInstance().configTimeZone(deviceId, timeZoneData.getTzCode(), timeZoneData.getTzValue(), summ, patternData == null ?
                        mDevice.timePattern : patternData.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                mDevice.timeZoneCode = timeZoneData.getTzCode();
                mDevice.daylightSaving = summ;
                if (mDevice.daylightSaving == 1) {
                    mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_on);
                } else {
                    mDaylightSavingBtn.setBackgroundResource(R.drawable.autologin_off);
                }

                mTimeZone.setText(timeZoneData.getTzValue());
                mTimeZoneData = timeZoneData;
                refreshDaylightView(timeZoneData);
            } else {
                showToast(R.string.settings_failure, errorCode);
            }
        }
    }

    /**
     * Resends the cached zone and daylight flag with the new pattern. mPatternData must be set
     * before execute, as onActivityResult does, because onPostExecute reads its string and value.
     */
    class SetTimeFormatPatternZoneTask extends HikAsyncTask<String, Void, Boolean> {

        private int errorCode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                VideoGoApi.getInstance().configTimeZone(mDevice.getDeviceSerial(), mTimeZoneData.getTzCode(), mTimeZoneData.getTzValue(),
                        mDevice.daylightSaving, mPatternData == null ? mDevice.timePattern : mPatternData.getPatternInt());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                mDeviceTime.setText(mPatternData.getPatternStr());
                mDevice.timePattern = mPatternData.getPatternInt();
            } else {
                showToast(R.string.settings_failure, errorCode);
            }
        }
    }

    /**
     * params[0] is the chosen language. It is stored on the device and shown only after the call
     * succeeds.
     */
    class SetLanguageTask extends HikAsyncTask<String, Void, Boolean> {

        private int errorCode;
        private String language;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            language = params[0];
            try {
                VideoGoApi.getInstance().configLanguage(mDevice.getDeviceSerial(), language);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                mDevice.language = language;
                mDeviceLanguage.setText(language);
            } else {
                showToast(R.string.settings_failure, errorCode);
            }
        }
    }

    /**
     * Every exit returns mDevice to the caller as RESULT_OK, including the early exit from
     * initData, where the extra is null, and the exit after a sleep switch.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("com.annkenova.EXTRA_DEVICE_INFO", mDevice);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    /**
     * Order matters. Views are bound before initData and initViews use them. initData must find
     * the device before initViews builds the listener and starts the tasks. initTitleBar sets
     * mProgressView, which GetDeviceInfoTask animates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_setting_page);
        ButterKnife.bind(this);
        setPresenter(new DeviceSettingPresenter(this, this));
        findViews();
        initData();
        initTitleBar();
        initViews();
        // W2S devices also load their per-channel upgrade results, which drive the version row's
        // loading and failed states.
        if (mDevice != null && mDevice.getDeviceModel() == DeviceModel.W2S) {
            getDevicechannelUpdateInfos();
        }

        // The whistle row exists only for online W2D and WLB devices, and its state is loaded
        // right away.
        if (mDevice != null && mDevice.isOnline() && (mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB)) {
            mWhistleLayout.setVisibility(View.VISIBLE);
            getWhistleStatus();
        } else {
            mWhistleLayout.setVisibility(View.GONE);
        }

        // Registration is guarded because registering the same subscriber twice makes EventBus
        // throw. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Looks up the views that ButterKnife does not bind. The time zone, daylight, pattern,
     * language and playback rows use the activity's own onClick; the other rows get
     * mOnClickListener later.
     */
    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mDeviceInfoLayout = (ViewGroup) findViewById(R.id.device_info_layout);
        mDeviceImageView = (ImageView) findViewById(R.id.device_image);
        mDeviceNameView = (TextView) findViewById(R.id.device_name);
        mDeviceTypeSnView = (TextView) findViewById(R.id.device_type_sn);
        mDefenceLayout = (ViewGroup) findViewById(R.id.defence_layout);
        mDefenceView = (TextView) findViewById(R.id.defence);
        mDefenceStateView = (TextView) findViewById(R.id.defence_state);

        mDefenceModeLayout = (ViewGroup) findViewById(R.id.defence_mode_layout);
        mDefenceModeStateView = (TextView) findViewById(R.id.defence_mode_state);

        mDefencePlanParentLayout = (ViewGroup) findViewById(R.id.defence_plan_parent_layout);
        mSetDefencePlanLayout = (ViewGroup) findViewById(R.id.defence_plan_set_layout);
        mDefencePlanStateView = (TextView) findViewById(R.id.defence_plan_state);
        mDefencePlanProgressBar = (ProgressBar) findViewById(R.id.defence_plan_progress);
        mDefencePlanRetryView = (TextView) findViewById(R.id.defence_plan_retry);
        mDefencePlanArrowView = findViewById(R.id.defence_plan_arrow);
        mDefencePlanNewView = (ImageView) findViewById(R.id.defence_plan_new);

        mAlertModeParentLayout = (ViewGroup) findViewById(R.id.alert_mode_parent_layout);
        mAlertModeLayout = (ViewGroup) findViewById(R.id.alert_mode_layout);
        mAlertModeStateView = (TextView) findViewById(R.id.alert_mode_state);

        mWifiLayout = (ViewGroup) findViewById(R.id.wifi_layout);
        mWifiTitleView = (TextView) findViewById(R.id.wifi_title_text);
        mWifiStateView = (TextView) findViewById(R.id.wifi_state);
        mWifiStateSingnal = (ImageView) findViewById(R.id.wifi_state_singnal);
        mWifiConfigArrow = (ImageView) findViewById(R.id.wifi_config_arrow);

        mCloudLayout = (ViewGroup) findViewById(R.id.cloud_layout);
        mCloudStateView = (TextView) findViewById(R.id.cloud_state);

        mPlaybackLayout = (ViewGroup) findViewById(R.id.playback_layout);
        mPlaybackLayout.setOnClickListener(this);

        mStorageLayout = (ViewGroup) findViewById(R.id.storage_layout);
        mStorageNoticeView = findViewById(R.id.storage_notice);

        mVersionLayout = (ViewGroup) findViewById(R.id.version_layout);
        mVersionView = (TextView) findViewById(R.id.version);
        mVersionNewestView = findViewById(R.id.version_newest);
        mVersionNoticeView = findViewById(R.id.version_notice);
        mVersionArrowView = findViewById(R.id.version_arrow);
        // progress
        mVersionProgress = findViewById(R.id.version_progress);
        // text info
        mVersionTxtLly = findViewById(R.id.version_txt_lly);
        // update failed
        mVersionUpdateFailed = findViewById(R.id.version_update_failed);

        mEncryptParentLayout = (ViewGroup) findViewById(R.id.encrypt_parent_layout);
        mEncryptLayout = (ViewGroup) findViewById(R.id.encrypt_layout);
        mEncryptButton = (Button) findViewById(R.id.encrypt_button);

        mModifyPasswordLayout = (ViewGroup) findViewById(R.id.modify_password_layout);

        mOnlineParentLayout = (ViewGroup) findViewById(R.id.online_parent_layout);
        mOnlineTimeLayout = (ViewGroup) findViewById(R.id.online_time_layout);
        mOnlineTimeStateView = (TextView) findViewById(R.id.online_time_state);

        mOfflineNotifyLayout = (ViewGroup) findViewById(R.id.offline_notify_layout);
        mOfflineNotifyButton = (Button) findViewById(R.id.offline_notify_button);

        mOnlineTimeTipView = (TextView) findViewById(R.id.online_time_tip);

        mInfraredLayout = (ViewGroup) findViewById(R.id.infrared_layout);
        mInfraredButton = (Button) findViewById(R.id.infrared_button);
        mInfraredTip = (TextView) findViewById(R.id.infrared_tip);

        mOfflinePromptView = (TextView) findViewById(R.id.offline_prompt);

        // 设备时区
        mTimeZoneMainLly = findViewById(R.id.timeZoneMainLly);
        mTimeZoneLly = findViewById(R.id.timeZoneLly);
        mTimeZone = (TextView) findViewById(R.id.timeZone);
        mDaylightSavingLly = findViewById(R.id.daylightSavingLly);
        mDaylightSavingBtn = findViewById(R.id.daylightSavingBtn);
        mDeviceTimePatternLly = findViewById(R.id.deviceTimePatternLly);
        mDeviceTime = (TextView) findViewById(R.id.deviceTimePattern);
        mDeviceLanguageLly = findViewById(R.id.deviceLanguageLly);
        mDeviceLanguage = (TextView) findViewById(R.id.deviceLanguage);
        mTimeZoneLly.setOnClickListener(this);
        mDaylightSavingBtn.setOnClickListener(this);
        mDeviceTimePatternLly.setOnClickListener(this);
        mDeviceLanguageLly.setOnClickListener(this);

        // 红外灯开关
        mInfraredButton.setOnClickListener(this);
        // This replaces the listener set just above, since a view keeps only its last click
        // listener. It sends switch type 10, which is stored as infraredLightStatus.
        mInfraredButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换原来开/关信号量，然后传给底层(0:关闭，1：打开)
                int infraredbtnSign = (mDevice.infraredLightStatus == 1) ? 0 : 1;

                new SwitchStatus(mDevice.getDeviceSerial(), infraredbtnSign, 10, (mCamera != null) ? mCamera.getChannelNo() : 1).execute();
            }
        });
        mDeviceSleepLayout = findViewById(R.id.device_sleep_layout);
        mDeviceSleepBtn = findViewById(R.id.device_sleep_button);

        mMicroSetLayout = findViewById(R.id.micro_set_layout);
        mMicroSetBtn = findViewById(R.id.micro_set_button);

        mStatusLampLayout = (ViewGroup) findViewById(R.id.status_lamp_layout);
        mStatusLampButton = (Button) findViewById(R.id.status_lamp_button);

        mVideoModeLly = findViewById(R.id.video_mode_lly);
        mVideoMode = (TextView) findViewById(R.id.video_mode);
        lightSetting = (LinearLayout) findViewById(R.id.light_layout);
        advancedSetting = (LinearLayout) findViewById(R.id.advanced_setting_layout);

        mLoudspeakLayout = (LinearLayout) findViewById(R.id.loudspeak_layout);
        mMicroLayout = (LinearLayout) findViewById(R.id.micro_layout);
    }

    /**
     * Opens human detection settings for the camera's channel, or channel 1 when there is no
     * camera.
     */
    @OnClick({R.id.detection_layout})
    void OnClickDetection() {
        HikStat.onEvent(15094);
        DetectionPeopleSettingActivity.launch(DeviceSettingActivity.this, mDevice.getDeviceSerial(), (mCamera != null) ? mCamera.getChannelNo() : 1);
    }

    /**
     * Asks the presenter to flip no-disturb. The button changes only when callingNoDisturbSuccess
     * reports back.
     */
    @OnClick({R.id.bell_call_btn})
    void OnClickBellCall() {
        HikStat.onEvent(15095);
        ((DeviceSettingPresenter) getPresenter()).callingNoDisturb(mDevice.getDeviceSerial(), mDevice.getCallNoDisturbStatus() == 1 ? 0 : 1);
    }

    /**
     * Opens the chime type selection. When the user returns, onResume requests the chime info
     * again for online, chime-capable devices.
     */
    @OnClick(R.id.doorbell_chime_layout)
    void OnClickDoorBellChime() {
        HikStat.onEvent(1400000);
        ChimeTypeSelectActivity.startFromSetting(DeviceSettingActivity.this, mDevice.getDeviceSerial());
    }

    /**
     * Builds the about-device info from the current mDevice at tap time.
     */
    @OnClick(R.id.about_device_ll)
    void onClickAboutDevice() {
        AboutDeviceInfoActivity.launch(this, AboutDeviceInfo.getInstance(mDevice));
    }

    /**
     * Adds back navigation and a right text button that opens a one-item menu for deleting the
     * device. It also hides the title bar's progress view, which GetDeviceInfoTask shows while
     * refreshing.
     */
    private void initTitleBar() {
        mTitleBar.setTitle(R.string.action_settings);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView rightTextView = new TextView(this);
        rightTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        rightTextView.setTextColor(getResources().getColorStateList(R.color.next_step_selector));

        String label = getString(R.string.localmgt_management_txt);

        // Only the exact localized text "Altro" is replaced; other languages keep their own
        // string.
        if (label.equals("Altro")) {
            label = "Elimina";
        }

        rightTextView.setText(label);
        rightTextView.setPadding(0, 0, Utils.dip2px(this, 15f), 0);
        mTitleBar.addRightView(rightTextView);

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuDialogs.showMenuDialog(DeviceSettingActivity.this, new String[]{getString(R.string.device_info_del)}, new MenuDialogs.OnMenuItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        switch (position) {
                            case 0:
                                // Without cloud support, or with cloud hidden, the device is
                                // deleted at once with both flags false. Otherwise a dialog asks
                                // about the subscription, pre-checked when cloud status is 1, and
                                // about deleting the records.
                                if ((mDevice.getSupportInt("support_cloud") == 0) || AppSettings.getInstance().isCloudHidden()) {
                                    new DeleteDeviceTask().execute();
                                    return;
                                }

                                final View dialogView = LayoutInflater.from(DeviceSettingActivity.this).inflate(R.layout.delete_device_dialog, null);
                                final CheckBox deleteSubscription = (CheckBox) dialogView.findViewById(R.id.cancel_subscription);
                                boolean checked = 1 == mDevice.getCloudStatus();
                                deleteSubscription.setChecked(checked);
                                new AlertDialog.Builder(DeviceSettingActivity.this).setView(dialogView).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HikStat.onEvent(HikAction.DD_delete);
                                        CheckBox delCloudFlagCheckBox = (CheckBox) dialogView.findViewById(R.id.delete_record);
                                        boolean delCloudSubFlag = deleteSubscription.isChecked();
                                        boolean delCloudFlag = delCloudFlagCheckBox.isChecked();
                                        // Both boxes are read at confirm time and passed
                                        // subscription first, then records, which is the order
                                        // DeleteDeviceTask reads them in.
                                        new DeleteDeviceTask().execute(delCloudSubFlag, delCloudFlag);
                                    }
                                }).create().show();
                                break;
                        }
                    }
                });

            }
        });

        mProgressView = mTitleBar.getProgressView();
        mProgressView.setVisibility(View.GONE);
    }

    /**
     * Handles only the rows registered with the activity in findViews; every other row goes
     * through mOnClickListener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.timeZoneLly:
                timeZoneLlyOnclick();
                break;
            case R.id.daylightSavingBtn:
                daylightSavingLlyOnclick();
                break;
            case R.id.deviceTimePatternLly:
                deviceTimePatternOnclick();
                break;
            case R.id.deviceLanguageLly:
                deviceLanguageLlyOnclick();
                break;
            case R.id.playback_layout:
                Intent intent = new Intent(this, PlaybackChannelActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Turning auto sleep off needs confirmation, while turning it on sends switch type 32 at once.
     * The confirm handler works out the target from the status at the moment of confirmation.
     */
    @OnClick(R.id.auto_sleep_btn)
    public void onAutoSleepBtnClicked() {
        if (mDevice.autoSleepStatus == 1) {
            new CommonDialog.CommonDialogBuilder(this).setMessage(R.string.auto_sleep_dialog_tip).setNegativeButton(R.string.cancel, null).setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new SwitchStatus(mDevice.getDeviceSerial(), mDevice.autoSleepStatus == 1 ? 0 : 1, 32, (mCamera != null) ? mCamera.getChannelNo() : 1).execute();
                }
            }).show();
        } else {
            new SwitchStatus(mDevice.getDeviceSerial(), mDevice.autoSleepStatus == 1 ? 0 : 1, 32, (mCamera != null) ? mCamera.getChannelNo() : 1).execute();
        }
    }

    /**
     * Preselects the cached zone code, which every redraw refreshes from the device.
     */
    private void timeZoneLlyOnclick() {
        XRouter.getRouter()
                .create(AddDeviceNavigator.class)
                .toChooseTimeZoneActivity(mTimeZoneData.getTzCode());
    }

    /**
     * Resends the current zone and pattern with the daylight flag flipped; for example,
     * daylightSaving 1 sends 0. The current zone text is saved as the label's tag before the
     * request.
     */
    private void daylightSavingLlyOnclick() {
        mTimeZone.setTag(mTimeZone.getText().toString());
        new SetTimeZoneTask(mTimeZoneData, mDevice.getDeviceSerial(), mPatternData, mDevice.daylightSaving == 1 ? 0 : 1).execute();
    }

    /**
     * Opens the time format chooser with the device's current pattern.
     */
    private void deviceTimePatternOnclick() {
        XRouter.getRouter().create(AddDeviceNavigator.class).toChooseTimeActivity(mDevice.timePattern);

    }

    /**
     * Checks the same non-empty language list that decides whether the row is shown.
     */
    private void deviceLanguageLlyOnclick() {
        if (!TextUtils.isEmpty(mDevice.getSupportString("support_language"))) {
            XRouter.getRouter()
                    .create(AddDeviceNavigator.class)
                    .toChooseLanguageActivity(mDevice.getSupportString("support_language"));
        }
    }

    /**
     * Each branch needs non-null data, and resultCode is not read. A new zone is sent with
     * daylight saving on exactly when that zone supports summer time. A pattern is cached and then
     * sent, and a language is sent. A video mode is shown, a cloud result redraws and reloads the
     * cloud row, and a whistle result replaces the cached whistle data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && requestCode == 1001) {
            TimeZoneData timezoneData = (TimeZoneData) data.getSerializableExtra("com.annkenova.EXTRA_TIME_ZONE");
            new SetTimeZoneTask(timezoneData, mDevice.getDeviceSerial(), mPatternData, !timezoneData.isEnableSum() ? 0 : 1).execute();
        } else if (data != null && requestCode == 1002) {
            mPatternData = (TimePaternData) data.getSerializableExtra("pattern_data");
            new SetTimeFormatPatternZoneTask().execute();
        } else if (data != null && requestCode == 1003) {
            new SetLanguageTask().execute(data.getStringExtra("com.annkenova.EXTRA_LANGUAGE"));
        } else if (data != null && requestCode == REQUEST_CODE_VIDEO_MODE) {
            refreshMode(data.getIntExtra("com.annkenova.EXTRA_VIDEO_MODE", 0));
        } else if (data != null && requestCode == REQUEST_CODE_CLOUD) {
            data.getIntExtra("com.annkenova.EXTRA_CLOUD_TYPE", 1);

            setupCloudLayoutDisplay();
            refreshCloudState();
        } else if (data != null && requestCode == REQUEST_CODE_CLOUD) {
            data.getIntExtra("com.annkenova.EXTRA_CLOUD_TYPE", 1);

            setupCloudLayoutDisplay();
            refreshCloudState();
        } else if (data != null && requestCode == REQUEST_CODE_WHISTLE) {
            // The whistle row stays visible only for online W2D and WLB devices whose result
            // carried whistle data.
            mDeviceWhistle = (DeviceWhistle) data.getParcelableExtra("com.annkenovaEXTRA_DEVICE_WHISTLE");
            mChannelWhistles = data.getParcelableArrayListExtra("com.annkenovaEXTRA_CAMERA_WHISTLE");
            if (!mDevice.isOnline() || !(mDevice.getDeviceModel() == DeviceModel.W2D || mDevice.getDeviceModel() == DeviceModel.WLB)
                    || mDeviceWhistle == null) {
                mWhistleLayout.setVisibility(View.GONE);
            } else {
                mWhistleLayout.setVisibility(View.VISIBLE);
            }
            if (mDeviceWhistle != null) {
                mWhistleTV.setText(mDeviceWhistle.getStatus() == 0 ? R.string.off : R.string.on);
            }
        }
    }

    /**
     * Fetches the extended status that the redraw uses for battery, 4G and PIN info. A failure is
     * only printed and the old status is kept. A result is stored on mDevice and triggers a full
     * redraw.
     */
    class DeviceStatusTask extends HikAsyncTask<Void, Void, DeviceStatus> {

        private String deviceId;

        public DeviceStatusTask(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        protected DeviceStatus doInBackground(Void... params) {
            DeviceStatus deviceStatus = null;
            try {
                deviceStatus = VideoGoApi.getInstance().getDeviceStatusExt(deviceId);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            return deviceStatus;
        }

        @Override
        protected void onPostExecute(DeviceStatus result) {
            super.onPostExecute(result);
            if (result != null) {
                mDevice.deviceStatus = result;
                setupDeviceInfo();
            }
        }
    }

    /**
     * Reads all switch states in one request and copies each into the mDevice field for its type,
     * then redraws. The type codes match those SwitchStatus sends, for example 21 sleep, 22 audio
     * and 32 auto sleep. Unknown types are skipped, and on failure only the error code is logged.
     */
    class QuerySwitchStatusTask extends HikAsyncTask<Void, Void, List<DeviceSwitchStatus>> {

        private int mErrorCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<DeviceSwitchStatus> doInBackground(Void... nullParam) {
            List<DeviceSwitchStatus> deviceSwitchStatusList = null;
            try {
                BaseDevInfo baseDevInfo = new BaseDevInfo();
                baseDevInfo.setDeviceSerial(mDevice.getDeviceSerial());
                deviceSwitchStatusList = (List<DeviceSwitchStatus>) RestfulUtils.request(new QuerySwitchStatusReq().buidParams(baseDevInfo),
                        "/api/device/querySwitchStatus", new QuerySwitchStatusResp());

            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
            }

            return deviceSwitchStatusList;
        }

        @Override
        protected void onPostExecute(List<DeviceSwitchStatus> result) {
            super.onPostExecute(result);

            if (result != null) {
                // Writes to whatever object mDevice is when the result is posted, so a query
                // started before GetDeviceInfoTask replaced it still lands on the new object.
                DeviceInfoEx deviceInfoEx = mDevice;

                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        DeviceSwitchStatus deviceSwitchStatus = result.get(i);
                        switch (deviceSwitchStatus.getType()) {
                            case 1:
                                deviceInfoEx.switchType1Status = deviceSwitchStatus.getStatus();
                                break;
                            case 2:
                                deviceInfoEx.switchType2Status = deviceSwitchStatus.getStatus();
                                break;
                            case 3: // 灯光提示
                                deviceInfoEx.statusLampStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 6:
                                deviceInfoEx.defencePlanStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 7:
                                deviceInfoEx.switchType7Status = deviceSwitchStatus.getStatus();
                                break;
                            case 8:
                                deviceInfoEx.switchType8Status = deviceSwitchStatus.getStatus();
                                break;
                            case 9:
                                deviceInfoEx.switchType9Status = deviceSwitchStatus.getStatus();
                                break;
                            case 10:
                                deviceInfoEx.infraredLightStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 11:
                                deviceInfoEx.switchType11Status = deviceSwitchStatus.getStatus();
                                break;
                            case 12:
                                deviceInfoEx.switchType12Status = deviceSwitchStatus.getStatus();
                                break;
                            case 13:
                                deviceInfoEx.routeStatusLightStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 21:
                                deviceInfoEx.sleepStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 22:
                                deviceInfoEx.audioStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 23:
                                deviceInfoEx.switchType23Status = deviceSwitchStatus.getStatus();
                                break;
                            case 26:
                                deviceInfoEx.offlineNotifyStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 32:
                                deviceInfoEx.autoSleepStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 301:
                                deviceInfoEx.lightFlickerStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 200:
                                deviceInfoEx.humanDetectStatus = deviceSwitchStatus.getStatus();
                                break;
                            case 303:
                                deviceInfoEx.switchType303Status = deviceSwitchStatus.getStatus();
                                break;
                            default:
                                break;
                        }
                    }
                }
                setupDeviceInfo();
                setupParentLayout();
            } else {
                LogUtil.errorLog("devicesetting", "mErrorCode:" + mErrorCode);
            }

        }
    }

    /**
     * Flips one switch through DeviceOperationCtrl. The constructor order is serial, enable, type,
     * channel, with enable 1 for on and 0 for off. On success the matching mDevice field and
     * button are updated by type, and type 21 also closes the page. On failure, type 21 shows
     * sleep text and the others show on or off text.
     */
    class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {

        private String serial;
        private int type;
        private Integer enable;
        private int channel;

        private int errorCode;

        public SwitchStatus(String serial, int enable, int type, int channel) {
            super();
            this.serial = serial;
            this.enable = enable;
            this.type = type;
            this.channel = channel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            try {
                DeviceOperationCtrl.getInstance();

                DeviceOperationCtrl.switchChannelStatus(serial, enable, type, channel);
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            if (result) {
                switch (type) {
                    case 21:
                        mDevice.sleepStatus = enable;
                        mDeviceSleepBtn.setBackgroundResource((mDevice.sleepStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
                        finish();
                        break;
                    case 22:
                        mDevice.audioStatus = enable;
                        mMicroSetBtn.setBackgroundResource((mDevice.audioStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
                        break;
                    case 13:
                        mDevice.routeStatusLightStatus = enable;
                        mRouteStatusLightButton.setBackgroundResource((mDevice.routeStatusLightStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
                        break;
                    case 10:
                        mDevice.infraredLightStatus = enable;
                        mInfraredButton.setBackgroundResource(mDevice.infraredLightStatus != 1 ? R.drawable.autologin_off : R.drawable.autologin_on);
                        mInfraredTip.setText(mDevice.infraredLightStatus == 1 ? R.string.infrared_light_tip1 : R.string.infrared_light_tip2);
                        if (enable == 1) {
                            showToast(R.string.alarm_setted_success);
                        } else {
                            showToast(R.string.alarm_setted_close_success);
                        }
                        break;
                    case 3:
                        mDevice.statusLampStatus = enable;
                        mStatusLampButton.setBackgroundResource(mDevice.statusLampStatus != 1 ? R.drawable.autologin_off : R.drawable.autologin_on);
                        break;
                    case 32:
                        mDevice.autoSleepStatus = enable;
                        mAutoSleepBtn.setBackgroundResource((mDevice.autoSleepStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
                        break;
                    case 26:
                        mDevice.offlineNotifyStatus = enable;
                        mOfflineDeviceNotifyButton.setBackgroundResource((mDevice.offlineNotifyStatus == 1) ? R.drawable.autologin_on : R.drawable.autologin_off);
                    default:
                        break;
                }
            } else {
                switch (errorCode) {
                    case 99991:
                        if (type == 21) {
                            showToast(R.string.device_sleep_network_open_fail);
                        } else if (enable == 1) {
                            showToast(R.string.enable_fause_network);
                        } else {
                            showToast(R.string.disable_fause_network);
                        }
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(DeviceSettingActivity.this);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(DeviceSettingActivity.this, null);
                        break;
                    default:
                        if (type == 21) {
                            showToast(R.string.device_sleep_network_open_fail);
                        } else if (enable == 1) {
                            showToast(R.string.enable_fause_exception);
                        } else {
                            showToast(R.string.disable_fause_exception);
                        }
                        break;

                }
            }
        }
    }

    /**
     * Status 1 shows the off drawable, the same mapping setupDeviceInfo uses for
     * callNoDisturbStatus.
     */
    @Override
    public void callingNoDisturbSuccess(final int status) {
        mBellCallBtn.setBackgroundResource(status == 1 ? R.drawable.autologin_off : R.drawable.autologin_on);
    }


    /**
     * Chime results from the presenter only update the label.
     */
    @Override
    public void onGetDeviceChimeSuccess(ChimeInfo result) {
        refreshDoorChime(result);
    }

    /**
     * A failure leaves the previous chime label as it was.
     */
    @Override
    public void onGetDeviceChimeFaied(int errorCode, String msg) {
    }

    /**
     * 更新门铃铃声状态
     */
    private void refreshDoorChime(ChimeInfo chimeInfo) {
        // Type 1 is a mechanical chime, 2 electronic and 3 not installed. Any other type, or a
        // null result, gives an empty label.
        if (null == chimeInfo) {
            mDoorbellChimeState.setText("");

        } else {
            String chimeType = "";
            if (chimeInfo.getType() == 1) {
                chimeType = getString(R.string.chime_machine);
            } else if (chimeInfo.getType() == 2) {
                chimeType = getString(R.string.chime_electronic);
            } else if (chimeInfo.getType() == 3) {
                chimeType = getString(R.string.chime_noinstall);
            }
            mDoorbellChimeState.setText(chimeType);
        }
    }

    /**
     * Caches the data the whistle click forwards to the whistle screen, hides the spinner, and
     * shows on unless the device's whistle status is 0.
     */
    @Override
    public void getWhistleStatusSuccess(DeviceWhistle mDeviceWhistle, ArrayList<ChannelWhistle> mChannelWhistles) {
        if (!(mDevice.getDeviceModel() == DeviceModel.WLB || mDevice.getDeviceModel() == DeviceModel.W2D) || !mDevice.isOnline()) {
            mWhistleLayout.setVisibility(View.GONE);
        } else {
            mWhistleLayout.setVisibility(View.VISIBLE);
        }
        mWhistleProgressBar.setVisibility(View.GONE);
        this.mDeviceWhistle = mDeviceWhistle;
        this.mChannelWhistles = mChannelWhistles;
        mWhistleTV.setText(mDeviceWhistle.getStatus() == 0 ? R.string.off : R.string.on);
    }

    /**
     * Shows the failure text and the retry icon. mDeviceWhistle keeps its earlier value, so a tap
     * on the row retries the load only if nothing was loaded before.
     */
    @Override
    public void getWhistleStatusFail(int errorCode, String msg) {
        showToast(msg, errorCode);
        mWhistleProgressBar.setVisibility(View.GONE);
        mWhistleTV.setText(R.string.alarm_area_fail_hint);
        mWhistleRetryImg.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the base-station info even when it is not shown, because the WiFi click reads it.
     * Only a C3A with a named base station updates the row here.
     */
    @Override
    public void getManagerDeviceInfoSuccess(ManagedDeviceInfoResp.ManagedDeviceInfo managedDeviceInfo) {
        this.managedDeviceInfo = managedDeviceInfo;
        if (mDevice.getDeviceModel() != DeviceModel.C3A || managedDeviceInfo == null || TextUtils.isEmpty(managedDeviceInfo.deviceName)) {
            return;
        }
        mWifiTitleView.setText(R.string.wireless_connection_base_station);
        if (mDevice.isOnline()) {
            mWifiStateView.setText(managedDeviceInfo.deviceName);
            mWifiStateSingnal.setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters only when registered, mirroring the guarded register in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设备图片更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextWrapper event) {
        // The event's value is only logged; the image itself is reloaded from mDevice.
        LogUtil.debugLog(TAG, "DevicePicEvent:" + event.value);
        if (mDeviceImageView != null) {
            mDeviceImageView.setImageDrawable(mDevice.getDeviceDrawable());
        }
    }

    /**
     * Opens battery management for this serial. The row is shown only for online devices with
     * battery-management support.
     */
    @OnClick(R.id.battery_lly)
    public void onViewClicked() {
        CateBatteryManagerActivity.launch(this, mDevice.getDeviceSerial());
    }

    /**
     * Toggles offline notification through the generic switch call as type 26. gotoOfflineNotify
     * instead uses SetOfflineNotifyTask and the device's offline-notify getter.
     */
    private void setDeviceOffLineNotify() {
        int offlineSign = (mDevice.offlineNotifyStatus == 1) ? 0 : 1;
        new SwitchStatus(mDevice.getDeviceSerial(), offlineSign, 26,
                (mCamera != null) ? mCamera.getChannelNo() : 1).execute();
    }

    /**
     * Last video mode shown. It is 0 until the first read and is passed to the video mode screen.
     */
    private int mVideoModeValue = 0;

    /**
     * Reads the mode on an IO thread and handles the result on the main thread. While loading, the
     * spinner shows and retry hides. An error swaps them back, and a value attaches the row's
     * click listener and shows the mode.
     */
    private void getVideoMode() {
        Observable<Integer> obVideoMode = BizFactory.create(IDeviceBiz.class)
                .getDeviceVideoMode(mDevice.getDeviceSerial());
        videoModeProgress.setVisibility(View.VISIBLE);
        mVideoModeRetry.setVisibility(View.GONE);
        Observable videoModeObservable = obVideoMode.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread());
        videoModeObservable.subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                videoModeProgress.setVisibility(View.GONE);
                mVideoModeRetry.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(Integer integer) {
                mVideoModeLly.setOnClickListener(mOnClickListener);
                videoModeProgress.setVisibility(View.GONE);
                LogUtil.debugLog("VideoModeSettingActivity", "mode:" + integer);
                refreshMode(integer);
            }
        });
    }

    /**
     * 1 shows PAL, 2 shows NTSC, and any other value an empty label. The value is kept for the
     * next visit to the video mode screen.
     */
    private void refreshMode(Integer integer) {
        mVideoModeValue = integer;
        if (integer == 1) {
            mVideoMode.setText(getString(R.string.video_mode_pal));
        } else if (integer == 2) {
            mVideoMode.setText(getString(R.string.video_mode_ntsc));
        } else {
            mVideoMode.setText("");
        }
    }

    /**
     * Sets the loading flag and redraws so the version row shows its spinner, then fetches
     * per-channel upgrade results. Error and result both clear the loading flag and redraw. A
     * result stores the list for the version click and sets isUpdateFailed when any channel
     * reports a failure code; only the version row click resets that flag.
     */
    private void getDevicechannelUpdateInfos() {
        isLoadingUpdateInfo = true;
        updateVersionUi();
        DeviceApi deviceApi = RetrofitFactory.getDomainRetrofit()
                .create(DeviceApi.class);
        Observable updateInfoObservable = deviceApi.
                getDeviceUpdateInfo(mDevice.getDeviceSerial())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                        .mainThread());
        updateInfoObservable.subscribe(new Subscriber<DeviceChanelUpdateInfoResp>() {
            @Override
            public void onCompleted() {

                LogUtil.debugLog("deviceSetting", "getDevicechannelUpdateInfos onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.debugLog("deviceSetting", "getDevicechannelUpdateInfos throwable"
                        + e.toString());
                isLoadingUpdateInfo = false;
                updateVersionUi();
            }

            @Override
            public void onNext(DeviceChanelUpdateInfoResp deviceChanelUpdateInfoResp) {
                isLoadingUpdateInfo = false;
                if (deviceChanelUpdateInfoResp != null && deviceChanelUpdateInfoResp.status != null) {
                    mUpdataErrorStatusInfos = deviceChanelUpdateInfoResp.status;
                    // 0 和 128 以外的返回码表示该通道升级失败
                    for (ChanelUpdateInfo info : deviceChanelUpdateInfoResp.status) {
                        if (info.getCode() != 0 && info.getCode() != 128) {
                            isUpdateFailed = true;
                            break;
                        }
                    }
                }
                updateVersionUi();
            }
        });
    }
}
