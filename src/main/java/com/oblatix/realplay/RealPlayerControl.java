package com.oblatix.realplay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.widget.HikFrameLayout;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.ScreenFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.exception.BaseException;
import com.videogo.restful.bean.resp.SmsRespInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DeviceOpSmsCodeTask;
import unnamed.RealPlayerHelper;
import unnamed.RealPlayerManager;

/**
 * Live view of one window of MultiRealPlayActivity: the window's surface, its play manager
 * (RealPlayerManager) driven through the shared RealPlayerHelper, and the window's play status.
 * Status values: 0 idle, 1 loading, 2 stopped (with getRealPlayFailInfo() set after a failure),
 * 3 playing, 4 stopped for another screen, 5 waiting for the video password.
 */
public class RealPlayerControl implements SurfaceHolder.Callback, Handler.Callback {

    private static final String TAG = "RealPlayerControl";

    /**
     * Play status callbacks, each with the screen index of the window.
     */
    public interface OnPlayStatusChangeListener {
        void onPlayStart(int screenIndex);

        void onPlayStop(int screenIndex);

        void onPlaying(int screenIndex);

        void onDecrypt(int screenIndex);

        void onPlaySingleClick();

        void onRecordFail();

        void onRecordComplete(int screenIndex);

        void onPlayStartProgress(int screenIndex, int progressValue);

        void onPlayLimitClick(boolean isLimit);

        void onDeviceSleepUpdate(int index);

        void onPlayBlock(int index);

        void onAlarmStatusChanged(boolean isOpen, int index);

        void onAlarmCountDown(int times, int index);

        void onPowerSaveCountDown(int windowIndex, int totalTime, int leftTime);

        void onPowerSaveDismiss(int windowIndex, int cmd);

        void onOverTime(int windowIndex, int cmd);

        void onLightStatusChanged(int windowIndex, int autoWakeStatus);

        void onVideoPrivacy(int index);

        void onPlayFail(String errorInfo, int index);
    }

    /** Switch types of RealPlayerHelper.enableSwitch for the siren and the light. */
    private static final int SWITCH_ALARM = 9;
    private static final int SWITCH_LIGHT = 10;
    /** Request code of the camera picker; the page reads its result. */
    public static final int REQUEST_SELECT_CAMERA = 101;
    /** How long a saved capture shows in the window. */
    private static final long CAPTURE_SHOW_MILLIS = 3000;
    /** Seconds the siren sounds once started. */
    private static final int ALARM_SECONDS = 30;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    private final Activity mActivity;
    private final ScreenFrameLayout mScreenFrameLayout;
    private final OblatixFrameLayout mOblatixFrameLayout;
    private final boolean isLan;
    private CameraInfoEx mCameraInfoEx;
    private DeviceInfoEx mDeviceInfoEx;

    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private HikFrameLayout mCaptureFrameLayout;
    private ImageView mCaptureIv;
    private ImageView mPtzDirectionIv;
    private View mPrivacyLayout;
    private View mSleepLayout;
    private TextView mRecordTimeTv;

    private RealPlayerManager mRealPlayMgr;
    private final RealPlayerHelper mRealPlayerHelper;
    private final Handler mHandler;
    private OnPlayStatusChangeListener mListener;

    private int mStatus = 0;
    private String mRealPlayFailInfo = "";
    private int mLoadingProgress = 0;
    private boolean mPause = false;
    private boolean mSelected = false;
    private float mScale = 1;
    private int mFecPlaceMode = 3;
    private int mFecCorrectMode = -1;
    private PointF[] mFecPtzLoc;
    private boolean mRecording = false;
    private boolean mAlarm = false;
    private int mAlarmRequest = 0;
    private int mLightRequest = 0;
    private String mPassword;

    private Timer mRecordTimer;
    private int mRecordSeconds;
    private Timer mAlarmTimer;
    private Timer mWorkTimer;

    public RealPlayerControl(Activity activity, CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx,
                             ScreenFrameLayout screenFrameLayout, OblatixFrameLayout frameLayout, boolean isLan) {
        this.mActivity = activity;
        this.mScreenFrameLayout = screenFrameLayout;
        this.mOblatixFrameLayout = frameLayout;
        this.isLan = isLan;
        this.mHandler = new Handler(this);
        this.mRealPlayerHelper = RealPlayerHelper.getInstance(activity.getApplication());

        View window = LayoutInflater.from(activity).inflate(R.layout.realplayer_window, screenFrameLayout, false);
        screenFrameLayout.addView(window);
        new RealPlayerControl_ViewBinding(this, window);
        mSurfaceView = (SurfaceView) window.findViewById(R.id.realplay_sv);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceView.setTag(R.id.tag_key_position, screenFrameLayout.getScreenIndex());
        mCaptureFrameLayout = (HikFrameLayout) window.findViewById(R.id.realplay_capture_ly);
        mCaptureIv = (ImageView) window.findViewById(R.id.realplay_capture_iv);
        mPtzDirectionIv = (ImageView) window.findViewById(R.id.realplay_ptz_direction_iv);
        mPrivacyLayout = window.findViewById(R.id.realplay_privacy_ly);
        mSleepLayout = window.findViewById(R.id.realplay_sleep_ly);
        mRecordTimeTv = (TextView) window.findViewById(R.id.realplay_record_tv);
        // A tap selects this window; a tap on the selected window is passed on as a single click.
        // An empty window asks for a camera (SelectDeviceInfoActivity, result 101 to the page).
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraInfoEx == null && !isLan) {
                    Intent intent = new Intent(mActivity, SelectDeviceInfoActivity.class);
                    intent.putExtra("screen_index", getScreenIndex());
                    mActivity.startActivityForResult(intent, REQUEST_SELECT_CAMERA);
                } else if (mSelected) {
                    if (mListener != null) {
                        mListener.onPlaySingleClick();
                    }
                } else {
                    mOblatixFrameLayout.setSelectView(mScreenFrameLayout.getScreenIndex());
                }
            }
        });
        setCameraInfo(cameraInfoEx, deviceInfoEx);
    }

    public void setPlayStatusChangeListener(OnPlayStatusChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Puts another camera into this window. The window's play manager follows the camera; without
     * a camera the window is empty.
     */
    public void setCameraInfo(CameraInfoEx cameraInfoEx, DeviceInfoEx deviceInfoEx) {
        this.mCameraInfoEx = cameraInfoEx;
        this.mDeviceInfoEx = deviceInfoEx;
        mRealPlayFailInfo = "";
        mStatus = 0;
        if (cameraInfoEx != null && deviceInfoEx != null) {
            // Fisheye and panoramic cameras get the correction renderer (the manager's callback).
            mRealPlayMgr = new RealPlayerManager(mActivity, isLan ? 2 : 0,
                    supportFishEye() || supportHorizontalPanoramic() || supportVerticalPanoramic());
            mRealPlayMgr.setHandler(mHandler);
            mRealPlayMgr.setCameraInfo(cameraInfoEx, deviceInfoEx);
            if (mSurfaceHolder != null) {
                mRealPlayMgr.setSurfaceHolder(mSurfaceHolder);
            }
        } else {
            mRealPlayMgr = null;
        }
    }

    /**
     * Starts live view with the given video password, or the saved one when null. Paused windows
     * and empty windows do not play.
     */
    public void startRealPlay(String password) {
        if (mCameraInfoEx == null || mDeviceInfoEx == null || mPause) {
            return;
        }
        if (password != null) {
            mPassword = password;
        }
        // A sleeping device is not played; the window shows it asleep until it is woken.
        if (isDeviceOnSleep()) {
            mSleepLayout.setVisibility(View.VISIBLE);
            if (mListener != null) {
                mListener.onDeviceSleepUpdate(getScreenIndex());
            }
            return;
        }
        mSleepLayout.setVisibility(View.GONE);
        if (mRealPlayMgr == null || mRealPlayMgr.isStopped()) {
            // A stopped manager cannot play again, so each start gets a fresh one.
            setCameraInfo(mCameraInfoEx, mDeviceInfoEx);
        }
        mRealPlayMgr.setHandler(mHandler);
        mRealPlayFailInfo = "";
        mLoadingProgress = 0;
        mStatus = 1;
        LogUtil.debugLog(TAG, "startRealPlay " + mCameraInfoEx.getDeviceSerial() + "/" + mCameraInfoEx.getChannelNo());
        if (mListener != null) {
            mListener.onPlayStart(getScreenIndex());
        }
        mRealPlayerHelper.startRealPlay(mRealPlayMgr, mPassword);
    }

    public void stopRealPlay() {
        stopRealPlay(0);
    }

    /**
     * Stops live view. A non-zero code is reported back as message 134 to the manager's handler.
     * An empty window plays nothing: there is nothing to stop or report.
     */
    public void stopRealPlay(int stopCode) {
        if (mCameraInfoEx == null) {
            return;
        }
        stopRealPlayRecord();
        stopRecordTimer();
        if (mRealPlayMgr != null) {
            mRealPlayerHelper.stopRealPlay(mRealPlayMgr, false, stopCode);
        }
        mStatus = 2;
        mLoadingProgress = 0;
        if (mListener != null) {
            mListener.onPlayStop(getScreenIndex());
        }
    }

    /**
     * Asks the video password of the window's camera: the code sent for the device operation gets the device's key
     * on the verify-code screen, whose result (request 35) the page hands to setPassWordInfo.
     */
    public void askPassword() {
        new DeviceOpSmsCodeTask(mActivity, new DeviceOpSmsCodeTask.DeviceOpSmsCodeListener() {
            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
                mActivity.startActivityForResult(new Intent(mActivity, DeviceVerifyCodeActivity.class)
                        .putExtra("com.annkenova.EXTRA_DEVICE_ID", mDeviceInfoEx.getDeviceSerial()).putExtra("smsinfo", smsRespInfo)
                        .putExtra(DeviceVerifyCodeActivity.GET_SCREEN_INDEX, getScreenIndex()), DeviceVerifyCodeActivity.GET_DEVICE_PASSWORD);
            }

            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String errorDescription) {
                Utils.showToast(mActivity, R.string.get_encrypt_key_fail, errorCode);
            }
        }).execute();
    }

    /** Takes the password from the verify-code screen and plays again with it. */
    public void setPassWordInfo(String password) {
        mPassword = password;
        stopRealPlay();
        startRealPlay(password);
    }

    @Override
    public boolean handleMessage(Message msg) {
        int index = getScreenIndex();
        switch (msg.what) {
            case 102:
                mStatus = 3;
                mLoadingProgress = 100;
                mRealPlayFailInfo = "";
                if (mListener != null) {
                    mListener.onPlaying(index);
                }
                break;
            case 103:
                handlePlayFail(msg.arg1);
                break;
            case 111:
            case 112:
                mStatus = 5;
                if (mRealPlayMgr != null) {
                    mRealPlayerHelper.stopRealPlay(mRealPlayMgr, false, 0);
                }
                if (mListener != null) {
                    mListener.onDecrypt(index);
                }
                break;
            case 124:
                updateProgress(25);
                break;
            case 125:
                updateProgress(50);
                break;
            case 126:
                updateProgress(75);
                break;
            case 107:
                // recording started (the file is in my files); the next tap stops it
                break;
            case 108:
                mRecording = false;
                stopRecordTimer();
                if (mListener != null) {
                    mListener.onRecordFail();
                }
                break;
            case 109:
                showCapture((String) msg.obj);
                break;
            case 110:
                Utils.showToast(mActivity, R.string.capture_failed);
                break;
            case 128:
                if (msg.arg2 == SWITCH_ALARM) {
                    mAlarm = mAlarmRequest == 1;
                    if (mAlarm) {
                        startAlarmTimer();
                    } else {
                        stopAlarmTimer();
                    }
                    if (mListener != null) {
                        mListener.onAlarmStatusChanged(mAlarm, index);
                    }
                } else if (msg.arg2 == SWITCH_LIGHT && mDeviceInfoEx != null) {
                    mDeviceInfoEx.lightStatus = mLightRequest;
                    if (mListener != null) {
                        mListener.onLightStatusChanged(index, mDeviceInfoEx.lightStatus);
                    }
                }
                break;
            case 129:
                Utils.showToast(mActivity, R.string.operational_fail);
                break;
            case 134:
                mStatus = 2;
                if (mListener != null) {
                    mListener.onPlayStop(index);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void updateProgress(int progress) {
        // a step that comes late (after the window played or failed) leaves its final state
        if (mStatus != 1) {
            return;
        }
        mLoadingProgress = progress;
        if (mListener != null) {
            mListener.onPlayStartProgress(getScreenIndex(), progress);
        }
    }

    /**
     * Maps the failure code to the text shown in the window: device gone, device unreachable,
     * no permission, or the generic failure with its code.
     */
    private void handlePlayFail(int errorCode) {
        if (mRealPlayMgr != null) {
            mRealPlayerHelper.stopRealPlay(mRealPlayMgr, false, 0);
        }
        mStatus = 2;
        switch (errorCode) {
            case 102003:
            case 245404:
            case 380121:
            case 400003:
                mRealPlayFailInfo = mActivity.getString(R.string.realplay_fail_device_not_exist);
                break;
            case 102004:
                mRealPlayFailInfo = mActivity.getString(R.string.realplay_fail_connect_device);
                break;
            case 245409:
            case 330409:
                mRealPlayFailInfo = "";
                if (mListener != null) {
                    mListener.onVideoPrivacy(getScreenIndex());
                }
                return;
            case 245411:
                mRealPlayFailInfo = mDeviceInfoEx != null && mDeviceInfoEx.isShared()
                        ? mActivity.getString(R.string.realplay_share_no_permission)
                        : mActivity.getString(R.string.realplay_no_permission);
                break;
            default:
                mRealPlayFailInfo = Utils.getErrorMessage(mActivity, R.string.realplay_play_fail, errorCode);
                break;
        }
        if (mListener != null) {
            mListener.onPlayFail(mRealPlayFailInfo, getScreenIndex());
        }
    }

    private int getScreenIndex() {
        return mScreenFrameLayout.getScreenIndex();
    }

    // ---- surface

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceHolder(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mRealPlayMgr != null) {
            mRealPlayMgr.setSurfaceHolder(null);
        }
    }

    // ---- capture and record

    /** Captures a picture of the playing window into the pictures folder. */
    public void onCaptureRlClick() {
        if (mStatus != 3 || mRealPlayMgr == null) {
            return;
        }
        mRealPlayerHelper.capturePicture(mRealPlayMgr);
    }

    /** Starts recording, or stops the running recording. */
    public void onRecordBtnClick() {
        if (mRealPlayMgr == null) {
            return;
        }
        if (mRecording) {
            stopRealPlayRecord();
            stopRecordTimer();
        } else if (mStatus == 3) {
            mRecording = true;
            mRealPlayerHelper.startRecord(mRealPlayMgr, mActivity.getResources());
            startRecordTimer();
        }
    }

    public boolean isRecordStatus() {
        return mRecording;
    }

    public void stopRealPlayRecord() {
        if (mRecording && mRealPlayMgr != null) {
            mRealPlayerHelper.stopRecord(mRealPlayMgr);
        }
        mRecording = false;
    }

    private void startRecordTimer() {
        stopRecordTimer();
        mRecordSeconds = 0;
        mRecordTimer = new Timer();
        mRecordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mRecordSeconds++;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecordTimeTv != null) {
                            mRecordTimeTv.setVisibility(View.VISIBLE);
                            mRecordTimeTv.setText(String.format("%02d:%02d", mRecordSeconds / 60, mRecordSeconds % 60));
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    public void stopRecordTimer() {
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
        if (mRecordTimeTv != null) {
            mRecordTimeTv.setVisibility(View.GONE);
        }
    }

    /** Stops the siren count-down of this window. */
    public void stopTimer() {
        stopAlarmTimer();
    }

    public void closeCaptureUi() {
        hideCaptureLayout();
    }

    public void hideCaptureLayout() {
        if (mCaptureFrameLayout != null) {
            mCaptureFrameLayout.setVisibility(View.GONE);
        }
    }

    /** The picture the window shows now, or null without a player. */
    public Bitmap getPictrue() throws BaseException {
        return mRealPlayMgr != null ? mRealPlayMgr.getBitmap() : null;
    }

    /** Shows the saved capture in the corner of the window for a few seconds. */
    private void showCapture(String path) {
        if (mCaptureFrameLayout == null || path == null) {
            return;
        }
        mCaptureIv.setImageBitmap(BitmapFactory.decodeFile(path));
        mCaptureFrameLayout.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mHideCapture);
        mHandler.postDelayed(mHideCapture, CAPTURE_SHOW_MILLIS);
    }

    private final Runnable mHideCapture = new Runnable() {
        @Override
        public void run() {
            hideCaptureLayout();
        }
    };

    // ---- device switches

    public boolean isAlarm() {
        return mAlarm;
    }

    /** Turns the siren on, or off while it sounds. */
    public void sendAlarm() {
        if (mRealPlayMgr != null) {
            mAlarmRequest = mAlarm ? 0 : 1;
            mRealPlayerHelper.enableSwitch(mRealPlayMgr, mHandler, mAlarmRequest, SWITCH_ALARM);
        }
    }

    private void startAlarmTimer() {
        stopAlarmTimer();
        mAlarmTimer = new Timer();
        mAlarmTimer.schedule(new TimerTask() {
            private int left = ALARM_SECONDS;

            @Override
            public void run() {
                left--;
                final int times = left;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onAlarmCountDown(times, getScreenIndex());
                        }
                        if (times <= 0) {
                            stopAlarmTimer();
                            mAlarm = false;
                            if (mListener != null) {
                                mListener.onAlarmStatusChanged(false, getScreenIndex());
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    public void stopAlarmTimer() {
        if (mAlarmTimer != null) {
            mAlarmTimer.cancel();
            mAlarmTimer = null;
        }
    }

    public boolean isLightOn() {
        return mDeviceInfoEx != null && mDeviceInfoEx.lightStatus == 1;
    }

    /** Switches the light to the given status (1 on, 0 off). */
    public void sendLightStatus(int status) {
        if (mRealPlayMgr != null) {
            mLightRequest = status;
            mRealPlayerHelper.enableSwitch(mRealPlayMgr, mHandler, status, SWITCH_LIGHT);
        }
    }

    /**
     * Power-save count-down of battery devices: the window plays for the given minutes, then
     * stops and reports onOverTime.
     */
    public void startWorkTimer(final int minutes) {
        stopWorkTimer();
        mWorkTimer = new Timer();
        final int total = minutes * 60;
        mWorkTimer.schedule(new TimerTask() {
            private int left = total;

            @Override
            public void run() {
                left--;
                final int leftTime = left;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener == null) {
                            return;
                        }
                        if (leftTime > 0) {
                            mListener.onPowerSaveCountDown(getScreenIndex(), total, leftTime);
                        } else {
                            stopWorkTimer();
                            stopRealPlay();
                            mListener.onOverTime(getScreenIndex(), 0);
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    public void stopWorkTimer() {
        if (mWorkTimer != null) {
            mWorkTimer.cancel();
            mWorkTimer = null;
            if (mListener != null) {
                mListener.onPowerSaveDismiss(getScreenIndex(), 0);
            }
        }
    }

    /** Keeps a sleeping battery device awake: the play limit restarts with the given minutes. */
    public void sendDelaySleep(int minutes) {
        startWorkTimer(minutes);
    }

    public boolean isDeviceOnSleep() {
        return mDeviceInfoEx != null && mDeviceInfoEx.sleepStatus == 1;
    }

    /** The models whose call records the call record pages serve: the door bells and the cat eye (DH1). */
    public boolean isDoorBellDevice() {
        return mDeviceInfoEx != null && (mDeviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL
                || mDeviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL_BATTERY
                || mDeviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL_HIK
                || mDeviceInfoEx.getDeviceModel() == DeviceModel.DH1);
    }

    /** Whether this account may answer the door bell: only its owner, not a share receiver. */
    public boolean isHasShareCallPer() {
        return mDeviceInfoEx != null && !mDeviceInfoEx.isShared();
    }

    public void showPrivacyLayout() {
        if (mPrivacyLayout != null) {
            mPrivacyLayout.setVisibility(View.VISIBLE);
        }
    }

    /** Fades the privacy cover out once the lens is opened, then tells the handler 205. */
    public void startPrivacyAnim(final Handler handler) {
        if (mPrivacyLayout != null) {
            mPrivacyLayout.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mPrivacyLayout.setVisibility(View.GONE);
                    mPrivacyLayout.setAlpha(1f);
                    hidePageAnim(handler);
                }
            }).start();
        } else {
            hidePageAnim(handler);
        }
    }

    /** Asks the op control to hide the page loading animation (message 205). */
    public void hidePageAnim(Handler handler) {
        if (handler != null) {
            handler.sendEmptyMessage(RealplayerOpControl.MSG_HIDE_PAGE_ANIM);
        }
    }

    public void setPtzDirectionIv(int command) {
        setPtzDirectionIv(command, 0);
    }

    /**
     * Shows the arrow of a PTZ command (0 up, 1 down, 2 left, 3 right); -1 shows the arrow of
     * the limit reached, arg being its error code (380515 up, 380516 down, 380517 left, 380518
     * right, as RealplayerOpControl's limit cases mark the pad). The arrow hides itself shortly after:
     * the page shows it when a move starts and never asks to hide it when the move ends.
     */
    public void setPtzDirectionIv(int command, int arg) {
        if (mPtzDirectionIv == null) {
            return;
        }
        int direction = command == -1 ? arg - 380515 : command;
        float[] rotation = {-90f, 90f, 180f, 0f};
        if (direction < 0 || direction > 3) {
            mPtzDirectionIv.setVisibility(View.GONE);
            return;
        }
        mPtzDirectionIv.setRotation(rotation[direction]);
        mPtzDirectionIv.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mHidePtzDirection);
        mHandler.postDelayed(mHidePtzDirection, 500);
    }

    private final Runnable mHidePtzDirection = new Runnable() {
        @Override
        public void run() {
            mPtzDirectionIv.setVisibility(View.GONE);
        }
    };

    // ---- zoom and fisheye

    public void onZoomChange(float scale, RectF startRect, RectF endRect) {
        mScale = scale;
        if (mRealPlayMgr == null || mStatus != 3) {
            return;
        }
        try {
            mRealPlayMgr.zoom(scale > 1.01f, startRect, endRect);
        } catch (BaseException e) {
            LogUtil.errorLog(TAG, "zoom " + e.getErrorCode());
        }
    }

    /** Enlarges the centre of the picture by the scale (1 is the whole picture). */
    public void enlargeWindow(float scale) {
        if (mSurfaceView == null) {
            return;
        }
        float width = mSurfaceView.getWidth();
        float height = mSurfaceView.getHeight();
        RectF whole = new RectF(0, 0, width, height);
        // The picture grown by the scale, around the window's centre (as the pinch gesture gives it).
        float w = width * scale;
        float h = height * scale;
        RectF part = new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        onZoomChange(scale, whole, part);
    }

    /** Shows the whole picture again. */
    public void recoverRegion() {
        mScale = 1;
        if (mRealPlayMgr != null && mStatus == 3) {
            try {
                mRealPlayMgr.zoom(false, null, null);
            } catch (BaseException e) {
                LogUtil.errorLog(TAG, "recoverRegion " + e.getErrorCode());
            }
        }
    }

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float scale) {
        this.mScale = scale;
    }

    public int getFecPlaceMode() {
        return mFecPlaceMode;
    }

    public int getFecCorrectMode() {
        return mFecCorrectMode;
    }

    /**
     * Applies a fisheye place mode (1 wall, 3 ceiling) and correction mode (-1 none) to the
     * window's correction renderer; four-way PTZ (0) comes back to the views kept last.
     */
    public void updateFecMode(int placeMode, int correctMode) {
        this.mFecPlaceMode = placeMode;
        this.mFecCorrectMode = correctMode;
        mOblatixFrameLayout.setFecMode(correctMode);
        if (mRealPlayMgr != null && mRealPlayMgr.callback != null) {
            if (correctMode == 0) {
                // Four-way PTZ shows view i on the window whose surface carries position i (the
                // other windows stop playing; their touches steer view i the same way).
                for (int i = 0; i < mOblatixFrameLayout.getChildCount(); i++) {
                    SurfaceView view = (SurfaceView) mOblatixFrameLayout.getChildAt(i).findViewById(R.id.realplay_sv);
                    int index = (int) view.getTag(R.id.tag_key_position);
                    mRealPlayMgr.callback.setSurfaceHolder(index, view.getHolder());
                    mRealPlayMgr.callback.setSurfaceSize(index, view.getWidth(), view.getHeight());
                }
            } else {
                // A single corrected view is shown on the window's own surface.
                mRealPlayMgr.callback.setSurfaceHolder(0, mSurfaceHolder);
                mRealPlayMgr.callback.setSurfaceSize(0, mSurfaceView.getWidth(), mSurfaceView.getHeight());
            }
            mRealPlayMgr.callback.setCorrection(correctMode, placeMode);
            if (correctMode == 0 && mFecPtzLoc != null) {
                mRealPlayMgr.callback.setFecPoints(mFecPtzLoc);
            }
        }
    }

    /** Keeps the fisheye PTZ views' centres, so four-way PTZ comes back where it was. */
    public void updateFecPtzLoc(PointF[] ptzLoc) {
        mFecPtzLoc = ptzLoc;
    }

    public boolean supportFishEye() {
        return mDeviceInfoEx != null && mDeviceInfoEx.getSupportInt("support_fisheye_mode") == 1;
    }

    public boolean supportHorizontalPanoramic() {
        return mDeviceInfoEx != null && mDeviceInfoEx.getSupportInt("support_horizontal_panoramic") == 1;
    }

    public boolean supportVerticalPanoramic() {
        return mDeviceInfoEx != null && mDeviceInfoEx.getSupportInt("support_vertical_panoramic") == 1;
    }

    // ---- window

    public void dismissSleepLayout() {
        if (mSleepLayout != null) {
            mSleepLayout.setVisibility(View.GONE);
        }
    }

    /** Closes what the window shows above the video: the capture preview. */
    public void dismissPopup() {
        hideCaptureLayout();
    }

    /** The window mode of the layout changed (1 single, 2 grid): the zoom starts over. */
    public void windowChange(int defaultMode) {
        if (mScale > 1) {
            recoverRegion();
        }
    }

    /** Empties the window: stops play and forgets the camera. */
    public void removeWindow() {
        stopRealPlay();
        stopWorkTimer();
        stopAlarmTimer();
        mAlarm = false;
        setCameraInfo(null, null);
        mStatus = 0;
    }

    public void setPause(boolean pause) {
        this.mPause = pause;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
        mScreenFrameLayout.setSelected(selected);
    }

    public int getLoadingProgress() {
        return mLoadingProgress;
    }

    public String getRealPlayFailInfo() {
        return TextUtils.isEmpty(mRealPlayFailInfo) ? "" : mRealPlayFailInfo;
    }

    public int getmStatus() {
        return mStatus;
    }

    public void setmStatus(int status) {
        this.mStatus = status;
    }

    public CameraInfoEx getmCameraInfoEx() {
        return mCameraInfoEx;
    }

    public DeviceInfoEx getmDeviceInfoEx() {
        return mDeviceInfoEx;
    }

    public RealPlayerManager getmRealPlayMgr() {
        return mRealPlayMgr;
    }

    public RealPlayerHelper getmRealPlayerHelper() {
        return mRealPlayerHelper;
    }

    public ScreenFrameLayout getmScreenFrameLayout() {
        return mScreenFrameLayout;
    }

    /** Zoom and fisheye gestures on the video go to the op control's listener. */
    public void updateSurfaceTouchListener(View.OnTouchListener listener) {
        if (mSurfaceView != null) {
            mSurfaceView.setOnTouchListener(listener);
        }
    }

    public SurfaceView getmSurfaceView() {
        return mSurfaceView;
    }

    public HikFrameLayout getmCaptureFrameLayout() {
        return mCaptureFrameLayout;
    }
}
