/*
 * Shows recorded-video playback for a PlaybackController inside one FrameLayout, with a surface, a
 * cover image, loading and failure texts and a zoom-scale label. The controller gets this view's
 * PlaybackHandler. Messages the controller posts there drive the display methods here and are
 * passed on to each registered PlaybackCallback. Touches on the surface either zoom the picture
 * region or send fisheye touch points to the controller. A one-second tick counts mobile-data
 * traffic and can raise a countdown dialog that stops playback. The host calls onStop, onResume
 * and onDestroy from its lifecycle, and onDestroy unregisters the ringer-mode receiver registered
 * at construction.
 */
package com.oblatix.playback.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.util.ActivityUtils;
import com.videogo.player.RemotePlayBackConstant;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.common.SingleEditText;
import com.videogo.widget.loading.RealPlayLoadingTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AppSettings;
import unnamed.CommonDialog;
import unnamed.DeviceOpSmsCodeTask;

/**
 * Implements OnClickListener so the failure text and the play icon share one onClick, which tells
 * them apart by view id.
 */
public class PlaybackView extends FrameLayout implements View.OnClickListener {
    /**
     * Tick message for updateStreamFlow; it shares PlaybackHandler's switch with the 201-228
     * codes, so a value equal to any of them would be a duplicate case label.
     */
    static final int MSG_UPDATE_STREAM_FLOW = 1;
    /**
     * 格式化数字
     */
    private static DecimalFormat sScaleFormat = new DecimalFormat("##0.0");
    /**
     * 控制器
     */
    private PlaybackController mPlaybackController;
    /**
     * handler
     */
    private PlaybackHandler mPlaybackHandler;
    /**
     * 回调
     */
    List<PlaybackCallback> mPlaybackCallbacks;
    /**
     * 当前播放的倍数
     */
    private float mPlayScale = 1.0f;

    /**
     * 视频封面
     */
    @BindView(R.id.play_cover)
    ImageView mCoverImageView;

    /**
     * 播放视图
     */
    @BindView(R.id.play_view)
    SurfaceView mPlayView;
    /**
     * 播放图标
     */
    @BindView(R.id.play_icon)
    ImageButton mPlayIcon;
    /**
     * 加载进度
     */
    @BindView(R.id.loading_text)
    RealPlayLoadingTextView mLoadingTextView;
    /**
     * 播放失败
     */
    @BindView(R.id.failure_text)
    TextView mFailureTextView;
    /**
     * 显示缩放
     */
    @BindView(R.id.scale_text)
    TextView mScaleTextView;
    /**
     * debug 信息
     */
    @BindView(R.id.debug_info)
    TextView mDebugInfoView;
    /**
     * 停止前是否在播放
     */
    private boolean iStopPlay = false;

    /**
     * 所在的 Activity
     */
    private Activity mActivity;
    /**
     * 密码错误对话框
     */
    private Dialog mPasswordDialog;

    /*
     * touch 监听事件
     */
    private CustomTouchListener mPlayTouchListener;
    /**
     * Receives single taps on the surface from the touch listener; setOnClickListener stores the
     * listener here and does not pass it to the FrameLayout.
     */
    private OnClickListener mOnClickListener;
    /**
     * Set by setDeviceCameraInfo; the password dialog, the failure texts and the touch callbacks
     * read it without a null check, so it must be set before playback starts.
     */
    PlaybackDeviceCameraInfo mDeviceCameraInfo;

    /**
     * Counts automatic restarts for the one retried error code; displayStartPlay resets it to 0,
     * so each new start gets at most one retry.
     */
    private int mRetryCount;
    /**
     * Registered in initData and unregistered in onDestroy, so onDestroy must run exactly once;
     * unregistering a receiver twice throws IllegalArgumentException.
     */
    private BroadcastReceiver mBroadcastReceiver;

    public PlaybackView(@NonNull Context context) {
        this(context, null);
    }

    public PlaybackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: ButterKnife binds the inflated children before initData, initViews and
     * initPlayTouchListener use them, and initViews needs the controller created in initData.
     */
    public PlaybackView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) context;
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.playback_view, this));
        initData();
        initViews();
        initPlayTouchListener();
    }

    /**
     * Creates the controller and handler that initViews connects, and the callback list, which
     * must exist before any handler message is processed.
     */
    private void initData() {
        mPlaybackController = new PlaybackController(this);
        mPlaybackHandler = new PlaybackHandler(this);
        mPlaybackCallbacks = new ArrayList<>();
        mBroadcastReceiver = new PlaybackBroadcastReceiver();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.media.RINGER_MODE_CHANGED");
        getContext().registerReceiver(mBroadcastReceiver, intentfilter);
    }

    private void initViews() {
        mDebugInfoView.setVisibility(GONE);
        // The handler passed here is the path by which the controller's messages reach
        // PlaybackHandler.handleMessage.
        mPlaybackController.initPlayback(mPlayView, mPlaybackHandler);
        // The trailing space separates the tip from whatever the loading view draws after it.
        String loadingTip = getContext().getString(R.string.real_play_loading_tip) + " ";
        if (loadingTip != null) {
            mLoadingTextView.tipText = loadingTip;
        }
    }

    /**
     * The fisheye modes follow the panoramic flags. Horizontal support gives place mode 1 and
     * correct mode 8, vertical-only support gives 1 and 9, and neither gives 3 and 2. When both
     * flags are true, horizontal wins and the correct mode is 8. onZoom checks these mode values.
     */
    public void setDeviceCameraInfo(PlaybackDeviceCameraInfo deviceCameraInfo) {
        this.mDeviceCameraInfo = deviceCameraInfo;
        // 设置播放参数
        mPlaybackController.mFecPlaceMode =
                !mDeviceCameraInfo.isSupportHorizontalPanoramic() && !mDeviceCameraInfo.isSupportVerticalPanoramic() ?
                        3 : 1;
        mPlaybackController.mFecCorrectMode = mDeviceCameraInfo.isSupportHorizontalPanoramic() ? 8 :
                (mDeviceCameraInfo.isSupportVerticalPanoramic() ? 9 : 2);
    }

    public void setPlayCover(Bitmap playCover) {
        mCoverImageView.setImageBitmap(playCover);
    }

    public ImageView getPlayCoverView() {
        return mCoverImageView;
    }

    /**
     * 更新加载进度
     */
    void updateLoadingProgress(final int progress) {
        // Shows the loading text and hides the failure text and the play icon, then sets the
        // progress. After 300 ms it adds a small random step, so the number keeps moving while the
        // next stage is awaited.
        mLoadingTextView.setVisibility(VISIBLE);
        mFailureTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);

        mLoadingTextView.setProgress(progress);
        // The tag records the last progress shown, so the delayed task can tell whether a newer
        // call arrived in the meantime.
        mLoadingTextView.setTag(progress);
        mPlaybackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The task only adds its step when no later call replaced the tag. Example: after
                // updateLoadingProgress(40) it shows 40 to 64, because nextInt(25) gives 0 to 24.
                // If a call with 60 arrives within 300 ms, the tag is 60 and the task for 40 does
                // nothing.
                if ((int) (mLoadingTextView.getTag()) == progress) {
                    int newProgress = new Random().nextInt(25) + progress;
                    mLoadingTextView.setTag(newProgress);
                    mLoadingTextView.setProgress(newProgress);
                }
            }
        }, 300);
    }

    /**
     * Clears the retry counter and the debug text when a new start begins.
     */
    void displayStartPlay() {
        mRetryCount = 0;
        mDebugInfoView.setText("");
    }

    /**
     * Runs when message 216 reports that playback started. It records a statistic event, shows the
     * cover over the surface and hides the loading text, failure text and play icon. It then
     * resets the zoom, attaches touch handling, starts fisheye play after 100 ms and hides the
     * cover after 200 ms. Both tasks go to the same handler, so they run in that order.
     */
    void displayPlaySuccess() {
        HikStat.onEvent(6002, 1, System.currentTimeMillis(), 0);
        mCoverImageView.setVisibility(VISIBLE);
        mLoadingTextView.setVisibility(GONE);
        mFailureTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
        // Returns the zoom to 1x; if the last session ended zoomed, the scale differs, so the
        // region is reset and the label hidden.
        setPlayScale(1f, null, null);

        // Replaces the scale rectangle set in initPlayTouchListener, built from screen width and
        // layout height, with the surface's measured size now that it has been laid out.
        mPlayTouchListener.setSacaleRect(4f, 0, 0, mPlayView.getMeasuredWidth(), mPlayView.getMeasuredHeight());
        // Touch handling is attached only once playing; displayPlaybackStop detaches it again.
        mPlayView.setOnTouchListener(mPlayTouchListener);

        mPlaybackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPlaybackController.startFecPlay();
            }
        }, 100);

        mPlaybackHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCoverImageView.setVisibility(GONE);
            }
        }, 200);
        // Starts the stream-flow tick. updateStreamFlow posts it again every second until
        // displayPlaybackStop removes it or the countdown stops playback.
        mPlaybackHandler.sendEmptyMessage(MSG_UPDATE_STREAM_FLOW);
        setDebugInfo("取流类型：" + RemotePlayBackConstant.getPlaybackTypeName(mPlaybackController.getPlaybackType()));
    }

    /**
     * Stops playback first, then handles the error code. Some codes go to shared session or
     * hardware handlers, one code gets a single automatic restart, and the rest show a message on
     * the failure text with a retry drawable and a click handler. Every branch ends by hiding the
     * loading text and the play icon.
     */
    void displayPlayFailed(int errorCode) {
        mPlaybackController.stopPlayback(true);
        if (errorCode == 99997 || errorCode == 380146) {
            //Session异常
            ActivityUtils.handleSessionException(mActivity);
        } else if (errorCode == 380128 || errorCode == 106002) {
            //硬解码器异常
            ActivityUtils.handleHardwareError(getContext(), null);
        } else if (errorCode == 380418) {
            // 仅重试一次
            if (mRetryCount == 0) {
                mRetryCount++;
                // A second failure with this code before displayStartPlay resets the counter falls
                // through to the two hide calls below, so no failure text appears.
                mPlaybackController.restartPlayback();
            }
        } else {
            // The message is chosen in two steps: a fixed string for the listed codes or a generic
            // message that includes the code, then an override from Utils.getErrorResId.
            String errorDes = "";
            if (errorCode == 330416 || errorCode == 330426 || errorCode == 330005 || errorCode == 380045) {
                errorDes = getContext().getString(R.string.remoteplayback_over_link);
            } else if (errorCode == 330007) {
                //连接设备错误
                errorDes = getContext().getString(R.string.remoteplayback_connect_device_error);
            } else if (errorCode == 380209) {
                //连接服务器错误
                errorDes = getContext().getString(R.string.remoteplayback_connect_server_error);
            } else if (errorCode == 102004) {
                errorDes = getContext().getString(R.string.realplay_fail_connect_device);
            } else if (errorCode == 102003 || errorCode == 380121) {
                errorDes = getContext().getString(R.string.realplay_fail_device_not_exist);
            } else if (errorCode == 400003) {
                // 设备不在线
                errorDes = getContext().getString(R.string.camera_not_online);
            } else {
                // 通用失败提示
                errorDes = Utils.getErrorMessage(getContext(), R.string.remoteplayback_fail, errorCode);
            }
            // A nonzero resource id from Utils.getErrorResId replaces any message chosen above,
            // including the special cases.
            int errorStrResId = Utils.getErrorResId(errorCode);
            if (errorStrResId != 0) {
                errorDes = getContext().getString(errorStrResId);
            }

            // Only the two device-not-found codes can get a second line with a help prompt, and
            // only for a camera that is not shared.
            if (!(errorCode == 102003 || errorCode == 380121)) {
                setFailureText(errorDes, true);
            } else {
                if (!mDeviceCameraInfo.isSharedCamera()) {//分享设备不显示更多帮助
                    String more = getContext().getString(R.string.goto_help_error_page);
                    SpannableStringBuilder builder = new SpannableStringBuilder(errorDes + "\n" + more);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c1));
                    // The color span starts at the newline after errorDes and covers it and the
                    // prompt. Example: errorDes of length 10 and a prompt of length 6 give a span
                    // from 10 to 17, the end of the 17-character text.
                    builder.setSpan(colorSpan, errorDes.length(), errorDes.length() + 1 + more.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    setFailureText(builder, true);
                } else {
                    setFailureText(errorDes, true);
                }
            }
            mFailureTextView.setVisibility(VISIBLE);
        }
        mLoadingTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
    }

    /**
     * For callers with their own failure text. An empty text leaves the failure view as it was and
     * only hides the loading text and icon. This variant stops playback after updating the views,
     * while the code-based variant stops first.
     */
    public void displayPlayFailed(CharSequence failDesc, boolean showRetry) {
        if (!TextUtils.isEmpty(failDesc)) {
            setFailureText(failDesc, showRetry);
            mFailureTextView.setVisibility(VISIBLE);
        }
        mLoadingTextView.setVisibility(GONE);
        mPlayIcon.setVisibility(GONE);
        mPlaybackController.stopPlayback(true);
    }

    /**
     * Makes the view as tall as screen width times ratio. If the title bar and status bar would
     * push it past the screen height, the height is clamped and the surface narrowed to keep the
     * ratio. Example: on a 1920 by 1080 screen with ratio 0.5625, the height is 1080; adding a 100
     * title bar and a 60 status bar exceeds 1080, so the height becomes 920 and the surface width
     * 920 / 0.5625 = 1635.
     */
    public void updateWindowSize(float ratio, int titleBarHeight) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = (int) (dm.widthPixels * ratio);
        if (height + titleBarHeight + AppSettings.getInstance().statusBarHeight > dm.heightPixels) {
            height = dm.heightPixels - titleBarHeight - AppSettings.getInstance().statusBarHeight;
            getLayoutParams().height = height;
            mPlayView.getLayoutParams().width = (int) (height / ratio);
        } else {
            getLayoutParams().height = height;
        }
    }

    public boolean getFailureTextVisible() {
        return mFailureTextView.getVisibility() == VISIBLE;
    }

    /**
     * With showRetry the refresh icon sits below the text and taps reach onClick; without it the
     * icon and the listener are cleared, so the text cannot be tapped.
     */
    private void setFailureText(CharSequence link, boolean showRetry) {
        mFailureTextView.setText(link);
        mFailureTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, showRetry ? R.drawable.refresh_ico_normal: 0);
        mFailureTextView.setOnClickListener(showRetry ? this : null);
    }

    private void setDebugInfo(CharSequence debugInfo) {
    }

    /**
     * Stops the flow tick and detaches touch handling, shows the cover again, then tells each
     * callback in registration order that playback stopped.
     */
    void displayPlaybackStop() {
        mPlaybackHandler.removeMessages(MSG_UPDATE_STREAM_FLOW);
        mPlayView.setOnTouchListener(null);
        mLoadingTextView.setVisibility(GONE);
        mCoverImageView.setVisibility(VISIBLE);
        for (int i = 0; i < mPlaybackCallbacks.size(); i++) {
            mPlaybackCallbacks.get(i).onPlayStop();
        }
    }

    /**
     * Stops playback and shows the play icon instead of the cover, so the user can restart by hand
     * if the password dialog is cancelled.
     */
    void displayPasswordError() {
        mPlaybackController.stopPlayback(true);
        mPlayIcon.setVisibility(VISIBLE);
        mLoadingTextView.setVisibility(GONE);
        mCoverImageView.setVisibility(GONE);
        mFailureTextView.setVisibility(GONE);
        showPasswordDialog();
    }

    /**
     * Closes any earlier dialog first, so mPasswordDialog refers to at most one dialog. The
     * password field takes at most 16 characters. The SMS-code option appears only when the
     * device's support_remote_auth_randcode value is 1 and the last verify-code decryption did not
     * fail.
     */
    private void showPasswordDialog() {
        closePasswordDialog();
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.password_error_layout, null);
        final SingleEditText newPassword = (SingleEditText) dialogView.findViewById(R.id.new_password);
        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

        TextView decryptTip1 = (TextView) dialogView.findViewById(R.id.message1);
        TextView decryptTip2 = (TextView) dialogView.findViewById(R.id.message2);
        decryptTip2.setVisibility(GONE);
        if (mDeviceCameraInfo.deviceInfo.isVerifyCodeDecryptFailed()) {
            decryptTip1.setText(R.string.decrypt_cloud_picture_via_sms_verification_code_fail);
        } else {
            decryptTip1.setText(R.string.message_encrypt_inputpsw_tip_title);
            if (mDeviceCameraInfo.deviceInfo.getSupportValue("support_remote_auth_randcode") == 1) {
                TextView decrypt = (TextView) dialogView.findViewById(R.id.decrypt);
                decrypt.setText(R.string.decrypt_via_sms_verification_code);
                decrypt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getDeviceOpsmsCode();
                    }
                });
                decrypt.setVisibility(VISIBLE);
            }
        }

        // Confirm closes the dialog, gives the typed password to the controller and restarts
        // playback; cancel only dismisses. When the activity is finishing, build is skipped and
        // mPasswordDialog stays null.
        final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle(R.string.realplay_encrypt_password_error_title).setView(dialogView)
                .setButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closePasswordDialog();
                        mPlaybackController.setPassword(newPassword.editText.getText().toString());
                        mPlaybackController.restartPlayback();
                    }
                }).setNegativeButton(R.string.cancel, null);
        if (!mActivity.isFinishing()) {
            mPasswordDialog = builder.build();
        }
        // Asks for the soft keyboard on the password field; closePasswordDialog later hides it
        // again through the window's soft-input mode.
        InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMgr.showSoftInput(newPassword, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Requests an SMS code for the device. On success it closes the password dialog, sets
     * verifyCodeStatus to 0 and, only if the context is an Activity, opens
     * DeviceVerifyCodeActivity with the device id and the SMS info. Three failure codes get their
     * own toasts, and other codes get a generic toast that includes the code.
     */
    private void getDeviceOpsmsCode() {
        new DeviceOpSmsCodeTask(getContext(), new DeviceOpSmsCodeTask.DeviceOpSmsCodeListener() {
            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo value) {
                closePasswordDialog();
                mDeviceCameraInfo.deviceInfo.verifyCodeStatus = 0;
                if (getContext() instanceof Activity) {
                    getContext().startActivity(new Intent(getContext(), DeviceVerifyCodeActivity.class)
                            .putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceCameraInfo.deviceInfo.getDeviceId())
                            .putExtra("smsinfo", value));
                }
            }

            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String msg) {
                if (errorCode == 101014) {
                    Utils.showToast(getContext(), R.string.password_error);
                } else if (errorCode == 101013) {
                    Utils.showToast(getContext(), R.string.login_user_name_error);
                } else if (errorCode == 101010) {
                    Utils.showToast(getContext(), R.string.obtain_verify_code_fail);
                } else {
                    Utils.showErrorToast(getContext(), R.string.register_get_verify_code_fail, errorCode);
                }
            }
        }).execute();
    }

    /**
     * Always hides the keyboard and clears the field, but dismisses only a dialog that is showing
     * while the activity is not finishing; calling it with no dialog only hides the keyboard.
     */
    private void closePasswordDialog() {
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (mPasswordDialog != null && mPasswordDialog.isShowing() && !mActivity.isFinishing()) {
            mPasswordDialog.dismiss();
        }
        mPasswordDialog = null;
    }

    public PlaybackController getController() {
        return mPlaybackController;
    }

    /**
     * The list allows duplicates, so adding a callback twice makes it receive each event twice.
     */
    public void registerPlaybackCallback(PlaybackCallback playbackCallback) {
        mPlaybackCallbacks.add(playbackCallback);
    }

    /**
     * ArrayList.remove takes out only the first occurrence of the callback.
     */
    public void unregisterPlaybackCallback(PlaybackCallback playbackCallback) {
        mPlaybackCallbacks.remove(playbackCallback);
    }

    /**
     * Builds the gesture handler for the surface. Pinch scale goes to the fisheye renderer for
     * panoramic modes, region zoom is used when fisheye correction does not apply, and down and
     * move points go to the fisheye renderer when it does.
     */
    private void initPlayTouchListener() {
        mPlayTouchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float scale) {
                // Pinch zoom is allowed only while the controller reports PLAYING.
                return mPlaybackController.mPlaybackStatus == PlaybackStatus.PLAYING;
            }

            @Override
            public boolean canDrag(int direction) {
                // Dragging is allowed only while zoomed in, that is at any scale other than 1x.
                return mPlayScale != 1.0f;
            }

            @Override
            public void onSingleClick() {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(PlaybackView.this);
                }
            }

            @Override
            public void onDoubleClick(MotionEvent arg0) {
            }

            @Override
            public void onZoom(float scale) {
                // The pinch scale reaches the fisheye renderer only in correct modes 8 or 9, the
                // panoramic modes that setDeviceCameraInfo chooses, and only for a panoramic
                // device.
                if (mPlaybackController.mFecCorrectMode == 8 || mPlaybackController.mFecCorrectMode == 9) {

                    if (mDeviceCameraInfo.isSupportHorizontalPanoramic() ||//全景图片模式：两种情况下支持放大：平视和俯视
                            mDeviceCameraInfo.isSupportVerticalPanoramic()) {
                        mPlaybackController.setFecTouchScale(scale);
                    }
                }
            }

            @Override
            public void onDrag(int direction, float scale, float move) {
            }

            @Override
            public void onEnd(int scale) {
                // A gesture that ends with scale 2 records a pinch statistic event.
                if (scale == 2) {
                    getContext();
                    HikStat.onEvent(HikAction.ACTION_Kneading);
                }
            }

            @Override
            public void onZoomChange(float scale, RectF scaleRect,
                                     RectF translationRect) {
                // Region zoom applies when the device supports neither fisheye nor vertical
                // panoramic play, or when fisheye correction is off (-1). onDown and onMove use
                // the opposite condition, so a touch either zooms the region or moves the fisheye
                // view, never both.
                if (!(mDeviceCameraInfo.isSupportFecPlay()
                        || mDeviceCameraInfo.isSupportVerticalPanoramic()) || mPlaybackController.mFecCorrectMode == -1) {
                    if (mPlaybackController.mPlaybackStatus == PlaybackStatus.PLAYING) {
                        // A scale just above 1 is raised to 1.1 so the label shows a real zoom.
                        // For example, 1.04 becomes 1.1 and the label reads "1.1X", while exactly
                        // 1.0 hides the label.
                        if (scale > 1.0f && scale < 1.1f) {
                            scale = 1.1f;
                        }
                        setPlayScale(scale, scaleRect, translationRect);
                    }
                }
            }

            @Override
            public void onMove(View arg0, MotionEvent event) {
                // Same condition as onDown: the touch point is passed on only while fisheye
                // correction applies.
                if ((mDeviceCameraInfo.isSupportFecPlay() || mDeviceCameraInfo.isSupportVerticalPanoramic()) && mPlaybackController.mFecCorrectMode != -1) {
                    mPlaybackController.setFecTouchMove(event.getX(), event.getY());
                }
            }

            @Override
            public void onDown(View arg0, MotionEvent event) {
                if ((mDeviceCameraInfo.isSupportFecPlay() || mDeviceCameraInfo.isSupportVerticalPanoramic()) && mPlaybackController.mFecCorrectMode != -1) {
                    mPlaybackController.setFecTouchDown(event.getX(), event.getY());
                }
            }
        };
        // First scale rectangle, from screen width and the surface's layout height, before any
        // measurement; displayPlaySuccess replaces it with measured sizes.
        mPlayTouchListener.setSacaleRect(4f, 0, 0, getResources().getDisplayMetrics().widthPixels, mPlayView.getLayoutParams().height);
    }

    /**
     * Hides the loading text and marks the controller as PLAYING without running
     * displayPlaySuccess.
     */
    void onPlayRatioChanged() {
        mLoadingTextView.setVisibility(GONE);
        mPlaybackController.mPlaybackStatus = PlaybackStatus.PLAYING;
    }

    /**
     * The controller's flow counter at the previous tick, used to work out each tick's growth.
     */
    private long mLastStreamFlow;
    /**
     * Bytes counted on mobile data since the last reset; reset to 0 when the warning dialog is
     * dismissed or its countdown ends.
     */
    private long mTotalStreamFlow;
    /**
     * Time the warning dialog was built; its 10-second countdown runs from here.
     */
    private long mLimitFlowDialogShowTime;
    private CommonDialog mLimitFlowDialog;

    /**
     * Runs on each tick. While the warning dialog is showing, it counts down 10 seconds and then
     * stops playback. Otherwise, on mobile data it adds the traffic since the last tick and builds
     * the warning when the total in megabytes passes the configured limit.
     */
    void updateStreamFlow() {
        if (mLimitFlowDialog != null && mLimitFlowDialog.isShowing()) {
            // At 10 seconds the dialog is dismissed and playback stopped; the return skips the
            // repost below, so the tick ends here.
            if ((System.currentTimeMillis() - mLimitFlowDialogShowTime >= 10000)) {
                mLimitFlowDialog.dismiss();
                mPlaybackController.stopPlayback();
                mTotalStreamFlow = 0;
                return;
            } else {
                // The extra 500 ms rounds the remaining seconds. With 2.3 s elapsed it shows
                // (10500 - 2300) / 1000 = 8, and it reads 0 only in the last half second.
                String alterTips = getContext().getString(R.string.realplay_net_warn) +
                        getContext().getString(R.string.stop_in_seconds, String.valueOf((mLimitFlowDialogShowTime + 10500 - System.currentTimeMillis()) / 1000));
                if (!TextUtils.isEmpty(alterTips)) {
                    mLimitFlowDialog.messageView.setText(alterTips);
                    mLimitFlowDialog.messageView.setVisibility(VISIBLE);
                } else {
                    mLimitFlowDialog.messageView.setText("");
                    mLimitFlowDialog.messageView.setVisibility(GONE);
                }
            }
        } else if (!ConnectionDetector.isWifiConnected(getContext())) {
            // Only growth of the controller's counter is added; a counter that went down counts as
            // 0. mLastStreamFlow also follows the counter on Wi-Fi, so traffic received over Wi-Fi
            // is not counted.
            long diffFlow = mPlaybackController.getStreamFlow() - mLastStreamFlow;
            mLastStreamFlow = mPlaybackController.getStreamFlow();
            if (diffFlow < 0) {
                diffFlow = 0;
            }
            mTotalStreamFlow += diffFlow;
            float streamFlow;
            // Both branches give megabytes, since dividing by 1024^3 and multiplying by 1024
            // equals dividing by 1024^2. Example: 1,610,612,736 bytes (1.5 GiB) gives 1536.
            if (mTotalStreamFlow >= 1073741824L) {
                streamFlow = (float) mTotalStreamFlow / (1024f * 1024f * 1024f) * 1024f;
            } else {
                streamFlow = (float) mTotalStreamFlow / (1024f * 1024f);
            }
            // flowLimit is compared in megabytes and only while netWarn is on; this branch runs
            // only when no warning dialog is showing.
            if (AppSettings.getInstance().netWarn && streamFlow > AppSettings.getInstance().flowLimit) {
                mLimitFlowDialogShowTime = System.currentTimeMillis();
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext())
                        .setMessage(R.string.realplay_net_warn)
                        .setButton(DialogInterface.BUTTON_POSITIVE, R.string.realplay_stop,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mPlaybackController.stopPlayback();
                                    }
                                })
                        .setNegativeButton(R.string.realplay_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                // Either button or the countdown dismisses the dialog, which clears the total, so
                // after "continue" the counting starts again from zero.
                builder.onDismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mTotalStreamFlow = 0;
                        mLimitFlowDialog = null;
                    }
                };
                // When the activity is finishing, no dialog is built, and the next tick checks the
                // limit again.
                if (!mActivity.isFinishing()) {
                    mLimitFlowDialog = builder.build();
                }
            }
        } else {
            mLastStreamFlow = mPlaybackController.getStreamFlow();
        }
        // Posts the next tick one second later; the countdown branch returns above, so this line
        // does not run when the countdown ends.
        mPlaybackHandler.sendEmptyMessageDelayed(MSG_UPDATE_STREAM_FLOW, 1000);
    }

    /**
     * ButterKnife routes play_icon here. failure_text arrives only when setFailureText set this
     * view as its listener. A failure-text tap records a help statistic and restarts only when the
     * text has no tag.
     */
    @OnClick({R.id.play_icon})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.failure_text) {
            getContext();
            HikStat.onEvent(HikAction.ACTION_REAL_view_help);
            if (view.getTag() == null) {
                mPlaybackController.restartPlayback();
            }
        } else if (id == R.id.play_icon) {
            mPlaybackController.restartPlayback();
        }
    }

    /**
     * 设置缩放
     */
    private void setPlayScale(float scale, RectF scaleRect, RectF translationRect) {
        // With an unchanged scale the region is refreshed only above 1x, so repeated 1x calls do
        // nothing. A new scale always updates the region, the stored scale and the label; for
        // example, 2.5 shows "2.5X" and 1 hides the label.
        if (mPlayScale == scale) {
            if (scale > 1) {
                mPlaybackController.setPlayRegion(scale, scaleRect, translationRect);
            }
        } else {
            mPlaybackController.setPlayRegion(scale, scaleRect, translationRect);
            mPlayScale = scale;
            if (scale <= 1f) {
                mScaleTextView.setVisibility(GONE);
            } else {
                mScaleTextView.setVisibility(VISIBLE);
            }
            mScaleTextView.setText(sScaleFormat.format(mPlayScale) + "X");
        }
    }

    void doSeekPlaybackSuccess() {

    }

    /**
     * A failed seek restarts playback instead of showing an error.
     */
    void doSeekPlaybackFailed() {
        mPlaybackController.restartPlayback();
    }

    void doPlaybackSpeedSuccess() {

    }

    /**
     * A failed speed change also restarts playback.
     */
    void doPlaybackSpeedFailed() {
        mPlaybackController.restartPlayback();
    }

    /**
     * 设置点击监听
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        // Does not call the FrameLayout's setOnClickListener; the listener is only called from the
        // surface's single-tap gesture.
        this.mOnClickListener = onClickListener;
    }

    /**
     * 恢复停止前正在进行的播放
     */
    public void onResume() {
        if (iStopPlay) {
            mPlaybackController.resumePlayback();
        }
    }

    /**
     * 停止播放，并通过 iStopPlay 记录停止前是否在播放
     */
    public void onStop() {
        // PLAY and ENCRY count as playing too, so a start in progress or one waiting for a
        // password is resumed as well.
        iStopPlay = mPlaybackController.mPlaybackStatus == PlaybackStatus.PLAYING
                || mPlaybackController.mPlaybackStatus == PlaybackStatus.PLAY
                || mPlaybackController.mPlaybackStatus == PlaybackStatus.ENCRY;
        mPlaybackController.stopPlayback(true);
    }

    /**
     * Stops playback and unregisters the receiver registered in initData.
     */
    public void onDestroy() {
        mPlaybackController.stopPlayback(true);
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * When the ringer mode changes, applies the controller's current sound setting again.
     */
    class PlaybackBroadcastReceiver extends BroadcastReceiver {
        private PlaybackBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.media.RINGER_MODE_CHANGED".equals(action)) {
                mPlaybackController.setSoundOpen(mPlaybackController.isSoundOpen());
            }
        }
    }

    /**
     * Turns the messages of the playback helper and player (201-228) into view updates and
     * PlaybackCallback hooks, and steps the stream flow display (MSG_UPDATE_STREAM_FLOW).
     */
    static class PlaybackHandler extends android.os.Handler {
        /**
         * A weak reference lets the view be collected while delayed messages are still queued;
         * messages that arrive after that are dropped.
         */
        private final java.lang.ref.WeakReference<PlaybackView> mViewRef;

        PlaybackHandler(PlaybackView view) {
            mViewRef = new java.lang.ref.WeakReference<>(view);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            PlaybackView view = mViewRef.get();
            // Drops every message once the activity is finishing, including the flow tick, which
            // then stops posting itself.
            if (view == null || view.mActivity.isFinishing()) {
                return;
            }
            PlaybackController controller = view.mPlaybackController;
            // Works on a copy, so a callback that registers or unregisters during the loop does
            // not change the list being looped over.
            List<PlaybackCallback> callbacks = new ArrayList<>(view.mPlaybackCallbacks);
            switch (msg.what) {
                case MSG_UPDATE_STREAM_FLOW:
                    view.updateStreamFlow();
                    break;
                case 201: // the recordings are played to the end
                    controller.stopPlayback(true);
                    for (PlaybackCallback callback : callbacks) {
                        callback.onPlayFinish();
                    }
                    break;
                case 202:
                    for (PlaybackCallback callback : callbacks) {
                        callback.onCaptureSuccess((String) msg.obj);
                    }
                    break;
                case 203:
                    for (PlaybackCallback callback : callbacks) {
                        callback.onCaptureFailed();
                    }
                    break;
                case 205: // playing failed
                    view.displayPlayFailed(msg.arg1);
                    for (PlaybackCallback callback : callbacks) {
                        callback.onPlayFailed(msg.arg1);
                    }
                    break;
                case 207: // the recording is encrypted and no password fits
                    view.displayPasswordError();
                    // Set after displayPasswordError has stopped playback, so onStop will still
                    // treat the play as one to resume.
                    controller.mPlaybackStatus = PlaybackStatus.ENCRY;
                    for (PlaybackCallback callback : callbacks) {
                        callback.onPasswordError();
                    }
                    break;
                case 209:
                    for (PlaybackCallback callback : callbacks) {
                        callback.onStartRecordSuccess((String) msg.obj);
                    }
                    break;
                case 210:
                    for (PlaybackCallback callback : callbacks) {
                        callback.onStartRecordFailed(msg.arg1);
                    }
                    break;
                case 211: // a file to play was found
                    view.updateLoadingProgress(40);
                    for (PlaybackCallback callback : callbacks) {
                        callback.onSearchFileSuccess();
                    }
                    break;
                case 212: // the search failed
                    view.displayPlayFailed(msg.arg1);
                    for (PlaybackCallback callback : callbacks) {
                        callback.onSearchFileFail();
                    }
                    break;
                case 213: // nothing recorded in the span
                    controller.stopPlayback(true);
                    for (PlaybackCallback callback : callbacks) {
                        callback.onSearchNoFile();
                    }
                    break;
                case 214: // the player is starting
                    view.updateLoadingProgress(60);
                    for (PlaybackCallback callback : callbacks) {
                        callback.onPlayStart();
                    }
                    break;
                case 216: // playing
                    if (controller.mPlaybackStatus == PlaybackStatus.STOP) {
                        // the play already ended (a clip can end before its start is reported)
                        break;
                    }
                    controller.mPlaybackStatus = PlaybackStatus.PLAYING;
                    // The status is set to PLAYING before displayPlaySuccess, so canZoom and
                    // onZoomChange already accept gestures from the first touch.
                    view.displayPlaySuccess();
                    for (PlaybackCallback callback : callbacks) {
                        callback.onPlaySuccess(controller.getPlaybackSpeed());
                    }
                    break;
                case 222:
                    controller.mPlaybackStatus = PlaybackStatus.PAUSE;
                    for (PlaybackCallback callback : callbacks) {
                        callback.onPauseSuccess();
                    }
                    break;
                case 224:
                    controller.mPlaybackStatus = PlaybackStatus.PLAYING;
                    for (PlaybackCallback callback : callbacks) {
                        callback.onResumeSuccess();
                    }
                    break;
                case 225:
                    view.doSeekPlaybackSuccess();
                    for (PlaybackCallback callback : callbacks) {
                        callback.onSeekCloudSuccess();
                    }
                    break;
                case 226:
                    // Seek failure and the speed results are handled only in the view; no callback
                    // is told about them.
                    view.doSeekPlaybackFailed();
                    break;
                case 227:
                    view.doPlaybackSpeedSuccess();
                    break;
                case 228:
                    view.doPlaybackSpeedFailed();
                    break;
                default:
                    break;
            }
        }
    }
}
