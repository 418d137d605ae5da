/*
 * Runs the offline Wi-Fi setup screen for a device. It reads the setup parameters from the intent,
 * broadcasts the SSID and password with OneStepWifiConfigurationManager, optionally plays them as
 * a sound wave through MediaPlayer, and listens through Bonjour discovery for the device to report
 * its WIFI and then its PLAT state. Discovery results go to deviceHandler, which moves the screen
 * to stage 101 or 102. A 60-second Timer forces stage 102, which shows success when platConnected
 * is set and otherwise asks the presenter to show an error. wifiConfigManager and voicePlayer are
 * used by both the main thread and background threads, and onDestroy stops the countdown, the
 * timer and discovery.
 */
package com.videogo.add.device.offlineconfig;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.videogo.add.device.WifiConfigHelper;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.util.Timer;
import java.util.TimerTask;

import org.parceler.Parcels;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.AutoWifiOfflinePresenter;
import unnamed.CommonDialog;
import unnamed.WeakContextHandler;

/**
 * 自动 Wifi 配置界面 (设备未联网)
 */
public class AutoWifiOfflineDeviceActivity extends BaseActivity<AutoWifiOfflineContract.View>
        implements View.OnClickListener, AutoWifiOfflineContract.Presenter {
    private static final String TAG = "AutoWifiOfflineDeviceActivity";
    /**
     * Filled from the intent parameters in onCreate; the broadcast setup and the sound wave both
     * encode this SSID with wifiPassword.
     */
    String wifiSsid = "";
    private String serialNo;
    String verifyCode = "";
    String wifiPassword = "";
    private String deviceType;
    private boolean supportLine;
    private boolean supportWifi;
    private boolean supportSoundWave;
    private boolean addFromQrCode;
    private boolean debugSendSadp;
    private TextView tvTitle;
    private TextView tvStatus;
    private View btnBack;
    private View cancelBtn;
    private View btnRetry; // 失败后配置重试按钮
    private ImageView imgAnimation;
    private Button btnLineConnect;
    private View tvDeviceWifiConfigTip;
    private View btnLineConnectOk;
    private View addCameraContainer;
    private View lineConnectContainer;
    private View help;
    private View helpTop;
    /**
     * Both flags are reset to false at the start of each stage-100 round and set at most once per
     * round by deviceHandler, so repeated discovery events for the same state are ignored.
     */
    private boolean wifiConnected = false;
    /**
     * Also set by startConfig; it decides the outcome of stage 102 and which way onBackPressed
     * leaves the success screen.
     */
    private boolean platConnected = false;
    @BindView(R.id.sound_wave_timer)
    TextView mSoundWaveTimer; // 倒计时数字显示的TextView
    /**
     * Acquired in stage 100 and released in stopBonjour; it is reference counted, so each acquire
     * must be matched by a release.
     */
    private WifiManager.MulticastLock multicastLock;
    private static int stateCode = 1;
    private DeviceConfigPrama configParams;
    private AnimationDrawable animation;
    private MediaPlayer voicePlayer;
    /**
     * At most one pending timeout: stage 100 cancels any earlier timer before scheduling a new
     * one.
     */
    private Timer overtimeTimer;
    private DeviceConfigInfo deviceConfigInfo;
    String maskIpAddress;
    /**
     * Created in onCreate, set to null by stopConfigAndBonjour(false) and rebuilt by the stage-100
     * worker, so background threads can see it change or become null.
     */
    OneStepWifiConfigurationManager wifiConfigManager;
    @BindView(R.id.btn_voice_wave_finish)
    Button mBtnVoiceWaveFinish;
    @BindView(R.id.page_voice_wave_config)
    LinearLayout mPageVoiceWaveConfig;
    @BindView(R.id.tv_voice_wave_status)
    TextView mTvVoiceWaveStatus;
    @BindView(R.id.tv_voice_wave_tip)
    TextView mTvVoiceWaveTip;
    @BindView(R.id.voice_wave_animation)
    View mVoiceWaveAnimation; // 声波动画
    @BindView(R.id.send_voice_wave)
    View sendoiceWave; // 发送声波

    /**
     * Copies the DeviceConfigPrama fields into the activity, builds the first config manager and
     * wires the click listeners, then starts stage 100 at once, so sending begins as soon as the
     * screen opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_wifi_connecting_offline);
        // Fills the @BindView fields and the @OnClick handler for the two voice-wave views; it
        // must run before showStage, because stage 100 touches mPageVoiceWaveConfig and
        // mSoundWaveTimer.
        ButterKnife.bind(this);
        // 界面显示时屏幕保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setPresenter(new AutoWifiOfflinePresenter(this, this));

        // 设备信息
        configParams = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        deviceConfigInfo = configParams.getDeviceConfigration();
        serialNo = configParams.getDeviceId();
        verifyCode = configParams.getVerifycode();
        wifiPassword = configParams.getWifiPassword();
        deviceType = configParams.getDeviceType();
        wifiSsid = configParams.getWiwiSSid();
        supportLine = configParams.isSupportLine();
        supportWifi = configParams.isSupportWifi();
        supportSoundWave = configParams.isSupportSoudWave();
        debugSendSadp = configParams.isDebugSendSadp();
        addFromQrCode = configParams.isAddFromQRcode();

        LogUtil.debugLog(TAG, "serialNo = " + serialNo + ",wifiSSID = " + wifiSsid
                + ",isSupportNetWork " + supportLine + ",isSupportWifi " + supportWifi + ",deviceType=" + deviceType + ",isFromAddDevice=" + addFromQrCode);

        // The mask IP read here is the address the manager sends to; stage 100 reads it again when
        // it rebuilds the manager.
        maskIpAddress = BaseUtil.getMaskIpAddress(getApplicationContext());

        wifiConfigManager = new OneStepWifiConfigurationManager(AutoWifiOfflineDeviceActivity.this, maskIpAddress);

        LogUtil.debugLog(TAG, wifiSsid + " " + maskIpAddress);

        btnBack = findViewById(R.id.btnBack);// 回退按钮
        cancelBtn = findViewById(R.id.cancel_btn);// 取消按钮
        tvTitle = (TextView) findViewById(R.id.tvTitle); // 标题
        addCameraContainer = findViewById(R.id.addCameraContainer);// 自动 wifi 连接

        lineConnectContainer = findViewById(R.id.lineConnectContainer);// 有线连接等待
        tvStatus = (TextView) findViewById(R.id.tvStatus);// 状态提示

        btnRetry = (TextView) findViewById(R.id.btnRetry);// 重试
        btnLineConnect = (Button) findViewById(R.id.btnLineConnet);// 有线连接按钮
        btnLineConnectOk = findViewById(R.id.btnLineConnetOk);// 我已连接网络

        imgAnimation = (ImageView) findViewById(R.id.imgAnimation);// 等待动画
        helpTop = findViewById(R.id.helpTop); // 帮助控件上面 线条
        help = findViewById(R.id.help);// 配置帮助
        tvDeviceWifiConfigTip = findViewById(R.id.tvDeviceWifiConfigTip); // wifi配置成功 Tip

        help = findViewById(R.id.help);

        tvTitle.setText(R.string.auto_wifi_title_step1);

        btnBack.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        btnLineConnect.setOnClickListener(this);
        btnLineConnectOk.setOnClickListener(this);
        btnRetry.setOnClickListener(this);
        help.setOnClickListener(this);

        // Starts stage 100 straight away: it takes the multicast lock, schedules the 60 s timeout
        // and begins broadcasting and listening.
        showStage(100);
    }

    /**
     * 停止配置
     */
    final synchronized void stopBonjour() {
        // 停掉配置
        if (multicastLock != null) {
            multicastLock.release();
            multicastLock = null;
        }
        ThreadManager.getBackgroundPool().execute(new Runnable() {

            @Override
            public void run() {
                long start = System.currentTimeMillis();
                stopConfigAndBonjour(false);
                long end = System.currentTimeMillis();
                LogUtil.debugLog(TAG, "stopBonjourOnThread .cost time = " + (end - start) + "ms");
            }
        });
        LogUtil.debugLog(TAG, "stopBonjourOnThread ..................");
    }

    /**
     * 停止设备配置
     */
    private synchronized void stopConfigAsync() {
        ThreadManager.getBackgroundPool().execute(new Runnable() {

            @Override
            public void run() {
                long start = System.currentTimeMillis();
                stopConfigAndBonjour(true);
                long end = System.currentTimeMillis();
                LogUtil.debugLog(TAG, "stopConfigOnThread .cost time = " + (end - start) + "ms");
            }
        });
    }

    /**
     * Both modes also stop the sound-wave player. With onlyStopConfig false it also stops
     * discovery and sets the manager to null, which makes the next stage-100 worker build a fresh
     * one. Library exceptions are caught and printed, so a failed stop does not reach the caller.
     */
    private synchronized void stopConfigAndBonjour(boolean onlyStopConfig) {
        stopVoicePlayer();
        if (wifiConfigManager != null)
            try {
                if (onlyStopConfig) {
                    // 停止发送数据
                    wifiConfigManager.stopConfig();
                } else {
                    // 停止发送数据
                    wifiConfigManager.stopConfig();
                    // 停止监听
                    wifiConfigManager.stopBonjour();
                    // 清空引用对象
                    wifiConfigManager = null;
                }
                LogUtil.debugLog(TAG, "stopConfigAndBonjour is invoked...");
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    @OnClick({R.id.btn_voice_wave_finish, R.id.send_voice_wave})
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.btnBack) {
            this.onBackPressed();
        } else if (vId == R.id.cancel_btn) {
            resetLayout();
        } else if (vId == R.id.btnRetry) {
            helpTop.setVisibility(View.GONE);
            help.setVisibility(View.GONE);
            // Retry reruns the whole of stage 100: new lock, new timeout, new broadcast and
            // discovery, and the sound wave again when supported.
            showStage(100);
        } else if (vId == R.id.btnLineConnet) {// 有线连接设备
            helpTop.setVisibility(View.GONE);
            help.setVisibility(View.GONE);
            ActivityUtil.startLineConnectIntroduce(this, configParams);
        } else if (vId == R.id.btnLineConnetOk) {// 点击我已连接网络
            resetLayout();
            help.setVisibility(View.GONE);
            helpTop.setVisibility(View.GONE);
            btnRetry.setVisibility(View.GONE);
            btnLineConnect.setVisibility(View.GONE);
            // The "connected" button goes straight to stage 102, so success is shown only if PLAT
            // was already received; otherwise the presenter is asked to show an error for
            // serialNo.
            showStage(102);
            tvTitle.setText(R.string.auto_wifi_title_step1);

        } else if (vId == R.id.help) {
            ActivityUtil.openHelpWeb();
        } else if (view.getId() == R.id.send_voice_wave) {
            // Replays the sound wave and restarts the 60 s countdown without restarting the
            // network broadcast.
            startVoiceWave();
        } else if (view.getId() == R.id.btn_voice_wave_finish) {
            // Stops sending and the player, but Bonjour keeps listening, so a later PLAT report
            // can still finish the flow. The player is also stopped here directly, so it goes
            // quiet before the background task runs.
            stopConfigAsync();
            stopVoicePlayer();
            mPageVoiceWaveConfig.setVisibility(View.GONE);
            addCameraContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows only the main setup container again with help visible; it does not touch the sending,
     * the discovery or the timeout.
     */
    private void resetLayout() {
        cancelBtn.setVisibility(View.GONE);
        lineConnectContainer.setVisibility(View.GONE);
        mPageVoiceWaveConfig.setVisibility(View.GONE);
        addCameraContainer.setVisibility(View.VISIBLE);

        tvTitle.setText(R.string.auto_wifi_title_step1);
        helpTop.setVisibility(View.VISIBLE);
        help.setVisibility(View.VISIBLE);
    }

    /**
     * @param stage,100 wifi发送，开启wifi组播
     *                  101，wifi连接成功
     *                  102，检查平台连接结果
     */

    private void showStage(int stage) {
        tvStatus.setVisibility(View.VISIBLE);
        tvStatus.setText("");
        switch (stage) {
            case 100:
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_none);
                tvTitle.setText(R.string.auto_wifi_title_step1);
                // Devices that support the sound wave show the voice-wave page in place of the
                // animation container.
                if (supportSoundWave) {
                    mPageVoiceWaveConfig.setVisibility(View.VISIBLE);
                    addCameraContainer.setVisibility(View.GONE);
                } else {
                    mPageVoiceWaveConfig.setVisibility(View.GONE);
                    addCameraContainer.setVisibility(View.VISIBLE);
                }
                imgAnimation.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.device_wifi_connecting);
                imgAnimation.setImageResource(R.drawable.divce_config_wifi_wait);
                animation = (AnimationDrawable) imgAnimation.getDrawable();
                animation.start();
                btnRetry.setVisibility(View.GONE);
                btnLineConnect.setVisibility(View.GONE);

                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // Android filters incoming multicast unless a MulticastLock is held, and Bonjour
                // discovery depends on multicast.
                multicastLock = wifiManager.createMulticastLock("videogo_multicate_lock");
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();
                // Clears the results of any previous round so the new round's WIFI and PLAT events
                // are handled again.
                wifiConnected = false;
                platConnected = false;
                if (supportSoundWave) {
                    startVoiceWave();
                }

                // 60秒内wifi配置未完成，停止配置并检查平台连接结果
                final Runnable overtimeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        stopBonjour();
                        showStage(102);
                    }
                };

                if (null != overtimeTimer) {
                    overtimeTimer.cancel();
                    overtimeTimer = null;
                }
                overtimeTimer = new Timer();
                overtimeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        LogUtil.debugLog(TAG, "startOvertimeTimer");
                        AutoWifiOfflineDeviceActivity.this.runOnUiThread(overtimeRunnable);
                    }
                }, 60000);
                // 开启wifi配置的线程
                ThreadManager.getBackgroundPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        // 先执行停止配置
                        stopConfigAndBonjour(false);
                        if (wifiConfigManager == null) {
                            maskIpAddress = BaseUtil.getMaskIpAddress(getApplicationContext());
                            // 开启Wi-Fi配置
                            wifiConfigManager = new OneStepWifiConfigurationManager(AutoWifiOfflineDeviceActivity.this,
                                    maskIpAddress);
                            LogUtil.debugLog(TAG, wifiSsid + " " + maskIpAddress);
                        }

                        int ret = -1;
                        // 开始配置
                        ret = wifiConfigManager.startConfig(wifiSsid, wifiPassword, 5, 200, 0, 10, 20, 10, 20, 200,
                                1000, 200, 1000);
                        // The return code is only logged; whatever its value, the code goes on to
                        // start discovery.
                        if (ret == 2) {
                            LogUtil.debugLog(TAG, "开始向网关地址: " + maskIpAddress + " 发送数据: " + "ssid: " + wifiSsid);
                        } else if (ret == 3) {
                            LogUtil.debugLog(TAG, "调用发送接口: " + "参数异常");
                        } else if (ret == 1) {
                            LogUtil.debugLog(TAG, "正在发送，请稍候...");
                        }
                        // 开始搜索
                        if (!AutoWifiOfflineDeviceActivity.this.isFinishing()) {
                            if (ConnectionDetector.getConnectionType(AutoWifiOfflineDeviceActivity.this) == ConnectionDetector.WIFI) {
                                if (null != wifiConfigManager) {
                                    try {
                                        wifiConfigManager.startBonjour(deviceDiscoveryListener);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        }
                    }
                });
                break;
            // Reached from deviceHandler after the WIFI report. The timeout keeps running and
            // discovery keeps waiting for PLAT.
            case 101:
                HikStat.onEvent(HikAction.ACTION_Wifi_Retry_wifi);
                tvStatus.setText(R.string.device_wifi_connecting);
                imgAnimation.setImageResource(R.drawable.divce_config_wifi_wait);
                animation = (AnimationDrawable) imgAnimation.getDrawable();
                animation.start();
                btnRetry.setVisibility(View.GONE);
                btnLineConnect.setVisibility(View.GONE);
                mPageVoiceWaveConfig.setVisibility(View.GONE);
                addCameraContainer.setVisibility(View.VISIBLE);
                break;
            // Also reached from the timeout, from the "connected" button and after PLAT is
            // received.
            case 102:
                if (platConnected)
                    showConnectSuccess();
                else
                    getPresenter().showError(serialNo);
                break;
        }
    }

    private void cancelOvertimeTimer() {
        if (null != overtimeTimer) {
            overtimeTimer.cancel();
        }
    }

    /**
     * Making tvDeviceWifiConfigTip visible also marks the screen as finished; onBackPressed checks
     * that visibility first.
     */
    private void showConnectSuccess() {
        tvTitle.setText(R.string.complete_txt);
        tvStatus.setText(R.string.device_wifi_connecting_success);
        imgAnimation.setImageResource(R.drawable.connect_success);
        tvDeviceWifiConfigTip.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        mPageVoiceWaveConfig.setVisibility(View.GONE);
        addCameraContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Checks run in order: success screen, cancel button visible, retry button visible (the
     * failure screen), and otherwise setup still in progress, which asks for confirmation before
     * leaving.
     */
    @Override
    public void onBackPressed() {
        if (tvDeviceWifiConfigTip.getVisibility() == View.VISIBLE) {
            // Only a QR-code add that reached the platform goes to the main tab; every other
            // success path clears the named activity stack instead.
            if (addFromQrCode && platConnected) {
                ActivityUtil.toMainTabActivity();
                finish();
            } else {
                ActivityStack.getInstance().clearNamedActivities();
                finish();
            }
        } else if (cancelBtn.getVisibility() == View.VISIBLE) {
            resetLayout();
        } else if (btnRetry.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            new CommonDialog.CommonDialogBuilder(AutoWifiOfflineDeviceActivity.this)
                    .setMessage(R.string.auto_wifi_dialog_connecting_msg)
                    .setButton(DialogInterface.BUTTON_POSITIVE, R.string.update_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AutoWifiOfflineDeviceActivity.this.finish();
                        }
                    })
                    .setButton(R.string.wait, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Removing the countdown messages and cancelling the timer keeps them from touching views
     * after destruction; stopBonjour then releases the lock and stops the manager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdownHandler.removeMessages(0);
        cancelOvertimeTimer();
        this.stopBonjour();
    }

    /**
     * Library callbacks only pass the found device to deviceHandler, so the state handling and
     * view changes run on the handler's thread rather than the discovery thread.
     */
    DeviceDiscoveryListener deviceDiscoveryListener = new DeviceDiscoveryListener() {

        @Override
        public void onError(String error, int errorCode) {
            LogUtil.errorLog(TAG, error + ",errorCode:" + errorCode);
        }

        @Override
        public void onDeviceLost(DeviceInfo deviceInfo) {
        }

        @Override
        public void onDeviceFound(DeviceInfo deviceInfo) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = deviceInfo;
            deviceHandler.sendMessage(msg);
        }
    };

    /**
     * Only reports whose serial number matches serialNo count. The first WIFI report stops sending
     * but keeps listening and shows stage 101. The first PLAT report cancels the timeout, stops
     * everything and shows stage 102, which then shows success. PLAT can arrive without an earlier
     * WIFI report.
     */
    private Handler deviceHandler = new WeakContextHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (isFinishing())
                return true;
            switch (msg.what) {
                case 0:
                    DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
                    // Reports with no device or no state are dropped, because the state name is
                    // read below.
                    if (deviceInfo == null || deviceInfo.getState() == null) {
                        LogUtil.debugLog(TAG, "接收到无效的bonjour信息 为空");
                        return true;
                    }
                    if (serialNo == null)
                        return true;
                    if (serialNo.equals(deviceInfo.getSerialNo())) {

                        // The state is compared by its enum constant name as a string.
                        if ("WIFI".equals(deviceInfo.getState().name())) {// 连接到wifi
                            if (!wifiConnected) {
                                wifiConnected = true;
                                LogUtil.debugLog(TAG, "接收到设备连接上wifi信息 " + deviceInfo.toString());
                                stopConfigAsync();
                                showStage(101);

                            }
                        } else if ("PLAT".equals(deviceInfo.getState().name())) {
                            if (!platConnected) {
                                platConnected = true;
                                LogUtil.debugLog(TAG, "接收到设备连接上PLAT信息 " + deviceInfo.toString());
                                cancelOvertimeTimer();
                                stopBonjour();
                                showStage(102);
                            }
                        }
                    }
            }
            return true;
        }
    });

    final static private int MSG_COUNT_DOWN = 0;// 倒计时
    /**
     * Each tick reads the number shown, subtracts one, shows it and posts the next tick 1 s later.
     * For example "60" becomes 59 after 1 s and reaches 0 after 60 ticks; the next tick computes
     * -1 and stops without posting again.
     */
    private Handler countdownHandler = new WeakContextHandler(new Handler.Callback() {// 倒计时消息处理

        @Override
        public boolean handleMessage(Message msg) {
            if (isFinishing())
                return true;
            switch (msg.what) {
                case MSG_COUNT_DOWN:
                    TextView countText = (TextView) msg.obj;
                    int time = Integer.parseInt(countText.getText().toString()) - 1;
                    if (time < 0) break;
                    countText.setText(String.valueOf(time));

                    // 继续发送
                    Message nextTick = countdownHandler.obtainMessage();
                    nextTick.what = MSG_COUNT_DOWN;
                    nextTick.obj = countText;
                    countdownHandler.sendMessageDelayed(nextTick, 1000);
                    break;
                default:
                    break;
            }
            return true;
        }
    });


    /**
     * 开始发送声波
     */
    private void startVoiceWave() {
        DeviceConfigInfo.dealTextView(deviceConfigInfo, mTvVoiceWaveStatus, "T6",
                getString(R.string.voice_wave_sending_tip));
        DeviceConfigInfo.dealTextView(deviceConfigInfo, mBtnVoiceWaveFinish, "T7",
                "");
        mTvVoiceWaveTip.setVisibility(View.GONE);

        mVoiceWaveAnimation.setVisibility(View.VISIBLE);
        mSoundWaveTimer.setText("60");
        // 重新开始倒计时，避免多个倒计时同时进行
        countdownHandler.removeMessages(MSG_COUNT_DOWN);
        Message msgcoundown = countdownHandler.obtainMessage();
        msgcoundown.what = MSG_COUNT_DOWN;
        msgcoundown.obj = mSoundWaveTimer;
        countdownHandler.sendMessageDelayed(msgcoundown, 1000);
        // 开启新线程发送wifi名称，密码信息
        new Thread(new Runnable() {
            int t = 0;

            @Override
            public void run() {
                t++;
                String waveFileName = AppSettings.getExternalDir() + "/"
                        + "voicemsg.wav";
                // The password bytes come from WifiConfigHelper rather than from
                // wifiPassword.getBytes(), while the SSID is encoded with the platform default
                // charset.
                byte[] password = WifiConfigHelper.getPasswordBytes(AutoWifiOfflineDeviceActivity.this,
                        wifiSsid, wifiPassword);
                boolean generateResult = WifiSoundConfig.generateWifiConfigWave(waveFileName,
                        wifiSsid.getBytes(), password, 0);
                LogUtil.debugLog(TAG, "startVoiceWaveConfig 生成声波文件：" + generateResult);
                // Releases any earlier player so that only one sound wave plays at a time.
                stopVoicePlayer();
                voicePlayer = new MediaPlayer();
                try {
                    voicePlayer.setDataSource(waveFileName);
                    voicePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    voicePlayer.setLooping(false);
                    // Looping is off, but each completion starts playback again, so the wave
                    // repeats until stopVoicePlayer sets voicePlayer to null.
                    voicePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (voicePlayer != null) {
                                voicePlayer.start();
                            }
                        }
                    });
                    // Also restarts playback on an error. Returning false tells MediaPlayer the
                    // error was not handled, so it also calls the completion listener.
                    voicePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            if (voicePlayer != null) {
                                voicePlayer.start();
                            }
                            return false;
                        }
                    });
                    // prepare MediaPlayer
                    try {
                        voicePlayer.prepare();
                    } catch (Throwable e) {
                        LogUtil.errorLog(TAG, e.toString());
                    }
                    voicePlayer.start();
                } catch (Throwable e) {
                    LogUtil.debugLog(TAG, "播放器设置声音失败：" + e.toString());
                }
            }
        }).start();
    }

    /**
     * 用于停止声波发送.
     */
    private void stopVoicePlayer() {
        try {
            if (voicePlayer != null) {
                try {
                    voicePlayer.stop();
                } catch (IllegalStateException e) {
                    LogUtil.errorLog(TAG, e.getMessage());
                }
                voicePlayer.release();
                voicePlayer = null;
            }
        } catch (Exception e) {
            LogUtil.errorLog(TAG, e.getMessage());
        }
    }

    @Override
    public final void startConfig() {
        platConnected = true;
        showConnectSuccess();
    }

    @Override
    public final void stopConfig() {
        tvStatus.setVisibility(View.VISIBLE);
        btnLineConnect.setText(R.string.how_to_connect);
        btnRetry.setVisibility(View.VISIBLE);
        if (supportLine) {
            btnLineConnect.setVisibility(View.VISIBLE);
        }

        btnLineConnect.setText(R.string.how_to_connect);
        imgAnimation.setImageResource(R.drawable.connect_failed);
        if (supportLine) {
            tvStatus.setText(R.string.connect_failed_please_retry_or_use_wired_connection);
        } else {
            tvStatus.setText(R.string.connect_failed_please_retry);
        }
        helpTop.setVisibility(View.VISIBLE);
        help.setVisibility(View.VISIBLE);

        tvTitle.setText(R.string.wifi_config_failed_tip);
        mPageVoiceWaveConfig.setVisibility(View.GONE);
        addCameraContainer.setVisibility(View.VISIBLE);
    }
}
