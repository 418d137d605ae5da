/*
 * Runs the Wi-Fi provisioning of one device and its addition to the user's account as a state
 * machine over the STATUS_* codes. enterStep starts the work for a step: a multicast lock,
 * one-step config plus discovery on a pool thread, an optional sound wave, and a
 * SearchDeviceThread polling with a timeout. showStep swaps the visible page and restarts the
 * countdown. showError records the failure, and retryFailedStep re-enters the step that failed.
 * Discovery results and the add-camera worker reach the main thread through bonjourHandler and
 * uiHandler. Flows started from device settings skip the server search and instead loop on
 * notifyDeviceReady and setProgressVisible through the presenter.
 */
package com.videogo.add.device.center;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.utils.WifiSoundConfig;
import com.hikvision.wifi.configuration.BaseUtil;
import com.hikvision.wifi.configuration.DeviceDiscoveryListener;
import com.hikvision.wifi.configuration.DeviceInfo;
import com.hikvision.wifi.configuration.OneStepWifiConfigurationManager;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.ActivitiUtil;
import com.videogo.add.device.WifiConfigHelper;
import com.videogo.add.device.WificonfigMediaManager;
import com.videogo.add.device.apconfig.ApConfigPrepateActivity;
import com.videogo.add.device.apconfig.ApConnectDeviceActivity;
import com.videogo.add.device.choosedevice.ChooseDeviceConfigModeActivity;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.setting.DeviceTimeSetActivity;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.step.ResetStepTwoActivity;
import com.videogo.add.device.wificonfig.AutoWifiNetConfigActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.eventbus.ApConfigBackEvent;
import com.videogo.eventbus.RefreshDeviceListEvent;
import com.videogo.eventbus.add.AddGoResetPageEvent;
import com.videogo.eventbus.add.AddLineConnectModeEvent;
import com.videogo.exception.ExtraException;
import com.videogo.log.scene.SceneErrorLogInfo;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.AnimationUtil;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;
import com.videogo.widget.common.SingleEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import unnamed.AddFlowState;
import unnamed.AddProgressRecorder;
import unnamed.ActivityStack;
import unnamed.WifiConnectTask;
import unnamed.AppSettings;
import unnamed.AutoWifiConnectingPresenter;
import unnamed.BottomMenuDialog;
import unnamed.CameraListController;
import unnamed.CommonDialog;
import unnamed.DeviceManager;
import unnamed.QrCodeWifiDialog;
import unnamed.SearchDeviceThread;
import unnamed.TextValue;
import unnamed.WeakContextHandler;

/**
 * Acts as the view side of the contract; its presenter is created in onCreate, and every later
 * getPresenter call depends on that having happened.
 */
public class AutoWifiConnectingActivity extends BaseActivity<AutoWifiConnectingContract.Presenter>
        implements AutoWifiConnectingContract.View{

    private static final String TAG = "AutoWifiConnectingActivity";
    /**
     * Codes of 1000 and above are error states, set only through showError, which stores them in
     * currentState and draws them through showStep. The lower codes are progress steps passed to
     * enterStep.
     */
    private static final int STATUS_CONFIG = 100;
    private static final int STATUS_CONFIG_DONE_WIFI_CONNECTED = 101;
    private static final int STATUS_CONFIG_DONE_PLAT_CONNECTED = 102;
    private static final int STATUS_ADDED = 103;
    private static final int STATUS_AP_CONFIG = 106;
    private static final int STATUS_WAIT_DEVICE_ONLINE = 107;
    private static final int STATUS_CONFIG_SUCCESS = 108;
    private static final int STATUS_ERROR_WIFI = 1000;
    private static final int STATUS_ERROR_WIFI_CONNECTED = 1001;
    private static final int STATUS_ERROR_PLAT_CONNECTED = 1002;
    private static final int STATUS_ERROR_AP_CONFIG = 1003;
    private static final int STATUS_ERROR_PLAT_NET_COMPLEX = 1004;

    /**
     * These are the message kinds for uiHandler; the add-camera worker thread posts them through
     * sendUiMessage.
     */
    private static final int MSG_FAILED = 12;
    private static final int MSG_SUCCESS = 10;
    /**
     * These are timeouts in milliseconds handed to SearchDeviceThread or the online wait: 90 s for
     * the AP step, 60 s for the first config and wait-online steps, and 30 s after the device
     * joins Wi-Fi. WaitDeviceOnlineTask polls for 120 s in total.
     */
    private static final int TIME_OUT_SOUND_WAVE_REBOOT = 90000;
    private static final int TIME_OUT_REBOOT = 60000;
    private static final int TIME_OUT_AFTER_WIFI_CONNECTED = 30000;
    private static final int TIME_OUT_AFTER_PLATFORM_CONNECTED = 120000;

    /**
     * maxRetryCount sets how many times addCameraWithVerifyCode calls addDevice before it reports
     * failure; with 3, the last failure posts MSG_FAILED.
     */
    private static int minRetryCount = 1;
    private static int maxRetryCount = 3;

    int pendingRetries = 3;

    /**
     * All bound views are injected by ButterKnife.bind in onCreate after setContentView, so
     * nothing may touch them before that call.
     */
    @BindView(R.id.page_add_device)
    LinearLayout mPageAddDevice;
    @BindView(R.id.page_error)
    LinearLayout mPageError;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tvStatus)
    TextView mTvStatus;
    @BindView(R.id.tvStatusFailed)
    TextView mTvStatusFailed;
    @BindView(R.id.btnFinish)
    Button mBtnFinish;
    @BindView(R.id.btnBack)
    Button mBtnBack;
    @BindView(R.id.timer)
    TextView mTimer;
    @BindView(R.id.sound_wave_timer)
    TextView mSoundWaveTimer;
    @BindView(R.id.btnRetry)
    Button mErrorPageRetry;
    @BindView(R.id.help)
    TextView mHelp;
    @BindView(R.id.help2)
    TextView mHelp2;
    @BindView(R.id.more_config_method)
    TextView mMoreConfigMethod;
    @BindView(R.id.more_config_method2)
    TextView mMoreConfigMethod2;
    @BindView(R.id.imgAnimation)
    ImageView mImgAnimation;
    @BindView(R.id.imgLineConnectGuid)
    ImageView mImgLineConnectGuid;
    @BindView(R.id.animationLly)
    RelativeLayout mAnimationLly;
    @BindView(R.id.cancel_btn)
    Button mCancelBtn;
    @BindView(R.id.page_voice_wave_config)
    LinearLayout mPageVoiceWaveConfig;
    @BindView(R.id.tv_voice_wave_status)
    TextView mTvVoiceWaveStatus;
    @BindView(R.id.btn_voice_wave_finish)
    Button mBtnVoiceWaveFinish;
    @BindView(R.id.tv_voice_wave_tip)
    TextView mTvVoiceWaveTip;
    @BindView(R.id.voice_wave_animation)
    View mVoiceWaveAnimation;
    @BindView(R.id.page_line_prepare)
    LinearLayout mPageLinePrepare;
    /**
     * This button is shown on the Wi-Fi error page only when the device configuration reports AP
     * mode support equal to 1. It is never shown on the AP error page.
     */
    @BindView(R.id.btnConfigModeAp)
    Button btnConfigModeAp;
    @BindView(R.id.extra_else)
    View mExtraElse;
    /**
     * This hint stays hidden on every enterStep. startApTipTimer reveals it 30 s into the AP step,
     * and tapping it opens the complex-network overlay.
     */
    @BindView(R.id.add_wifi_connect_failed_tip)
    TextView mApWifiConnectFailedQTip;
    /**
     * While this overlay is visible, onStart does not restart the config step, and the back key
     * returns to the AP step instead of leaving.
     */
    @BindView(R.id.page_ap_net_complex)
    LinearLayout mPageApNetComplex;

    /**
     * This timer runs on its own thread. It is created by startApTipTimer and cancelled by
     * cancelApTipTimer, so a second start without a cancel would leave the first one scheduled.
     */
    private Timer apTipTimer;

    /**
     * Read once in onCreate. Its BSSID is stored in configParams as the Wi-Fi MAC, or the literal
     * "NULL" when no connection info is available.
     */
    private WifiInfo wifiInfo;
    private int linkSpeed;
    private int rssi;

    private boolean configAborted;

    /**
     * currentState holds only the last error state passed to showError and drives retryFailedStep.
     * currentStep holds the last state from either enterStep or showError, and onStart, onStop and
     * the AP tip timer check it.
     */
    private int currentState = 0;
    /**
     * These flags make sure each transition fires only once, because both discovery and the server
     * search can report the same device. enterStep(STATUS_CONFIG) resets them.
     */
    private boolean wifiConnected = false;
    private boolean platConnected = false;
    /**
     * These are millisecond timestamps where zero means the stage was not reached.
     * reportConfigStatus reads wifiConnectedTime and platConnectedTime to set the reboot result,
     * and platStartTime to set the send result.
     */
    private long startTime = 0;
    private long wifiConnectedTime = 0;
    private long platConnectedTime = 0;
    private long timeoutTime = 0;
    private long platStartTime = 0;
    long configStartTime = 0;
    /**
     * Set just before reportConfigStatus when the user quits from the quit dialog or cancels the
     * verify-code dialog, which makes the reported send result -2.
     */
    private boolean userQuit = false;
    /**
     * Ticks the countdown once a second. Each message holds the TextView, whose text must be a
     * whole number. The handler writes the decremented value into that view and into
     * mSoundWaveTimer, then re-posts itself. Example: "3" becomes "2", then "1", then "0"; at "0"
     * the next value would be -1, so nothing is re-posted and the chain ends.
     */
    private Handler countdownHandler = new WeakContextHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Ignores ticks that arrive after finish() so a closing activity stops updating its
            // views.
            if (!isFinishing()) {
                switch (msg.what) {
                    case 0:
                        TextView tv = (TextView) msg.obj;
                        // stopCountdown removes pending ticks before it blanks the text, so a tick
                        // never parses an empty string while the chain is cancelled correctly.
                        int seconds = Integer.parseInt(tv.getText().toString()) - 1;
                        if (seconds >= 0) {
                            tv.setText(String.valueOf(seconds));
                            mSoundWaveTimer.setText(String.valueOf(seconds));
                            Message message = countdownHandler.obtainMessage();
                            message.what = 0;
                            message.obj = tv;
                            countdownHandler.sendMessageDelayed(message, 1000);
                        }
                        break;
                }
            }
            return true;
        }
    });
    /**
     * A value of -1 means no error. showError sets it and several step entries reset it. showStep
     * uses it to hide the retry button, and the finish button uses it to pick which statistics
     * event to send.
     */
    private int errorCode = -1;
    private String errorMessage = null;
    private int currentStep = -1;
    /**
     * The media manager is released in onStop.
     */
    private WificonfigMediaManager mediaManager = new WificonfigMediaManager();
    /**
     * Skips the restart in the first onStart, because onCreate has already entered the initial
     * step.
     */
    private boolean firstStart = true;
    private boolean apMode = false;
    /**
     * While this is false, the verify-code dialog shows its initial prompt message instead of the
     * layout's default text.
     */
    private boolean verifyCodeErrorShown = false;
    /**
     * Set when the presenter confirms the device is online. For device-setting flows,
     * reportConfigStatus then forces both connect and send results to success.
     */
    private boolean configSucceeded = false;

    /**
     * Filled from DeviceManager in onCreate, by the add-camera worker from addDevice, or by
     * showErrorStatus for code 105000. exitToNext, notifyDeviceReady and WaitDeviceOnlineTask all
     * read it.
     */
    DeviceInfoEx deviceInfo;
    DeviceConfigInfo deviceConfigInfo;
    private WifiManager.MulticastLock multicastLock;

    /**
     * Comes from the launch intent. It is also mutated here: the verify code, the AP flag and the
     * Wi-Fi MAC are written back into it during the flow.
     */
    DeviceConfigPrama configParams;

    private AppSettings accountInfo;
    /**
     * Replaced at each searching step. Its result, errorCode, errorDesc and found fields are
     * shared with the callbacks, reportConfigStatus and addCameraAfterSearch.
     */
    SearchDeviceThread deviceSearchTask;

    /**
     * Started only in the AP branch of onCreate and stopped in onDestroy.
     */
    private WifiConnectTask apConfigManager;
    private MediaPlayer wavePlayer;

    /**
     * Computed once in onCreate and reused whenever the config manager has to be recreated.
     */
    String maskIpAddress;
    /**
     * Shared between the main thread and pool threads. It is only changed inside code synchronized
     * on the activity: the stop methods and the start runnable in enterStep.
     */
    OneStepWifiConfigurationManager oneStepConfigManager;

    /**
     * Receives the add-camera worker's outcome on the main thread.
     */
    private WeakContextHandler uiHandler = new WeakContextHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case MSG_SUCCESS:
                        // The status is reported first, so the add flow records success before any
                        // navigation ends the activity.
                        reportConfigStatus();
                        if (deviceInfo.getDeviceModel() == DeviceModel.W2D || deviceInfo.getDeviceModel() == DeviceModel.WLB) {
                            EventBus.getDefault().post(new RefreshDeviceListEvent());
                        }
                        LogUtil.debugLog(TAG, "是否需要跨时区添加设备，" + (deviceSearchTask.result.crossTimezone == 1));
                        // When the found device's crossTimezone flag is 1 and the flow did not
                        // start from device settings, the activity waits for the device to come
                        // online before moving on. Otherwise it moves on at once.
                        if (deviceSearchTask.result.crossTimezone == 1 && !configParams.isFromDeviceSetting()) {
                            WaitDeviceOnlineTask task = new WaitDeviceOnlineTask();
                            task.execute();
                        } else {
                            exitToNext();
                        }
                        break;

                    case MSG_FAILED:
                        int arg = msg.arg1;
                        String msgString = (String) msg.obj;
                        switch (arg) {
                            case 105002:
                                LogUtil.debugLog(TAG, "添加摄像头 失败 验证码错误 = " + arg);
                                // Clearing the code means that a retry, which searches again,
                                // reaches addCameraAfterSearch with an empty code and opens the
                                // verify-code dialog instead of resending the rejected one.
                                configParams.setVerifycode("");
                                break;
                            case 99991:
                                // Shows the server's message when it has one, otherwise the
                                // generic network-exception text, both with the code appended.
                                if (TextUtils.isEmpty(msgString)) showToast(R.string.add_camera_fail_network_exception, arg); else showToast(msgString, arg);
                                break;
                            default:
                                break;
                        }
                        // Every add failure, whatever the code, lands on the platform-connected
                        // error page, where showErrorStatus picks the text.
                        showError(STATUS_ERROR_PLAT_CONNECTED, arg, msgString);
                        break;
                }
            }
            return true;
        }
    });

    /**
     * 处理bonjour搜索到的设备状态
     */
    private Handler bonjourHandler = new WeakContextHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Handles only what == 0 messages posted by deviceDiscoveryListener. Reports for any
            // serial other than configParams.getDeviceId are dropped, and so are all reports when
            // that id is null.
            if (!isFinishing() && msg.what == 0) {
                DeviceInfo foundDevice = (DeviceInfo) msg.obj;
                if (foundDevice != null && foundDevice.getState() != null) {
                    if (configParams.getDeviceId() != null
                            && configParams.getDeviceId().equals(foundDevice.getSerialNo())) {
                        // A WIFI report stops sending credentials but keeps discovery running, so
                        // a later PLAT report can still arrive. A PLAT report may come without a
                        // WIFI one first; in that case it ends the search and discovery and goes
                        // straight to the platform step.
                        if ("WIFI".equals(foundDevice.getState().name())) {
                            if (!wifiConnected) {
                                wifiConnected = true;
                                LogUtil.debugLog(TAG, "接收到设备连接上wifi信息 " + foundDevice.toString());
                                wifiConnectedTime = System.currentTimeMillis();
                                stopConfig();
                                enterStep(STATUS_CONFIG_DONE_WIFI_CONNECTED);
                            }
                        } else if ("PLAT".equals(foundDevice.getState().name()) && !platConnected) {
                            platConnected = true;
                            LogUtil.debugLog(TAG, "接收到设备连接上PLAT信息 " + foundDevice.toString());
                            LogUtil.debugLog(TAG, "接收到设备连接上PLAT信息 进入STATUS_ADDING_CAMERA ");
                            platConnectedTime = System.currentTimeMillis();
                            markSearchDone();
                            stopBonjour();
                            enterStep(STATUS_CONFIG_DONE_PLAT_CONNECTED);
                        }
                    }
                } else {
                    LogUtil.debugLog(TAG, "接收到无效的bonjour信息 为空");
                }
            }
            return true;
        }
    });

    /**
     * Library callbacks are forwarded to bonjourHandler, so every state change they cause runs on
     * the main thread. Lost devices are ignored and errors are only logged.
     */
    DeviceDiscoveryListener deviceDiscoveryListener = new DeviceDiscoveryListener() {
        @Override
        public void onDeviceLost(DeviceInfo info) {
        }

        @Override
        public void onDeviceFound(DeviceInfo info) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = info;
            bonjourHandler.sendMessage(msg);
        }

        @Override
        public void onError(String errorMsg, int code) {
            LogUtil.errorLog(TAG, errorMsg + "errorCode:" + code);
        }
    };

    /**
     * Wraps the configuration with Parceler under the extra key that onCreate unwraps.
     */
    public static void launch(Context context, DeviceConfigPrama deviceConfigPrama) {
        Intent intent = new Intent(context, AutoWifiConnectingActivity.class);
        intent.putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 52 is the one startQrCodeWifiConfig uses for the Wi-Fi info page. On
        // success the flow state is reset and the activity waits for the device online;
        // device-setting flows also ask the presenter after 8 s.
        if (requestCode == 52 && resultCode == RESULT_OK) {
            AddFlowState.getInstance().reset();
            configStartTime = System.currentTimeMillis();
            enterStep(STATUS_WAIT_DEVICE_ONLINE);

            if (configParams.isFromDeviceSetting()) {
                mTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDeviceReady();
                    }
                }, 8000);
            }
        }
    }

    /**
     * 根据参数确定哪个Layout显示
     *
     * @param status
     */
    private void showStep(int status) {

        // Shared widgets are reset before each case, so a case sets only what it needs: the
        // overlay is hidden, the status text is cleared and the countdown is stopped. Views a case
        // does not touch keep their previous state.
        mPageApNetComplex.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText("");
        stopCountdown();

        switch (status) {
            case STATUS_CONFIG:
                // Sound-wave devices get their own page, but the countdown still runs on mTimer,
                // and the tick handler mirrors it into mSoundWaveTimer.
                if (configParams.isSupportSoudWave()) {
                    mPageVoiceWaveConfig.setVisibility(View.VISIBLE);
                    mPageAddDevice.setVisibility(View.GONE);
                } else {
                    mPageVoiceWaveConfig.setVisibility(View.GONE);
                    mPageAddDevice.setVisibility(View.VISIBLE);
                    String defaultText = getString(R.string.auto_wifi_step1_tip3);

                    if (deviceConfigInfo != null) {
                        deviceConfigInfo.isSupportSoundTips();
                    }

                    DeviceConfigInfo.dealTextView(deviceConfigInfo, mTvStatus, "T8", defaultText);
                    DeviceConfigInfo.dealTextView(deviceConfigInfo, mBtnFinish, "T7", "");
                    mAnimationLly.setVisibility(View.VISIBLE);
                    mImgAnimation.setImageResource(R.drawable.icon_wifi_wifi_settings_2x);
                    startBreathAnimation(mImgAnimation);
                }
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);

                mTvTitle.setText(R.string.auto_wifi_title_step1);
                // The 60 shown here matches the 60 s TIME_OUT_REBOOT that enterStep gives the
                // search for this step.
                mTimer.setText(60 + "");
                mTimer.setVisibility(View.VISIBLE);

                mSoundWaveTimer.setText(60 + "");
                startCountdown();
                break;

            case STATUS_CONFIG_DONE_WIFI_CONNECTED:
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                mTvTitle.setText(R.string.auto_wifi_title_step2);
                String tips = getString(R.string.auto_wifi_step2_tip2);

                if (deviceConfigInfo != null) {
                    deviceConfigInfo.isSupportSoundTips();
                }
                DeviceConfigInfo.dealTextView(deviceConfigInfo, mTvStatus, "T9", tips);
                DeviceConfigInfo.dealTextView(deviceConfigInfo, mBtnFinish, "T10", "");

                mImgAnimation.setImageResource(R.drawable.icon_oblatix_wifi_settings_2x);
                startBreathAnimation(mImgAnimation);

                // Shows 30, from 30000 / 1000, which matches the search timeout started for this
                // step.
                mTimer.setText(TIME_OUT_AFTER_WIFI_CONNECTED / 1000 + "");
                mTimer.setVisibility(View.VISIBLE);
                startCountdown();
                break;

            case STATUS_CONFIG_DONE_PLAT_CONNECTED:
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                mTvTitle.setText(R.string.auto_wifi_title_step3);
                mTvStatus.setText(R.string.auto_wifi_binding);
                if (deviceConfigInfo != null) {
                    deviceConfigInfo.isSupportSoundTips();
                }

                mImgAnimation.setImageResource(R.drawable.icon_account_wifi_settings_2x);
                startBreathAnimation(mImgAnimation);

                mBtnFinish.setVisibility(View.GONE);
                // Reuses the 30 s figure, although the search started for this step gets no
                // timeout argument.
                mTimer.setText(TIME_OUT_AFTER_WIFI_CONNECTED / 1000 + "");
                mTimer.setVisibility(View.VISIBLE);
                startCountdown();
                break;

            case STATUS_ADDED:
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);
                mTimer.setVisibility(View.GONE);
                mBtnBack.setVisibility(View.GONE);
                mBtnFinish.setVisibility(View.VISIBLE);

                // The finish button's label is part of the logic: onClick and onBackPressed
                // compare it with next_step and complete_txt to decide what happens.
                if (configParams.isFromDeviceSetting()) {
                    mBtnFinish.setText(R.string.complete_txt);
                    mTvTitle.setText(R.string.complete_txt);
                } else {
                    mBtnFinish.setText(R.string.next_step);
                    mTvTitle.setText(R.string.auto_wifi_title_add_device);
                }

                stopAnimation(mImgAnimation);
                mImgAnimation.setImageResource(R.drawable.add_finish_2x);
                mTvStatus.setText(R.string.device_wifi_connecting_success);
                break;

            case STATUS_AP_CONFIG:
            case STATUS_WAIT_DEVICE_ONLINE:
                // The AP step shows 90 and the wait step shows 60, matching the 90 s and 60 s
                // searches that enterStep starts for them.
                int timeoutSeconds = status == STATUS_AP_CONFIG ? 90 : 60;
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);

                mTvTitle.setText(R.string.auto_wifi_title_ap_step1);
                mTvStatus.setText(R.string.auto_wifi_step1_tip3);
                if (deviceConfigInfo != null) {
                    deviceConfigInfo.isSupportSoundTips();
                }

                mImgAnimation.setImageResource(R.drawable.icon_wifi_wifi_settings_2x);
                startBreathAnimation(mImgAnimation);

                mBtnFinish.setVisibility(View.GONE);
                mTimer.setText(String.valueOf(timeoutSeconds));
                mTimer.setVisibility(View.VISIBLE);
                startCountdown();
                break;

            // Reached only through setProgressVisible(true), once the presenter reports the device
            // online.
            case STATUS_CONFIG_SUCCESS:
                AddOblatixSceneLog.logConfigSuccess();
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);
                mTimer.setVisibility(View.GONE);
                mBtnBack.setVisibility(View.GONE);
                mBtnFinish.setVisibility(View.VISIBLE);
                mBtnFinish.setText(R.string.complete_txt);
                mTvTitle.setText(R.string.config_success);

                stopAnimation(mImgAnimation);
                mImgAnimation.setImageResource(R.drawable.add_finish_2x);
                mTvStatus.setText(R.string.wifi_connection_finish_need_refresh);
                break;

            // For the AP error, retry leads to reset. For the Wi-Fi error, retry restarts config,
            // and AP mode is offered only when the device reports AP support equal to 1.
            case STATUS_ERROR_WIFI:
            case STATUS_ERROR_AP_CONFIG:
                mPageVoiceWaveConfig.setVisibility(View.GONE);
                mPageError.setVisibility(View.VISIBLE);
                if (status == STATUS_ERROR_AP_CONFIG) {
                    //AP配置错误时的提示
                    mTvTitle.setText(R.string.ap_config_failed_tip);
                    mTvStatusFailed.setText(R.string.ap_config_failed_tip);
                    mErrorPageRetry.setText(R.string.ap_complex_reset);
                } else {
                    mTvTitle.setText(R.string.wifi_config_failed_tip);
                    mTvStatusFailed.setText(R.string.wifi_config_failed_tip);
                    mErrorPageRetry.setText(R.string.retry);
                }
                if (deviceConfigInfo != null && deviceConfigInfo.getSupportApMode() == 1 && status != STATUS_ERROR_AP_CONFIG) {
                    btnConfigModeAp.setVisibility(View.VISIBLE);
                    mExtraElse.setVisibility(View.VISIBLE);
                } else {
                    btnConfigModeAp.setVisibility(View.GONE);
                    mExtraElse.setVisibility(View.GONE);
                }

                if (hasMoreConfigMethods()) {
                    mMoreConfigMethod.setVisibility(View.VISIBLE);
                } else {
                    mMoreConfigMethod.setVisibility(View.GONE);
                }

                // The help link's listener is replaced for each error state, so the same view
                // triggers different presenter calls.
                mHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
                        builder.scene = AddOpt.CONFIG_CENTER_MORE_HELP;
                        AddOblatixSceneLog.logOperation(builder.build());

                        HikStat.onEvent(HikAction.ACTION_Wifi_more_help);
                        getPresenter().onWifiConfigStart();
                    }
                });
                break;

            // Unlike the other error cases, this one does not hide the add, line or voice pages;
            // it only shows the error page over them.
            case STATUS_ERROR_WIFI_CONNECTED:
                mPageError.setVisibility(View.VISIBLE);
                mTvTitle.setText(R.string.auto_wifi_title_step2_failed);
                mImgAnimation.setImageResource(R.drawable.add_fail_2x);
                mTvStatusFailed.setText(R.string.wifi_regist_failed_tip);

                mHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
                        builder.scene = AddOpt.CONFIG_CENTER_MORE_HELP;
                        AddOblatixSceneLog.logOperation(builder.build());

                        HikStat.onEvent(HikAction.ACTION_Wifi_register_more_help);
                        getPresenter().onCancel();
                    }
                });
                break;

            case STATUS_ERROR_PLAT_CONNECTED:
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);

                mTvStatus.setText(R.string.auto_wifi_binding_failed);
                mTimer.setVisibility(View.GONE);
                mImgAnimation.setImageResource(R.drawable.add_fail_2x);

                // errorCode is already set by showError before this runs. For 102002 and 105001,
                // which showErrorStatus presents as added by others, retrying is not offered.
                if ((errorCode == 102002
                        || errorCode == 105001)) {
                    mBtnFinish.setVisibility(View.GONE);
                } else {
                    mBtnFinish.setText(R.string.retry);
                    mBtnFinish.setVisibility(View.VISIBLE);
                }
                break;

            case STATUS_ERROR_PLAT_NET_COMPLEX:
                mPageAddDevice.setVisibility(View.VISIBLE);
                mPageError.setVisibility(View.GONE);
                mPageLinePrepare.setVisibility(View.GONE);

                mTvTitle.setText(R.string.ap_config_failed_tip);
                mTvStatus.setText(R.string.ap_config_failed_tip);
                mTimer.setVisibility(View.GONE);
                mImgAnimation.setImageResource(R.drawable.add_fail_2x);

                if ((errorCode == 102002
                        || errorCode == 105001)) {
                    mBtnFinish.setVisibility(View.GONE);
                } else {
                    mBtnFinish.setText(R.string.retry);
                    mBtnFinish.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 设置图片呼吸动画
     *
     * @param imageView
     */
    private void startBreathAnimation(final ImageView imageView) {
        // A null tag means "keep looping": the end listener restarts the same animation while the
        // tag stays null. stopAnimation sets a tag to break the loop, so the tag is reset here
        // before starting again.
        stopAnimation(imageView);
        imageView.setTag(null);
        Animation animation = AnimationUtils.loadAnimation(AutoWifiConnectingActivity.this, R.anim.alph_breath_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (imageView.getTag() == null) {
                    imageView.startAnimation(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(animation);
    }

    /**
     * 停止图片动画
     */
    private static void stopAnimation(ImageView imageView) {
        // Setting the tag is what stops the restart loop in startBreathAnimation's end listener.
        imageView.setTag("stop");
        imageView.clearAnimation();
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        countdownHandler.removeMessages(0);
        mTimer.setText("");
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // The first tick runs after 1 s. The caller must already have written the starting number
        // into mTimer.
        Message msg = countdownHandler.obtainMessage();
        msg.what = 0;
        msg.obj = mTimer;
        countdownHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * 开始声波配置
     */
    private void startVoiceWaveConfig() {
        // Runs on a new thread because building the wave file and preparing the player block.
        DeviceConfigInfo.dealTextView(deviceConfigInfo, mTvVoiceWaveStatus, "T6", getString(R.string.voice_wave_sending_tip));
        DeviceConfigInfo.dealTextView(deviceConfigInfo, mBtnVoiceWaveFinish, "T7", "");

        mTvVoiceWaveTip.setVisibility(View.GONE);
        mVoiceWaveAnimation.setVisibility(View.VISIBLE);

        new Thread(new Runnable() {
            int cnt = 0;

            @Override
            public void run() {
                cnt++;

                // The wave file sits in the app's private files directory under a fixed name, so
                // each run overwrites the previous one.
                String defaultDir = getFilesDir().toString();
                String waveFile = defaultDir + "/" + "voicemsg.wav";

                // The password bytes come from WifiConfigHelper. The SSID is converted with the
                // platform default charset.
                byte[] wifiPwd = WifiConfigHelper.getPasswordBytes(AutoWifiConnectingActivity.this, configParams.getWiwiSSid(), configParams.getWifiPassword());

                boolean result = WifiSoundConfig.generateWifiConfigWave(waveFile,
                        configParams.getWiwiSSid().getBytes(), wifiPwd, 0);
                LogUtil.debugLog(TAG, "startVoiceWaveConfig 生成声波文件：" + result);

                // Releases any earlier player first, so only one wave plays at a time.
                stopVoicePlayer();
                wavePlayer = new MediaPlayer();
                try {
                    wavePlayer.setDataSource(waveFile);
                    wavePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    wavePlayer.setLooping(false);
                    // Restarting the field on completion makes the wave loop until stopVoicePlayer
                    // sets the field to null. The error listener returns false, which by the
                    // platform contract also triggers the completion callback.
                    wavePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer wavePlayer) {
                            if (AutoWifiConnectingActivity.this.wavePlayer != null) {
                                AutoWifiConnectingActivity.this.wavePlayer.start();
                            }
                        }
                    });
                    wavePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer wavePlayer, int arg1, int arg2) {
                            if (AutoWifiConnectingActivity.this.wavePlayer != null) {
                                AutoWifiConnectingActivity.this.wavePlayer.start();
                            }
                            return false;
                        }
                    });
                    // A failed prepare is only logged. start is still attempted, and its failure
                    // is caught by the outer handler.
                    try {
                        wavePlayer.prepare();
                    } catch (Throwable e) {
                        LogUtil.errorLog(TAG, e.toString());
                    }

                    wavePlayer.start();
                } catch (Throwable e) {
                    LogUtil.debugLog(TAG, "播放器设置声音失败：" + e.toString());
                }

            }
        }).start();
    }

    /**
     * 停止播放波音
     */
    private void stopVoicePlayer() {
        // stop and release each get their own catch, so the player is released even when stop
        // throws. Nulling the field ends the restart loop in the listeners.
        if (wavePlayer != null) {
            try {
                wavePlayer.stop();
            } catch (Throwable e) {
                LogUtil.errorLog(TAG, "", e);
            }
            try {
                wavePlayer.release();
            } catch (Throwable e) {
                LogUtil.errorLog(TAG, "", e);
            }
            wavePlayer = null;
        }
    }

    /**
     * 在线程中停止配置和Bonjour
     */
    private synchronized void stopBonjour() {
        // The multicast lock is released on the caller's thread. The full stop of config and
        // discovery, which drops the manager, runs on the pool, where stopConfigAndBonjour takes
        // the same activity lock after this method returns.
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
        final Runnable stopBonjourRunnable = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                stopConfigAndBonjour(false);
                long costTime = System.currentTimeMillis() - time;
                LogUtil.debugLog(TAG, "stopBonjourOnThread .cost time = " + costTime + "ms");
            }
        };
        ThreadManager.getDefaultPool().execute(stopBonjourRunnable);
        LogUtil.debugLog(TAG, "stopBonjourOnThread ..................");
    }

    /**
     * Stops only the credential broadcast on the pool. Discovery keeps running and the multicast
     * lock stays held, so later state reports still arrive.
     */
    private synchronized void stopConfig() {
        final Runnable stopConfigAndBonjourRunnable = new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                stopConfigAndBonjour(true);
                long costTime = System.currentTimeMillis() - time;
                LogUtil.debugLog(TAG, "stopConfigOnThread .cost time = " + costTime + "ms");
            }
        };

        ThreadManager.getDefaultPool().execute(stopConfigAndBonjourRunnable);
    }

    /**
     * isOnlyStopConfig true stops sending config but keeps the manager so discovery continues.
     * false stops both and drops the manager; the start runnable in enterStep(STATUS_CONFIG)
     * creates a new one when it next runs.
     */
    private synchronized void stopConfigAndBonjour(boolean isOnlyStopConfig) {
        try {
            // The voice player stops in both modes, so sound-wave sending ends whenever config
            // sending ends.
            stopVoicePlayer();

            if (oneStepConfigManager != null) {
                if (isOnlyStopConfig) {
                    oneStepConfigManager.stopConfig();
                } else {
                    oneStepConfigManager.stopConfig();
                    oneStepConfigManager.stopBonjour();
                    oneStepConfigManager = null;
                }
                LogUtil.debugLog(TAG, "stopConfigAndBonjour is invoked...");
            }

        } catch (Exception e) {
            LogUtil.debugLog(TAG, e.getMessage());
        }
    }

    /**
     * 配置完成/添加成功后跳转
     */
    void exitToNext() {
        // There are three exits. Device-setting flows go to the main tab. Devices reporting
        // support_timezone equal to 1 first close the add-flow screens, then open the time-setting
        // page with the serial and chime type. Everything else goes to the main tab.
        if(configParams.isFromDeviceSetting()) {
            ActivityUtil.toMainTabActivity();
            finish();
        }else {
            if (deviceInfo != null) {
                getPresenter();
            }
            if(deviceInfo!=null && deviceInfo.getSupportInt("support_timezone")==1){
                ActivityStack.getInstance().finishActivitiesOf(AutoWifiPrepareStepOneActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(ResetIntroduceActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(ResetStepTwoActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(AutoWifiNetConfigActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(ChooseDeviceConfigModeActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(AutoWifiLineConnectPrepareActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(ApConfigPrepateActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(ApConnectDeviceActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(SeriesNumSearchActivity.class);
                ActivityStack.getInstance().finishActivitiesOf(CaptureActivity.class);

                Intent intent = new Intent(this, DeviceTimeSetActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", deviceInfo.getDeviceSerial());
                intent.putExtra("com.annkenovaEXTRA_CHIME_TYPE", configParams.getChimeType());
                startActivity(intent);
                finish();
            }else {
                ActivityUtil.toMainTabActivity();
                finish();
            }

        }
    }

    /**
     * Shows the error page with the cancel button and line-prepare page hidden. When
     * startLineConnect calls it, the following showStep hides the error page again, so only the
     * two hides remain.
     */
    private void showWifiConfigFailed() {
        mCancelBtn.setVisibility(View.GONE);
        mPageLinePrepare.setVisibility(View.GONE);
        mPageError.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.wifi_config_failed_tip);
    }

    /**
     * 根据当前所在阶段重新进入
     */
    private void retryFailedStep() {

        // Picks what to redo from currentState, the last error recorded by showError. For
        // device-setting flows the presenter check is armed again after 8 s or 5 s, because those
        // flows run no server search.
        switch (currentState) {
            case STATUS_ERROR_AP_CONFIG:
                SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
                builder.scene = AddOpt.CONFIG_CENTER_RESET;
                AddOblatixSceneLog.logOperation(builder.build());

                // An AP config failure is never simply retried; it leads to a reset guide or the
                // AP preparation screen instead.
                goToReset();
                break;

            case STATUS_ERROR_WIFI:
                builder = SceneOperationLogInfo.builder();
                builder.scene = AddOpt.CONFIG_CENTER_WIFI_RETRY;
                AddOblatixSceneLog.logOperation(builder.build());
                HikStat.onEvent(HikAction.ACTION_Wifi_retry);

                enterStep(STATUS_CONFIG);
                if (configParams.isFromDeviceSetting()) {
                    mTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDeviceReady();
                        }
                    }, 8000);
                }
                break;

            case STATUS_ERROR_WIFI_CONNECTED:
                builder = SceneOperationLogInfo.builder();
                builder.scene = AddOpt.CONFIG_CENTER_REGIST_RETRY;
                AddOblatixSceneLog.logOperation(builder.build());

                enterStep(STATUS_CONFIG_DONE_WIFI_CONNECTED);
                if (configParams.isFromDeviceSetting()) {
                    mTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDeviceReady();
                        }
                    }, 8000);
                }
                break;

            case STATUS_ERROR_PLAT_CONNECTED:
                builder = SceneOperationLogInfo.builder();
                builder.scene = AddOpt.CONFIG_CENTER_ADD_RETRY;
                AddOblatixSceneLog.logOperation(builder.build());

                HikStat.onEvent(HikAction.ACTION_Wifi_register_retry);

                // The old search result is cleared, so
                // enterStep(STATUS_CONFIG_DONE_PLAT_CONNECTED) runs a fresh server search instead
                // of adding with stale data.
                configStartTime = System.currentTimeMillis();
                if (deviceSearchTask != null) {
                    deviceSearchTask.result = null;
                }
                enterStep(STATUS_CONFIG_DONE_PLAT_CONNECTED);
                if (configParams.isFromDeviceSetting()) {
                    mTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDeviceReady();
                        }
                    }, 5000);
                }
                break;
            case STATUS_ERROR_PLAT_NET_COMPLEX:
                enterStep(STATUS_WAIT_DEVICE_ONLINE);
                if (configParams.isFromDeviceSetting()) {
                    mTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDeviceReady();
                        }
                    }, 5000);
                }
                break;
        }
    }

    /**
     * 去重置页面
     */
    private void goToReset() {
        // Devices with AP mode 2 go to the reset introduction after the screens above serial
        // search are closed. All others restart AP config.
        if (configParams.getSupportApMode() == 2) {
            //跳转重置说明页
            ActivityStack.getInstance().finishActivitiesAbove(SeriesNumSearchActivity.class);
            ActivityUtil.startActivityWithParams(this, ResetIntroduceActivity.class, configParams);
            finish();
        } else {
            //否则跳转到AP配网准备页
            startApConfig();
        }
    }

    /**
     * 切换到显示有线界面
     */
    void showLineConnectPrepare() {
        // Only the line-prepare page and the cancel button are shown. The error, add and overlay
        // pages are hidden.
        mCancelBtn.setVisibility(View.VISIBLE);
        mPageLinePrepare.setVisibility(View.VISIBLE);
        mPageError.setVisibility(View.GONE);
        mPageAddDevice.setVisibility(View.GONE);
        mPageApNetComplex.setVisibility(View.GONE);

        mTvTitle.setText(R.string.auto_wifi_line_connect);
        mPageAddDevice.setVisibility(View.GONE);
    }

    private void startLineConnect() {
        // Resets the flow state and sets its resultCode to 4. It then waits for the device online,
        // which for non-setting flows means a 60 s server search that fails into the
        // complex-network error.
        AddFlowState.getInstance().reset();
        AddFlowState.getInstance().resultCode = 4;
        configAborted = true;
        showWifiConfigFailed();
        enterStep(STATUS_WAIT_DEVICE_ONLINE);
    }

    /**
     * 显示退出提示框
     */
    private void showQuitDialog() {
        // Exiting sets userQuit before the report, so the add flow records a send result of -2,
        // then closes back to the serial search screen.
        String msg = getString(R.string.auto_wifi_dialog_connecting_msg);
        CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(this);
        dialogBuilder.message = msg;
        dialogBuilder
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.update_exit,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();

                                SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
                                builder.scene = AddOpt.CONFIG_CENTER_QUIT;
                                AddOblatixSceneLog.logOperation(builder.build());
                                userQuit = true;
                                reportConfigStatus();
                                SeriesNumSearchActivity.isQRCodeBack = true;
                                ActivityStack.getInstance().finishActivitiesAbove(SeriesNumSearchActivity.class);
                                finish();
                            }
                        }).setButton(R.string.wait, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * 根据步骤进入相应流程
     *
     * @param step
     */
    private void enterStep(int step) {
        // currentStep is updated first, so the AP tip timer and lifecycle checks see the new step
        // even while this method is still running.
        currentStep = step;
        mApWifiConnectFailedQTip.setVisibility(View.GONE);
        SceneOperationLogInfo.SceneOperationBuilder builder;
        switch (step) {
            case STATUS_CONFIG:
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_none);

                showStep(STATUS_CONFIG);

                // Resets every timing and the error code, so reportConfigStatus judges only this
                // attempt.
                configStartTime = System.currentTimeMillis();
                startTime = System.currentTimeMillis();
                wifiConnectedTime = 0;
                platConnectedTime = 0;
                timeoutTime = 0;
                platStartTime = 0;
                errorCode = -1;

                // Multicast reception for discovery needs a held lock. It is reference counted, so
                // each acquire here must be matched by the release in stopBonjour.
                WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

                multicastLock = wifi.createMulticastLock("videogo_multicate_lock");
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();
                wifiConnected = false;
                platConnected = false;

                if (configParams.isSupportSoudWave()) {
                    startVoiceWaveConfig();
                }

                //启动一键配网和设备发现
                ThreadManager.getDefaultPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // oneStepConfigManager is null once stopConfigAndBonjour(false) has run.
                        // In that case a new manager is created before discovery and config start.
                        synchronized (AutoWifiConnectingActivity.this) {
                            if (oneStepConfigManager == null) {
                                oneStepConfigManager = new OneStepWifiConfigurationManager(AutoWifiConnectingActivity.this, maskIpAddress);
                            }
                            // Discovery is started before credentials are sent, so the listener is
                            // already registered when config begins.
                            oneStepConfigManager.startBonjour(deviceDiscoveryListener);
                            oneStepConfigManager.startConfig(configParams.getWiwiSSid(), configParams.getWifiPassword());
                        }
                    }
                }
                );

                // Non-setting flows also poll the server for 60 s. Success before any Wi-Fi report
                // means the device is already on the platform, so the flow jumps to that step.
                // Failure shows the Wi-Fi error with the search's code and description.
                if (!configParams.isFromDeviceSetting()) {
                    deviceSearchTask = new SearchDeviceThread(AutoWifiConnectingActivity.this, configParams.getDeviceId(),
                            new Runnable() {  //成功搜索到任务
                        public void run() {
                            // Checking wifiConnected lets a discovery report that arrived first
                            // take precedence over the server result.
                            if (!wifiConnected) {
                                LogUtil.debugLog(TAG, "stopBonjourOnThread 444444");
                                stopBonjour();
                                platConnected = true;
                                wifiConnected = true;
                                timeoutTime = System.currentTimeMillis();
                                enterStep(STATUS_CONFIG_DONE_PLAT_CONNECTED);
                                LogUtil.debugLog(TAG, "超时从服务器获取设备信息成功");
                            }
                        }
                    },
                            new Runnable() {  //搜索不到设备
                        public void run() {
                            LogUtil.debugLog(TAG, "stopBonjourOnThread 44444444444");
                            stopBonjour();
                            timeoutTime = System.currentTimeMillis();
                            LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                            showError(STATUS_ERROR_WIFI, deviceSearchTask.errorCode, deviceSearchTask.errorDesc);
                        }
                    },
                            TIME_OUT_REBOOT);   // 1min 搜索超时
                    deviceSearchTask.start();
                }
                break;

            // wifi 配网成功
            case STATUS_CONFIG_DONE_WIFI_CONNECTED:
                builder = SceneOperationLogInfo.builder();
                builder.scene = AddOpt.CONFIG_CENTER_WIFI_SUCCESS;
                AddOblatixSceneLog.logOperation(builder.build());
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_wifi);

                // Marks the 60 s search from STATUS_CONFIG as found before a new 30 s search
                // replaces it.
                markSearchDone();

                if (!configParams.isFromDeviceSetting()) {
                    deviceSearchTask = new SearchDeviceThread(AutoWifiConnectingActivity.this, configParams.getDeviceId(),
                            new Runnable() {  //成功搜索到任务
                        public void run() {
                            // Guarded by platConnected, so a PLAT discovery report and this server
                            // result cannot both advance the flow.
                            if (!platConnected) {
                                wifiConnected = true;
                                platConnected = true;

                                LogUtil.debugLog(TAG, "stopBonjourOnThread 11111");
                                stopBonjour();
                                timeoutTime = System.currentTimeMillis();
                                LogUtil.debugLog(TAG, "STATUS_REGISTING 进入STATUS_ADDING_CAMERA ");
                                enterStep(STATUS_CONFIG_DONE_PLAT_CONNECTED);
                                LogUtil.debugLog(TAG, "超时从服务器获取设备信息成功");
                            }
                        }
                    },
                            new Runnable() {  //搜索不到设备
                        public void run() {
                            LogUtil.debugLog(TAG, "stopBonjourOnThread 222222");
                            stopBonjour();
                            timeoutTime = System.currentTimeMillis();
                            LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                            showError(STATUS_ERROR_WIFI_CONNECTED, deviceSearchTask.errorCode, deviceSearchTask.errorDesc);
                        }
                    },
                            TIME_OUT_AFTER_WIFI_CONNECTED);        // 30s超时
                    deviceSearchTask.start();
                }
                showStep(STATUS_CONFIG_DONE_WIFI_CONNECTED);
                break;

            case STATUS_CONFIG_DONE_PLAT_CONNECTED:
                builder = SceneOperationLogInfo.builder();
                builder.scene = AddOpt.CONFIG_CENTER_REGIST_SUCCESS;
                AddOblatixSceneLog.logOperation(builder.build());

                // Records when registration started, for the progress recorder.
                AddProgressRecorder.getInstance().registStart = System.currentTimeMillis();
                errorCode = -1;
                markSearchDone();

                showStep(STATUS_CONFIG_DONE_PLAT_CONNECTED);
                // 已经搜索到则直接添加，否则先搜索
                if (!configParams.isFromDeviceSetting()) {

                    // If an earlier search already returned a result, the device is added at once.
                    // Otherwise a new search runs with no timeout argument, and its failure lands
                    // on the platform-connected error.
                    if (deviceSearchTask == null || deviceSearchTask.result == null) {
                        LogUtil.debugLog(TAG, "STATUS_ADDING_CAMERA 进入搜索");
                        deviceSearchTask = new SearchDeviceThread(AutoWifiConnectingActivity.this, configParams.getDeviceId(),
                                new Runnable() {  //成功搜索到任务
                            public void run() {
                                LogUtil.debugLog(TAG, "STATUS_ADDING_CAMERA 搜索成功");
                                LogUtil.debugLog(TAG, "服务器获取设备信息成功");
                                timeoutTime = System.currentTimeMillis();
                                addCameraAfterSearch();
                            }
                        },
                                new Runnable() {  //搜索不到设备
                            public void run() {
                                timeoutTime = System.currentTimeMillis();
                                LogUtil.debugLog(TAG, "服务器获取设备信息失败，STATUS_ADDING_CAMERA");
                                LogUtil.debugLog(TAG, "STATUS_ADDING_CAMERA 搜索失败");
                                showError(STATUS_ERROR_PLAT_CONNECTED, deviceSearchTask.errorCode, deviceSearchTask.errorDesc);
                            }
                        });
                        deviceSearchTask.start();

                    } else {
                        LogUtil.debugLog(TAG, "STATUS_ADDING_CAMERA 直接添加 不搜索");
                        addCameraAfterSearch();
                    }

                }
                break;

            case STATUS_ADDED:
                // Marking platStartTime makes reportConfigStatus report a send result of 1.
                // Device-setting flows also stop discovery here, since no search thread does it
                // for them.
                platStartTime = System.currentTimeMillis();
                AddProgressRecorder.getInstance().platStart = System.currentTimeMillis();
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_plat);
                reportConfigStatus();
                showStep(STATUS_ADDED);
                if (configParams.isFromDeviceSetting()) {
                    stopBonjour();
                }
                break;

            case STATUS_AP_CONFIG:
                // AP steps get the longest search, 90 s. Failure shows the AP error, whose retry
                // leads to reset rather than another attempt.
                AddProgressRecorder.getInstance().apStepStart = System.currentTimeMillis();

                showStep(STATUS_AP_CONFIG);
                markSearchDone();

                if (!configParams.isFromDeviceSetting()) {
                    deviceSearchTask = new SearchDeviceThread(AutoWifiConnectingActivity.this, configParams.getDeviceId(),
                            new Runnable() {  //成功搜索到任务
                        public void run() {
                            if (!platConnected) {
                                wifiConnected = true;
                                platConnected = true;

                                LogUtil.debugLog(TAG, "stopBonjourOnThread 11111");
                                stopBonjour();
                                timeoutTime = System.currentTimeMillis();
                                LogUtil.debugLog(TAG, "STATUS_REGISTING 进入STATUS_ADDING_CAMERA ");
                                enterStep(STATUS_CONFIG_DONE_PLAT_CONNECTED);
                                LogUtil.debugLog(TAG, "超时从服务器获取设备信息成功");
                            }
                        }
                    },
                            new Runnable() {  //搜索不到设备
                        public void run() {
                            LogUtil.debugLog(TAG, "stopBonjourOnThread 222222");
                            stopBonjour();
                            timeoutTime = System.currentTimeMillis();
                            LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                            showError(STATUS_ERROR_AP_CONFIG, deviceSearchTask.errorCode, deviceSearchTask.errorDesc);
                        }
                    },
                            TIME_OUT_SOUND_WAVE_REBOOT);   // 1.5min 搜索超时
                    deviceSearchTask.start();
                }
                break;

            case STATUS_WAIT_DEVICE_ONLINE:
                showStep(STATUS_WAIT_DEVICE_ONLINE);
                // Unlike the other search steps, this one does not stop discovery on success or
                // failure. A failure shows the complex-network error.
                if (!configParams.isFromDeviceSetting()) {
                    deviceSearchTask = new SearchDeviceThread(AutoWifiConnectingActivity.this, configParams.getDeviceId(),
                            new Runnable() {  //成功搜索到任务
                                public void run() {
                                    if (!wifiConnected) {
                                        platConnected = true;
                                        wifiConnected = true;
                                        timeoutTime = System.currentTimeMillis();
                                        enterStep(STATUS_CONFIG_DONE_PLAT_CONNECTED);
                                        LogUtil.debugLog(TAG, "超时从服务器获取设备信息成功");
                                    }
                                }
                            },
                            new Runnable() {  //搜索不到设备
                                public void run() {
                                    timeoutTime = System.currentTimeMillis();
                                    LogUtil.debugLog(TAG, "超时从服务器获取设备信息失败");
                                    showError(STATUS_ERROR_PLAT_NET_COMPLEX, deviceSearchTask.errorCode, deviceSearchTask.errorDesc);
                                }
                            },
                            TIME_OUT_REBOOT);   // 1min 搜索超时
                    deviceSearchTask.start();
                }
                errorCode = -1;
                break;

            case STATUS_CONFIG_SUCCESS:
                // Same bookkeeping as STATUS_ADDED, but discovery is always stopped and the
                // success page asks the user to refresh.
                platStartTime = System.currentTimeMillis();
                AddProgressRecorder.getInstance().platStart = System.currentTimeMillis();
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_plat);
                reportConfigStatus();
                showStep(STATUS_CONFIG_SUCCESS);
                stopBonjour();
                break;
        }
    }

    /**
     * 增加App配网流程中的各种状态记录
     */
    void reportConfigStatus() {
        // Builds three codes for the flow report. Example: the user quits after Wi-Fi joins while
        // a search is still at errorCode 0, giving reboot 1, connect 1 and send -2. Another
        // example: the first search fails with 102000, giving reboot -1, connect 102000, and send
        // stays -1 because the search code is positive.
        int rebootResult = 1;
        int connectResult = -1;
        int sendResult = -1;
        if (platConnectedTime <= 0 && wifiConnectedTime <= 0) {
            rebootResult = -1;
        }
        if (deviceSearchTask != null) {
            if (deviceSearchTask.errorCode == 0) {
                connectResult = 1;
            } else {
                connectResult = deviceSearchTask.errorCode;
            }
        }
        if (userQuit) {
            sendResult = -2;
        } else if (platStartTime > 0) {
            sendResult = 1;
        } else if (deviceSearchTask == null || deviceSearchTask.errorCode <= 0) {
            sendResult = errorCode;
        }

        // A device-setting flow confirmed online reports success for both codes, whatever the
        // search fields hold.
        if (configParams.isFromDeviceSetting() && configSucceeded) {
            connectResult = 1;
            sendResult = 1;
        }

        AddFlowState.getInstance().rebootErrorCode = rebootResult;
        AddFlowState.getInstance().connectErrorCode = connectResult;
        AddFlowState.getInstance().sendErrorCode = sendResult;
        AddFlowState.getInstance().reportEvent();

    }

    /**
     * 设置标志：已经搜索完成，调用此方法可强制搜索结束
     */
    private void markSearchDone() {
        // Sets found on the current search, so it counts as finished. Every step that starts a new
        // search or leaves a search step calls this first.
        if (deviceSearchTask != null && !deviceSearchTask.found) {
            deviceSearchTask.found = true;
        }
    }

    /**
     * 记录错误并显示对应的错误界面
     *
     * @param errorState
     * @param code
     * @param msg
     */
    private void showError(int errorState, int code, String msg) {
        // Records the error and stops the countdown and the animation. Each case logs a scene
        // error: the add-device scene for platform errors, the search scene otherwise. It then
        // draws the page and reports the flow. An unknown state is recorded but nothing is drawn.
        currentState = errorState;
        currentStep = errorState;
        errorCode = code;
        errorMessage = msg;
        mTvStatus.setVisibility(View.VISIBLE);

        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
        stopAnimation(mImgAnimation);
        SceneErrorLogInfo.SceneErrorBuilder errorBuilder;
        switch (errorState) {
            case STATUS_ERROR_WIFI:
                errorBuilder = SceneErrorLogInfo.builder();
                errorBuilder.scene = AddOpt.CONFIG_CENTER_SEARCH;
                SceneErrorLogInfo.SceneErrorBuilder builder = errorBuilder.setErrorCode(code);
                builder.errorDesc = msg;
                AddOblatixSceneLog.logError(builder.build(), configParams);
                showStep(STATUS_ERROR_WIFI);
                // showErrorStatus runs after showStep, so its text and button changes win over the
                // page defaults. Only the Wi-Fi and platform errors call it.
                showErrorStatus(code);
                reportConfigStatus();
                break;

            case STATUS_ERROR_WIFI_CONNECTED:
                errorBuilder = SceneErrorLogInfo.builder();
                errorBuilder.scene = AddOpt.CONFIG_CENTER_SEARCH;
                SceneErrorLogInfo.SceneErrorBuilder builder1 = errorBuilder.setErrorCode(code);
                builder1.errorDesc = msg;
                AddOblatixSceneLog.logError(builder1.build(), configParams);

                showStep(STATUS_ERROR_WIFI_CONNECTED);
                reportConfigStatus();
                break;

            case STATUS_ERROR_PLAT_CONNECTED:
                errorBuilder = SceneErrorLogInfo.builder();
                errorBuilder.scene = AddOpt.CONFIG_CENTER_ADD_DEVICE;
                SceneErrorLogInfo.SceneErrorBuilder builder2 = errorBuilder.setErrorCode(code);
                builder2.errorDesc = msg;
                AddOblatixSceneLog.logError(builder2.build(), configParams);

                showStep(STATUS_ERROR_PLAT_CONNECTED);
                showErrorStatus(code);
                reportConfigStatus();
                break;
            case STATUS_ERROR_AP_CONFIG:
                errorBuilder = SceneErrorLogInfo.builder();
                errorBuilder.scene = AddOpt.CONFIG_CENTER_SEARCH;
                SceneErrorLogInfo.SceneErrorBuilder builder3 = errorBuilder.setErrorCode(code);
                builder3.errorDesc = msg;
                AddOblatixSceneLog.logError(builder3.build(), configParams);

                showStep(STATUS_ERROR_AP_CONFIG);
                reportConfigStatus();
                break;
            case STATUS_ERROR_PLAT_NET_COMPLEX:
                errorBuilder = SceneErrorLogInfo.builder();
                errorBuilder.scene = AddOpt.CONFIG_CENTER_SEARCH;
                SceneErrorLogInfo.SceneErrorBuilder builder4 = errorBuilder.setErrorCode(code);
                builder4.errorDesc = msg;
                AddOblatixSceneLog.logError(builder4.build(), configParams);

                showStep(STATUS_ERROR_PLAT_NET_COMPLEX);
                reportConfigStatus();
                break;
            default:
                break;
        }
    }

    /**
     * 显示错误信息
     *
     * @param code
     */
    private void showErrorStatus(int code) {

        // Maps a code to status text. Example: 105000 shows the already-yours text with a complete
        // button. A code not listed here, such as 500, uses the formatted add-failed message with
        // that code; 0 or a negative code uses the plain add-failed text.
        StringBuilder sb;
        switch (code) {
            case 99991: // 网络异常
                sb = new StringBuilder();
                sb.append(getString(R.string.auto_wifi_add_device_failed2));
                sb.append("(");
                sb.append(getString(R.string.network_exception));
                sb.append(")");
                mTvStatus.setText(sb.toString());
                break;
            case 101026:
            case 102002:
                mTvStatus.setText(R.string.auto_wifi_device_added_by_others);
                mBtnFinish.setVisibility(View.GONE);
                break;
            case 102000:
                mTvStatus.setText(R.string.auto_wifi_device_not_exist);
                break;
            case 102003:
                mTvStatus.setText(R.string.realplay_fail_device_not_exist);
                break;
            case 102004:
                sb = new StringBuilder();
                sb.append(getString(R.string.auto_wifi_add_device_failed));
                sb.append("(");
                sb.append(getString(R.string.device_error));
                sb.append(")");
                mTvStatus.setText(sb.toString());
                break;
            case 105000:
                mTvStatus.setText(R.string.auto_wifi_device_you_added_already);
                // Loads the device from the local list, so exitToNext from the complete button can
                // check its time zone support.
                if (deviceInfo == null) {
                    deviceInfo = DeviceManager.getInstance().getDeviceBySerial(configParams.getDeviceId());
                }
                mBtnFinish.setText(R.string.complete_txt);
                mBtnFinish.setVisibility(View.VISIBLE);
                break;
            case 105001:
                mTvStatus.setText(R.string.auto_wifi_device_added_by_others);
                mBtnFinish.setVisibility(View.GONE);
                break;
            case 105002:
                sb = new StringBuilder();
                sb.append(getString(R.string.auto_wifi_add_device_failed2));
                sb.append("(");
                sb.append(getString(R.string.verify_code_error));
                sb.append(")");
                mTvStatus.setText(sb.toString());
                break;
            default:
                if (code > 0) {
                    mTvStatus.setText(Utils.getErrorMessage(this, R.string.auto_wifi_add_device_failed, code));
                } else {
                    mTvStatus.setText(R.string.auto_wifi_add_device_failed);
                }
                break;
        }
    }

    /**
     * 搜索到设备后进入摄像头添加
     */
    public void addCameraAfterSearch() {

        // There are three cases. A result with no addable channels fails; a zero code becomes
        // 105000, shown as already added by you. A result with channels adds right away when a
        // verify code is known, otherwise asks for one. No result fails with the search code, or 0
        // when there is no search.
        if (deviceSearchTask != null && deviceSearchTask.result != null
                && deviceSearchTask.result.channelCount <= 0) {
            if (deviceSearchTask.errorCode == 0) {
                deviceSearchTask.errorCode = 105000;
            }
            deviceSearchTask.errorDesc = "";
            showError(STATUS_ERROR_PLAT_CONNECTED, deviceSearchTask.errorCode, deviceSearchTask.errorDesc);
        } else if (deviceSearchTask != null && deviceSearchTask.result != null
                && deviceSearchTask.result.channelCount > 0) {
            LogUtil.debugLog(TAG, "添加摄像头： mVerifyCode = " + configParams.getVerifycode());
            if (!TextUtils.isEmpty(configParams.getVerifycode())) {
                addCameraWithVerifyCode();
            } else {
                LogUtil.debugLog(TAG, "添加摄像头： showInputCameraVerifyCodeDlg mVerifyCode = " + configParams.getVerifycode());
                showVerifyCodeDialog();
            }
        } else {
            LogUtil.debugLog(TAG, "设备信息为空 或者 可添加通道为0，不可继续添加");
            showError(STATUS_ERROR_PLAT_CONNECTED, deviceSearchTask != null ? deviceSearchTask.errorCode : 0, null);
        }
    }

    /**
     *
     * 添加摄像头
     *
     */
    private void addCameraWithVerifyCode() {
        // check the netwrok
        if (!ConnectionDetector.isNetworkAvailable(AutoWifiConnectingActivity.this)) {
            // Without a network this only shows a toast. No error page is drawn and the step does
            // not change.
            showToast(R.string.add_camera_fail_network_exception);
        } else {
            // Returns silently without a search result, since the serial to add comes from it.
            if (deviceSearchTask == null || deviceSearchTask.result == null) {
                return;
            }
            final Runnable addCameraRunnable = new Runnable() {
                @Override
                public void run() {
                    // Tries up to maxRetryCount times. Example with 3: failures move the counter
                    // 3, 2, 1, 0, and the third failure posts MSG_FAILED; a success sets it to -1
                    // to leave. Every attempt, including success and the last failure, is followed
                    // by a 3 s sleep and a statistics event.
                    int currentRetry = maxRetryCount;
                    int ret = 0;
                    while (currentRetry > 0) {
                        try {
                            deviceInfo = CameraMgtCtrl.addDevice(deviceSearchTask.result.serialNo, configParams.getVerifycode());

                            // check the verifycode
                            if (!TextUtils.isEmpty(configParams.getVerifycode()) && accountInfo != null && deviceInfo != null) {
                                deviceInfo.setPassword(configParams.getVerifycode(), false);
                                DevPwdUtil.savePassword(AutoWifiConnectingActivity.this, deviceInfo.getDeviceSerial(), configParams.getVerifycode(), accountInfo.realUserName, deviceInfo.getSupportInt("support_modify_pwd"));
                            }
                            sendUiMessage(MSG_SUCCESS, 0, null);
                            currentRetry = -1;
                            ret = 0;
                        } catch (VideoGoNetSDKException e) {
                            --currentRetry;
                            ret = e.getErrorCode();
                            if (currentRetry <= 0) {
                                sendUiMessage(MSG_FAILED, e.getErrorCode(), e.getResultDes());
                            }
                            LogUtil.errorLog(TAG, "add camera:" + deviceSearchTask.result.serialNo + " failed errorCode = " + e.getErrorCode());
                        } catch (ExtraException e) {
                            --currentRetry;
                            ret = e.getErrorCode();
                            if (currentRetry <= 0) {
                                sendUiMessage(MSG_FAILED, e.getErrorCode(), e.getResultDes());
                            }
                            LogUtil.errorLog(TAG, "add camera:" + deviceSearchTask.result.serialNo + " failed errorCode = " + e.getErrorCode());
                        }

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        HikStat.onEvent(6003, 1, System.currentTimeMillis(), ret);
                    }
                }
            };
            ThreadManager.getDefaultPool().execute(addCameraRunnable);
        }
    }

    private static DeviceInfoEx getDeviceInfo(String deviceSerial) {
        return DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
    }

    /**
     * The finish button's meaning depends on its current label, compared with string resources.
     * Renaming a label or reusing one in another step changes which branch runs.
     */
    @OnClick({R.id.btnBack, R.id.cancel_btn, R.id.btnFinish, R.id.btnRetry, R.id.btn_voice_wave_finish, R.id.btnConfigModeAp, R.id.more_config_method, R.id.more_config_method2, R.id.add_wifi_connect_failed_tip, R.id.btnLineConnetOk, R.id.send_voice_wave, R.id.ap_complex_reset, R.id.ap_complex_config_network})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            onBackPressed();
        } else if (id == R.id.cancel_btn) {
            showWifiConfigFailed();
            configAborted = false;
        } else if (id == R.id.btnRetry) {
            HikStat.onEvent(HikAction.ACTION_adddevice_wifi_again);
            retryFailedStep();
        } else if (id == R.id.btnLineConnetOk) {
            startLineConnect();
        } else if (id == R.id.btn_voice_wave_finish || id == R.id.btnFinish) {
            if (mBtnFinish.getText().toString().equals(getString(R.string.next_step))) {
                if (errorCode == 105000) {
                    HikStat.onEvent(HikAction.ACTION_Wifi_account_finish);
                } else {
                    HikStat.onEvent(HikAction.ACTION_Wifi_finish_finish);
                }
                exitToNext();
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.complete_txt))) {
                if (errorCode == 105000) {
                    HikStat.onEvent(HikAction.ACTION_Wifi_account_finish);
                } else {
                    HikStat.onEvent(HikAction.ACTION_Wifi_finish_finish);
                }
                exitToNext();
            } else if( mBtnFinish.getText().toString().equals(getString(R.string.wifi_set))){
                HikStat.onEvent(HikAction.ACTION_Wifi_account_finish);
                ActivityUtil.toMainTabActivity();
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.auto_wifi_heard_wifi_voice))) {
                HikStat.onEvent(HikAction.ACTION_Wifi_hear_sucess);
                stopConfig();
                enterStep(STATUS_CONFIG_DONE_WIFI_CONNECTED);
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.auto_wifi_see_blue_light))) {
                HikStat.onEvent(HikAction.ACTION_Wifi_light_flash);
                stopConfig();
                enterStep(STATUS_CONFIG_DONE_WIFI_CONNECTED);
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.auto_wifi_heard_register_success))) {
                HikStat.onEvent(HikAction.ACTION_Wifi_hear_register_sucess);
                stopBonjour();
                enterStep(STATUS_CONFIG_DONE_PLAT_CONNECTED);
            } else if (mBtnFinish.getText().toString().equals(getString(R.string.retry))) {
                retryFailedStep();
            }
        } else if (id == R.id.send_voice_wave) {
            startVoiceWaveConfig();
        } else if (id == R.id.btnConfigModeAp) {
            HikStat.onEvent(15126);
            startApConfig();
        } else if (id == R.id.more_config_method || id == R.id.more_config_method2) {
            HikStat.onEvent(15127);
            // The bottom menu lists the options from getMoreConfigMethods. The selection is
            // matched by its text, not by position.
            List<String> moreConfigMethods = getMoreConfigMethods();
            if (moreConfigMethods.size() > 0) {
                final String[] items = new String[moreConfigMethods.size()];
                for (int i = 0; moreConfigMethods.size() > 0 && i < moreConfigMethods.size(); i++) {
                    items[i] = moreConfigMethods.get(i);
                }

                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(AutoWifiConnectingActivity.this, items,
                        new BottomMenuDialog.OnSelectListener() {
                            @Override
                            public void onSelect(BottomMenuDialog dialog, int position) {
                                if (items[position].equals(getString(R.string.auto_wifi_line_connect))) {
                                    showLineConnectPrepare();
                                } else if (items[position].equals(getString(R.string.scan_wifi_config))) {
                                    startQrCodeWifiConfig();
                                }
                            }
                        });
                bottomMenuDialog.show();
            }
        } else if (id == R.id.add_wifi_connect_failed_tip) {
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.CONFIG_CENTER_CLICK_T14;
            AddOblatixSceneLog.logOperation(builder.build());

            // Tapping the AP tip ends the timer, the search and discovery. It shows the Wi-Fi
            // error with code 0, then lays the complex-network overlay on top, which swallows
            // touches.
            cancelApTipTimer();
            markSearchDone();
            stopBonjour();
            showError(STATUS_ERROR_WIFI, 0, "");
            mPageApNetComplex.setVisibility(View.VISIBLE);
            // 拦截触摸事件，避免穿透到下层界面
            mPageApNetComplex.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mTvTitle.setText(R.string.ap_config_failed_tip);
            if (hasMoreConfigMethods()) {
                mMoreConfigMethod2.setVisibility(View.VISIBLE);
            } else {
                mMoreConfigMethod2.setVisibility(View.GONE);
            }
        } else if (id == R.id.ap_complex_reset) {
            goToReset();
        } else if (id == R.id.ap_complex_config_network) {
            // Opens the React Native add flow, passing whether the device supports wired setup.
            RNActivityUtils.startAddDeviceActivity(AutoWifiConnectingActivity.this, supportsWiredConfig());
        }

    }

    //开始启动AP模式设备配置
    private void startApConfig() {
        // Resets the progress recorder, marks the configuration as AP, closes the screens above
        // serial search and finishes, so the AP preparation screen replaces this flow.
        AddProgressRecorder.getInstance().clear();
        AddProgressRecorder.getInstance().apConfigStart = System.currentTimeMillis();
        configParams.setSupportAp(true);
        ActivityStack.getInstance().finishActivitiesAbove(SeriesNumSearchActivity.class);
        ActivitiUtil.startActivityWithParams(AutoWifiConnectingActivity.this, ApConfigPrepateActivity.class, configParams);
        finish();
    }

    /**
     * 扫码配网：无设备型号时弹出二维码配网框，否则进入WiFi信息采集页
     */
    void startQrCodeWifiConfig() {
        // Sets resultCode 5. With no device type, a QR dialog is shown, and confirming waits for
        // the device online. Otherwise the Wi-Fi info page opens, and its result returns through
        // onActivityResult under code 52.
        AddFlowState.getInstance().resultCode = 5;
        if (TextUtils.isEmpty(configParams.getDeviceType())) {
            HikStat.onEvent(HikAction.ACTION_adddevice_wifi_two_dimensional_code);
            QrCodeWifiDialog qrCodeWifiDialog = new QrCodeWifiDialog(this, deviceConfigInfo,
                    configParams.getDeviceType(), configParams.getDeviceVersion());
            qrCodeWifiDialog.setCancelable(true);
            qrCodeWifiDialog.show();
            qrCodeWifiDialog.listener = new QrCodeWifiDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    AddFlowState.getInstance().reset();
                    configStartTime = System.currentTimeMillis();
                    enterStep(STATUS_WAIT_DEVICE_ONLINE);
                }
            };
        } else {
            HikStat.onEvent(HikAction.ACTION_MORE_WIFI_config);
            AnimationUtil.setTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
            startActivityForResult(new Intent(this, GatherWifiInfoActivity.class), 52);
        }
    }

    private boolean hasMoreConfigMethods() {
        return getMoreConfigMethods().size() > 0;
    }

    /**
     * Wired comes first, then QR. Explicit support fields take precedence over the dependable
     * fallback. Example: when the QR field is present but set to 0, QR is omitted even if
     * isSupportQrcodeWifi is true. A null configuration yields an empty list.
     */
    private List<String> getMoreConfigMethods () {
        List<String> moreConfigMethods = new ArrayList<>();
        if (supportsWiredConfig()) {
            moreConfigMethods.add(getString(R.string.auto_wifi_line_connect));
        }

        if (deviceConfigInfo != null && deviceConfigInfo.containSupportQrcode()) {
            if (deviceConfigInfo.getSupportQrCode() == 1) {
                moreConfigMethods.add(getString(R.string.scan_wifi_config));
            }
        } else if (deviceConfigInfo != null && deviceConfigInfo.isDepandable()
                && deviceConfigInfo.isSupportQrcodeWifi()) {
            moreConfigMethods.add(getString(R.string.scan_wifi_config));
        }

        return moreConfigMethods;
    }

    /**
     * Uses the same precedence as QR: the explicit wired field when present, else the dependable
     * LAN flag, else false. A null configuration gives false.
     */
    private boolean supportsWiredConfig() {
        boolean supportsWiredConfig = false;
        if (deviceConfigInfo != null && deviceConfigInfo.containSupportWired()) {
            supportsWiredConfig = (deviceConfigInfo.getSupportWired() == 1);
        } else if (deviceConfigInfo != null && deviceConfigInfo.isDepandable()) {
            supportsWiredConfig = deviceConfigInfo.isSupportLANLine();
        }
        return supportsWiredConfig;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.auto_wifi_connecting);
        // Registers under its class name in ActivityStack, so other screens can find or close it.
        ActivityStack.getInstance().putNamedActivity(AutoWifiConnectingActivity.class.getName(), this);
        ButterKnife.bind(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // keep phone light on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // control the volume
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 获取配置参数
        configParams = (DeviceConfigPrama) Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        // Falls back to building the configuration from the intent's plain extras when no wrapped
        // configuration was passed.
        if (configParams == null) {
            configParams = new DeviceConfigPrama(getIntent());
        }
        deviceConfigInfo = configParams.getDeviceConfigration();

        accountInfo = AppSettings.getInstance();

        maskIpAddress = BaseUtil.getMaskIpAddress(this.getApplicationContext());
        // The first manager is created here. The start runnable in enterStep recreates it with the
        // same mask address after a full stop has set it to null.
        oneStepConfigManager = new OneStepWifiConfigurationManager(this, maskIpAddress);

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            wifiInfo = wifiManager.getConnectionInfo();
        }
        configParams.setWifiMac(wifiInfo == null ? "NULL" : wifiInfo.getBSSID());
        linkSpeed = wifiInfo == null ? 0 : wifiInfo.getLinkSpeed();
        rssi = wifiInfo == null ? 0 : wifiInfo.getRssi();

        //配置错误提示
        mHelp.setText(Html.fromHtml("<u>" + getResources().getString(R.string.goto_help_error_page) + "</u>"));
        mHelp2.setText(Html.fromHtml("<u>" + getResources().getString(R.string.goto_help_error_page) + "</u>"));
        mHelp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onWifiConfigStart();
            }
        });
        mHelp.setVisibility(View.GONE);
        mHelp2.setVisibility(View.GONE);
        // 更多配置方法
        mMoreConfigMethod.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_config_mode) + "</u>"));
        mMoreConfigMethod2.setText(Html.fromHtml("<u>" + getResources().getString(R.string.more_config_mode) + "</u>"));

        mTvTitle.setText(R.string.auto_wifi_title_add_device);

        // The presenter must exist before any enterStep or notifyDeviceReady, because those paths
        // call getPresenter.
        setPresenter(new AutoWifiConnectingPresenter(this, this));

        //初始化配置流程状态管理
        AddFlowState.getInstance().setAddInfo(configParams.getDeviceId(), configParams.getDeviceType(), configParams.getDeviceVersion(),
                (configParams.isManualVerifyCode() ? -1 : 1),
                configParams.isFromDeviceSetting() ? 1 : 0);
        // fromPage 1 opens straight onto the added page. Otherwise the flow is chosen in this
        // order: AP when AP is supported or config mode is 3, then Wi-Fi unless line connection is
        // forced, then wired.
        if (configParams.getFromPage() == 1) {
            AddFlowState.getInstance().resultCode = 0;

            DeviceInfoEx deviceExt = getDeviceInfo(configParams.getDeviceId());
            if (deviceExt != null) {
                deviceInfo = deviceExt;
            }

            enterStep(STATUS_ADDED);
        } else {

            if (configParams.isSupportAp() || configParams.getConfigMode() == 3) {
                //AP配网
                AddFlowState.getInstance().resultCode = configParams.getSupportApMode() == 2 ||
                        configParams.getDeviceConfigration() == null ? 6 : 2;
                apMode = true;
                enterStep(STATUS_AP_CONFIG);
                startApTipTimer();
                //启动AP配网
                apConfigManager = new WifiConnectTask(this);
                apConfigManager.start(configParams.getWiwiSSid(), null, null);
            } else {
                //不支持AP配网，直接进行接下来的流程
                if (configParams.isSupportWifi() && !configParams.isFoceLineConnect()) {
                    AddFlowState.getInstance().resultCode = configParams.isSupportSoudWave() ? 3 : 1;
                    enterStep(STATUS_CONFIG);
                } else {
                    startLineConnect();
                    mBtnBack.setVisibility(View.VISIBLE);
                    mCancelBtn.setVisibility(View.GONE);
                }
            }

            // Device-setting flows load the device and ask the presenter after 8 s. This presenter
            // loop takes the place of the server searches that enterStep skips for them.
            if (configParams.isFromDeviceSetting()) {
                deviceInfo = DeviceManager.getInstance().getDeviceBySerial(configParams.getDeviceId());
                mTimer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDeviceReady();
                    }
                }, 8000);
            }
        }
    }

    private void startApTipTimer() {
        // Only AP-supported devices with sound tips get the hint. After 30 s the timer thread
        // posts to the main thread, and the hint is shown only if the activity is still in the AP
        // step.
        if (configParams.isSupportAp() && deviceConfigInfo != null && deviceConfigInfo.isSupportSoundTips()) {
            apTipTimer = new Timer();
            apTipTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mApWifiConnectFailedQTip.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing() && currentStep == STATUS_AP_CONFIG) {
                                DeviceConfigInfo.dealTextView(deviceConfigInfo, mApWifiConnectFailedQTip, "T14",
                                        getString(R.string.add_wifi_connect_failed), true);
                            }
                        }
                    });
                }
            }, 30000);
        }
    }

    private void cancelApTipTimer() {
        if (apTipTimer != null) {
            apTipTimer.cancel();
            apTipTimer = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop halts config and discovery for the config and AP steps, so returning restarts
        // that step. The step is re-entered from scratch, with a fresh countdown and search,
        // unless the complex-network overlay is up.
        if (!firstStart) {
            if ((currentStep == STATUS_CONFIG || currentStep == STATUS_AP_CONFIG) && mPageApNetComplex.getVisibility() != View.VISIBLE) {
                enterStep(currentStep);
            }
        }
        firstStart = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving during a config or AP step stops the countdown, the search, discovery and the
        // wave player; onStart restarts them later.
        if (currentStep == STATUS_CONFIG || currentStep == STATUS_AP_CONFIG) {
            stopCountdown();
            markSearchDone();
            stopBonjour();
            stopVoicePlayer();
        }
        if (mediaManager != null) {
            mediaManager.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the AP task, the countdown, the tip timer, the search and discovery, then
        // unregisters from the event bus registered in onCreate.
        super.onDestroy();
        if (apConfigManager != null) {
            apConfigManager.stop();
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
        stopCountdown();
        cancelApTipTimer();
        markSearchDone();
        stopBonjour();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setProgressVisible(boolean aliveResult) {
        // Receives the presenter's online answer. True moves to success. False checks again after
        // 5 s while the countdown still reads above zero. Example: at 47 it calls
        // notifyDeviceReady again; at 0, or when the text is blank, it stops discovery and shows
        // the error that matches the config mode.
        if (aliveResult) {
            wifiConnected = true;
            platConnected = true;
            configSucceeded = true;
            enterStep(STATUS_CONFIG_SUCCESS);
        } else {
            mTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int seconds = 0;
                    try {
                        seconds = Integer.valueOf(mTimer.getText().toString());
                    } catch (Exception e) {
                    }

                    if (seconds > 0) {
                        notifyDeviceReady();
                    } else {
                        stopBonjour();

                        if (configParams.getConfigMode() == 3) {
                            showError(STATUS_ERROR_AP_CONFIG, 0, "");
                        } else if (!configParams.isSupportWifi()) {
                            showError(STATUS_ERROR_PLAT_NET_COMPLEX, 0, "");
                        } else {
                            showError(STATUS_ERROR_WIFI, 0, "");
                        }

                    }
                }
            }, 5000);
        }
    }

    /**
     * 请求检测设备是否已上线
     */
    final void notifyDeviceReady() {
        // Skips the presenter call when the timer view is null. The answer comes back through
        // setProgressVisible.
        if (mTimer != null) {
            getPresenter().onDeviceReady(deviceInfo);
        }
    }

    /**
     * Safe to call from the add-camera worker thread: arg1 carries the error code and obj the
     * server message.
     */
    private void sendUiMessage(int what, int errorCode, Object msgString) {
        if (uiHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;// msg
            msg.arg1 = errorCode;// error code
            msg.obj = msgString;// error string
            uiHandler.sendMessage(msg);
        } else {
            LogUtil.errorLog(TAG, "sendMessage-> mMsgHandler object is null");
        }
    }

    private void showVerifyCodeDialog() {
        // Clears the stored code, so a cancel or empty entry never reuses an old one. Input is
        // capped at 16 characters.
        configParams.setVerifycode(null);
        // 自定义对话框
        View view = LayoutInflater.from(this).inflate(R.layout.verifycode_layout,
                null);
        final SingleEditText passwordEdit = (SingleEditText) view
                .findViewById(R.id.new_password);
        passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });
        TextView messageView = (TextView) view.findViewById(R.id.message1);
        if (!verifyCodeErrorShown) {
            messageView.setText(R.string.realplay_verifycode_error_message0);
        }

        CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(AutoWifiConnectingActivity.this);
        dialogBuilder.setTitle(R.string.camera_detail_verifycode_error_title);
        dialogBuilder.setView(view);
        // Cancelling counts as quitting: it reports the flow with userQuit set, hides the keyboard
        // and closes back to serial search.
        dialogBuilder.setButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        userQuit = true;
                        reportConfigStatus();
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                        ActivityStack.getInstance().finishActivitiesAbove(SeriesNumSearchActivity.class);
                        finish();
                    }
                });
        dialogBuilder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        configParams.setVerifycode(passwordEdit.editText.getText().toString());
                        // An empty entry reopens the dialog instead of attempting an add.
                        if (!configParams.getVerifycode().equalsIgnoreCase("")) {
                            addCameraWithVerifyCode();
                        } else {
                            showVerifyCodeDialog();
                            configParams.setVerifycode("");
                        }
                    }
                });

        // Not shown while finishing. It is made non-cancelable, so only its two buttons can close
        // it.
        if (!isFinishing()) {
            Dialog dlg = dialogBuilder.create();
            dlg.setCancelable(false);
            dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dlg.show();
        }

    }

    @Override
    public void onBackPressed () {
        // Cases are checked in priority order. The overlay returns to the AP step, and a finished
        // page ignores back. A visible cancel shows the failure page, and a running step asks
        // before quitting. Anything else closes the add-flow screens and this one.
        final String mBtnText = mBtnFinish.getText().toString();
        if (mPageApNetComplex.getVisibility() == View.VISIBLE) {
            //显示热点配置错误
            mPageApNetComplex.setVisibility(View.GONE);
            enterStep(STATUS_AP_CONFIG);
            mApWifiConnectFailedQTip.setVisibility(View.GONE);
            startApTipTimer();
        }else if (mBtnFinish.getVisibility() == View.VISIBLE
                && (mBtnText.equals(getString(R.string.next_step))
                || mBtnText.equals(getString(R.string.complete_txt)))) {
            // 已完成时不响应返回键
        } else if (mCancelBtn.getVisibility() == View.VISIBLE) {
            showWifiConfigFailed();
        } else if (mPageAddDevice.getVisibility()==View.VISIBLE && mTimer.getVisibility() == View.VISIBLE && mPageError.getVisibility() != View.VISIBLE) {
            showQuitDialog();
        } else if (mPageVoiceWaveConfig.getVisibility() == View.VISIBLE && mPageError.getVisibility() != View.VISIBLE) {
            showQuitDialog();
        } else {
            ActivityStack.getInstance().finishActivitiesOf(AutoWifiPrepareStepOneActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(ResetIntroduceActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(ResetStepTwoActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(ApConnectDeviceActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(ApConfigPrepateActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(AutoWifiNetConfigActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(ChooseDeviceConfigModeActivity.class);
            ActivityStack.getInstance().finishActivitiesOf(AutoWifiLineConnectPrepareActivity.class);
            SeriesNumSearchActivity.isQRCodeBack = true;
            finish();
        }

    }

    /**
     * Coming back from AP config shows the Wi-Fi error page, where retry restarts Wi-Fi config.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApConfigBackEvent apConfigBackEvent) {
        apMode = false;
        showError(STATUS_ERROR_WIFI, 0, "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextValue textValue) {
        // The event's value becomes the verify code before the AP step starts its search.
        apMode = true;
        configParams.setVerifycode(textValue.value);
        enterStep(STATUS_AP_CONFIG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddLineConnectModeEvent event) {
        showLineConnectPrepare();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddGoResetPageEvent event) {
        goToReset();
    }


    /**
     * 等待设备上线检测任务
     */
    final class WaitDeviceOnlineTask extends HikAsyncTask {
        /**
         * Written by the timeout timer thread and read by the polling loop, so it is volatile.
         */
        volatile boolean running = true;

        @Override
        protected void onPreExecute() {
            // 等待接口返回,弹出菊花
            showWaitDialog(R.string.device_add_wait);
            // The wait dialog opened here is dismissed in onPostExecute whatever the result.
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return checkDeviceOnline();
        }

        @Override
        protected void onPostExecute(Object o) {
            // An online device continues through exitToNext; on timeout the user is sent to the
            // main tab instead.
            Boolean result = (Boolean) o;
            super.onPostExecute(result);
            dismissWaitDialog();

            //设备在线
            if (result) {
                exitToNext();
            } else {
                ActivityUtil.toMainTabActivity();
                finish();
            }
        }

        /**
         * Polls every 5 s until the 120 s timer clears running, about 24 rounds at most. Each
         * round refreshes the cached device, and when it reads online, checks its status in the
         * cloud and confirms with DeviceManager's entry.
         */
        private Boolean checkDeviceOnline() {
            final Timer timeoutTimer = new Timer();
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    running = false;
                }
            }, TIME_OUT_AFTER_PLATFORM_CONNECTED);

            while (running) {
                try {
                    Thread.sleep(5000);
                    CameraListController.getInstance().addDeviceInfo(deviceInfo);
                    if (deviceInfo.isOnline()) {
                        try {
                            //云端检测设备状态
                            CameraMgtCtrl.checkDeviceStatus(deviceInfo.getDeviceSerial());
                            DeviceInfoEx tmpDevice = DeviceManager.getInstance().getDeviceBySerial(deviceInfo.getDeviceSerial());
                            if (tmpDevice.isOnline()) {
                                timeoutTimer.cancel();
                                return true;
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

            // Cancels the timer on timeout too, so its thread does not outlive the task.
            timeoutTimer.cancel();
            return false;
        }
    }

}
