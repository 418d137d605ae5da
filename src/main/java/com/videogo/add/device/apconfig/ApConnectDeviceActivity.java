/*
 * Guides the user through joining the device's own Wi-Fi access point, then has a presenter log in
 * and send the network settings, while a bundled setup video plays as instruction. The SSID and
 * password the phone must join are derived from deviceConfig, and the password is copied to the
 * clipboard. A connectivity receiver and onResume compare the phone's current SSID with the
 * expected one and call loginDevice when they match. Results come back through the contract
 * callbacks: setState turns codes into retry or verify-code dialogs, and stopConnect forwards
 * deviceConfig to the next screen. Playback state lives in savedPosition and progressHandler,
 * which refreshes the progress bar each second and hides its controls after five.
 */
package com.videogo.add.device.apconfig;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hikvision.wifi.configuration.BaseUtil;
import com.videogo.add.R;
import com.videogo.add.device.ActivitiUtil;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.log.AddOblatixSceneLog;
import com.videogo.add.logScene.AddOpt;
import com.videogo.add.widget.PlaybackProgressBar;
import com.videogo.log.scene.SceneOperationLogInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import unnamed.ActivityStack;
import unnamed.AddFlowState;
import unnamed.AddProgressRecorder;
import unnamed.ApConnectPresenter;
import unnamed.ApCopyPwdDialog;
import unnamed.ApResetDialog;
import unnamed.CommonDialog;
import unnamed.OrientationController;
import unnamed.TextValue;

/**
 * The overrides startConnect, showProgress, stopConnect, setState and the waiting-dialog methods
 * are the contract callbacks through which results reach this screen; the ApConnectPresenter built
 * in onCreate is given this activity.
 */
public class ApConnectDeviceActivity extends BaseActivity<ApConnectDeviceContract.ConnectView> implements ApConnectDeviceContract.ConnectPresenter {

    static String TAG = ApConnectDeviceActivity.class.getName();

    @BindView(R.id.not_find_device_ap)
    TextView mNotFindDeviceAp;
    @BindView(R.id.wifi_name)
    TextView mWifiName;
    @BindView(R.id.wifi_pwd)
    TextView mWifiPwd;
    @BindView(R.id.enter_system_wifi_config)
    View mEnterSystemWifiCnfig;
    @BindView(R.id.botton_view)
    View mBottonView;
    /**
     * Device and network parameters for the whole flow. They are read for the expected SSID and
     * password, changed by setState, requestVerifyCode and stopConnect, and handed to each dialog
     * and to the next activity.
     */
    DeviceConfigPrama deviceConfig;

    private TitleBar mTitleBar;

    /**
     * True only between onResume and onPause. The network receiver ignores broadcasts while it is
     * false, so a connectivity event cannot start a login while the screen is in the background.
     */
    boolean isResumed = false;
    /**
     * Makes the first onResume after onCreate skip every branch except the direct login one; it is
     * cleared at the end of each onResume.
     */
    private boolean isFirstResume = true;

    private ApCopyPwdDialog systemWifiDialog;
    private ApResetDialog reconnectDialog;

    private BroadcastReceiver networkReceiver;

    @BindView(R.id.progress_bar)
    LinearLayout mProgressBar;
    OrientationController orientationController;

    @BindView(R.id.video_back_img)
    View mVideoBackImg;
    @BindView(R.id.player_view)
    View mPlayerParentBiew;
    @BindView(R.id.video_view)
    VideoView mVideoView;
    @BindView(R.id.icon_replay)
    ImageView mIconReplay;
    @BindView(R.id.playback_progress_bar)
    PlaybackProgressBar mPlaybackProgressBar;
    /**
     * Milliseconds into the video. startPlayback seeks to it, and the still frames used as the
     * view's background are taken from it.
     */
    int savedPosition = 0; // 保存的播放位置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_connect);
        ButterKnife.bind(this);

        // The Parceler-wrapped extra is preferred; when it is absent, the DeviceConfigPrama
        // constructor builds the config from the intent.
        deviceConfig = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        if (deviceConfig == null) {
            deviceConfig = new DeviceConfigPrama(getIntent());
        }

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.ap_connect_title);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run after deviceConfig is set, since the SSID and password shown and copied are
        // derived from it.
        showWifiInfo();

        mNotFindDeviceAp.setText(Html.fromHtml("<u>" + getResources().getString(R.string.not_find_device_ap) + "</u>"));

        // Registered here and unregistered in onDestroy, so it lives for the whole activity;
        // isResumed limits its effect to the foreground.
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LogUtil.infoLog(TAG, "ConnectivityReceiver.onReceive()，action=" + intent.getAction());
                if (isResumed) {
                    // Fires the presenter each time a broadcast finds the phone on the expected
                    // SSID, so repeated network events can call loginDevice more than once.
                    if (ConnectionDetector.isNetworkAvailable(context) && getExpectedSsid().equals(getConnectedSsid())) {
                        LogUtil.verboseLog(TAG, "Network connected");
                        getPresenter().loginDevice(deviceConfig.getVerifycode());
                    } else {
                        LogUtil.errorLog(TAG, "Network unavailable");
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        // EventBus throws if the same subscriber registers twice, hence the check. Any TextValue
        // posted afterwards finishes this screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setPresenter(new ApConnectPresenter(this, this));

        // Lets the fullscreen button and the back image force an orientation; it is disabled in
        // onDestroy.
        orientationController = new OrientationController(this);
        orientationController.enable();

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Keeps the player at 16:9 of the screen width. For example, 1080 px wide gives 1080 * 9 /
        // 16 = 607 px high. onConfigurationChanged repeats this on return to portrait.
        mVideoView.getLayoutParams().height = dm.widthPixels * 9 / 16;

        mPlaybackProgressBar.setControlsVisible(false);
        PlaybackProgressBar.release();
        mVideoView.setZOrderOnTop(false);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int waht, int extra) {
                        LogUtil.errorLog(TAG, "waht:"+waht+",extra:"+extra);
                        // setBackgroundColor(0) replaces the still frame set below with a
                        // transparent background, so that still covers the surface only until the
                        // first video frame renders.
                        if (waht == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mVideoView.setBackgroundColor(0);
                        }
                        return true;
                    }
                });
                LogUtil.errorLog(TAG, "mVideoView onPrepared....");
                // Converts milliseconds to mm:ss. For example, 75000 ms is 75 seconds, 75 / 60 = 1
                // and 75 % 60 = 15, so the label reads "01:15". Because of the % 3600, the minutes
                // restart after each hour.
                mPlaybackProgressBar.setBeginTime(String.format("%02d:%02d", savedPosition / 1000 % 3600 / 60, (savedPosition / 1000 % 3600) % 60));
                mPlaybackProgressBar.setProgress(savedPosition);
                int duration = mVideoView.getDuration();
                // Both bars count in milliseconds, so player positions can be passed to
                // setProgress without scaling.
                mPlaybackProgressBar.mProgressBar.setMax(duration);
                mPlaybackProgressBar.mProgressSeekbar.setMax(duration);
                mPlaybackProgressBar.mEndTimeTv.setText(String.format("%02d:%02d", mVideoView.getDuration() / 1000 % 3600 / 60, (mVideoView.getDuration() / 1000 % 3600) % 60));
                mVideoView.setBackground(getFrameAtPosition(savedPosition));
            }
        });

        // At the end, the video rewinds and savedPosition is reset, so the replay icon plays from
        // 0. The pending tick is removed first so it does not update the label again.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                progressHandler.removeMessages(0);
                mVideoView.seekTo(0);
                savedPosition = 0;
                mPlaybackProgressBar.setProgress(0);
                mPlaybackProgressBar.setBeginTime("00:00");
                mIconReplay.setVisibility(View.VISIBLE);
                mPlaybackProgressBar.setControlsVisible(false);
                pausePlayback();
            }
        });

        // Returning true marks the error as handled, so the completion listener is not called;
        // only the replay icon is shown.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mIconReplay.setVisibility(View.VISIBLE);
                return true;
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch-down toggles the controls, and showing them re-sends message 5 after
                // clearing any queued one. Returning false leaves the event to the view's normal
                // handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mPlaybackProgressBar.setControlsVisible(!mPlaybackProgressBar.isProgressVisible());
                    if (mPlaybackProgressBar.isProgressVisible()) {
                        progressHandler.removeMessages(5);
                        progressHandler.sendEmptyMessage(5);
                    }
                }
                return false;
            }
        });

        // Plays the bundled raw resource through an android.resource URI; getFrameAtPosition
        // builds the same URI for its still frames.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.network_set_up);

        mVideoView.setVideoURI(uri);
        mPlaybackProgressBar.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.play_btn) {
                    if (mVideoView != null ) {
                        if (mVideoView.isPlaying()) {
                            pausePlayback();
                        } else {
                            startPlayback();
                        }
                    }
                } else if (id == R.id.fullscreen_button) {
                    // The fullscreen button only requests an orientation; the layout itself
                    // changes in onConfigurationChanged.
                    if(isLandscape()){
                        orientationController.setPortrait();
                    }else{
                        orientationController.setLandscape();
                    }
                }
            }
        };

        mPlaybackProgressBar.mProgressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging pauses playback in onStartTrackingTouch. On release, the thumb's
                // millisecond value becomes savedPosition, and startPlayback seeks there and
                // resumes.
                if (mVideoView != null) {
                    LogUtil.infoLog(TAG, "onStopTrackingTouch progress:" + seekBar.getProgress());
                    savedPosition = seekBar.getProgress();
                    startPlayback();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mVideoView != null && mVideoView.isPlaying()) {
                    mVideoView.pause();
                }
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
            }
        });

        // Records the device for the add flow. The first flag is -1 for a manually typed verify
        // code and 1 otherwise; the second is 1 when opened from device settings and 0 otherwise.
        AddFlowState.getInstance().setAddInfo(deviceConfig.getDeviceId(), deviceConfig.getDeviceType(), deviceConfig.getDeviceVersion(),
                deviceConfig.isManualVerifyCode() ? -1 : 1,
                deviceConfig.isFromDeviceSetting() ? 1 : 0);
        // resultCode is 6 when supportApMode is 2 or configMode is 3, and 2 in every other case.
        AddFlowState.getInstance().resultCode = (deviceConfig.getSupportApMode() == 2 || deviceConfig.getConfigMode() == 3) ? 6 : 2;
    }

    /**
     * Seeks to savedPosition before starting, so playback resumes after a pause, a seek or a
     * rewind. Queued messages 0, 1 and 5 are cleared first so only one tick chain runs. A tick is
     * then queued for 1 s and a hide request for 5 s.
     */
    final void startPlayback() {
        mVideoView.seekTo(savedPosition);
        mVideoView.start();
        mIconReplay.setImageResource(R.drawable.icn_home_list_play);
        mIconReplay.setVisibility(View.GONE);
        progressHandler.removeMessages(0);
        progressHandler.removeMessages(5);
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessageDelayed(0, 1000);
        progressHandler.sendEmptyMessageDelayed(1, 5000);
        mPlaybackProgressBar.setControlsVisible(true);
        mPlaybackProgressBar.setPlaying(true);
    }

    final boolean isLandscape(){
        int iCurOrien = getResources().getConfiguration().orientation;
        return iCurOrien == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Shows the replay icon and hides the controls. The tick chain stops by itself, because
     * message 0 re-posts only while the video is playing.
     */
    final void pausePlayback() {
        mIconReplay.setImageResource(R.drawable.icn_home_list_play);
        mIconReplay.setVisibility(View.VISIBLE);
        mVideoView.pause();
        mPlaybackProgressBar.setPlaying(false);
        mPlaybackProgressBar.setControlsVisible(false);
    }

    /**
     * Used when the screen stops or the reconnect dialog opens. Besides pausing, it sets a still
     * of savedPosition as the view's background and cancels the tick.
     */
    private void resetPlayback() {
        pausePlayback();
        mVideoView.setBackground(getFrameAtPosition(savedPosition));
        progressHandler.removeMessages(0);
        mIconReplay.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a frame at or near a position given in milliseconds; getFrameAtTime expects
     * microseconds, so 2500 ms becomes 2,500,000. Returns null when the retriever fails or finds
     * no frame, and the retriever is released either way.
     */
    public final BitmapDrawable getFrameAtPosition(int duration) {
        BitmapDrawable resourceAsDrawable = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap grabbedFrame = null;
        try {
            retriever.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.network_set_up));
            grabbedFrame = retriever.getFrameAtTime(duration * 1000);
        } catch (IllegalArgumentException ex) {
            // No frame available
        } catch (RuntimeException ex) {
            // No frame available
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
            }
        }

        if (grabbedFrame != null) {
            resourceAsDrawable = new BitmapDrawable(getResources(), grabbedFrame);
        }
        return resourceAsDrawable;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout follows the orientation read from the resources, while the progress bar is
        // given newConfig.orientation.
        int iCurOrien = this.getResources().getConfiguration().orientation;
        LogUtil.errorLog(TAG, "onConfigurationChanged:" + iCurOrien);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mPlaybackProgressBar.setOrientation(newConfig.orientation);
        // Landscape fills the screen: the video height becomes the display height, the fullscreen
        // flag is set, the title bar and bottom view are hidden, and the back image is shown as
        // the way back to portrait.
        if (iCurOrien == Configuration.ORIENTATION_LANDSCAPE) {

            mPlayerParentBiew.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoView.getLayoutParams().height = dm.heightPixels;
            mVideoView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mTitleBar.setVisibility(View.GONE);
            mBottonView.setVisibility(View.GONE);
            mVideoBackImg.setVisibility(View.VISIBLE);
        } else {
            // Portrait restores the 16:9 height, the window's non-fullscreen flag, the title bar
            // and the bottom view.
            mVideoView.getLayoutParams().height = dm.widthPixels * 9 / 16;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTitleBar.setVisibility(View.VISIBLE);
            mBottonView.setVisibility(View.VISIBLE);
            mVideoBackImg.setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStop() {
        // Stopping freezes playback on a still frame and cancels message 5. The login re-check
        // posted on mNotFindDeviceAp is also removed, so it cannot fire while the screen is
        // hidden.
        resetPlayback();
        progressHandler.removeMessages(5);
        super.onStop();
        if(verifyCheckTask != null)
            mNotFindDeviceAp.removeCallbacks(verifyCheckTask);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        String wifiAp = deviceConfig.getWiwiSSid();
        String expectedSsid = getExpectedSsid();
        String connectedSsid = getConnectedSsid();
        // Back on the SSID from getWiwiSSid after leaving this screen: show the not-found link and
        // re-check after 25 s through verifyCheckTask.
        if(wifiAp.equals(connectedSsid) && !isFirstResume){
            mNotFindDeviceAp.setVisibility(View.VISIBLE);
            mNotFindDeviceAp.postDelayed(verifyCheckTask, 25000);
        }else if(expectedSsid.equals(connectedSsid)){
            getPresenter().loginDevice(deviceConfig.getVerifycode());
        }else if(TextUtils.isEmpty(connectedSsid) && !isFirstResume){
            getPresenter().loginDevice(deviceConfig.getVerifycode());
            mNotFindDeviceAp.postDelayed(verifyCheckTask, 10000);
        }else if(!isFirstResume){
            String text = getString(R.string.add_current_wifi, getConnectedSsid(), getExpectedSsid());
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
            builder.message = text;
            builder.setButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setButton(DialogInterface.BUTTON_POSITIVE, R.string.switch_network, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .create()
                    .show();
        }
        // Cleared only after the checks above, so the first pass after onCreate skips the three
        // later-resume branches.
        isFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Any TextValue event posted on the default bus closes this screen, whatever its value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TextValue v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate before the base class tears down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        if (orientationController != null) {
            orientationController.disable(false);
        }
        super.onDestroy();
    }

    /**
     * Shows the expected SSID and password, and puts the password on the clipboard so it can be
     * pasted in the system Wi-Fi screen. Called again after a new verify code is entered.
     */
    private void showWifiInfo() {
        mWifiName.setText(getExpectedSsid());
        mWifiPwd.setText(getResources().getString(R.string.add_ap_wifipassword_colon, getApPassword()));
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", getApPassword());
        clipboard.setPrimaryClip(clip);
    }

    @OnClick({R.id.not_find_device_ap, R.id.icon_replay, R.id.enter_system_wifi_config, R.id.video_back_img})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.enter_system_wifi_config) {
            // A new copy-password dialog is built on each click. It is kept in systemWifiDialog so
            // setState and showReconnectDialog can check or dismiss it.
            ApCopyPwdDialog dialog = new ApCopyPwdDialog(this);
            dialog.deviceConfig = deviceConfig;
            dialog.listener = new ApCopyPwdDialog.CopyPwdListener() {
                @Override
                public void onNextClicked() {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            };
            systemWifiDialog = dialog;
            systemWifiDialog.show();
        } else if (id == R.id.icon_replay) {
            startPlayback();
        } else if (id == R.id.not_find_device_ap) {
            // Logs the not-found tap as a scene operation before offering the reconnect choices.
            SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
            builder.scene = AddOpt.AP_CONFIG_NOT_FOUND_AP;
            AddOblatixSceneLog.logOperation(builder.build());
            showReconnectDialog();
        } else if (id == R.id.video_back_img) {
            orientationController.setPortrait();
        }
    }

    /**
     * Stamps the start time in AddProgressRecorder, then passes to the presenter the MAC, the SSID
     * as bytes in the platform default charset, the password and the upper-cased verify code.
     * Reached from startConnect and from both retry buttons in setState.
     */
    private void startWifiConfig() {
        AddProgressRecorder.getInstance().startTime = System.currentTimeMillis();
        getPresenter().onConfigSent(deviceConfig.getWifiMac(), deviceConfig.getWiwiSSid().getBytes(), deviceConfig.getWifiPassword(), deviceConfig.getVerifycode().toUpperCase());
    }

    /**
     * The access point name expected from the device: a prefix chosen from the device
     * configuration plus the upper-cased device id. For example, prefix P and id ab12 give PAB12.
     */
    final String getExpectedSsid() {
        return WifiConfigUtil.getRouterNamePrefix(deviceConfig.getDeviceConfigration()) + deviceConfig.getDeviceId().toUpperCase();
    }

    /**
     * The password shown and copied: the configured prefix plus the verify code, or plus the
     * device_verify_code string when the code is empty.
     */
    private String getApPassword() {
        return WifiConfigUtil.getRouterPasswordPrefix(deviceConfig.getDeviceConfigration()) +
                (TextUtils.isEmpty(deviceConfig.getVerifycode()) ? getString(R.string.device_verify_code) : deviceConfig.getVerifycode());
    }

    /**
     * Returns an empty string unless the active connection is Wi-Fi. Off Wi-Fi it therefore never
     * matches the expected SSID, and onResume's empty check handles that case.
     */
    final String getConnectedSsid() {
        int networkType = ConnectionDetector.getConnectionType(this);
        return networkType != ConnectionDetector.WIFI ? "" : BaseUtil.getWifiSSID(this);
    }

    /**
     * Drives the progress bar on the main thread. Message 0 refreshes the time label and bar from
     * the player and re-posts itself every second while playing; message 1 hides the controls.
     * Other values, including 5, pass through without action.
     */
    Handler progressHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                mPlaybackProgressBar.setBeginTime(String.format("%02d:%02d", (int) (mVideoView.getCurrentPosition() / 1000 % 3600 / 60), (int) (mVideoView.getCurrentPosition() / 1000 % 3600 % 60)));
                LogUtil.errorLog(TAG, "mVideoView.getCurrentPosition():" + mVideoView.getCurrentPosition());
                mPlaybackProgressBar.setProgress(mVideoView.getCurrentPosition());
                // Zero readings are ignored, so savedPosition keeps the last non-zero position as
                // the resume point.
                if (mVideoView.getCurrentPosition() > 0) {
                    savedPosition = mVideoView.getCurrentPosition();
                }
                if (mVideoView.isPlaying()) {
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                }
            } else if (msg.what == 1) {
                mPlaybackProgressBar.setControlsVisible(false);
            }
            return false;
        }
    });

    @Override
    public void startConnect() {
        startWifiConfig();
    }

    @Override
    public void showProgress(int addProgress) {
        setState(addProgress);
    }

    @Override
    public void stopConnect() {
        deviceConfig.setConfigMode(3);
        AutoWifiConnectingActivity.launch(ApConnectDeviceActivity.this, deviceConfig);
        finish();
    }

    @Override
    public void setState(int errorCode) {
        if (isFinishing()) {
            return;
        }
        // Code 330001 clears the stored verify code and asks for a new one; login is retried from
        // that dialog's confirm.
        if(errorCode==330001){
            deviceConfig.setVerifycode("");
            requestVerifyCode();
        }else {
            // Any other code first closes the reconnect and copy-password dialogs so only the
            // error dialog is visible. Both variants offer Retry, which resends the configuration,
            // and a Cancel that only dismisses.
            if (reconnectDialog != null && reconnectDialog.isShowing())
                reconnectDialog.dismiss();
            if (systemWifiDialog != null && systemWifiDialog.isShowing())
                systemWifiDialog.dismiss();
            // 330007 and 330010 share a fixed message; every other code has its number inserted
            // into add_ap_login_error.
            if (errorCode == 330007 || errorCode == 330010) {
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                builder.message = getString(R.string.add_ap_trancelate_error);
                builder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startWifiConfig();
                            }
                        })
                        .setButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .create()
                        .show();
            } else {
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                builder.message = getString(R.string.add_ap_login_error, String.valueOf(errorCode));
                builder.setButton(DialogInterface.BUTTON_POSITIVE, R.string.retry, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startWifiConfig();
                            }
                        })
                        .setButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create().show();
            }
        }
    }

    @Override
    public void showWaitingDialog(String msg) {
        mNotFindDeviceAp.setVisibility(View.GONE);
        mEnterSystemWifiCnfig.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissWaitingDialog() {
        mProgressBar.setVisibility(View.GONE);
        mEnterSystemWifiCnfig.setVisibility(View.VISIBLE);
        mNotFindDeviceAp.setVisibility(View.VISIBLE);
    }


    /**
     * Freezes the video and returns to portrait first. The dialog is not opened while it or the
     * copy-password dialog is already showing, so repeated taps or timer runs add no second one.
     */
    private void showReconnectDialog() {
        resetPlayback();
        if(isLandscape()){
            orientationController.setPortrait();
        }
        if ((reconnectDialog == null || !reconnectDialog.isShowing())
                && (systemWifiDialog == null || !systemWifiDialog.isShowing())) {
            ApResetDialog dialog = new ApResetDialog(this);
            dialog.deviceConfig = deviceConfig;
            dialog.listener = new ApResetDialog.ResetDialogListener() {
                @Override
                public void onReconnectDevice() {
                    SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
                    builder.scene = AddOpt.AP_CONFIG_RECONNECT_AP;
                    AddOblatixSceneLog.logOperation(builder.build());
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }

                @Override
                public void onRetypeVerifyCode() {
                    SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
                    builder.scene = AddOpt.AP_CONFIG_REPUT_VEFIFYCODE;
                    AddOblatixSceneLog.logOperation(builder.build());
                    requestVerifyCode();
                }

                @Override
                public void onResetDevice() {
                    // Closes every activity above SeriesNumSearchActivity, then opens the reset
                    // guide with the same deviceConfig.
                    ActivityStack.getInstance().finishActivitiesAbove(SeriesNumSearchActivity.class);
                    ActivitiUtil.startActivityWithParams(ApConnectDeviceActivity.this, ResetIntroduceActivity.class, deviceConfig);
                }

                @Override
                public void onCloseClicked() {
                    SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
                    builder.scene = AddOpt.AP_CONFIG_CLOSE_CHOOSE_DIALOG;
                    AddOblatixSceneLog.logOperation(builder.build());
                }
            };
            reconnectDialog = dialog;
            reconnectDialog.show();
        }
    }

    /**
     * Cancel ends this screen, and an empty entry re-opens the same dialog, so it repeats until a
     * code is given or the user cancels.
     */
    private void requestVerifyCode() {
        WifiConfigUtil.showVerifyCodeDialog(this, new WifiConfigUtil.PasswordDialogListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onConfirm(String verfiyCode) {
                if (!TextUtils.isEmpty(verfiyCode)) {
                    // The code is stored upper-cased and marked as manual, then the shown password
                    // and clipboard are refreshed. Login runs at once only when the phone is
                    // already on the expected SSID.
                    deviceConfig.setVerifycode(verfiyCode.toUpperCase());
                    deviceConfig.setManualVerifyCode(true);
                    showWifiInfo();
                    mNotFindDeviceAp.setVisibility(View.GONE);
                    dismissWaitingDialog();
                    if(getExpectedSsid().equals(getConnectedSsid())){
                        getPresenter().loginDevice(deviceConfig.getVerifycode());
                    }
                } else {
                    requestVerifyCode();
                }
            }
        });
    }

    /**
     * Delayed check posted from onResume. It logs in when the phone is now on the expected SSID
     * and otherwise opens the reconnect dialog; it is skipped once finishing, and onStop removes
     * it from the queue.
     */
    private Runnable verifyCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                if(getExpectedSsid().equals(getConnectedSsid())){
                    getPresenter().loginDevice(deviceConfig.getVerifycode());
                }else{
                    showReconnectDialog();
                }
            }

        }
    };

    @Override
    public void onBackPressed() {
        new CommonDialog.CommonDialogBuilder(this).setMessage(R.string.auto_wifi_dialog_connecting_msg)
                .setButton(R.string.update_exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SceneOperationLogInfo.SceneOperationBuilder builder = SceneOperationLogInfo.builder();
                        builder.scene = AddOpt.AP_CONFIG_QUIT;
                        AddOblatixSceneLog.logOperation(builder.build());
                        AddFlowState.getInstance().reportEvent();
                        dialog.dismiss();
                        finish();
                    }
                }).setButton(DialogInterface.BUTTON_POSITIVE, R.string.wait, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }
}
