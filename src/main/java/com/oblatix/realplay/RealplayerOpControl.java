package com.oblatix.realplay;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelper;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.CloudAdView;
import com.oblatix.widget.HikHorizontalScrollView;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.QualityPopupWindow;
import com.oblatix.widget.realplay.QualitySelectWindow;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.camera.CameraInfoEx;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.sdk.Gallery;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import unnamed.AppSettings;
import unnamed.VoiceTalkManager;
import unnamed.WaitDialog;

/**
 * 预览操作控制模块<br>
 */
public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    private RealPlayPtzFragment mRealPlayPtzFragment;
    private RealPlayerControl mRealPlayerControl; // 预览控制类

    /**
     * 方向进度条拖拽点击结束，向左
     */
    public static final int DRAG_LEFT_END = 6;
    /**
     * 方向进度条拖拽点击结束，向右
     */
    public static final int DRAG_RIGHT_END = 7;
    /**
     * 方向进度条拖拽点击结束，向上
     */
    public static final int DRAG_UP_END = 8;
    /**
     * 方向进度条拖拽点击结束，向下
     */
    public static final int DRAG_DOWN_END = 9;
    /**
     * 隐藏loading动画handler消息
     */
    public static final int MSG_HIDE_PAGE_ANIM = 205;

    private MultiRealPlayActivity mContext;

    @BindView
    RelativeLayout mainLayout;
    @BindView
    View mRealPlayExpandLy;
    @BindView
    Gallery mPagesGallery;
    @BindView
    View mPlayControlLayout;
    @BindView
    TextView mPlayBtn;
    @BindView
    TextView mSoundBtn;
    @BindView
    View mSoundBtnDivider;
    @BindView
    View mHistoryLayout;
    @BindView
    View multiPopupLayout;
    @BindView
    View multiRealPlayPageGalleryLayout;
    @BindView
    View mTitleLayout;
    // ctrl bar
    @BindView
    View shareButton;
    @BindView
    View simplifyOperationBar;
    // playui
    @BindView
    View mRealplayOpLayout;
    private LinearLayout mSimplifyContainor;
    @BindView
    View mVericalOperatorLayout;
    // history
    @BindView
    LinearLayout mFullScreenHistoryLayout;

    /**
     * Close button of the multi-screen switch.
     */
    private ImageButton closeBt; // 关闭（多画面切换 关闭按钮）
    private OblatixFrameLayout mOblatixFrameLayout;
    private HistoryManager mHistoryManager;
    private TextView mCurrentTimeTv; // 时间
    /**
     * The simplify* views belong to the simplified operation bar.
     */
    private ImageButton simplifyAlarmView;
    private View simplifyQualityView;
    private View simplifyScreenShotView;
    private View simplifyFecView;
    private View simplifyShotView;
    private View simplifyTalkView;
    private View simplifyVideoView;
    private View simplifyPtzView;
    private View simplifySpeechView;
    private ImageButton simplifyLightView;
    private boolean playBackOnly;
    private CheckTextButton mHorizontalBackBtn;
    private View mHorizontalQualityLy;
    private Button mHorizontalPlayBtn;
    private Button mHorizontalSoundBtn;
    private Button mHorizontalQualityBtn;
    private Button mPreviewLiveBtn;
    private View mRemotePlaybackLayout;
    private Button videoStartBtn;
    private TextView amplifyBtn;
    private FrameLayout mRealPlayAlarmContainerLy = null;
    private View mRealPlayRecordContainer = null;
    private ImageButton enlargeIv;
    private ImageButton narrowIv;
    private RelativeLayout ptzControlArea;
    private PtzControlCircle ptzControlCircle;
    private Button mVericalLightBtn;
    private Button mVericalAlarmSelBtn;
    private Button mVericalTalkBtn;
    private Button mVericalPtzBtn;
    private Button mVericalPrivacyBtn;
    private Button multiFrameBtn;
    private Button mVerticalFecBtn;
    private Button realFecBtn;
    private Button mVericalCaptureBtn;
    private Button mVericalVideoBtn;
    private Button mVericalSpeechBtn;
    private QualityPopupWindow mPopupWindow = null; // 图像质量弹出窗口
    private QualitySelectWindow mSelectWindow = null; // 图像质量选择窗口
    private TalkPopupWindow mTalkPopupWindow = null; // 全屏语音对讲弹出窗口
    private SimpleTalkPopupWindow mSimpleTalkPopupWindow = null;
    private VoiceTalkManager mVoiceTalkManager = null; // 语音对讲
    private Timer mScreenPopupTimer = null; // 全屏弹出定时器
    private TimerTask mScreenPopupTimerTask = null; // 全屏弹出定时器任务
    private RotateViewUtil mRotateViewUtil = null; // 旋转视图管理工具
    private boolean mIsOnPtz = false; // 是否正在进行ptz操作
    private WaitDialog mWaitDialog;
    private MultiRealPlayAdapter mPagesAdapter = null;
    private List<CameraInfoEx> mCameraInfoList = null;
    /**
     * The page currently selected in the multi-screen gallery.
     */
    private View mSelectedPage = null;
    private View fecPopupView = null;
    private PopupWindow mFecPlayPopupWindow = null;
    private boolean right = false;
    private Button mReturnBtn; // 返回按钮（标题栏）
    private TextView mirrorBtn;
    private View mirrorView;
    private CustomTouchListener mRealplayerCustomTouchListener;
    private HikHorizontalScrollView simplifyHorizontalView;
    private Button mVericalAlarmBtn;
    private CloudAdView mCloudAdView;
    private View mCallRecordLayout;

    private Button realAlarmButton;
    private Button realMirrorBtn;
    private Button realAmplifyBtn;

    /**
     * Handler() with no Looper binds to the thread that builds this object. Construct it on the UI
     * thread, since every case here touches views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 113: {
                    // The wait dialog is closed before the result handler runs, on both success
                    // (113) and failure (114).
                    if (mWaitDialog != null && mWaitDialog.isShowing()) {
                        mWaitDialog.dismiss();
                    }
                    handleVoiceTalkSucceed();
                }
                break;
                case 114: {
                    if (mWaitDialog != null && mWaitDialog.isShowing()) {
                        mWaitDialog.dismiss();
                    }
                    handleVoiceTalkFailed(msg.arg1, (String) msg.obj, msg.arg2);
                }
                break;
                case 115: {
                    handleVoiceTalkStoped();
                }
                break;
                case 105: {
                    handleSetVedioModeSuccess();
                }
                break;
                case 106: {
                    handleSetVedioModeFail(msg.arg1);
                }
                break;

                // ptz操作回调
                case 123: {
                    handlePtzControlFail(msg);
                }
                break;
                // The dialog is dismissed inside try/catch so a failure there cannot block the
                // resume below. Playback restarts only when arg1 is 1, and the pause flag is
                // cleared before startRealPlay.
                case 134:
                    try {
                        if (mWaitDialog != null && mWaitDialog.isShowing()) {
                            mWaitDialog.setMessage(null);
                            mWaitDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (msg.arg1 == 1) {
                        mRealPlayerControl.setPause(false);
                        mRealPlayerControl.startRealPlay(null);
                    }
                    break;
                case MSG_HIDE_PAGE_ANIM:
                    mRealPlayerControl.hidePageAnim(mHandler);
                    // With privacy on, the privacy layout is shown and all operators are stopped.
                    // The privacy button alone is re-enabled.
                    if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().privacyStatus == 1) { // 开启局部隐私
                        if (mRealPlayerControl.getmStatus() != 2) // 非播放情况下，停止预览
                            mRealPlayerControl.stopRealPlay();
                        mRealPlayerControl.showPrivacyLayout();
                        mVericalPrivacyBtn.setEnabled(true); // 开启按钮
                        stopAllOperator(true, true);
                    }
                    break;
                // Only arg2 values 7 and 8 are acted on. Other values fall through with no effect,
                // and the same holds for arg2 other than 7 under code 129.
                case 128:
                    switch (msg.arg2) {
                        case 7: {
                            handleSetPrivacySuccess();
                        }
                        break;
                        case 8: {
                            handleSetSoundLocalizationSuccess();
                        }
                        break;
                    }
                    break;
                case 129:
                    switch (msg.arg2) {
                        case 7: {
                            handleSetPrivacyFail(msg);
                        }
                        break;
                    }
                    break;
                // Any message code without its own case, including new ones added to this handler,
                // stops voice talk and shows the talkback-failed toast. Give each new code an
                // explicit case.
                default:
                    handleVoiceTalkStoped();
                    Utils.showToast(mContext, R.string.realplay_play_talkback_fail_ison);
                    break;
            }
        }
    };
    private CloudStateHelper mCloudStateHelper;

    private int mCommand = -1;
    private float mZoomScale = 0.0F;

    private int mTitleHeight;
    private int mPlayControlHeight;
    private int mOblatixFrameHeight;
    private int simplifyOperationBarHeight;

    private PrivacyOnEvent mPrivacyOnEvent;

    private void handlePtzControlFail(Message msg) {
        switch (msg.arg1) {
            case 380450:
                Utils.showToast(mContext, R.string.camera_lens_too_busy);
                break;
            // These codes, and 380459 below, are handled silently and show no toast.
            case 380451:
            case 380463:
            case 330011:
                break;
            case 380452:
                Utils.showToast(mContext, R.string.ptz_control_timeout_cruise_track_failed);
                break;
            case 380453:
                Utils.showToast(mContext, R.string.ptz_preset_invalid_position_failed);
                break;
            case 380454:
                Utils.showToast(mContext, R.string.ptz_preset_current_position_failed);
                break;
            case 380455:
                Utils.showToast(mContext, R.string.ptz_preset_sound_localization_failed);
                break;
            case 380456:
                Utils.showToast(mContext, R.string.ptz_is_preseting);
                break;
            case 380457:
            case 380458:
            case 380462:
                Utils.showToast(mContext, R.string.ptz_operation_too_frequently);
                break;
            case 380459:
                break;
            case 380460:
                Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed);
                break;
            case 380461:
                Utils.showToast(mContext, R.string.ptz_privacying_failed);
                break;
            case 380464:
                Utils.showToast(mContext, R.string.ptz_mirroring_failed);
                break;
            // 已到达限位
            case 380515:
                if (mRealPlayPtzFragment != null) {
                    mRealPlayPtzFragment.setControlCircleLimit(8);
                }
                ptzControlCircle.setEnd(8);
                break;
            case 380516:
                if (mRealPlayPtzFragment != null) {
                    mRealPlayPtzFragment.setControlCircleLimit(9);
                }
                ptzControlCircle.setEnd(9);
                break;
            case 380517:
                if (mRealPlayPtzFragment != null) {
                    mRealPlayPtzFragment.setControlCircleLimit(6);
                }
                ptzControlCircle.setEnd(6);
                break;
            case 380518:
                if (mRealPlayPtzFragment != null) {
                    mRealPlayPtzFragment.setControlCircleLimit(7);
                }
                ptzControlCircle.setEnd(7);
                mRealPlayerControl.setPtzDirectionIv(-1, msg.arg1);
                break;
            default:
                switch (msg.arg2) {
                    case 9:
                        Utils.showToast(mContext, R.string.operational_fail);
                        break;
                    default:
                        Utils.showToast(mContext, R.string.operational_fail);
                        break;
                }
        }
    }

    public RealplayerOpControl(MultiRealPlayActivity realPlayActivity,
                               OblatixFrameLayout playLayout, HistoryManager historyManager,
                               boolean playBackOnly, boolean isLan) {
        // Binding must come first, because the measure calls below read the @BindView fields,
        // which stay null until bind runs.
        ButterKnife.bind(this, realPlayActivity);
        mContext = realPlayActivity;
        mOblatixFrameLayout = playLayout;
        this.isLan = isLan;
        mHistoryManager = historyManager;
        this.playBackOnly = playBackOnly;
        mWaitDialog = new WaitDialog(mContext);
        // Each view is measured before its height is read, because getMeasuredHeight returns 0
        // until a measure pass has run.
        measure(mTitleLayout);
        mTitleHeight = mTitleLayout.getMeasuredHeight();
        measure(mPlayControlLayout);
        mPlayControlHeight = mPlayControlLayout.getMeasuredHeight();

        measure(mOblatixFrameLayout);
        // The player area height is derived from the screen width at 16:9 (0.5625 = 9/16), not
        // from a measurement. For example, a 1080 px wide screen gives 607.5, which the int cast
        // truncates to 607.
        mOblatixFrameHeight = (int) (AppSettings.getInstance().screenWidth * 0.5625);

        measure(simplifyOperationBar);
        simplifyOperationBarHeight = simplifyOperationBar.getMeasuredHeight();
        // isLan and playBackOnly are assigned above, before initUi and initListener run.
        initUi();
        initListener();
    }

    private boolean isLan;

    private void handleVoiceTalkFailed(int errorCode, String msg, int id) {
        if (mTalkPopupWindow != null) {
            mTalkPopupWindow.closeTalkPopupWindow();
        }
        if (mSimpleTalkPopupWindow != null) {
            mSimpleTalkPopupWindow.closeTalkPopupWindow();
        }
        // The talk button is re-enabled and both talk popups are closed before the error toast,
        // whatever the code.
        mVericalTalkBtn.setEnabled(true);
        switch (errorCode) {
            case 360001:
            case 360002:
            case 361001:
            case 361002:
                Utils.showToastWithErrorCode(mContext, R.string.realplay_play_talkback_request_timeout, errorCode);
                break;
            case 360013:
            case 361013:
            case 380127:
                Utils.showToast(mContext, R.string.realplay_play_talkback_fail_privacy);
                break;
            case 361010:
            case 380077:
                Utils.showToast(mContext, R.string.realplay_play_talkback_fail_ison);
                break;
            case 361012:
                Utils.showToast(mContext, R.string.realplay_fail_device_not_exist);
                break;
            case 380355:
            case 380356:
            case 380357:
                Utils.showToastWithErrorCode(mContext, R.string.realplay_play_talkback_network_exception, errorCode);
                break;
            default:
                Utils.showToastWithErrorCode(mContext, R.string.realplay_play_talkback_fail, errorCode);
                break;
        }
        // The voice talk task is stopped only when a manager exists. With no manager, only the UI
        // is reset.
        if (mVoiceTalkManager != null) {
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalkTask(mVoiceTalkManager, null);
        }
    }

    /**
     * 设置视频等级
     */
    private void setVideoLevel() {
        if (mRealPlayerControl.getmCameraInfoEx() != null) {
            // The quality button is disabled only when the camera is offline and the connection is
            // not LAN. A LAN connection keeps it enabled even when offline.
            if (!mRealPlayerControl.getmCameraInfoEx().isOnline() && !isLan) {
                mHorizontalQualityBtn.setEnabled(false);
            } else {
                mHorizontalQualityBtn.setEnabled(true);
            }
            // Only levels 0 to 3 have labels. Any other level, or a null camera info, leaves the
            // previous text in place. simplifyQualityView must be a TextView for the cast below.
            if (mRealPlayerControl.getmCameraInfoEx().getVideoLevel() == 0) {// 流畅
                mHorizontalQualityBtn.setText(R.string.fluency_definition);
                ((TextView) simplifyQualityView).setText(R.string.fluency_definition);
            } else if (mRealPlayerControl.getmCameraInfoEx().getVideoLevel() == 1) {// 平衡
                mHorizontalQualityBtn.setText(R.string.standard_definition);
                ((TextView) simplifyQualityView).setText(R.string.standard_definition);
            } else if (mRealPlayerControl.getmCameraInfoEx().getVideoLevel() == 2) {// 高清
                mHorizontalQualityBtn.setText(R.string.high_definition);
                ((TextView) simplifyQualityView).setText(R.string.high_definition);
            } else if (mRealPlayerControl.getmCameraInfoEx().getVideoLevel() == 3) {// 超清
                mHorizontalQualityBtn.setText(R.string.video_level_super_hd);
                ((TextView) simplifyQualityView).setText(R.string.video_level_super_hd);
            }
        }
    }

    /**
     * 设置画面质量失败
     */
    private void handleSetVedioModeFail(int errorCode) {
        // The labels are refreshed from the camera's current level, so the UI shows the level
        // still in effect after a failed change.
        setVideoLevel();
        // Errors while closing the popups are swallowed, so the failure toast below always shows.
        try {
            if (mPopupWindow != null) {
                mPopupWindow.closeQualityPopupWindow();
                mPopupWindow.closeWaitDislog();
            }
            if (mSelectWindow != null) {
                mSelectWindow.closeWaitDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showToastWithErrorCode(mContext, R.string.realplay_set_vediomode_fail, errorCode);
    }

    /**
     * 设置画面质量成功
     */
    private void handleSetVedioModeSuccess() {
        // The labels are refreshed first, then the popup and wait dialogs are closed.
        setVideoLevel();
        try {
            if (mSelectWindow != null) {
                mSelectWindow.closeWaitDialog();
            }
            if (mPopupWindow != null) {
                mPopupWindow.closeQualityPopupWindow();
                mPopupWindow.closeWaitDislog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only in status 3 is this handler attached to the play manager. That happens before
        // stopRealPlay(1) is issued, and the order must be kept.
        if (mRealPlayerControl.getmStatus() == 3) {

            mRealPlayerControl.getmRealPlayMgr().setHandler(mHandler);

            mRealPlayerControl.stopRealPlay(1);

        }
    }

    // /////////////timer

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    private void startTimer() {
        // Any running timer is cancelled first, so repeated calls leave exactly one task
        // scheduled.
        stopTimer();
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                String str = "";
                try {
                    // Any null link in the OSD time chain clears the time text and skips
                    // formatting for this tick. The next tick tries again.
                    if (mRealPlayerControl == null || mRealPlayerControl.getmRealPlayMgr() == null || mRealPlayerControl.getmRealPlayMgr().getOsdTime()
                            == null || mRealPlayerControl.getmRealPlayMgr().getOsdTime().getTime() == null) {
                        updateTime(str);
                        return;
                    }
                    str = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mRealPlayerControl.getmRealPlayMgr().getOsdTime().getTime());
                    if (str != null && !str.equals("")) {
                        updateTime("");
                    } else {
                        updateTime("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The task runs at once and then every 1000 ms on the Timer's own thread, not the UI
        // thread.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * 停止定时器
     */
    public void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 更新时间
     */
    private void updateTime(final String str) {
        // The text is set via runOnUiThread because callers reach here from the Timer thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurrentTimeTv.setText(str);
            }
        });
    }

}
