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
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import unnamed.AppSettings;
import unnamed.VoiceTalkManager;
import unnamed.WaitDialog;
import android.graphics.RectF;
import android.view.MotionEvent;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.LogUtil;
import com.videogo.widget.sdk.AdapterView;
import java.util.ArrayList;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import com.oblatix.util.CloudAdUtil;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import android.view.ViewTreeObserver;
import com.oblatix.util.DeviceUtil;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import java.util.concurrent.Callable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import unnamed.VideoGoApi;
import rx.Observable;
import android.graphics.drawable.Drawable;
import butterknife.OnClick;
import com.oblatix.discovery.WebUtils;
import java.util.Locale;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import com.oblatix.leavemessage.LeaveMessageActivity;
import com.videogo.util.SDCardUtil;
import unnamed.Rotate3dAnimation;
import android.graphics.Bitmap;
import com.videogo.exception.BaseException;
import com.oblatix.widget.HikFrameLayout;
import com.oblatix.widget.HistoryView;
import com.videogo.device.DeviceModel;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.videogo.camera.CameraAbility;
import com.videogo.device.LanDeviceInfo;
import com.videogo.util.ConnectionDetector;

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

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.multirealplay_expand_ly)
    View mRealPlayExpandLy;
    @BindView(R.id.multi_realplay_pages_gallery)
    Gallery mPagesGallery;
    @BindView(R.id.multi_play_control_layout)
    View mPlayControlLayout;
    @BindView(R.id.play_btn)
    TextView mPlayBtn;
    @BindView(R.id.sound_btn)
    TextView mSoundBtn;
    @BindView(R.id.sound_btn_divider)
    View mSoundBtnDivider;
    @BindView(R.id.history_layout)
    View mHistoryLayout;
    @BindView(R.id.multi_popup_control)
    View multiPopupLayout;
    @BindView(R.id.multi_realplay_pages_gallery_ly)
    View multiRealPlayPageGalleryLayout;
    @BindView(R.id.title_layout)
    View mTitleLayout;
    // ctrl bar
    @BindView(R.id.device_share)
    View shareButton;
    @BindView(R.id.multi_simplify_operation_bar)
    View simplifyOperationBar;
    // playui
    @BindView(R.id.realplay_operate_ly)
    View mRealplayOpLayout;
    private LinearLayout mSimplifyContainor;
    @BindView(R.id.realplay_operate_bar)
    View mVericalOperatorLayout;
    // history
    @BindView(R.id.full_screen_history_layout)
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
                    mRealPlayPtzFragment.setControlCircleLimit(DRAG_UP_END);
                }
                ptzControlCircle.setEnd(DRAG_UP_END);
                break;
            case 380516:
                if (mRealPlayPtzFragment != null) {
                    mRealPlayPtzFragment.setControlCircleLimit(DRAG_DOWN_END);
                }
                ptzControlCircle.setEnd(DRAG_DOWN_END);
                break;
            case 380517:
                if (mRealPlayPtzFragment != null) {
                    mRealPlayPtzFragment.setControlCircleLimit(DRAG_LEFT_END);
                }
                ptzControlCircle.setEnd(DRAG_LEFT_END);
                break;
            case 380518:
                if (mRealPlayPtzFragment != null) {
                    mRealPlayPtzFragment.setControlCircleLimit(DRAG_RIGHT_END);
                }
                ptzControlCircle.setEnd(DRAG_RIGHT_END);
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
                Utils.showToast(mContext, R.string.realplay_play_talkback_request_timeout, errorCode);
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
                Utils.showToast(mContext, R.string.realplay_play_talkback_network_exception, errorCode);
                break;
            default:
                Utils.showToast(mContext, R.string.realplay_play_talkback_fail, errorCode);
                break;
        }
        // The voice talk task is stopped only when a manager exists. With no manager, only the UI
        // is reset.
        if (mVoiceTalkManager != null) {
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalk(mVoiceTalkManager, null);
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
        Utils.showToast(mContext, R.string.realplay_set_vediomode_fail, errorCode);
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
                String timeText = "";
                try {
                    // Any null link in the OSD time chain clears the time text and skips
                    // formatting for this tick. The next tick tries again.
                    if (mRealPlayerControl == null || mRealPlayerControl.getmRealPlayMgr() == null || mRealPlayerControl.getmRealPlayMgr().getRecordTime()
                            == null || mRealPlayerControl.getmRealPlayMgr().getRecordTime().getTime() == null) {
                        updateTime(timeText);
                        return;
                    }
                    timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mRealPlayerControl.getmRealPlayMgr().getRecordTime().getTime());
                    if (timeText != null && !timeText.equals("")) {
                        updateTime(timeText);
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
    private void updateTime(final String timeText) {
        // The text is set via runOnUiThread because callers reach here from the Timer thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mCurrentTimeTv.setText(timeText);
            }
        });
    }

    private void initListener() {
        mRealplayerCustomTouchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float scale) {
                return RealplayerOpControl.this.canZoom(scale);
            }

            @Override
            public void onZoomChange(float scale, RectF startRect, RectF endRect) {
                // && binds tighter than ||, so this reads (no fisheye and no horizontal panoramic)
                // or mode -1. Digital zoom is skipped during PTZ and in correction modes 8 and 9.
                if (!mIsOnPtz && mRealPlayerControl.getFecCorrectMode() != 8 && mRealPlayerControl.getFecCorrectMode() != 9
                        && (!mRealPlayerControl.supportFishEye() && !mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.getFecCorrectMode() == -1)) {
                    mRealPlayerControl.onZoomChange(scale, startRect, endRect);
                }
            }

            @Override
            public void onDoubleClick(MotionEvent event) {
                // The window changes only when not on LAN and not zoomed in (scale at most 1). It
                // is also blocked during talk on a vertical panoramic device.
                if (!isLan && (!isOnTalk() || mRealPlayerControl == null || !mRealPlayerControl
                        .supportVerticalPanoramic()) && mRealPlayerControl.getmScale() <= 1.0F) {
                    mContext.changWindow();
                }

            }

            @Override
            public void onSingleClick() {
                onPlaySingleClick();
            }

            @Override
            public void onDown(View v, MotionEvent event) {
                if (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
                    if (mRealPlayerControl.getFecCorrectMode() != -1) {
                        int pos = 0;
                        // Falls back to position 0 when the view carries no position tag.
                        if (v != null && v.getTag(R.id.tag_key_position) != null) {
                            pos = (int) v.getTag(R.id.tag_key_position);
                        }
                        if (null != mRealPlayerControl.getmRealPlayMgr() && mRealPlayerControl.getmRealPlayMgr().callback != null) {
                            mRealPlayerControl.getmRealPlayMgr().callback.onTouchDown(pos, event.getX(), event.getY());
                        }
                    }
                }
            }

            @Override
            public void onMove(View v, MotionEvent event) {
                if (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
                    if (mRealPlayerControl.getFecCorrectMode() != -1) {
                        int pos = 0;
                        if (v != null && v.getTag(R.id.tag_key_position) != null) {
                            pos = (int) v.getTag(R.id.tag_key_position);
                        }
                        if (null != mRealPlayerControl.getmRealPlayMgr() && mRealPlayerControl.getmRealPlayMgr().callback != null) {
                            mRealPlayerControl.getmRealPlayMgr().callback.onTouchMove(pos, event.getX(), event.getY());
                        }
                    }
                }
            }

            // Drag and zoom commands are stopped first, before the gesture is counted or the
            // correction state is synced.
            @Override
            public void onEnd(int fingerCount) {
                if (mIsOnPtz && mRealPlayerControl.getmDeviceInfoEx() != null) {
                    stopDrag(false);
                }
                if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") == 1) {
                    stopZoom();
                }
                if (fingerCount == 2) {
                    LogUtil.debugLog("testZoom", "一次双指放大");
                    HikStat.onEvent(HikAction.ACTION_Kneading);
                }
                // In correction mode 0 the PTZ location is read back from the player once the
                // gesture ends, but only while status is 3.
                if (mRealPlayerControl.getFecCorrectMode() == 0 && mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().callback != null && mRealPlayerControl.getmStatus() == 3) {
                    mRealPlayerControl.updateFecPtzLoc(mRealPlayerControl.getmRealPlayMgr().callback.getFecPoints());
                }
                if ((mRealPlayerControl.getFecCorrectMode() == 8 || mRealPlayerControl.getFecCorrectMode() == 9) && mRealPlayerControl.getmRealPlayMgr() != null && mRealPlayerControl.getmRealPlayMgr().callback != null && mRealPlayerControl.getmStatus() == 3) {
                    mRealPlayerControl.getmRealPlayMgr().callback.onTouchEnd();
                }
            }

            // The checks run in a fixed order. LAN always allows a drag. A visible page gallery
            // blocks it. A zoomed-in picture (scale above 1) allows panning. Otherwise only PTZ on
            // a supported axis allows it.
            @Override
            public boolean canDrag(int dir) {
                if (isLan) {
                    return true;
                }
                if (multiRealPlayPageGalleryLayout.getVisibility() == View.VISIBLE) {
                    return false;
                }
                if (mRealPlayerControl.getmScale() > 1.0F) {
                    return true;
                }
                if (mIsOnPtz && mRealPlayerControl.getmDeviceInfoEx() != null) {
                    // Directions 1 and 2 need ptz_left_right, and 3 and 4 need ptz_top_bottom. Any
                    // other value falls through to false.
                    if (1 == dir || 2 == dir) {
                        if (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_left_right") == 1) {
                            return true;
                        }
                    } else {
                        if (3 == dir || 4 == dir) {
                            if (mRealPlayerControl.getmDeviceInfoEx().getSupportValue(
                                    "ptz_top_bottom") == 1) {
                                return true;
                            }

                        }
                    }
                }
                return false;
            }

            @Override
            public void onDrag(int dir, float x, float y) {
                if (mIsOnPtz && mRealPlayerControl.getmDeviceInfoEx() != null) {
                    startDrag(dir, x, y, false);
                }
            }

            @Override
            public void onZoom(float scale) {
                // Pinch scale goes to the player's fec zoom at index 0, and only in correction
                // modes 3, 8 and 9.
                if (mRealPlayerControl.getFecCorrectMode() == 8 || mRealPlayerControl.getFecCorrectMode() == 3||mRealPlayerControl.getFecCorrectMode() == 9) {
                    if(null !=mRealPlayerControl.getmRealPlayMgr()&& mRealPlayerControl.getmRealPlayMgr().callback!=null){
                        mRealPlayerControl.getmRealPlayMgr().callback.onTouchScale(0, scale);
                    }
                }
            }
        };
        mRealplayerCustomTouchListener.setDoubleClick(true);
        mPagesGallery.setOnTouchListener(this);
        mPagesGallery.canScrollAlone = false;
        mPagesGallery.minScroll = 1.0f;
        mPagesGallery.setVerticalFadingEdgeEnabled(false);
        mPagesGallery.setHorizontalFadingEdgeEnabled(false);
        mPagesGallery.onItemSelectedListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                HikStat.onEvent(HikAction.ACTION_REAL_slide);
                mSelectedPage = view;
                // The gallery position is mapped to a list index through checkPosition before the
                // camera list is read.
                if (!playBackOnly && !isLan) {
                    final int loc = mPagesAdapter
                            .checkPosition(position);
                    CameraInfoEx csn = mCameraInfoList.get(loc);

                    if (mRealPlayerControl.getmCameraInfoEx() != null) {
                        //选中的是正在播放的摄像头
                        if (csn != null && csn.getCameraId().equals(
                                mRealPlayerControl.getmCameraInfoEx().getCameraId())) {
                            //该摄像头已经被删除
                            if (!csn.isExist()) {
                                mPagesAdapter.setLoadingFail(mSelectedPage, mContext.getString(R.string.realplay_fail_device_not_exist), 8, getBatteryStatus(), AppSettings.getInstance().isSpecialArea());
                            }
                            //如果是休眠状态，View提示休眠模式，不再重新开始播放
                            else if (mRealPlayerControl.getmDeviceInfoEx().sleepStatus == 1) {
                                mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
                            } else if (mRealPlayerControl.getmStatus() == 5) {
                                mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
                            }
                            else if (mRealPlayerControl.getmStatus() == 1) {
                                mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
                            } else {
                                mPagesAdapter.setLoadingSuccess(mSelectedPage,getBatteryStatus());
                            }
                        } else {
                            // The old stream is stopped before the camera is swapped. Running
                            // operations, including recording, are ended before the new stream
                            // starts unpaused.
                            mRealPlayerControl.stopRealPlay();

                            DeviceInfoEx device = csn != null ? DeviceManager
                                    .getInstance().getDeviceBySerial(
                                            csn.getDeviceSerial()) : null;
                            mRealPlayerControl.setCameraInfo(csn, device);

                            mContext.dragClickEvent();
                            stopAllOperator(true, true);
                            mRealPlayerControl.setPause(false);
                            mRealPlayerControl.startRealPlay(null);
                        }
                        // The device settings button stays disabled while a sleep-capable device
                        // is asleep.
                        if (mRealPlayerControl.getmDeviceInfoEx().isSupportSleep() && mRealPlayerControl.getmDeviceInfoEx().sleepStatus == 1) {
                            mContext.findViewById(R.id.device_settings).setEnabled(false);
                        } else {
                            mContext.findViewById(R.id.device_settings).setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        };
        // On LAN the list starts empty. The adapter and onItemSelected both read this same list.
        if (isLan) {
            mCameraInfoList = new ArrayList<>();
        } else {
            mCameraInfoList = CameraManager.getInstance().getAddedCameras();
        }
        mPagesAdapter = new MultiRealPlayAdapter<>(mContext);


        mPagesAdapter.setItemList(mCameraInfoList);

        mPagesGallery.setAdapter(mPagesAdapter);

    }


    /**
     * Leaves PTZ mode if it is active. The record buttons are rotated back before recording is
     * toggled off. All pending handler callbacks are dropped.
     */
    private void stopAllOperator(boolean restPTZ, boolean stopRecord) {
        if (mIsOnPtz) {
            destoryPtzFragment();
        }
        if (mRealPlayerControl.isRecordStatus() && stopRecord) {
            mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
            mRealPlayerControl.onRecordBtnClick();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * PTZ zoom is sent only for devices reporting ptz_zoom support.
     */
    public void onZoom(MotionEvent motionEvent, float scale) {
        if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") == 1) {
            startZoom(scale);
        }
    }


    /**
     * Keeps at most one PTZ zoom command running. mZoomScale holds the scale that started it, and
     * 0 means none is running. A scale above 1.01 maps to command 5 and anything else to 6, so 1.0
     * counts as the 6 direction. Example: running at 1.2 (command 5), a new scale of 0.9 stops 5
     * and starts 6 with 0.9. A new scale of 1.3 sends nothing.
     */
    private void startZoom(float scale) {
        if (mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }
        boolean isZoomIn = mZoomScale > 1.01;
        boolean isZoomOut = scale > 1.01;
        // stop the running zoom command when the zoom direction changes
        if (mZoomScale != 0 && isZoomIn != isZoomOut) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mZoomScale > 1.01 ? 5 : 6, false);
            mZoomScale = 0;
        }

        // A scale of 0 never starts a command. An unchanged direction is not resent while one is
        // running.
        if (scale != 0 && (mZoomScale == 0 || (isZoomIn != isZoomOut))) {
            mZoomScale = scale;
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mZoomScale > 1.01 ? 5 : 6, true);
        }
    }

    public boolean canZoom(float scale) {
        // Zoom is allowed for PTZ zoom-capable devices, or for any device in status 3 outside PTZ
        // mode.
        if((mRealPlayerControl.getmDeviceInfoEx() !=null && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") == 1)||(mRealPlayerControl.getmStatus() == 3&&!mIsOnPtz)){
            return true;
        }else{
            return false;
        }
    }

    public void stopPtzZoom() {
        stopZoom();
    }

    /**
     * The stop uses the command worked out from the stored scale, so it matches the start that was
     * sent. Resetting to 0 makes a second call send nothing.
     */
    private void stopZoom() {
        if (mRealPlayerControl.getmRealPlayMgr() != null && mZoomScale != 0) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mZoomScale > 1.01 ? 5 : 6, false);
            mZoomScale = 0;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.multi_realplay_pages_gallery:
                // The gesture listener always sees the event first.
                mRealplayerCustomTouchListener.touch(v, event);
                // On fisheye or panoramic devices in a correction mode while in status 3, the
                // event is consumed so the gallery does not also scroll.
                if (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic()) {
                    if (mRealPlayerControl.getFecCorrectMode() != -1 && mRealPlayerControl.getmStatus() == 3) {
                        return true;
                    }
                }
                break;
        }

        return false;
    }

    private void initUi() {
        mirrorBtn = (TextView) mContext.findViewById(R.id.mirror_btn);
        mirrorBtn.setOnClickListener(this);
        amplifyBtn = (TextView) mContext.findViewById(R.id.enlarge_btn);
        amplifyBtn.setOnClickListener(this);
        mVericalPtzBtn = (Button) mContext
                .findViewById(R.id.realplay_ptz_btn);
        mVericalPtzBtn.setOnClickListener(this);
        mVericalSpeechBtn = (Button) mContext
                .findViewById(R.id.realplay_speech_btn);
        mVericalSpeechBtn.setOnClickListener(this);
        mVericalTalkBtn = (Button) mContext
                .findViewById(R.id.realplay_talk_btn);
        mVericalTalkBtn.setOnClickListener(this);
        mVericalPrivacyBtn = (Button) mContext
                .findViewById(R.id.realplay_privacy_btn);
        mVericalPrivacyBtn.setOnClickListener(this);
        mVericalCaptureBtn = (Button) mContext
                .findViewById(R.id.realplay_previously_btn);
        mVericalCaptureBtn.setOnClickListener(this);
        mVerticalFecBtn = (Button) mContext
                .findViewById(R.id.realplay_fec_btn);
        mVerticalFecBtn.setOnClickListener(this);
        mVericalAlarmBtn = (Button) mContext
                .findViewById(R.id.realplay_alarm_btn);
        mVericalAlarmBtn.setOnClickListener(this);
        mVericalAlarmSelBtn = (Button) mContext
                .findViewById(R.id.realplay_alarm_start_btn);
        mVericalAlarmSelBtn.setOnClickListener(this);
        mVericalLightBtn = (Button) mContext
                .findViewById(R.id.realplay_light_btn);
        mVericalLightBtn.setOnClickListener(this);

        ptzControlArea = (RelativeLayout) mContext
                .findViewById(R.id.ptz_control_area);
        ptzControlCircle = (PtzControlCircle) mContext
                .findViewById(R.id.ptz_control_circle);
        ptzControlCircle.setDragNone();
        ptzControlCircle.setDirectionListener(this);
        closeBt = (ImageButton) mContext
                .findViewById(R.id.close_tran_button);
        closeBt.setOnClickListener(this);
        enlargeIv = (ImageButton) mContext
                .findViewById(R.id.enlarge_button_tran);
        narrowIv = (ImageButton) mContext
                .findViewById(R.id.narrow_button_tran);
        enlargeIv.setOnClickListener(this);
        narrowIv.setOnClickListener(this);

        mHorizontalBackBtn = (CheckTextButton) mContext
                .findViewById(R.id.horizontal_back_btn);
        mHorizontalBackBtn.setOnClickListener(this);
        mVericalVideoBtn = (Button) mContext
                .findViewById(R.id.realplay_video_btn);
        mVericalVideoBtn.setOnClickListener(this);
        videoStartBtn = (Button) mContext
                .findViewById(R.id.realplay_video_start_btn);
        videoStartBtn.setOnClickListener(this);
        mHorizontalQualityBtn = (Button) mContext
                .findViewById(R.id.realplay_quality_btn);
        mHorizontalQualityBtn.setOnClickListener(this);
        mHorizontalQualityLy = mContext
                .findViewById(R.id.realplay_quality_ly);
        mRealPlayRecordContainer = mContext
                .findViewById(R.id.realplay_video_container);
        mRealPlayAlarmContainerLy = (FrameLayout) mContext
                .findViewById(R.id.realplay_alarm_container_ly);
        mReturnBtn = (Button) mContext
                .findViewById(R.id.preview_return30_btn);
        mReturnBtn.setOnClickListener(this);
        mCurrentTimeTv = (TextView) mContext
                .findViewById(R.id.current_time_tv);
        mPreviewLiveBtn = (Button) mContext
                .findViewById(R.id.preview_live_btn);
        mPreviewLiveBtn.setOnClickListener(this);

        simplifyPtzView = mContext.findViewById(R.id.simplify_ptz_iv);
        simplifyPtzView.setOnClickListener(this);
        simplifyFecView = (ImageButton) mContext
                .findViewById(R.id.simplify_fec_iv);
        simplifyFecView.setOnClickListener(this);
        simplifyTalkView = mContext.findViewById(R.id.simplify_talk_iv);
        simplifyTalkView.setOnClickListener(this);
        simplifySpeechView = mContext.findViewById(R.id.simplify_speech_iv);
        simplifySpeechView.setOnClickListener(this);
        simplifyShotView = mContext.findViewById(R.id.simplify_shot_iv);
        simplifyShotView.setOnClickListener(this);
        simplifyScreenShotView = mContext
                .findViewById(R.id.simplify_screenshot_iv);
        simplifyScreenShotView.setOnClickListener(this);
        simplifyVideoView = mContext.findViewById(R.id.simplify_video_iv);
        simplifyVideoView.setOnClickListener(this);
        simplifyQualityView = mContext.findViewById(R.id.simplify_quality_iv);
        simplifyQualityView.setOnClickListener(this);
        simplifyAlarmView = (ImageButton) mContext
                .findViewById(R.id.simplify_alarm_iv);
        simplifyAlarmView.setOnClickListener(this);
        simplifyLightView = (ImageButton) mContext
                .findViewById(R.id.simplify_light_iv);
        simplifyLightView.setOnClickListener(this);

        mSimplifyContainor = (LinearLayout) mContext
                .findViewById(R.id.simplify_containor);
        simplifyHorizontalView = (HikHorizontalScrollView) mContext
                .findViewById(R.id.simplify_horizontal);
        simplifyHorizontalView
                .setOnScrollListener(new HikHorizontalScrollView.OnScrollListener() {
                    @Override
                    public void onScroll() {
                        // The tips icon is shown on any scroll and hidden only when the right end
                        // is reached.
                        right = false;
                        mContext.findViewById(R.id.tool_tips_iv).setVisibility(
                                View.VISIBLE);
                    }

                    @Override
                    public void onLeft() {

                    }

                    @Override
                    public void onRight() {
                        right = true;
                        mContext.findViewById(R.id.tool_tips_iv).setVisibility(
                                View.GONE);
                    }
                });

        mRotateViewUtil = new RotateViewUtil();

        // The landscape popup buttons are bound here, before the auto-hide timer is started.
        initControlPopup();
        startTimer();

        mRemotePlaybackLayout = mContext.findViewById(R.id.realplay_playback_ly);
        mCallRecordLayout = mContext.findViewById(R.id.realplay_call_record);
        mCloudAdView = (CloudAdView) mContext.findViewById(R.id.ad_view);
        mCloudAdView.setOnAdClickListener(new CloudAdView.AdClickLitener() {
            @Override
            public void onCloseClick(int from) {
                // Closing the ad restores the playback entry that the ad had replaced.
                mRemotePlaybackLayout.setVisibility(View.VISIBLE);
                CloudAdUtil.clickCloseButton(1);
            }

            @Override
            public void onBuyClick(int from) {
                CloudAdUtil.clickCloseButton(1);
                // A from value of 2 or 3 picks which stat event is logged. Other values log none.
                if (from == 2) {
                    HikStat.onEvent(HikAction.ACTION_REAL_cloud_guide_free_opening);
                } else if (from == 3) {
                    HikStat.onEvent(HikAction.ACTION_REAL_cloud_guide_see);
                }
                // The cloud page opens only when device info is present. The playback entry is
                // restored either way.
                if (mRealPlayerControl.getmDeviceInfoEx() != null) {
                    CloudStateHelper
                            .openCloudPage(mRealPlayerControl.getmDeviceInfoEx(), mRealPlayerControl.getmCameraInfoEx(), mContext);
                }
                mRemotePlaybackLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initCloudAds() {
        // In account mode the ad view is always hidden and no cloud state is requested.
        if (AppSettings.getInstance().isAccountMode()) {
            mCloudAdView.setVisibility(View.GONE);
        } else {
            // Cloud ads are set up only when support_cloud_version equals 1. The helper is created
            // once and reused on later calls.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_cloud_version") == 1) {
                if (mCloudStateHelper == null) {
                    mCloudStateHelper = new CloudStateHelper(mContext);
                }
                mCloudStateHelper.setStateListener(mRealPlayerControl.getmDeviceInfoEx().getDeviceSerial(),
                        new CloudStateHelper.CloudStateListener() {
                            @Override
                            public void onUnsupport() {
                            }

                            @Override
                            public void onResult(CloudDeviceInfo cloudDeviceInfo) {
                                // A null result leaves the current ad and playback state
                                // unchanged.
                                if (cloudDeviceInfo != null) {
                                    // Device info is checked again because this callback can
                                    // arrive after it has been cleared.
                                    if (mRealPlayerControl.getmDeviceInfoEx() != null) {
                                        // A return value of 1 from initAdView means the ad takes
                                        // the place of the playback entry, so that layout is
                                        // hidden. Any other value shows it.
                                        if (CloudAdUtil.initAdView(mRealPlayerControl.getmDeviceInfoEx(), mCloudAdView, 1) == 1) {
                                            mRemotePlaybackLayout.setVisibility(View.GONE);
                                        } else {
                                            mRemotePlaybackLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onLoading() {
                            }
                        });
                mCloudStateHelper.onResume();
                // Cloud info already cached for this serial is applied at once. The listener
                // registered above handles a result that arrives later.
                if (CloudStateHelper.getCloudInfoBySerial(mRealPlayerControl.getmDeviceInfoEx().getDeviceSerial()) != null) {
                    if (CloudAdUtil.initAdView(mRealPlayerControl.getmDeviceInfoEx(), mCloudAdView, 1) == 1) {
                        mRemotePlaybackLayout.setVisibility(View.GONE);
                    } else {
                        mRemotePlaybackLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void initControlPopup() {
        mHorizontalPlayBtn = (Button) mContext
                .findViewById(R.id.realplay_btn);
        mHorizontalPlayBtn.setOnClickListener(this);
        mHorizontalSoundBtn = (Button) mContext
                .findViewById(R.id.realsound_btn);
        mHorizontalSoundBtn.setOnClickListener(this);

        multiFrameBtn = (Button) mContext.findViewById(R.id.realmulti_btn);
        multiFrameBtn.setOnClickListener(this);

        realMirrorBtn = (Button) mContext.findViewById(R.id.realmirror_btn);
        realMirrorBtn.setOnClickListener(this);
        mirrorView = mContext.findViewById(R.id.realmirror_view);
        realAmplifyBtn = (Button) mContext.findViewById(R.id.realenlarge_btn);
        realAmplifyBtn.setOnClickListener(this);
        realFecBtn = (Button) mContext.findViewById(R.id.realfec_btn);
        realFecBtn.setOnClickListener(this);
        realAlarmButton = (Button) mContext.findViewById(R.id.realalarm_btn);
        realAlarmButton.setOnClickListener(this);

        // isLan is read here at setup time, so it must be assigned before initUi runs. Changing it
        // later does not bring the button back or hide it.
        if (isLan) {
            //局域网状态下不能开启多画面
            multiFrameBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 全屏的时候，点击屏幕时，切换控件布局的显示与隐藏
     */
    public void showScreenFullPopup() {
        // In playback the live control panel is always hidden and only the history panel is
        // toggled. In live view the reverse holds.
        if (mHistoryManager.isPlayBack()) { // 回放
            multiPopupLayout.setVisibility(View.GONE);
            if (mFullScreenHistoryLayout.getVisibility() == View.VISIBLE) {
                mFullScreenHistoryLayout.setVisibility(View.GONE);
                stopScreenPopupTimer();
            } else {
                mFullScreenHistoryLayout.setVisibility(View.VISIBLE);
                startScreenPopupTimer();
            }
        } else {
            mFullScreenHistoryLayout.setVisibility(View.GONE);
            if (multiPopupLayout.getVisibility() == View.VISIBLE) {
                multiPopupLayout.setVisibility(View.GONE);
                stopScreenPopupTimer();
            } else {
                OblatixFrameLayout oblatixFrameLayout = (OblatixFrameLayout) mContext.findViewById(R.id.frame_layout);
                // The multi-frame button shows the multi-frame icon when the frame layout's
                // default mode is 1, and the single-frame icon for any other value.
                if (oblatixFrameLayout.getDefaultMode() == 1) {
                    multiFrameBtn
                            .setBackgroundResource(R.drawable.horizontal_preview_multiframe_selector);
                } else {
                    multiFrameBtn
                            .setBackgroundResource(R.drawable.horizontal_preview_singleframe_selector);
                }
                startScreenPopupTimer();
                // With the PTZ circle on screen, the panel is made INVISIBLE rather than VISIBLE,
                // so it still keeps its layout space. The timer started just above then fires with
                // no delay.
                if (ptzControlCircle.getVisibility() == View.VISIBLE) {
                    multiPopupLayout.setVisibility(View.INVISIBLE);
                } else {
                    multiPopupLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * 全屏隐藏控件面板
     */
    public void screenFullDismiss() {
        // The pending hide task is cancelled before both panels are hidden, so it cannot fire
        // afterwards.
        stopScreenPopupTimer();
        if (multiPopupLayout != null) {
            multiPopupLayout.setVisibility(View.GONE);
        }
        mFullScreenHistoryLayout.setVisibility(View.GONE);
    }

    /**
     * 控件显示时间定时器启动
     */
    private void startScreenPopupTimer() {
        // Any earlier timer is cancelled first, so at most one hide task is ever pending. Each
        // show restarts the countdown.
        stopScreenPopupTimer();
        mScreenPopupTimer = new Timer();
        mScreenPopupTimerTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. The views may only be changed on the
                // UI thread, so the hiding is handed to runOnUiThread.
                mContext.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        multiPopupLayout.setVisibility(View.GONE);
                        mFullScreenHistoryLayout.setVisibility(View.GONE);
                        if (mContext.getmHistoryManager() != null) {
                            mContext.getmHistoryManager().closeFecPlayPopupWindow();
                        }
                        // Any open popup window is closed along with the panels when the timer
                        // fires.
                        dismissPopupWindow(true);
                    }
                });
            }
        };

        // While the PTZ circle is shown, the panels are hidden at once (delay 0). Otherwise they
        // hide 3000 ms after the last show.
        if (ptzControlCircle.getVisibility() == View.VISIBLE) {
            mScreenPopupTimer.schedule(mScreenPopupTimerTask, 0);
        } else {
            mScreenPopupTimer.schedule(mScreenPopupTimerTask, 3000);
        }
    }

    public void setAllowGallery(boolean isAllow) {
        if (isAllow) {
            // The gallery is shown only when PTZ is off and the view is not in playback. It also
            // stays hidden when status is 3 and the fec correct mode is 0.
            if (!ismIsOnPtz()
                    && !mContext.getmHistoryManager().isPlayBack()
                    && !(mRealPlayerControl.getmStatus() == 3 && mRealPlayerControl.getFecCorrectMode() == 0)) {
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            } else {
                multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
            }
            // The region is restored before the touch listener is reattached and the scale rect is
            // recomputed.
            mRealPlayerControl.recoverRegion();
            // 布局完成后重新计算缩放区域
            mPagesGallery.post(new Runnable() {
                @Override
                public void run() {
                    Resources resources = mContext.getResources();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    int surfaceWidth = dm.widthPixels;
                    // 0.5625 is 9/16, so in portrait the surface is taken as a 16:9 strip as wide
                    // as the screen. A 1080 px width gives (int) 607.5 = 607 px. In landscape the
                    // height is replaced by the full display height minus the status bar.
                    int surfaceHeight = (int) (dm.widthPixels * 0.5625);
                    if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        Rect rectgle = new Rect();
                        Window window = mContext.getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                        int statusBarHeight = rectgle.top;
                        surfaceHeight = (dm.heightPixels - statusBarHeight);
                    }
                    mRealplayerCustomTouchListener.setSacaleRect(8.0f, 0, 0,
                            surfaceWidth, surfaceHeight);
                }
            });
            mRealPlayerControl
                    .updateSurfaceTouchListener(mRealplayerCustomTouchListener);
            // With status 3 and an adapter present, the selected page is marked as loaded. A null
            // selected page is skipped.
            if (mRealPlayerControl.getmStatus() == 3 && mPagesAdapter != null) {
                if (mSelectedPage != null) {
                    mPagesAdapter.setLoadingSuccess(mSelectedPage);
                }
            }
        } else {
            // The gallery is hidden now, and setPageGallery runs later on the view's message
            // queue.
            multiRealPlayPageGalleryLayout.post(new Runnable() {
                @Override
                public void run() {
                    setPageGallery();
                }
            });
            multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
            if (mRealPlayerControl.getmSurfaceView() != null) {
                // On LAN the surface keeps the touch listener with a freshly computed scale rect.
                // Otherwise the surface's touch listener is removed.
                if (isLan) {
                    Resources resources = mContext.getResources();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    int surfaceWidth = dm.widthPixels;
                    // This is the same 9/16 portrait and status-bar landscape sizing as in the
                    // posted runnable above. Here it is computed at once rather than after layout.
                    int surfaceHeight = (int) (dm.widthPixels * 0.5625);
                    if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        Rect rectgle = new Rect();
                        Window window = mContext.getWindow();
                        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
                        int statusBarHeight = rectgle.top;
                        surfaceHeight = (dm.heightPixels - statusBarHeight);
                    }
                    mRealPlayerControl
                            .updateSurfaceTouchListener(mRealplayerCustomTouchListener);
                    mRealplayerCustomTouchListener.setSacaleRect(8.0f, 0, 0,
                            surfaceWidth, surfaceHeight);
                } else {
                    mRealPlayerControl.getmSurfaceView().setOnTouchListener(null);
                }

            }
            //恢复触摸事件的监听，并且显示底部悬浮层
            if (mRealPlayerControl.getFecCorrectMode() == 0) {
                mRealPlayerControl
                        .updateSurfaceTouchListener(mRealplayerCustomTouchListener);
                // When status is 3, the gallery stays hidden here even with fec correct mode 0.
                if (mRealPlayerControl.getmStatus() != 3) {
                    multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
//简化模式下需要考虑的一个底部栏的高度

    private void setPageGallery() {
        int index = 0;
        // With one camera or none, index stays 0. If no entry matches the current camera by
        // getCameraId(), position stays 0.
        if (mCameraInfoList.size() > 1 && mRealPlayerControl != null && mRealPlayerControl.getmCameraInfoEx() != null) {
            int position = 0;
            for (int i = 0; i < mCameraInfoList.size(); i++) {
                CameraInfoEx cameraInfo = mCameraInfoList.get(i);
                if (cameraInfo != null && cameraInfo.getCameraId().equals(mRealPlayerControl.getmCameraInfoEx().getCameraId())) {
                    position = i;
                    break;
                }
            }
            // start near the middle of the gallery's large virtual range, aligned to the list size
            index = 1073741823 - 1073741823 % mCameraInfoList.size() + position;
        }
        mPagesGallery.setSelection(index);
    }

    /**
     * Timer and task are each cancelled and cleared independently. Calling this again, or before
     * any timer was started, does nothing.
     */
    public void stopScreenPopupTimer() {
        if (mScreenPopupTimer != null) {
            mScreenPopupTimer.cancel();
            mScreenPopupTimer = null;
        }
        if (mScreenPopupTimerTask != null) {
            mScreenPopupTimerTask.cancel();
            mScreenPopupTimerTask = null;
        }
    }

    public void openHistory(final boolean isAnimation, final boolean isMeasure) {
        // This is posted so it runs after the pending layout pass, when the visible frame and the
        // view sizes are current.
        mPlayControlLayout.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                Rect frame = new Rect();
                mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // The top of the visible display frame is taken as the status bar height.
                int statusBarHeight = frame.top;
                // The longer side is used as the screen height, so the result is the same
                // whichever way the screen is turned.
                int screenHeight = displayMetrics.heightPixels > displayMetrics.widthPixels ?
                        displayMetrics.heightPixels : displayMetrics.widthPixels;
                // The history area gets whatever height is left after the status bar, title,
                // banner, play controls and simplified bar.
                int height = screenHeight - statusBarHeight - mTitleHeight - mOblatixFrameHeight - mPlayControlHeight - simplifyOperationBarHeight;
                mHistoryManager.setShowHeight(height);
                if (isAnimation) {
                    mHistoryManager.showAnimation();
                }
                if (isMeasure) {
                    mHistoryManager.updateHistoryHeight();
                }
            }
        });
    }

    /**
     * Returns -1 when either info object is null or when isOnline() or isBatteryDevice() is false.
     * Otherwise it returns the image resource DeviceUtil picks for the camera.
     */
    private int getBatteryStatus() {
        if (mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmCameraInfoEx() == null ||
                !mRealPlayerControl.getmCameraInfoEx().isOnline() || !mRealPlayerControl.getmDeviceInfoEx().isBatteryDevice()) {
            return -1;
        }
        return DeviceUtil.getBatteryImageRes(mContext, mRealPlayerControl.getmCameraInfoEx().batteryLevel);
    }

    //获取设备状态信息
    private void getStatusInfo() {
        // The serial is read once into a final local, so the request and the later check use the
        // same value.
        final String deviceSerial = mRealPlayerControl.getmDeviceInfoEx().getDeviceSerial();
        Observable<DeviceStatus> deviceStatusObservable = Observable.fromCallable(new Callable<DeviceStatus>() {
            @Override
            public DeviceStatus call() throws Exception {
                return VideoGoApi.getInstance().getDeviceStatusExt(deviceSerial);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<DeviceStatus>() {
                    @Override
                    public void call(DeviceStatus deviceStatus) {
                        // The result is stamped with the serial captured before the request.
                        // onNext can then drop a result whose serial no longer matches the current
                        // device.
                        deviceStatus.setDeviceSerial(deviceSerial);
                    }
                });
        deviceStatusObservable.subscribe(new Subscriber<DeviceStatus>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DeviceStatus status) {
                DeviceInfoEx deviceInfoEx = mRealPlayerControl.getmDeviceInfoEx();
                // The device may have changed while the request was in flight. Fields are copied
                // only when the serials still match.
                if (status != null && status.getDeviceSerial().equals(deviceInfoEx.getDeviceSerial())) {
                    // A null level picture URL is stored as an empty string.
                    deviceInfoEx.levelPicUrl = status.getLevelPicUrl() == null ? "" : status.getLevelPicUrl();
                    deviceInfoEx.keepAlive = status.getKeepAlive();
                }
            }
        });
    }

    /**
     * Only popups that exist and are currently showing are repositioned.
     */
    public void updateGolbalLayout() {
        if (mTalkPopupWindow != null && mTalkPopupWindow.getmTalkPopupWindow() != null && mTalkPopupWindow.getmTalkPopupWindow().isShowing()) {
            mTalkPopupWindow.updateTalkWindow();
        }
        if (mPopupWindow != null && mPopupWindow.getmQualityPopupWindow() != null && mPopupWindow.getmQualityPopupWindow().isShowing()) {
            mPopupWindow.updateQualityPopupWindow();
        }
    }

    /**
     * UNSPECIFIED specs let the view report its natural size whatever its parent's limits. Its
     * width is then known before layout has run.
     */
    private void measure(View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
    }

    /** What the last pass of setBigScreenOperateBtnLayout laid out for: the operator layout's size, the visible buttons. */
    private List<Object> mOperateBtnPass;

    /** The pre-draw listener added by the last call of setBigScreenOperateBtnLayout. */
    private ViewTreeObserver.OnPreDrawListener mOperateBtnPreDrawListener;

    public void setBigScreenOperateBtnLayout() {
        final ViewTreeObserver viewTreeObserver = mVericalOperatorLayout.getViewTreeObserver();//取得ViewTreeObserver
        // Each call replaces the previous listener, which runs before every frame. A pass that sets layout
        // params asks for another layout and frame, so the buttons are laid out only when the
        // operator layout's size or the visible buttons changed since the last pass. Each such pass
        // must fully overwrite margins and rules. Returning true lets the frame draw.
        if (mOperateBtnPreDrawListener != null) {
            viewTreeObserver.removeOnPreDrawListener(mOperateBtnPreDrawListener);
        }
        viewTreeObserver.addOnPreDrawListener(mOperateBtnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int childCount = 0;
                // Each pass rebuilds this array, keeping the visible vertical buttons in the order
                // tested below. That order is the grid order, and each test also shows or hides
                // the matching simplified view.
                View[] children = new View[10];
                if (mVerticalFecBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVerticalFecBtn;
                    childCount++;
                    simplifyFecView.setVisibility(View.VISIBLE);
                } else {
                    simplifyFecView.setVisibility(View.GONE);
                }
                if (mVericalPtzBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalPtzBtn;
                    childCount++;
                    simplifyPtzView.setVisibility(View.VISIBLE);
                } else {
                    simplifyPtzView.setVisibility(View.GONE);
                }
                if (mRealPlayAlarmContainerLy.getVisibility() == View.VISIBLE) {
                    children[childCount] = mRealPlayAlarmContainerLy;
                    childCount++;
                    simplifyAlarmView.setVisibility(View.VISIBLE);
                } else {
                    simplifyAlarmView.setVisibility(View.GONE);
                }
                if (mVericalTalkBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalTalkBtn;
                    childCount++;
                    simplifyTalkView.setVisibility(View.VISIBLE);
                } else {
                    simplifyTalkView.setVisibility(View.GONE);
                }
                if (mVericalSpeechBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalSpeechBtn;
                    childCount++;
                    simplifySpeechView.setVisibility(View.VISIBLE);
                } else {
                    simplifySpeechView.setVisibility(View.GONE);
                }
                if (mVericalPrivacyBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalPrivacyBtn;
                    childCount++;
                    simplifyShotView.setVisibility(View.VISIBLE);
                } else {
                    simplifyShotView.setVisibility(View.GONE);
                }
                if (mVericalCaptureBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalCaptureBtn;
                    childCount++;
                    simplifyScreenShotView.setVisibility(View.VISIBLE);
                } else {
                    simplifyScreenShotView.setVisibility(View.GONE);
                }
                if (mRealPlayRecordContainer.getVisibility() == View.VISIBLE) {
                    children[childCount] = mRealPlayRecordContainer;
                    childCount++;
                    simplifyVideoView.setVisibility(View.VISIBLE);
                } else {
                    simplifyVideoView.setVisibility(View.GONE);
                }
                if (mHorizontalQualityLy.getVisibility() == View.VISIBLE) {
                    children[childCount] = mHorizontalQualityLy;
                    childCount++;
                    simplifyQualityView.setVisibility(View.VISIBLE);
                } else {
                    simplifyQualityView.setVisibility(View.GONE);
                }
                if (mVericalLightBtn.getVisibility() == View.VISIBLE) {
                    children[childCount] = mVericalLightBtn;
                    childCount++;
                    simplifyLightView.setVisibility(View.VISIBLE);
                } else {
                    simplifyLightView.setVisibility(View.GONE);
                }
                List<Object> pass = Arrays.asList(mVericalOperatorLayout.getMeasuredWidth(), mVericalOperatorLayout.getMeasuredHeight(), Arrays.asList(children));
                if (pass.equals(mOperateBtnPass)) {
                    return true;
                }
                mOperateBtnPass = pass;
                // The op layout takes the operator layout's measured size, so it matches that size
                // after each pass.
                mRealplayOpLayout.setLayoutParams(new FrameLayout.LayoutParams(mVericalOperatorLayout.getMeasuredWidth(), mVericalOperatorLayout.getMeasuredHeight()));
                // With no visible buttons the tool tip is hidden and no grid is laid out.
                // children[0] would be null below.
                if (childCount == 0) {
                    mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
                } else {
                    // 底部条目的排列方式
                    // 竖屏
                    if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        // Portrait spreads at most 4 simplified items across the screen width.
                        // Example: width 1080, item 200, 4 items gives (1080 - 800) / 5 = 56 per
                        // gap.
                        int width = AppSettings.getInstance().screenWidth;
                        int margin;//左右边距
                        View view = mSimplifyContainor.getChildAt(0);
                        measure(view);
                        int newWidth = view.getMeasuredWidth();
                        int newChildCount = childCount > 4 ? 4 : childCount;
                        margin = (width - (newWidth * newChildCount)) / (newChildCount + 1);
                        int count = mSimplifyContainor.getChildCount();
                        for (int i = 0; i < count; i++) {
                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mSimplifyContainor.getChildAt(i).getLayoutParams();
                            // Every child gets a left margin, and only the last also gets a right
                            // one. That gives n + 1 gaps for n items.
                            if (i != (count - 1)) {
                                param.leftMargin = margin;
                                param.rightMargin = 0;
                            } else {
                                param.rightMargin = margin;
                                param.leftMargin = margin;
                            }
                        }
                        // The tool tip appears only when more than 4 items are visible and right
                        // is false.
                        if (childCount > 4) {
                            if (!right) {
                                mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.VISIBLE);
                            }
                        } else {
                            mContext.findViewById(R.id.tool_tips_iv).setVisibility(View.GONE);
                        }
                    }
                    int width = mVericalOperatorLayout.getMeasuredWidth();
                    int height = mVericalOperatorLayout.getMeasuredHeight();
                    int w = children[0].getMeasuredWidth();
                    int h = children[0].getMeasuredHeight();
                    int left = 0;//相邻左右边距
                    // Column gap: 1 child is centred, 2 or 4 use two columns, and 3, 5, 6 or 7 use
                    // three. Example: width 900 and w 200 in three columns gives (900 - 600) / 4 =
                    // 75 at each edge and between columns.
                    if (childCount == 2 || childCount == 4) {
                        left = (width - (w * 2)) / 3;
                    } else if (childCount == 3 || childCount == 5 || childCount == 6 || childCount == 7) {
                        left = (width - (w * 3)) / 4;
                    } else if (childCount == 1) {
                        left = (width - w) / 2;
                    }
                    int top;//相邻上下边距
                    // Row gap: under 4 children use one row, 4 to 6 use two, and 7 use three. The
                    // gap is clamped to 0 when the rows are taller than the layout.
                    if (childCount < 4) {
                        top = (height - h) / 2;
                    } else if (childCount < 7) {
                        if ((height - (h * 2)) > 0) {
                            top = (height - (h * 2)) / 3;
                        } else {
                            top = 0;
                        }
                    } else {
                        if ((height - (h * 3)) > 0) {
                            top = (height - (h * 3)) / 4;
                        } else {
                            top = 0;
                        }
                    }
                    for (int i = 0; i < childCount; i++) {
                        // Where two cells meet, each side gets half the gap, so the two halves add
                        // up to one full gap. Outer edges get the full gap.
                        if (i == 0) {
                            int right = left;
                            if (childCount == 1) {
                                right = left;
                            } else {
                                right = left / 2;
                            }
                            int bottom = top;
                            if (childCount < 4) {
                                bottom = top;
                            } else {
                                bottom = top / 2;
                            }
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            // An anchor of -1 matches no sibling id. This clears a BELOW or
                            // RIGHT_OF rule left from an earlier pass, when this child may have
                            // sat at a different index.
                            param.addRule(RelativeLayout.BELOW, -1);
                            param.addRule(RelativeLayout.RIGHT_OF, -1);
                            param.setMargins(left, top, right, bottom);
                            children[i].setLayoutParams(param);
                        } else if (i == 1) {
                            int right = left;
                            int bottom = top;
                            if (childCount == 2 || childCount == 4) {
                                right = left;
                            } else {
                                right = left / 2;
                            }
                            if (childCount < 4) {
                                bottom = top;
                            } else {
                                bottom = top / 2;
                            }
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, -1);
                            // RIGHT_OF uses the previous child's id, so every button placed here
                            // needs an id.
                            param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                            param.setMargins(left / 2, top, right, bottom);
                            children[i].setLayoutParams(param);
                        } else if (i == 2) {
                            int right = left;
                            int left1 = 0;
                            int bottom = top;
                            int top1 = 0;
                            // With 2 or 4 children, the third child starts the second row under
                            // children[0]. Otherwise it stays in the first row as the third
                            // column.
                            if (childCount == 2 || childCount == 4) {
                                right = left;
                                left1 = left / 2;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                                param.addRule(RelativeLayout.BELOW, children[0].getId());
                                param.addRule(RelativeLayout.RIGHT_OF, -1);
                                top1 = top / 2;
                                param.setMargins(right, top1, left1, bottom);
                                children[i].setLayoutParams(param);
                            } else {
                                left1 = left / 2;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                                param.addRule(RelativeLayout.BELOW, -1);
                                param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                                bottom = childCount < 4 ? top : top / 2;
                                param.setMargins(left1, top, right, bottom);
                                children[i].setLayoutParams(param);
                            }
                        } else if (i == 3) {
                            int left1;
                            int top1;
                            if (childCount == 2 || childCount == 4) {
                                left1 = left / 2;
                                top1 = top / 2;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                                param.addRule(RelativeLayout.BELOW, children[0].getId());
                                param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                                param.setMargins(left1, top1, left, top);
                                children[i].setLayoutParams(param);
                            } else {
                                // The fourth child starts the second row. With 5 children that row
                                // holds two cells, so spacing is recomputed for two columns. With
                                // 6 or 7 it is recomputed for three. This uses the laid-out
                                // getWidth() rather than the measured width.
                                if (childCount == 5) {
                                    left1 = (width - (children[0].getWidth() * 2)) / 3;
                                } else {
                                    left1 = (width - (children[0].getWidth() * 3)) / 4;
                                }
                                int right = left1 / 2;
                                top1 = top / 2;
                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                                param.addRule(RelativeLayout.BELOW, children[0].getId());
                                param.addRule(RelativeLayout.RIGHT_OF, -1);
                                param.setMargins(left1, top1, right, top);
                                children[i].setLayoutParams(param);
                            }
                        } else if (i == 4) {
                            int left1;
                            int right1;
                            int spacing;
                            // For 5 children the fifth child closes a two-cell row and takes the
                            // full gap on its right. Otherwise it is the middle of three and takes
                            // half gaps on both sides.
                            if (childCount == 5) {
                                spacing = (width - (children[0].getWidth() * 2)) / 3;
                                left1 = spacing / 2;
                                right1 = spacing;
                            } else {
                                spacing = (width - (children[0].getWidth() * 3)) / 4;
                                left1 = spacing / 2;
                                right1 = spacing / 2;
                            }
                            int top1 = top / 2;
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, children[0].getId());
                            param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                            param.setMargins(left1, top1, right1, top);
                            children[i].setLayoutParams(param);
                        } else if (i == 5) {
                            int right;
                            int left1;
                            int bottom;
                            left1 = left / 2;
                            right = left;
                            int top1 = top / 2;
                            bottom = top;
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, children[0].getId());
                            param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                            param.setMargins(left1, top1, right, bottom);
                            children[i].setLayoutParams(param);
                        } else if (i == 6) {
                            // The seventh child starts a third row under children[3], with fixed
                            // margins in place of the computed gaps.
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, children[3].getId());
                            param.addRule(RelativeLayout.RIGHT_OF, -1);
                            param.setMargins(0, Utils.dip2px(mContext, 10), 0, Utils.dip2px(mContext, 10));
                            children[i].setLayoutParams(param);
                        } else if (i == 7) {
                            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) children[i].getLayoutParams();
                            param.addRule(RelativeLayout.BELOW, children[3].getId());
                            param.addRule(RelativeLayout.RIGHT_OF, (children[i - 1]).getId());
                            param.setMargins(Utils.dip2px(mContext, 40), Utils.dip2px(mContext, 10), 0, Utils.dip2px(mContext, 10));
                            children[i].setLayoutParams(param);
                        }
                    }
                }
                return true;
            }
        });
    }

	/**
	 * tage is a View visibility value applied to all camera-dependent buttons at once.
	 */
	public void updateCameraStatus(int tage) {

		mVerticalFecBtn.setVisibility(tage);
		realFecBtn.setVisibility(tage);
		mVericalCaptureBtn.setVisibility(tage);
		mRealPlayRecordContainer.setVisibility(tage);
		mVericalTalkBtn.setVisibility(tage);
		mHorizontalQualityLy.setVisibility(tage);
		mVericalPtzBtn.setVisibility(tage);
		mVericalSpeechBtn.setVisibility(tage);
		mVericalPrivacyBtn.setVisibility(tage);
	}

	@OnClick({R.id.play_btn, R.id.sound_btn, R.id.device_share})
	@Override
	public void onClick(final View v) {
		// Every button is ignored until the controller and both its camera and device info exist,
		// so the cases below can read them without checking again.
		if (mRealPlayerControl == null || mRealPlayerControl.getmCameraInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx() == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.horizontal_back_btn:
				mContext.onBackPressed();
				break;
			// No break: this button also restarts the popup timer, then runs the same play/stop
			// toggle as play_btn. The sound, mirror and enlarge buttons pair up the same way.
			case R.id.realplay_btn:
				startScreenPopupTimer();
			case R.id.play_btn:
				// Status 2, 0 and 5 count as not playing and start playback. Any other status
				// stops it. Both the vertical and horizontal icons are updated so they stay in
				// step.
				if (mRealPlayerControl.getmStatus() == 2 || mRealPlayerControl.getmStatus() == 0 ||
						mRealPlayerControl.getmStatus() == 5) {
					mRealPlayerControl.setPause(false);
					mRealPlayerControl.startRealPlay(null);
					mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
					mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
				} else {//正在播放中
					mRealPlayerControl.stopRealPlay();
					mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
					mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
				}
				break;
			case R.id.realsound_btn:
				startScreenPopupTimer();
			case R.id.sound_btn:
				if (AppSettings.getInstance().soundEnabled) {//原来是开
					AppSettings.getInstance().soundEnabled = false;
					mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
					mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
				} else {//原来是关
					AppSettings.getInstance().soundEnabled = true;
					mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
					mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
				}
				if (mRealPlayerControl.getmRealPlayMgr() != null) {
					if (AppSettings.getInstance().soundEnabled) {
						mRealPlayerControl.getmRealPlayMgr().openSound();
					} else {
						mRealPlayerControl.getmRealPlayMgr().closeSound();
					}
				}
				break;
			case R.id.realmirror_btn:
				startScreenPopupTimer();
			case R.id.mirror_btn:
				final PtzFlipTask ptzFlipTask = new PtzFlipTask(mContext, mRealPlayerControl.getmDeviceInfoEx(), mRealPlayerControl.getmCameraInfoEx());
				ptzFlipTask.execute();
				break;
			case R.id.realenlarge_btn:
				startScreenPopupTimer();
			case R.id.enlarge_btn:
				enlargeEvent();
				break;
			case R.id.realmulti_btn:
				startScreenPopupTimer();
				mContext.changWindow();
				if (((OblatixFrameLayout) mContext.findViewById(R.id.frame_layout)).getDefaultMode() == 1) {
					multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_multiframe_selector);
				} else {
					multiFrameBtn.setBackgroundResource(R.drawable.horizontal_preview_singleframe_selector);
				}
				break;
			case R.id.simplify_fec_iv:
			case R.id.realfec_btn:
			case R.id.realplay_fec_btn:
				openFecPlayPopupWindow(v);
				break;
			case R.id.realplay_quality_btn:
			case R.id.simplify_quality_iv:
				// Because && binds tighter than ||, a correct mode of 8 meets this condition on
				// its own. The other path needs fish-eye or horizontal panoramic support and a
				// correct mode of -1 or 0.
				if (mRealPlayerControl != null && (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic())
						&& (mRealPlayerControl.getFecCorrectMode() == -1
						|| mRealPlayerControl.getFecCorrectMode() == 0)
						|| mRealPlayerControl.getFecCorrectMode() == 8) {
					onFecPlayBtnClick(3, 2, true);
				}
				// Vertical panoramic devices get the select window, but only when not on the LAN.
				// All others get the popup, placed below title, frame and control heights summed.
				if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() && !isLan) {
					mSelectWindow = new QualitySelectWindow(mContext, mRealPlayerControl, mHandler);
				} else {
					mPopupWindow = new QualityPopupWindow(mContext, mainLayout, mTitleHeight + mOblatixFrameHeight + mPlayControlHeight, mRealPlayerControl, mHandler, isLan);
				}
				break;
			case R.id.simplify_light_iv:
			case R.id.realplay_light_btn:
				// Light status 1 sends 0. Any other value, including unset, sends 1.
				mRealPlayerControl.sendLightStatus(mRealPlayerControl.getmDeviceInfoEx().lightStatus == 1 ? 0 : 1);
				break;
			case R.id.simplify_speech_iv:
			case R.id.realplay_speech_btn:
				onSpeechBtnClick();
				break;
			case R.id.simplify_screenshot_iv:
			case R.id.realplay_previously_btn:
				onCapturePicBtnClick();
				break;
			case R.id.simplify_video_iv:
			case R.id.realplay_video_btn:
			case R.id.realplay_video_start_btn:
				//视频录制
				if (mRealPlayerControl.isRecordStatus()) {
					//关闭录制按钮动画
					animationSimplifyVideo(false);

					mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
				} else {
					//打开录制按钮动画
					animationSimplifyVideo(true);
					mRotateViewUtil.applyRotation(mRealPlayRecordContainer, mVericalVideoBtn, videoStartBtn, 0, 90);
				}
				mRealPlayerControl.onRecordBtnClick();
				break;
			case R.id.simplify_shot_iv:
			case R.id.realplay_privacy_btn:
				HikStat.onEvent(HikAction.ACTION_REAL_private_protect);
				if (mRealPlayerControl.getmDeviceInfoEx() != null) {
					// Privacy status 1 sends 0. Any other value sends 1.
					setPrivacy(1 == mRealPlayerControl.getmDeviceInfoEx().privacyStatus ? 0 : 1);
				}
				break;
			case R.id.ptz_4_btn:
				onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 0, true);
				break;
			case R.id.realplay_alarm_btn:
			case R.id.realplay_alarm_start_btn:
			case R.id.simplify_alarm_iv:
			case R.id.realalarm_btn:
				mRealPlayerControl.sendAlarm();
				break;
			case R.id.device_share:
				if (null != mRealPlayerControl && null != mRealPlayerControl.getmCameraInfoEx()) {
					CameraInfoEx cameraInfoEx = mRealPlayerControl.getmCameraInfoEx();
					// The query is part of the String.format pattern. Any % added to the path or
					// params must be escaped. %d takes the channel number and %s the device
					// serial.
					String params = "selected={\"shares\":[{\"channels\":[%d],\"subSerial\":\"%s\"}]}";
					String srcUrl = AppSettings.getInstance().getBaseUrl(false)
							+ String.format("/front_static/mobile_share/h5/views/share-manage.html#/operate?" + params, cameraInfoEx.getChannelNo(), cameraInfoEx.getDeviceSerial())
							+ "&C_LOCAL=" + Locale.getDefault().getLanguage();
					WebUtils.openWebView(mContext, srcUrl, null);
				}
				break;
			case R.id.realplay_talk_btn:
			case R.id.simplify_talk_iv:
				startVoiceTalk();
				break;
			case R.id.realplay_ptz_btn:
			case R.id.simplify_ptz_iv:
				createPtzFragment();
				break;
			case R.id.enlarge_button_tran:
				// Zoom is ignored while not playing (status 2, 0 or 5), or when the device lacks
				// ptz_zoom capability 1.
				if (mRealPlayerControl.getmStatus() == 2 ||
						mRealPlayerControl.getmStatus() == 0 ||
						mRealPlayerControl.getmStatus() == 5) {
					return;
				}

				if (!(mContext instanceof MultiRealPlayActivity) || mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") != 1) {
					return;
				}

				((MultiRealPlayActivity) mContext).getOpControl().onZoom(null, 2f);

				// 1秒后停止变焦
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((MultiRealPlayActivity) mContext).getOpControl().stopPtzZoom();
					}
				}, 1000);
				break;
			case R.id.narrow_button_tran:
				if (mRealPlayerControl.getmStatus() == 2 ||
						mRealPlayerControl.getmStatus() == 0 ||
						mRealPlayerControl.getmStatus() == 5) {
					return;
				}

				if (!(mContext instanceof MultiRealPlayActivity) || mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") != 1) {
					return;
				}

				//变焦
				((MultiRealPlayActivity) mContext).getOpControl().onZoom(null, 1f);

				// 1秒后停止变焦
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((MultiRealPlayActivity) mContext).getOpControl().stopPtzZoom();
					}
				}, 1000);
				break;
			case R.id.well_btn:
				int correctionMode = mRealPlayerControl.getFecCorrectMode();
				// Well placement (place mode 1) hides the 180 option. A 180 view is therefore
				// moved to 360 first, but only when the popup view exists.
				if (correctionMode == 1) {
					//180度模式下切换为360度模式
					if (fecPopupView != null) {
						LinearLayout button180View = (LinearLayout) fecPopupView.findViewById(R.id.panorama_180_btn);
						LinearLayout button360View = (LinearLayout) fecPopupView.findViewById(R.id.panorama_360_btn);
						button180View.setSelected(false);
						button360View.setSelected(true);
						mRealPlayerControl.updateFecMode(1, 2);
					}
				}
				// Correct mode is read again here, so it picks up the 360 switch made above.
				onFecPlayBtnClick(1, mRealPlayerControl.getFecCorrectMode(), false);
				break;
			case R.id.panorama_180_btn:
				onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 1, true);
				break;
			case R.id.panorama_360_btn:
				onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), 2, true);
				break;
			case R.id.fisheye_btn:
				onFecPlayBtnClick(mRealPlayerControl.getFecPlaceMode(), -1, true);
				break;
			case R.id.ceiling_btn:
				// Ceiling placement (place mode 3) keeps the current correct mode.
				onFecPlayBtnClick(3, mRealPlayerControl.getFecCorrectMode(), false);
				break;
			case R.id.close_tran_button:
				if (ptzControlArea.getVisibility() == View.VISIBLE) {
					ptzControlArea.setVisibility(View.GONE);
				}

				if (enlargeIv.getVisibility() == View.VISIBLE) {
					enlargeIv.setVisibility(View.GONE);
				}

				if (narrowIv.getVisibility() == View.VISIBLE) {
					narrowIv.setVisibility(View.GONE);
				}

				if (closeBt.getVisibility() == View.VISIBLE) {
					closeBt.setVisibility(View.GONE);
				}

				if (ptzControlCircle.getVisibility() == View.VISIBLE) {
					ptzControlCircle.setVisibility(View.GONE);
				}
				// 隐藏云台
				destoryPtzFragment();
				break;
			default:
				break;
		}
	}

	/**
	 * Applies a placement and correction mode, then refreshes the FEC icons, the popup selection
	 * and the window layout. It does nothing unless the device is fish-eye or panoramic and
	 * neither talk popup is showing.
	 */
	public void onFecPlayBtnClick(int placeMode, int correctMode, boolean isPopup) {
		if (mRealPlayerControl != null && (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic() ||
				mRealPlayerControl.supportVerticalPanoramic()) &&
				(mTalkPopupWindow == null || !mTalkPopupWindow.isShow()) && (mSimpleTalkPopupWindow == null || !mSimpleTalkPopupWindow.isShow())) {
			//切换桌面分割样式
			if (correctMode == 0 ||
					correctMode == -1 ||
					correctMode == 8 ||
					correctMode == 9) {
				mOblatixFrameLayout.setDefaultMode(1);
			}

			if (fecPopupView != null) {
				// Only place modes 1 and 3 change the popup. Other values leave its selection as
				// it was.
				if (placeMode == 1) {
					//隐藏180模式选项
					fecPopupView.findViewById(R.id.ceiling_btn_iv).setSelected(false);
					fecPopupView.findViewById(R.id.well_btn_iv).setSelected(true);
					fecPopupView.findViewById(R.id.panorama_180_btn).setVisibility(View.GONE);
				} else if (placeMode == 3) {
					//显示180模式选项
					fecPopupView.findViewById(R.id.ceiling_btn_iv).setSelected(true);
					fecPopupView.findViewById(R.id.well_btn_iv).setSelected(false);
					fecPopupView.findViewById(R.id.panorama_180_btn).setVisibility(View.VISIBLE);
				}
			}

			switch (correctMode) {
				case 1:
					simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_180_selector);
					realFecBtn.setBackgroundResource(R.drawable.icn_180_popup_btn_selector);
					Drawable top180 = mContext.getResources().getDrawable(R.drawable.play_fec_180_selector);
					mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null, top180, null, null);
					simplifyOperationBar.setVisibility(View.GONE);//隐藏操作条
					break;
				case 2:
					simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_360_selector);
					realFecBtn.setBackgroundResource(R.drawable.icn_360_popup_btn_selector);
					Drawable top360 = mContext.getResources().getDrawable(R.drawable.play_fec_360_selector);
					mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null, top360, null, null);
					simplifyOperationBar.setVisibility(View.GONE);//隐藏操作条
					break;
				// PTZ correction stops every other controller that is not in status 11 or 0. It
				// also gives every surface, the current one included, the custom touch listener.
				case 0:
					mOblatixFrameLayout.setDefaultMode(2);
					simplifyOperationBar.setVisibility(View.VISIBLE);//显示操作条
					realFecBtn.setBackgroundResource(R.drawable.icn_4ptz_popup_btn_selector);
					simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_ptz_selector);
					if (mContext.getmRealPlayControlList() != null) {
						for (RealPlayerControl control : mContext.getmRealPlayControlList()) {
							if (control != null && control != mRealPlayerControl && control.getmStatus() != 11
									&& control.getmStatus() != 0) {
								control.stopRealPlay();
							}
							control.getmSurfaceView().setOnTouchListener(mRealplayerCustomTouchListener);
						}
					}
					break;
				// Fish-eye (-1) and mode 9 hide the history panel and stop the other controllers
				// the same way as mode 0, but leave touch listeners alone.
				case -1:
				case 9:
					mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
					simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_normal_selector);
					realFecBtn.setBackgroundResource(R.drawable.icn_fisheye_popup_btn_selector);
					simplifyOperationBar.setVisibility(View.VISIBLE);//显示操作条
					//stop others
					if (mContext.getmRealPlayControlList() != null) {
						for (RealPlayerControl control : mContext.getmRealPlayControlList()) {
							if (control != null && control != mRealPlayerControl && control.getmStatus() != 11
									&& control.getmStatus() != 0) {
								control.stopRealPlay();
							}
						}
					}
					break;
				default:
					break;
			}
			// The controller is updated after the icons. The popup closes only for popup-driven
			// changes, and updateWindow runs last so the layout reflects the new mode.
			mRealPlayerControl.updateFecMode(placeMode, correctMode);

			if (isPopup) {
				closeFecPlayPopupWindow();
			}
			mContext.updateWindow();
		}
	}


    /**
     * Switches the alarm icon between its selected and normal image. A hidden icon is swapped at
     * once. A visible icon flips for 600 ms and swaps halfway through, and a runnable posted after
     * the same 600 ms sets the image again, so the final image matches isOpen even if the flip is
     * cleared or cut short.
     */
    private void animationSimplifyAlarm(final boolean isOpen) {
        LogUtil.debugLog("animationSimplifyVideo", String.valueOf(isOpen));
        // Drops any flip still running, so a quick second toggle starts from the current image
        // rather than stacking animations.
        simplifyAlarmView.clearAnimation();

        if (simplifyAlarmView.getVisibility() != View.VISIBLE) {
            if (true == isOpen) {
                simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
            } else {
                simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
            }
        } else {
            float center = simplifyAlarmView.getWidth() / 2.0f;
            // Mode 1 is used when opening and 2 when closing. The pivot is the horizontal centre;
            // a 48 px wide icon flips around x = 24.
            ModeSwitchAnimation modeSwitchAnimation = new ModeSwitchAnimation(mContext, isOpen ? 1 : 2, center, 100.0f, 600, new ModeSwitchAnimation.ModeSwitchAnimationListener() {
                @Override
                public void onAnimationHalf() {
                    if (true == isOpen) {
                        simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                    } else {
                        simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                    }
                }

                @Override
                public void onAnimationFinish() {

                }
            });
            simplifyAlarmView.startAnimation(modeSwitchAnimation);

            // This uses the same delay as the flip duration, so it lands about when the flip ends.
            simplifyAlarmView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (true == isOpen) {
                        simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                    } else {
                        simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                    }
                }
            }, 600);
        }
    }

    /**
     * Builds the fisheye correction menu and shows it next to parentView. It does nothing without
     * a player control. Any menu already open is closed first, so the field only ever refers to
     * the menu on screen.
     */
    private void openFecPlayPopupWindow(View parentView) {
        if (mRealPlayerControl == null) {
            return;
        }
        closeFecPlayPopupWindow();

        fecPopupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fec_play_popup_items, null, true);
        LinearLayout fecPlayPopupLayout = (LinearLayout) fecPopupView.findViewById(R.id.fec_play_popup_layout);
        LinearLayout fecPlacePopupLayout = (LinearLayout) fecPopupView.findViewById(R.id.fec_place_layout);

        LinearLayout panorama180Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_180_btn);
        panorama180Btn.setOnClickListener(this);
        LinearLayout panorama360Btn = (LinearLayout) fecPopupView.findViewById(R.id.panorama_360_btn);
        panorama360Btn.setOnClickListener(this);
        LinearLayout fishEyeBtn = (LinearLayout) fecPopupView.findViewById(R.id.fisheye_btn);
        fishEyeBtn.setOnClickListener(this);
        LinearLayout ptz4Btn = (LinearLayout) fecPopupView.findViewById(R.id.ptz_4_btn);
        ptz4Btn.setOnClickListener(this);
        LinearLayout ceilingBtn = (LinearLayout) fecPopupView.findViewById(R.id.ceiling_btn);
        ceilingBtn.setOnClickListener(this);

        ImageView ceilingBtnIv = (ImageView) fecPopupView.findViewById(R.id.ceiling_btn_iv);
        fecPopupView.findViewById(R.id.ceiling_btn_tv);

        LinearLayout wellBtn = (LinearLayout) fecPopupView.findViewById(R.id.well_btn);
        wellBtn.setOnClickListener(this);
        ImageView wellBtnIv = (ImageView) fecPopupView.findViewById(R.id.well_btn_iv);
        fecPopupView.findViewById(R.id.well_btn_tv);

        // Marks the current correction mode. Mode -1 and any mode not listed fall back to the
        // fisheye entry, and modes 2 and 3 share the 360 entry.
        switch (mRealPlayerControl.getFecCorrectMode()) {
            case -1:
                fishEyeBtn.setSelected(true);
                break;
            case 0:
                ptz4Btn.setSelected(true);
                break;
            case 1:
                panorama180Btn.setSelected(true);
                break;
            case 2:
            case 3:
                panorama360Btn.setSelected(true);
                break;
            default:
                fishEyeBtn.setSelected(true);
                break;
        }

        // Horizontal panoramic devices hide the mounting-place row and the four-way entry, and use
        // a shorter background to match.
        if (mRealPlayerControl != null && mRealPlayerControl.supportHorizontalPanoramic()) {
            fecPlacePopupLayout.setVisibility(View.GONE);
            ptz4Btn.setVisibility(View.GONE);
            fecPlayPopupLayout.setBackgroundResource(R.drawable.pop_up_menu_bg_3_2x);
        }

        // Place mode 3 selects ceiling, and place mode 1 selects wall and also hides the 180
        // entry. Other place modes leave both unselected.
        if (null != ceilingBtnIv && null != wellBtnIv) {
            if (mRealPlayerControl.getFecPlaceMode() == 3) {
                ceilingBtnIv.setSelected(true);
                wellBtnIv.setSelected(false);
            } else if (mRealPlayerControl.getFecPlaceMode() == 1) {
                wellBtnIv.setSelected(true);
                ceilingBtnIv.setSelected(false);
                panorama180Btn.setVisibility(View.GONE);
            }
        }

        mFecPlayPopupWindow = new PopupWindow(fecPopupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // A non-null background together with outside-touchable lets a touch outside the menu
        // dismiss it.
        mFecPlayPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mFecPlayPopupWindow.setOutsideTouchable(true);
        mFecPlayPopupWindow.setFocusable(true);

        // Measuring with UNSPECIFIED gives the menu's natural size before it is shown, which the
        // placement below needs.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        fecPopupView.measure(w, h);

        int height = fecPopupView.getMeasuredHeight();
        int width = fecPopupView.getMeasuredWidth();


        int screenheight = AppSettings.getInstance().screenHeight;
        int screenwidth = AppSettings.getInstance().screenWidth;


        int[] location = new int[2];
        parentView.getLocationInWindow(location);

        // For the fisheye button in mode -1 or 0, the menu opens at the left edge, above the
        // anchor, with a 10 dp gap.
        if (parentView.getId() == R.id.simplify_fec_iv && (mRealPlayerControl.getFecCorrectMode() == -1
                || mRealPlayerControl.getFecCorrectMode() == 0)) {
            mFecPlayPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, location[1] - height-Utils.dip2px(mContext, 10.0f));
        } else if (parentView.getId() == R.id.realfec_btn) {
            int leftDistance = location[0] - width-Utils.dip2px(mContext, 10.0f);
            int topDistance = location[1];
            if (screenwidth - location[1] < height) {//在上面
                topDistance = screenwidth - height;
            }
            mFecPlayPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, leftDistance, topDistance);
        } else {
            if (screenheight - location[1] - parentView.getHeight() < height) {//在上面
                mFecPlayPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, (screenwidth
                        - width) / 2, location[1] - height);
            } else {//在下面
                mFecPlayPopupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, (screenwidth
                        - width) / 2, (location[1] + parentView.getHeight())+Utils.dip2px(mContext, 10.0f));
            }
        }
        mFecPlayPopupWindow.update();

        // A dismissal by outside touch or back also clears the field, so the next open starts
        // fresh.
        mFecPlayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                closeFecPlayPopupWindow();
            }
        });
    }

    /**
     * Dismiss errors are logged and ignored; the field is cleared either way.
     */
    private void closeFecPlayPopupWindow() {
        if (mFecPlayPopupWindow != null) {
            try {
                mFecPlayPopupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mFecPlayPopupWindow = null;
        }
    }

    /**
     * Spins the record icon in 3D for 600 ms, forward for open and reversed for close, then swaps
     * the image when the spin ends. The pivot is the view centre, and fillAfter is false, so the
     * view ends unrotated.
     */
    private void animationSimplifyVideo(final boolean isOpen) {
        float fromDegrees = 0;
        float toDegrees = 360;
        float centerX = simplifyVideoView.getWidth() / 2.0f;
        float centerY = simplifyVideoView.getHeight() / 2.0f;
        float depthZ = 300;

        if (isOpen == false) {
            fromDegrees = 360.0f;
            toDegrees = 0.0f;
        }
        Rotate3dAnimation rotate3dAnim = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, depthZ, true);
        rotate3dAnim.setDuration(600);
        rotate3dAnim.setFillAfter(false);
        rotate3dAnim.setInterpolator(new AccelerateInterpolator());
        rotate3dAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is made visible after every spin, whatever its state before.
                simplifyVideoView.setVisibility(View.VISIBLE);
                if (isOpen == true) {
                    ((ImageButton) simplifyVideoView).setImageResource(R.drawable.video_start2x);
                } else {
                    ((ImageButton) simplifyVideoView).setImageResource(R.drawable.simplify_video_selector);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        simplifyVideoView.startAnimation(rotate3dAnim);
    }

    /**
     * Only acts in status 3. It cycles zoom 1 → 2 → 4 → 8 → 1, and any scale outside these bands,
     * such as below 1 or 8 and above, resets to 1. Example: scale 3 becomes 4, and scale 8 becomes
     * 1.
     */
    private void enlargeEvent() {
        if (mRealPlayerControl.getmStatus() == 3) {
            if (mRealPlayerControl.supportFishEye() && mRealPlayerControl.getFecCorrectMode() != -1) {//只有鱼眼才可以进行放大
                return;
            }
            if (mRealPlayerControl.getmScale() >= 1 && mRealPlayerControl.getmScale() < 2) {
                mRealPlayerControl.setmScale(2);
            } else if (mRealPlayerControl.getmScale() >= 2 && mRealPlayerControl.getmScale() < 4) {
                mRealPlayerControl.setmScale(4);
            } else if (mRealPlayerControl.getmScale() >= 4 && mRealPlayerControl.getmScale() < 8) {
                mRealPlayerControl.setmScale(8);
            } else {
                mRealPlayerControl.setmScale(1);
            }

            mRealPlayerControl.enlargeWindow(mRealPlayerControl.getmScale());
            // The touch listener gets the new scale only in default mode 1, so gesture zoom there
            // continues from the button zoom.
            if (mOblatixFrameLayout.getDefaultMode() == 1) {
                if (mRealplayerCustomTouchListener != null) {
                    mRealplayerCustomTouchListener.enlargeScale(mRealPlayerControl.getmScale());
                }
            }
        }
    }

    /**
     * Opens the leave-message screen for the current camera. Any status other than 2 stops live
     * play first and sets status 4. Without camera info this does nothing.
     */
    private void onSpeechBtnClick() {
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }
        if (mRealPlayerControl.getmStatus() != 2) {
            mRealPlayerControl.stopRealPlay();
            mRealPlayerControl.setmStatus(4);
        }
        Intent intent = new Intent(mContext, LeaveMessageActivity.class);
        intent.putExtra("deviceSerial", mRealPlayerControl.getmCameraInfoEx().getDeviceSerial());
        intent.putExtra("channelNo", mRealPlayerControl.getmCameraInfoEx().getChannelNo());
        mContext.startActivity(intent);
    }

    /**
     * Shows a wait dialog and disables the talk button; the succeed and stopped handlers re-enable
     * it. Live sound is closed before talk starts.
     */
    public void startVoiceTalk() {
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }
        mWaitDialog.setMessage(mContext.getString(R.string.start_voice_talk));
        mWaitDialog.show();
        mVericalTalkBtn.setEnabled(false);

        if (null != mRealPlayerControl.getmRealPlayMgr()) {
            mRealPlayerControl.getmRealPlayMgr().closeSound();
        }
        // Fisheye or horizontal panoramic devices in mode -1 or 0, and any device in mode 8,
        // switch correction to (3, 2) before talking.
        if ((mRealPlayerControl != null &&
                (mRealPlayerControl.supportFishEye()
                        || mRealPlayerControl.supportHorizontalPanoramic())
                && (mRealPlayerControl.getFecCorrectMode() == -1
                || mRealPlayerControl.getFecCorrectMode() == 0)) || mRealPlayerControl.getFecCorrectMode() == 8) {
            onFecPlayBtnClick(3, 2, true);
        } else if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() && mRealPlayerControl.getFecCorrectMode() == 0) {
        }

        // The previous manager is released before a new one is created and bound.
        if (mVoiceTalkManager != null) {
            //先解绑设备
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalk(mVoiceTalkManager, null);
            mVoiceTalkManager = null;
        }

        mVoiceTalkManager = new VoiceTalkManager(mContext);
        mVoiceTalkManager.setCameraInfo(mRealPlayerControl.getmCameraInfoEx(), mRealPlayerControl.getmDeviceInfoEx());
        mVoiceTalkManager.setHandler(mHandler);
        mRealPlayerControl.getmRealPlayerHelper().startVoiceTalk(mVoiceTalkManager, null);
    }


    /**
     * Unbinds but keeps the manager reference. The fec layout check is posted to the handler, so
     * it runs on a later turn of its looper, not inside this call.
     */
    public void stopVoiceTalk() {
        if (mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }
        if (mVoiceTalkManager != null) {
            mRealPlayerControl.getmRealPlayerHelper().stopVoiceTalk(mVoiceTalkManager, null);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                checkFecLayout();
            }
        });
    }

    /**
     * Vertical panoramic devices in default mode 1 return to correction (1, 9), unless history is
     * showing.
     */
    public void checkFecLayout() {
        if (mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic()) {
            if (mOblatixFrameLayout.getDefaultMode() == 1) {
                if (mHistoryManager.isHistoryShowing()) { //查看回顾时十字不变
                } else {
                    onFecPlayBtnClick(1, 9, true);
                }
            }
        }
    }

    /**
     * The handler is detached first, so later messages from this manager are no longer delivered
     * here. Rotation is then freed and the talk button re-enabled. In status 3 the saved sound
     * setting and the sleep delay are reapplied; otherwise both timers stop.
     */
    private void handleVoiceTalkStoped() {
        if (mVoiceTalkManager != null) {
            mVoiceTalkManager.setHandler((Handler) null);
        }
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        mVericalTalkBtn.setEnabled(true);
        if (mRealPlayerControl != null) {
            if (mRealPlayerControl.getmStatus() == 3) {
                if (mRealPlayerControl.getmRealPlayMgr() != null) {
                    if (AppSettings.getInstance().soundEnabled) {
                        mRealPlayerControl.getmRealPlayMgr().openSound();
                    } else {
                        mRealPlayerControl.getmRealPlayMgr().closeSound();
                    }
                }
                mRealPlayerControl.sendDelaySleep(1);
            } else {
                mRealPlayerControl.stopTimer();
                mRealPlayerControl.stopWorkTimer();
            }
        }
    }

    /**
     * Locks portrait while talking. Vertical panoramic devices in default mode 1 get the simple
     * popup. Otherwise the full popup needs device info and is offset by title + frame + control
     * height, for example 100 + 600 + 120 = 720 px.
     */
    private void handleVoiceTalkSucceed() {
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mVericalTalkBtn.setEnabled(true);

        if ((mRealPlayerControl != null
                && mRealPlayerControl.supportVerticalPanoramic())
                && mOblatixFrameLayout.getDefaultMode() == 1) {
            mSimpleTalkPopupWindow = new SimpleTalkPopupWindow(mContext, mainLayout, this, mContext.findViewById(R.id.multi_btn));
        } else if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null) {
            mTalkPopupWindow = new TalkPopupWindow(mContext, mainLayout, mTitleHeight+mOblatixFrameHeight+mPlayControlHeight, this, mVoiceTalkManager,
                    mRealPlayerControl.getmDeviceInfoEx());
        }
        if (mRealPlayerControl != null) {
            mRealPlayerControl.startWorkTimer(4);
        }
    }

    /**
     * Capture needs a usable SD card with at least 10 MB free, that is 10 * 1024 * 1024 = 10485760
     * bytes.
     */
    private void onCapturePicBtnClick() {
        if (!SDCardUtil.isSDCardUsable()) {
            Utils.showToast(mContext, R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            Utils.showToast(mContext, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (mRealPlayerControl.getmRealPlayMgr() != null) {
            mRealPlayerControl.getmRealPlayerHelper().capturePicture(mRealPlayerControl.getmRealPlayMgr());
        }
    }

    /**
     * Re-enables every control and mirrors the light state on both light buttons. Device info must
     * be set before this runs.
     */
    private void setEnable() {
        if (mRealPlayerControl.isLightOn()) {
            mVericalLightBtn.setSelected(true);
            simplifyLightView.setSelected(true);
        } else {
            mVericalLightBtn.setSelected(false);
            simplifyLightView.setSelected(false);
        }

        mVericalLightBtn.setEnabled(true);
        simplifyLightView.setEnabled(true);
        mVericalPtzBtn.setEnabled(true);
        simplifyPtzView.setEnabled(true);
        mVericalSpeechBtn.setEnabled(true);
        simplifySpeechView.setEnabled(true);
        mVericalTalkBtn.setEnabled(true);
        simplifyTalkView.setEnabled(true);
        mVericalCaptureBtn.setEnabled(true);
        simplifyScreenShotView.setEnabled(true);
        mVericalVideoBtn.setEnabled(true);
        simplifyVideoView.setEnabled(true);
        videoStartBtn.setEnabled(true);
        mHorizontalQualityBtn.setEnabled(true);
        simplifyQualityView.setEnabled(true);
        simplifyAlarmView.setEnabled(true);
        mVericalAlarmBtn.setEnabled(true);

        // Play stays disabled only when privacy is supported and privacyState is 1.
        if (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_privacy") == 1) {
            if (mRealPlayerControl.getmDeviceInfoEx().privacyStatus == 1) {
                mPlayBtn.setEnabled(false);
                mHorizontalPlayBtn.setEnabled(false);
            } else {
                mHorizontalPlayBtn.setEnabled(true);
                mPlayBtn.setEnabled(true);
            }
        } else {
            mHorizontalPlayBtn.setEnabled(true);
            mPlayBtn.setEnabled(true);
        }
        // Sound stays disabled without audio collection, or when audio on/off is supported and
        // collection state is 0.
        if (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_audio_collect") != 1 ||
                (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_audio_onoff") == 1 && mRealPlayerControl.getmDeviceInfoEx().audioStatus == 0)) {
            mSoundBtn.setEnabled(false);
            mHorizontalSoundBtn.setEnabled(false);
        } else {
            mSoundBtn.setEnabled(true);
            mHorizontalSoundBtn.setEnabled(true);
        }

        mirrorBtn.setEnabled(true);
        realMirrorBtn.setEnabled(true);


        // Zoom is off for fisheye or horizontal panoramic devices in any correction mode other
        // than -1, matching the check in enlargeEvent.
        if (mRealPlayerControl != null && mRealPlayerControl.getFecCorrectMode() != -1
                && (mRealPlayerControl.supportFishEye()
                || mRealPlayerControl.supportHorizontalPanoramic())) {
            amplifyBtn.setEnabled(false);
            realAmplifyBtn.setEnabled(false);
        } else {
            amplifyBtn.setEnabled(true);
            realAmplifyBtn.setEnabled(true);
        }
        setVideoLevel();
    }

    /**
     * 禁用操作按钮
     */
    private void setUnEnable() {
        // Despite the method name, light and alarm stay enabled when isOnline() holds. Otherwise
        // the light button is locked, but its selected state still mirrors isLightOn().
        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().isOnline()) {
            mVericalLightBtn.setEnabled(true);
            simplifyLightView.setEnabled(true);
        } else {
            if (mRealPlayerControl.isLightOn()) {
                mVericalLightBtn.setSelected(true);
                simplifyLightView.setSelected(true);
            } else {
                mVericalLightBtn.setSelected(false);
                simplifyLightView.setSelected(false);
            }
            mVericalLightBtn.setEnabled(false);
            simplifyLightView.setEnabled(false);
        }
        mVericalPtzBtn.setEnabled(false);
        simplifyPtzView.setEnabled(false);
        mVericalSpeechBtn.setEnabled(false);
        simplifySpeechView.setEnabled(false);
        // With no camera info, talk and quality keep whatever enabled state they already had.
        if (mRealPlayerControl.getmCameraInfoEx() != null) {
            if (!mRealPlayerControl.getmDeviceInfoEx().isOnline()) {
                mVericalTalkBtn.setEnabled(false);
                simplifyTalkView.setEnabled(false);
                mHorizontalQualityBtn.setEnabled(false);
                simplifyQualityView.setEnabled(false);
            }
        }
        mVericalCaptureBtn.setEnabled(false);
        simplifyScreenShotView.setEnabled(false);
        mVericalVideoBtn.setEnabled(false);
        simplifyVideoView.setEnabled(false);
        videoStartBtn.setEnabled(false);
        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().isOnline()) {
            simplifyAlarmView.setEnabled(true);
            mVericalAlarmBtn.setEnabled(true);
        } else {
            simplifyAlarmView.setEnabled(false);
            mVericalAlarmBtn.setEnabled(false);
        }
        // Play is enabled only when isOnline() holds and privacyStatus is not 1.
        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().isOnline()
                && mRealPlayerControl.getmDeviceInfoEx().privacyStatus != 1) {
            mPlayBtn.setEnabled(true);
            mHorizontalPlayBtn.setEnabled(true);
        } else {
            mPlayBtn.setEnabled(false);
            mHorizontalPlayBtn.setEnabled(false);
        }

        mSoundBtn.setEnabled(false);
        mirrorBtn.setEnabled(false);
        amplifyBtn.setEnabled(false);
        mHorizontalSoundBtn.setEnabled(false);
        realMirrorBtn.setEnabled(false);
        realAmplifyBtn.setEnabled(false);
        // setVideoLevel runs before the sleepStatus check so that the disables below are applied
        // last.
        setVideoLevel();

        // When sleepStatus == 1, alarm, talk and quality end up disabled in both layouts, whatever
        // the earlier branches set.
        if (mRealPlayerControl.getmDeviceInfoEx() != null) {
            if (mRealPlayerControl.getmDeviceInfoEx().sleepStatus == 1) {
                mVericalAlarmBtn.setEnabled(false);
                mVericalTalkBtn.setEnabled(false);
                mHorizontalQualityBtn.setEnabled(false);
                simplifyAlarmView.setEnabled(false);
                simplifyTalkView.setEnabled(false);
                simplifyQualityView.setEnabled(false);
            }
        }

    }

    /**
     * The talk popups are closed only when closeTalk is true. The quality popup and the fec popup
     * are always closed.
     */
    public void dismissPopupWindow(boolean closeTalk) {
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                // Posting defers the mode check until after closeQualityPopupWindow below has run.
                // A new Handler binds to the calling thread's looper.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOblatixFrameLayout.getDefaultMode() == 1) {
                            onFecPlayBtnClick(1, 9, true);
                        }
                    }
                });
            }
            mPopupWindow.closeQualityPopupWindow();
        }

        if (mTalkPopupWindow != null && closeTalk) {
            mTalkPopupWindow.closeTalkPopupWindow();
        }

        if (mSimpleTalkPopupWindow != null && closeTalk) {
            mSimpleTalkPopupWindow.closeTalkPopupWindow();
        }
        if (mFecPlayPopupWindow != null) {
            mFecPlayPopupWindow.dismiss();
        }
        // This also cancels the delayed gallery hide that onPlaying posts on mHandler.
        mHandler.removeCallbacksAndMessages(null);
    }

    private boolean isSelectWindow(int screenIndex) {
        // Returns false while there is no player control, so callbacks arriving then are ignored.
        return mRealPlayerControl != null && mRealPlayerControl.getmScreenFrameLayout().getScreenIndex() == screenIndex;
    }

    @Override
    public void onPlayStart(int screenIndex) {
        if (isSelectWindow(screenIndex)) {
            // The gallery is only shown when getFecCorrectMode() is 0.
            if (mRealPlayerControl.getFecCorrectMode() == 0)
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            if (mPagesAdapter != null) {
                mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
            setUnEnable();

            if (mRealPlayerControl != null) {
                mRealPlayerControl.hideCaptureLayout();
            }
        }

    }

    @Override
    public void onPlayStop(int screenIndex) {
        if (isSelectWindow(screenIndex)) {
            if (mRealPlayerControl.getFecCorrectMode() == 0)
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            if (mPagesAdapter != null) {
                mPagesAdapter.setStopLoading(mSelectedPage, getBatteryStatus());
                // When isOnline() is false, the stop state is replaced by a device-not-exist
                // failure. Whether retry is offered comes from AppSettings.
                if (!(mRealPlayerControl.getmCameraInfoEx().isOnline())) {
                    mPagesAdapter
                            .setLoadingFail(
                                    mSelectedPage,
                                    mContext.getString(R.string.realplay_fail_device_not_exist),
                                    8, getBatteryStatus(),
                                    AppSettings.getInstance().isFailRetryEnabled());
                }
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            // Ongoing operations are stopped before the buttons are disabled.
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    /**
     * 放开截图等状态
     */
    @Override
    public void onPlaying(int screenIndex) {
        if (isSelectWindow(screenIndex)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setLoadingSuccess(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);

            setEnable();
            // The gallery is hidden 200 ms after playing starts. The hide is skipped in fec
            // correction mode, or when the gallery is already hidden.
            if (multiRealPlayPageGalleryLayout != null
                    && mRealPlayerControl.getFecCorrectMode() == 0
                    && multiRealPlayPageGalleryLayout.getVisibility() == View.VISIBLE) {
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
                    }
                }, 200);

            }

        }
    }

    @Override
    public void onDecrypt(int screenIndex) {
        // The page adapter is marked encrypted and the buttons change only for the selected
        // window.
        if (isSelectWindow(screenIndex)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
            }
            setUnEnable();
        }
    }

    @Override
    public void onPlaySingleClick() {
        // The full-screen popup only opens in landscape or other non-portrait orientations.
        if (mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            showScreenFullPopup();
        }
    }

    @Override
    public void onRecordFail() {
        // 仅设置录像图标与文字的同步
        mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
    }

    @Override
    public void onRecordComplete(int screenIndex) {
        // Rotates from 0 to 90 degrees to bring the record icon and text back in sync, then
        // collapses the simplified video view.
        mRotateViewUtil.applyRotation(mRealPlayRecordContainer, videoStartBtn, mVericalVideoBtn, 0, 90);
        animationSimplifyVideo(false);
    }

    @Override
    public void onPlayStartProgress(int screenIndex, int progressValue) {
        if (mPagesAdapter != null)
            mPagesAdapter.updateLoadingProgress(mSelectedPage, progressValue, getBatteryStatus());
        // This runs on every progress update, so operations are stopped repeatedly while loading.
        stopAllOperator(false, true);
    }

    @Override
    public void onPlayLimitClick(boolean isLimit) {
        if (isLimit) {
            // When the limit applies, the gallery shows in default mode 1 only outside PTZ,
            // playback and LAN. Otherwise it shows only when fec correction mode is 0.
            if (mOblatixFrameLayout.getDefaultMode() == 1 && !mIsOnPtz && !mHistoryManager.isPlayBack() && !isLan) {
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            } else if (mRealPlayerControl.getFecCorrectMode() == 0)
                multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
            else
                multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        } else {
            multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks are made in priority order: isOnline() false, sleepStatus == 1, privacyStatus == 1,
     * then status 5, 3 and 1, then failure text, then status 2 or 0. The first match wins. Each
     * adapter update is posted 100 ms later on the gallery view.
     */
    public void updateGalleryStatus(final int loadingProgress) {

        // Nothing is posted while device info is null.
        if (mRealPlayerControl.getmDeviceInfoEx() != null) {
            if (!(mRealPlayerControl.getmCameraInfoEx().isOnline())) {
                multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPagesAdapter
                                .setLoadingFail(
                                        mSelectedPage,
                                        mContext.getString(R.string.realplay_fail_device_not_exist),
                                        8, getBatteryStatus(),
                                        AppSettings.getInstance().isFailRetryEnabled());
                    }
                }, 100);
            } else {
                if (mRealPlayerControl.getmDeviceInfoEx().sleepStatus == 1) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
                        }
                    }, 100);
                } else if (mRealPlayerControl.getmDeviceInfoEx().privacyStatus == 1) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setPrivacy(mSelectedPage, getBatteryStatus());
                        }
                    }, 100);
                } else if (mRealPlayerControl.getmStatus() == 5) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
                        }
                    }, 100);
                } else if (mRealPlayerControl.getmStatus() == 3) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setLoadingSuccess(mSelectedPage, getBatteryStatus());
                        }
                    }, 100);
                } else if (mRealPlayerControl.getmStatus() == 1) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setStartloading(mSelectedPage, getBatteryStatus());
                            // The loading state is reset first, then the progress captured when
                            // this method was called is applied.
                            mPagesAdapter.updateLoadingProgress(mSelectedPage, loadingProgress, getBatteryStatus());
                        }
                    }, 100);
                } else if (!mRealPlayerControl.getRealPlayFailInfo().equals("")) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setLoadingFail(mSelectedPage, mRealPlayerControl.getRealPlayFailInfo(), -1, getBatteryStatus(), false);
                        }
                    }, 100);
                } else if (mRealPlayerControl.getmStatus() == 2
                        || mRealPlayerControl.getmStatus() == 0) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The status is read again when the task runs because it may have
                            // changed during the 100 ms delay.
                            if (mRealPlayerControl.getmStatus() == 2
                                    || mRealPlayerControl.getmStatus() == 0)
                                mPagesAdapter.setStopLoading(mSelectedPage, getBatteryStatus());
                        }
                    }, 100);
                }
            }
        }

    }

    public boolean ismIsOnPtz() {
        return mIsOnPtz;
    }

    public boolean isOnTalk() {
        // True while either the simple or the full talk popup is showing.
        return (mSimpleTalkPopupWindow != null && mSimpleTalkPopupWindow.isShow()) ||
                (mTalkPopupWindow != null && mTalkPopupWindow.isShow());
    }

    /**
     * Returns null when there is no player control or when capture throws BaseException.
     */
    public Bitmap getOpPictrue() {
        if (mRealPlayerControl != null) {
            try {
                return mRealPlayerControl.getPictrue();
            } catch (BaseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public RealPlayerControl getmRealPlayerControl() {
        return mRealPlayerControl;
    }

    public void setmRealPlayerControl(RealPlayerControl mRealPlayerControl)
    {
        // Re-selecting the same player keeps any open popup, and only a change of player closes
        // it.
        if (this.mRealPlayerControl != mRealPlayerControl)
        {
            dismissPopupWindow(true);
        }
        // Deselect the old player before selecting the new one. When both are the same object it
        // ends up selected.
        right = false;
        if (this.mRealPlayerControl != null) this.mRealPlayerControl.setSelected(false);
        if (mRealPlayerControl != null) mRealPlayerControl.setSelected(true);
        this.mRealPlayerControl = mRealPlayerControl;

        setPageGallery();
        // A null player or one lacking camera or device info gets the hidden state. Only a null
        // player returns early further down. One with missing info still runs the fisheye and
        // sleep handling below.
        if (this.mRealPlayerControl == null || this.mRealPlayerControl.getmCameraInfoEx() == null || this.mRealPlayerControl.getmDeviceInfoEx() == null)
        {
            shareButton.setVisibility(View.GONE);
            mVericalOperatorLayout.setVisibility(View.INVISIBLE);
            mHistoryManager.hideAnimation();
            realAlarmButton.setVisibility(View.GONE);
        } else
        {
            if (mRealPlayerControl.getmDeviceInfoEx().isShared() || isLan || playBackOnly)
            {
                shareButton.setVisibility(View.GONE);
            } else
            {
                shareButton.setVisibility(View.VISIBLE);
            }
            getStatusInfo();

            this.mRealPlayerControl.setPlayStatusChangeListener(this);
            // This replaces the capture listener each time a player is selected. mSelectedPage is
            // read when the callback fires, not when it is registered.
            this.mRealPlayerControl.getmCaptureFrameLayout().setOnVisibleChangeListener(new HikFrameLayout.OnVisibleChangeListener()
            {

                @Override
                public void onVisibleChangeListener(int visible, String storeInfo, boolean isLimit)
                {
                    mPagesAdapter.updateRealplayCapture(mSelectedPage, visible, storeInfo, isLimit, getBatteryStatus());
                }

            });

            mHistoryManager.setCameraInfoEx(mRealPlayerControl.getmCameraInfoEx(),mRealPlayerControl.getmDeviceInfoEx(),mRealPlayerControl);
            // history playback is available for this camera
            if (mHistoryManager.getSupportCloudType() != HistoryManager.CLOUD_TYPE_NONE && mRealPlayerControl.getmCameraInfoEx().getPlaybackSupport() != 0)
            {
                mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 171.5f));
                mHistoryManager.setSupportHistory(true);
                final HistoryView historyView = (HistoryView) mContext.findViewById(R.id.history_include);
                if (mContext.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
                {
                    if (!mIsOnPtz)
                    {

                        // Because && binds tighter than ||, fisheye cameras pass only when the
                        // correction mode is neither -1 nor 0. Horizontal panoramic cameras pass
                        // only outside mode 8, and vertical panoramic cameras never pass, so no
                        // history view is shown over a corrected fisheye view.
                        if ((!mRealPlayerControl.supportFishEye() || mRealPlayerControl.getFecCorrectMode() != -1 && mRealPlayerControl.getFecCorrectMode() != 0)
                                && (!mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.getFecCorrectMode() != 8)
                                && !mRealPlayerControl.supportVerticalPanoramic())
                        {
                            historyView.setVisibility(View.VISIBLE);

                            if (mHistoryManager.getLastTimeStatus() == HistoryManager.TAB_TIME || mRealPlayerControl.getFecCorrectMode() == 9 || mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 8)
                            {
                                mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                            } else
                            {
                                mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                            }
                            mRemotePlaybackLayout.setVisibility(View.VISIBLE);
                        }

                    }
                }
                // The 171.5 dp height set above drops to 127.5 dp when neither the playback row
                // nor the call record row is visible.
                if (mRemotePlaybackLayout.getVisibility() == View.GONE && mCallRecordLayout.getVisibility() == View.GONE)
                {
                    mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 127.5f));
                }
                // Panoramic views show the simplified bar only in default mode 1 and always close
                // the history view.
                if ((mRealPlayerControl.supportHorizontalPanoramic() && mRealPlayerControl.getFecCorrectMode() == 8) || mRealPlayerControl.supportVerticalPanoramic())
                {
                    if (mOblatixFrameLayout.getDefaultMode() != 1)
                    {
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    } else
                    {
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                    }

                    if (mHistoryManager.isHistoryShowing())
                    {
                        mHistoryManager.hideAnimation();
                    }
                }

                int fecMode;
                if (mRealPlayerControl != null)
                {
                    fecMode = mRealPlayerControl.getFecCorrectMode();
                } else
                {
                    fecMode = 0;
                }
                boolean isDoorBell = false;
                if (mRealPlayerControl != null && mRealPlayerControl.isDoorBellDevice())
                {
                    isDoorBell = true;
                }

                // The history view opens automatically at most once for this HistoryManager,
                // because the flag is set before opening.
                if (!mHistoryManager.isAlreadyAutoShow())
                {
                    mHistoryManager.setAlreadyAutoShow(true);
                    // start the history view below the screen before opening it
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) historyView.getLayoutParams();
                    DisplayMetrics dm = new DisplayMetrics();
                    mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The top margin equals the screen height and the bottom margin is its
                    // negative. On a 1920 px tall screen that is 1920 and -1920, which moves the
                    // view one full screen down while keeping its height.
                    layoutParams.setMargins(0, dm.heightPixels, 0, -dm.heightPixels);
                    historyView.setLayoutParams(layoutParams);

                    // Correction modes 8 and 9 and doorbell devices open history with the first
                    // argument false. Everything else opens with true.
                    if (fecMode != 8
                            && fecMode != 9
                            && !isDoorBell)
                    {
                        openHistory(true, false);
                    } else
                    {
                        openHistory(false, false);
                    }
                }
            } else
            {
                // Without history support, a doorbell with share-call permission keeps the taller
                // 171.5 dp height for its call record row.
                if (mRealPlayerControl.isDoorBellDevice() && mRealPlayerControl.isHasShareCallPer())
                {
                    mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 171.5f));
                } else
                {
                    mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 127.5f));
                }
                mHistoryManager.setSupportHistory(false);
                mRemotePlaybackLayout.setVisibility(View.GONE);
                // A history view that is showing is closed with its animation. Otherwise it is
                // hidden at once, and the simplified bar stays only for vertical panoramic
                // cameras.
                if (mHistoryManager.isHistoryShowing())
                {
                    mHistoryManager.hideAnimation();
                } else
                {
                    mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
                    if (mRealPlayerControl == null || !mRealPlayerControl.supportVerticalPanoramic())
                    {
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    }
                    mHistoryManager.hideAnimation();
                }
            }

            updateCameraStatus(0);

            // Status 3 shows the stop icon and statuses 0, 2 and 5 show the play icon. Any other
            // status leaves the previous icon in place.
            if (this.mRealPlayerControl.getmStatus() == 3)
            {
                mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_stop_selector);
                mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_stop_selector);
            } else if (this.mRealPlayerControl.getmStatus() == 2
                    || this.mRealPlayerControl.getmStatus() == 0
                    || this.mRealPlayerControl.getmStatus() == 5)
            {

                mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
                mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            }

            // Without audio collection, the sound buttons are disabled but keep their last
            // background. The divider stays visible in both cases.
            if (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_audio_collect") == 1)
            {
                if (AppSettings.getInstance().soundEnabled)
                {
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_sound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_sound_selector);
                } else
                {
                    mSoundBtn.setBackgroundResource(R.drawable.vertical_preview_unsound_selector);
                    mHorizontalSoundBtn.setBackgroundResource(R.drawable.horizontal_preview_unsound_selector);
                }
                mSoundBtnDivider.setVisibility(View.VISIBLE);
                mSoundBtn.setEnabled(true);
                mHorizontalSoundBtn.setEnabled(true);
            } else
            {
                mSoundBtnDivider.setVisibility(View.VISIBLE);
                mSoundBtn.setEnabled(false);
                mHorizontalSoundBtn.setEnabled(false);
            }

            setVideoLevel();
            if (this.mRealPlayerControl.isRecordStatus())
            {
                videoStartBtn.setVisibility(View.VISIBLE);
                mVericalVideoBtn.setVisibility(View.GONE);
                ((ImageButton) simplifyVideoView).setImageResource(R.drawable.video_start2x);
            } else
            {
                videoStartBtn.setVisibility(View.GONE);
                mVericalVideoBtn.setVisibility(View.VISIBLE);
                ((ImageButton) simplifyVideoView).setImageResource(R.drawable.simplify_video_selector);
            }

            // The speech button appears for support_message 1 and is enabled only while the camera
            // is available.
            if (this.mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_message") == 1)
            {
                mVericalSpeechBtn.setVisibility(View.VISIBLE);
                if (this.mRealPlayerControl.getmCameraInfoEx().isOnline())
                {
                    mVericalSpeechBtn.setEnabled(true);
                } else
                {
                    mVericalSpeechBtn.setEnabled(false);
                }
            } else
            {
                mVericalSpeechBtn.setVisibility(View.GONE);
            }
            if (this.mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_privacy") == 1
                    && !this.mRealPlayerControl.getmCameraInfoEx().isShared())
            {
                mVericalPrivacyBtn.setVisibility(View.VISIBLE);
                if (this.mRealPlayerControl.getmCameraInfoEx().isOnline())
                {
                    mVericalPrivacyBtn.setEnabled(true);
                } else
                {
                    mVericalPrivacyBtn.setEnabled(false);
                }
            } else
            {
                mVericalPrivacyBtn.setVisibility(View.GONE);
            }

            // The talk button shows for support_talk values 1 and 3.
            if (this.mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_talk") == 1 || this.mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_talk") == 3)
            {
                mVericalTalkBtn.setVisibility(View.VISIBLE);
            } else
            {
                mVericalTalkBtn.setVisibility(View.GONE);
            }

            // In LAN mode, PTZ visibility comes from getLanPtzSupport() instead of the device's
            // support_ptz value.
            if (isLan)
            {
                if (isLan)
                {

                    int ptz_support = getLanPtzSupport();
                    if (ptz_support == 1)
                    {
                        mVericalPtzBtn.setVisibility(View.VISIBLE);
                    } else
                    {
                        mVericalPtzBtn.setVisibility(View.GONE);
                    }
                }
            } else
            {
                if (this.mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_ptz") == 1)
                {
                    mVericalPtzBtn.setVisibility(View.VISIBLE);
                } else
                {
                    mVericalPtzBtn.setVisibility(View.GONE);
                }
            }

            if (this.mRealPlayerControl.getmDeviceInfoEx().getDeviceModel() == DeviceModel.W2S)
            {
                mHorizontalQualityLy.setVisibility(View.GONE);
                simplifyQualityView.setVisibility(View.GONE);
            } else
            {
                simplifyQualityView.setVisibility(View.VISIBLE);
                mHorizontalQualityLy.setVisibility(View.VISIBLE);
            }

            // The alarm controls are shown only for devices that are not shared and have
            // support_active_defense 1 or 2.
            if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null && !mRealPlayerControl.getmDeviceInfoEx().isShared() && (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_active_defense") == 1 || mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_active_defense") == 2))
            {
                mRealPlayAlarmContainerLy.setVisibility(View.VISIBLE);
                realAlarmButton.setVisibility(View.VISIBLE);
            } else
            {
                mRealPlayAlarmContainerLy.setVisibility(View.GONE);
                realAlarmButton.setVisibility(View.GONE);
            }
            if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null && !mRealPlayerControl.getmDeviceInfoEx().isShared() && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_alarm_light") == 1)
            {
                mVericalLightBtn.setVisibility(View.VISIBLE);
                if (mRealPlayerControl.isLightOn())
                {
                    mVericalLightBtn.setSelected(true);
                } else
                {
                    mVericalLightBtn.setSelected(false);
                }
            } else
            {
                mVericalLightBtn.setVisibility(View.GONE);
            }

            // fisheye correction buttons
            if (mRealPlayerControl != null && (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic()))
            {
                mVerticalFecBtn.setVisibility(View.VISIBLE);
                realFecBtn.setVisibility(View.VISIBLE);
                // The fisheye buttons stay visible but are enabled only while the device is
                // online.
                if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().isOnline())
                {
                    mVerticalFecBtn.setEnabled(true);
                    realFecBtn.setEnabled(true);
                } else
                {
                    mVerticalFecBtn.setEnabled(false);
                    realFecBtn.setEnabled(false);
                }
                // Mode 1 uses the 180 icons and modes 2 and 3 use the 360 icons. Mode 0 uses the
                // 4PTZ icons and any other mode uses the normal icons. mVerticalFecBtn's drawable
                // is changed only for modes 1, 2 and 3.
                if (mRealPlayerControl.getFecCorrectMode() == 1)
                {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.play_fec_180_selector);
                    mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    realFecBtn.setBackgroundResource(R.drawable.icn_180_popup_btn_selector);
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_180_selector);
                } else if (mRealPlayerControl.getFecCorrectMode() == 2 || mRealPlayerControl.getFecCorrectMode() == 3)
                {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.play_fec_360_selector);
                    mVerticalFecBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                    realFecBtn.setBackgroundResource(R.drawable.icn_360_popup_btn_selector);
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_360_selector);
                } else if (mRealPlayerControl.getFecCorrectMode() == 0)
                {
                    //4PTZ
                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_ptz_selector);
                    realFecBtn.setBackgroundResource(R.drawable.icn_4ptz_popup_btn_selector);
                } else
                {

                    simplifyFecView.setBackgroundResource(R.drawable.simplify_fec_normal_selector);
                    realFecBtn.setBackgroundResource(R.drawable.icn_fisheye_popup_btn_selector);
                }
            } else
            {
                mVerticalFecBtn.setVisibility(View.GONE);
                realFecBtn.setVisibility(View.GONE);
            }
            // For share types 2 and 5, the permission check below decides the mirror controls
            // again and overrides this device-based result.
            if (this.mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_center_mirror") == 1)
            {
                mirrorBtn.setVisibility(View.VISIBLE);
                mContext.findViewById(R.id.mirror_line).setVisibility(View.VISIBLE);
                realMirrorBtn.setVisibility(View.VISIBLE);
                mirrorView.setVisibility(View.VISIBLE);
            } else
            {
                mirrorBtn.setVisibility(View.GONE);
                mContext.findViewById(R.id.mirror_line).setVisibility(View.GONE);
                realMirrorBtn.setVisibility(View.GONE);
                mirrorView.setVisibility(View.GONE);
            }


            // Shared cameras of type 2 or 5 hide each control whose module permission is not 1.
            // These checks only hide controls, apart from the mirror group, which is also shown
            // when permitted.
            if (this.mRealPlayerControl.getmCameraInfoEx().shareType == 2 || this.mRealPlayerControl.getmCameraInfoEx().shareType == 5)
            {
                // only the modules granted for this camera stay available
                CameraInfoEx cameraInfo = this.mRealPlayerControl.getmCameraInfoEx();
                if (cameraInfo.getModulePermission(5) != 1)
                {
                    mVericalCaptureBtn.setVisibility(View.GONE);
                }

                if (cameraInfo.getModulePermission(6) != 1)
                {
                    mRealPlayRecordContainer.setVisibility(View.GONE);
                }

                if (cameraInfo.getModulePermission(3) != 1)
                {
                    mVericalTalkBtn.setVisibility(View.GONE);
                }

                if (cameraInfo.getModulePermission(4) != 1)
                {
                    mHorizontalQualityLy.setVisibility(View.GONE);
                }

                if (cameraInfo.getModulePermission(8) != 1)
                {
                    mVericalPtzBtn.setVisibility(View.GONE);
                }

                if (cameraInfo.getModulePermission(9) != 1)
                {
                    mVericalSpeechBtn.setVisibility(View.GONE);
                }
                if (cameraInfo.getModulePermission(10) == 1)
                {
                    mirrorBtn.setVisibility(View.VISIBLE);
                    mContext.findViewById(R.id.mirror_line).setVisibility(View.VISIBLE);
                    realMirrorBtn.setVisibility(View.VISIBLE);
                    mirrorView.setVisibility(View.VISIBLE);
                } else
                {
                    mirrorBtn.setVisibility(View.GONE);
                    mContext.findViewById(R.id.mirror_line).setVisibility(View.GONE);
                    realMirrorBtn.setVisibility(View.GONE);
                    mirrorView.setVisibility(View.GONE);
                }


            } else
            {
                // For share types 2 and 5 the operator layout is not made visible here and keeps
                // its earlier visibility.
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
            }


            // Operation buttons are enabled only while the player is in status 3.
            if (this.mRealPlayerControl.getmStatus() != 3)
            {
                setUnEnable();
            } else
            {
                setEnable();
            }
            // Device settings are locked only when the device is online and settingsLockStatus is
            // 1.
            if (this.mRealPlayerControl.getmDeviceInfoEx().isOnline() && this.mRealPlayerControl.getmDeviceInfoEx().settingLockState == 1)
            {
                mContext.findViewById(R.id.device_settings).setEnabled(false);
            } else
            {
                mContext.findViewById(R.id.device_settings).setEnabled(true);
            }

            setBigScreenOperateBtnLayout();

            // This runs after all visibility updates above so that playback-only mode always hides
            // the operator layout and the playback row.
            if (playBackOnly)
            {
                mVericalOperatorLayout.setVisibility(View.INVISIBLE);
                mRemotePlaybackLayout.setVisibility(View.GONE);
            }
        }

        if (mRealPlayerControl == null)
        {
            return;
        }

        if (mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic() || mRealPlayerControl.supportVerticalPanoramic())
        {
            int fm = mRealPlayerControl.getFecCorrectMode();
            int pm = mRealPlayerControl.getFecPlaceMode();
            // The else branch runs only for a fisheye or horizontal-panoramic camera whose layout
            // is in default mode 1 with correction mode -1 or 0. Every other case, including all
            // vertical-panoramic cameras, takes the first branch.
            if (!(mRealPlayerControl.supportFishEye() || mRealPlayerControl.supportHorizontalPanoramic()) || !(mOblatixFrameLayout.getDefaultMode() == 1 && (fm == -1 || fm == 0)))
            {
                // Vertical panoramic cameras reapply the stored place and correction modes only in
                // default mode 1.
                if (mRealPlayerControl.supportVerticalPanoramic())
                {
                    if (mOblatixFrameLayout.getDefaultMode() == 1)
                    {
                        mRealPlayerControl.updateFecMode(pm, fm);
                    }
                } else
                {
                    // A stored correction mode other than -1 or 0 is reapplied directly.
                    // Otherwise, a layout in fec mode 5 and default mode 2 is switched by a
                    // simulated click. Modes 0 and -1 use 3, 2, and mode 9 uses 3, -2.
                    if (fm != -1 && fm != 0)
                    {
                        mRealPlayerControl.updateFecMode(pm, fm);
                    } else if (mOblatixFrameLayout.getFecMode() == 5 && mOblatixFrameLayout.getDefaultMode() == 2 && (mRealPlayerControl.getFecCorrectMode() == 0 || mRealPlayerControl.getFecCorrectMode() == -1))
                    {
                        onFecPlayBtnClick(3, 2, true);
                    } else if (mOblatixFrameLayout.getFecMode() == 5 && mOblatixFrameLayout.getDefaultMode() == 2 && mRealPlayerControl.getFecCorrectMode() == 9)
                    {
                        onFecPlayBtnClick(3, -2, true);
                    }
                }
            } else
            {
                onFecPlayBtnClick(pm, fm, true);
            }
        } else
        {
            // Cameras without fisheye or panoramic support reset the layout to default mode 1 and
            // fec mode 5. This happens only if fec mode is not already 5.
            if (mOblatixFrameLayout.getFecMode() != 5)
            {
                mOblatixFrameLayout.setDefaultMode(1);
                mOblatixFrameLayout.setFecMode(5);
            }
        }
        // A sleeping device gets the over-time stop state. Otherwise the power-save layout is
        // dismissed with 1 when the device is online and 0 when it is not.
        if (mRealPlayerControl.isDeviceOnSleep())
        {
            mPagesAdapter.overTimeStop(mSelectedPage, 1);
        } else
        {
            if (mRealPlayerControl.getmDeviceInfoEx() != null && mRealPlayerControl.getmDeviceInfoEx().isOnline())
            {
                mPagesAdapter.dismissPowerSaveLayout(mSelectedPage, 1);
            } else
            {
                mPagesAdapter.dismissPowerSaveLayout(mSelectedPage, 0);
            }
        }

        if (mRealPlayerControl != null)
        {
            if (mRealPlayerControl.isAlarm())
            {
                mVericalAlarmBtn.setVisibility(View.GONE);
                mVericalAlarmSelBtn.setVisibility(View.VISIBLE);
                realAlarmButton.setSelected(true);
                simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
            } else
            {
                mVericalAlarmBtn.setVisibility(View.VISIBLE);
                mVericalAlarmSelBtn.setVisibility(View.GONE);
                // The alarm count on the page is cleared to 0 whenever the player is not alarming.
                mPagesAdapter.setAlarmCount(mSelectedPage, 0L);
                realAlarmButton.setSelected(false);
                simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
            }
            mOblatixFrameLayout.setHorizontalMode(mRealPlayerControl.supportHorizontalPanoramic());
            // The call record row is shown only for door bells and the cat eye (isDoorBellDevice) with
            // share-call permission, which the history height checks above also depend on.
            if (mRealPlayerControl.isDoorBellDevice() && mRealPlayerControl.isHasShareCallPer())
            {
                mCallRecordLayout.setVisibility(View.VISIBLE);
            } else
            {
                mCallRecordLayout.setVisibility(View.GONE);
            }
        }
    }

    public void restartOperation(int windowIndex) {
        // The power-save and loading layouts are reset first. Then value 1 restarts live view and
        // value 4 restarts voice talk; other values only reset the layout.
        mPagesAdapter.dismissPowerSaveLayout(mSelectedPage,windowIndex);
        //关闭待机的背景图布局
        mPagesAdapter.setStopLoading(mSelectedPage, getBatteryStatus());
        switch (windowIndex){
            case 1: mRealPlayerControl.startRealPlay(null);break;
            case 4: startVoiceTalk();break;
            default:break;
        }
    }

    /**
     * 获取云台支持能力
     */
    private int getLanPtzSupport() {
        int cameraPtz = 0;
        String deviceId = mRealPlayerControl.getmCameraInfoEx().getDeviceSerial();
        int channelNo = mRealPlayerControl.getmCameraInfoEx().getChannelNo();
        DeviceInfoEx deviceInfoEx = LanDeviceManage.getInstance().getLanDevice(deviceId);
        LanDeviceInfo lanDeviceInfo = deviceInfoEx.lanDeviceInfo;
        // A device counts as having PTZ when ptz is 1 or its serial starts with "CS-"; its
        // value then comes from lanAbility.ptz. Otherwise the result is 1 if the camera ability has ptzAbility, and 0
        // if it does not.
        boolean hasPtz = lanDeviceInfo.ptz == 1 || lanDeviceInfo.serial.startsWith("CS-");
        if (hasPtz) {
            cameraPtz = deviceInfoEx.lanAbility.ptz;
        } else {
            CameraInfoEx cameraInfoEx = LanDeviceManage.getInstance().getLanCamera(deviceId, channelNo);
            CameraAbility ability = cameraInfoEx.ability;
            if (ability != null && ability.ptzAbility != null) {
                cameraPtz = 1;
            }
        }
        return cameraPtz;
    }

    /**
     * 设置声源定位
     */
    public void setSoundLocalization(int command) {
        if (!ConnectionDetector.isNetworkAvailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_set_fail_network);
        } else {
            if (mRealPlayerControl.getmRealPlayMgr() != null) {
                mRealPlayerControl.getmRealPlayerHelper().enableSwitch(mRealPlayerControl.getmRealPlayMgr(), mHandler, command,
                        8);
            }
        }
    }

    /**
     * 申请打开云台控制界面
     */
    private void createPtzFragment() {
        mIsOnPtz = true;
        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        mContext.findViewById(R.id.history_include).setVisibility(View.GONE);
        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);

        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The free height is the screen height minus the status bar, the 16:9 video height and
            // the Utils.dip2px(mContext, 82.0F) term. The width is divided before it is multiplied, so
            // the division truncates. For a 1080 x 1920 screen with a 72 px status bar and a 246
            // px fixed term: 1080 / 16 = 67, 67 * 9 = 603, and 1920 - 72 - 603 - 246 = 999.
            int keyBoardHeight = 0;
            try {
                int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
                keyBoardHeight = AppSettings.getInstance().screenHeight - statusBarHeight
                        - AppSettings.getInstance().screenWidth / 16 * 9 - Utils.dip2px(mContext, 82.0F);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 预览弹ptz界面
            if (keyBoardHeight <= 0) {
                keyBoardHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    keyBoardHeight);
            mRealPlayExpandLy.setLayoutParams(layoutParams);
            mRealPlayExpandLy.setVisibility(View.VISIBLE);
        }
        mRealPlayerControl.recoverRegion();
        mVericalOperatorLayout.setVisibility(View.GONE);
        mHistoryLayout.setVisibility(View.GONE);

        // Only one PTZ fragment exists at a time. destoryPtzFragment clears the field so the next
        // open builds a new one. The extras are only filled when camera info is present.
        if (mRealPlayPtzFragment == null) {
            Bundle bundle = new Bundle();
            CameraInfoEx cameraInfoEx = mRealPlayerControl.getmCameraInfoEx();
            if (cameraInfoEx != null) {
                bundle.putString("com.annkenova.EXTRA_DEVICE_ID",cameraInfoEx.getDeviceSerial());
                bundle.putInt("com.annkenova.EXTRA_CHANNEL_NO", cameraInfoEx.getChannelNo());
                bundle.putBoolean("com.annkenova.EXTRA_FLAG", isLan);
            }
            mRealPlayPtzFragment = new RealPlayPtzFragment();
            mRealPlayPtzFragment.setArguments(bundle);
            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
            transaction.replace(R.id.multirealplay_expand_ly,mRealPlayPtzFragment);
            // commitAllowingStateLoss lets the panel open or close after the activity state is
            // saved without throwing, at the cost of losing the transaction on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 结束云台控制界面
     */
    public void destoryPtzFragment() {
        mIsOnPtz = false;
        // In playback-only mode the flag is cleared but the layout and fragment are left
        // untouched.
        if (playBackOnly) {
            return;
        }
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mContext.getmHistoryManager().isSupportHistory()) {
                // The simplified bar is shown when history status HISTORY_SHOW is up with its
                // layout visible, or when the FEC mode is 9, -1 or 8. Otherwise, if the status is
                // not HISTORY_SHOW, the history layout returns and the bar is hidden.
                if ((mContext.getmHistoryManager().getHistoryShowStatus() == HistoryManager.HISTORY_SHOW && mContext.findViewById(
                        R.id.history_include).getVisibility() == View.VISIBLE)
                        || mRealPlayerControl.getFecCorrectMode() == 9
                        || mRealPlayerControl.getFecCorrectMode() == -1
                        || mRealPlayerControl.getFecCorrectMode() == 8) {
                    mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                } else if (mContext.getmHistoryManager().getHistoryShowStatus() != HistoryManager.HISTORY_SHOW) {
                    mContext.findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                    mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                }
            } else {
                mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
            }
            mVericalOperatorLayout.setVisibility(View.VISIBLE);
            mHistoryLayout.setVisibility(View.VISIBLE);
        }
        // The page gallery is restored only in default mode 1 and not for LAN devices.
        if (mOblatixFrameLayout.getDefaultMode() == 1 && !isLan) {
            multiRealPlayPageGalleryLayout.setVisibility(View.VISIBLE);
        }
        mRealPlayExpandLy.setVisibility(View.GONE);
        if (mRealPlayPtzFragment != null) {
            FragmentTransaction transaction = mContext.getFragmentManager().beginTransaction();
            transaction.remove(mRealPlayPtzFragment);
            transaction.commitAllowingStateLoss();
            mRealPlayPtzFragment = null;
        }
        setBigScreenOperateBtnLayout();
    }

    /**
     * @Description: ptz上下左右方向拖动监听
     */
    public void startDrag(int direction, float point_x, float point_y, boolean longPress) {
        if (mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        }

        // Directions 1, 2, 3 and 4 map to commands 2, 3, 0 and 1. Any other direction leaves -1,
        // which still stops a running command but starts nothing.
        int command = -1;
        switch (direction) {
            case 1:
                command = 2;
                break;
            case 2:
                command = 3;
                break;
            case 3:
                command = 0;
                break;
            case 4:
                command = 1;
                break;
        }
        LogUtil.verboseLog("startDrag ==== ", mCommand + "    " + command);
        // 如果上一个命令还在执行，那么需要停止，否则会受到影响
        if (mCommand != -1 && mCommand != command) {
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, false);
            mCommand = -1;
        }

        // Repeated drag events in the same direction send only one start, because the running
        // command already matches.
        if (command != -1 && mCommand != command) {
            mCommand = command;
            mRealPlayerControl.setPtzDirectionIv(mCommand);
            mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, true);
        }
    }

    public void stopDrag(boolean longPress) {
        // If nothing is running, or there is no player manager, there is no stop to send.
        if (mRealPlayerControl.getmRealPlayMgr() == null || mCommand == -1) {
            return;
        }
        mRealPlayerControl.getmRealPlayerHelper().ptzControl(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, false);
        mCommand = -1;
    }

    @Override
    public void onDeviceSleepUpdate(int index) {
        // When the device sleeps, the play buttons go back to the play icon, and every running
        // operation is stopped before the controls are disabled.
        if (isSelectWindow(index)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    @Override
    public void onPlayBlock(int index) {
        if (isSelectWindow(index)) {
            DeviceInfoEx deviceInfoEx = mRealPlayerControl.getmDeviceInfoEx();
            CameraInfoEx cameraInfoEx = mRealPlayerControl.getmCameraInfoEx();
            if(null != cameraInfoEx && null != deviceInfoEx) {
                if (deviceInfoEx.getDeviceModel() == DeviceModel.VR104N
                        || deviceInfoEx.getDeviceModel() == DeviceModel.VR108N
                        || deviceInfoEx.getDeviceModel() == DeviceModel.VR116N
                        || deviceInfoEx.getDeviceModel() == DeviceModel.VR104D_5k
                        || deviceInfoEx.getDeviceModel() == DeviceModel.VR108D_5k
                        || deviceInfoEx.getDeviceModel() == DeviceModel.VR116D_5k) {
                    // For these recorder models, playback shows a dialog that closes the activity.
                    // The return skips the live-view check below.
                    if(mContext.getmHistoryManager().isPlayBack()){
                        new AlertDialog.Builder(mContext)
                                .setMessage(R.string.device_4k_resolution_not_support_playback_tip)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mContext.finish();
                                    }
                                }).create().show();
                        return;
                    }
                    // When getVideoLevel() is 2, confirming the dialog sends command 0 through the
                    // player helper.
                    if(cameraInfoEx.getVideoLevel() == 2) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(R.string.device_4k_resolution_not_support_live_tip)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mRealPlayerControl.getmRealPlayerHelper().setVideoMode(mRealPlayerControl.getmRealPlayMgr(), mHandler, 0);
                                    }
                                }).create().show();
                    }
                }
            }
        }
    }

    /**
     * 移动侦测开关动画
     */
    @Override
    public void onAlarmStatusChanged(boolean isOpen, int index) {
        if (isSelectWindow(index)) {
            // In landscape the alarm buttons switch at once; in portrait the switch is a rotation
            // animation.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!mRealPlayerControl.isAlarm()) {
                    realAlarmButton.setSelected(false);
                    mVericalAlarmSelBtn.setVisibility(View.GONE);
                    mVericalAlarmBtn.setVisibility(View.VISIBLE);
                    simplifyAlarmView.setImageResource(R.drawable.simplify_alarm_selector);
                } else {
                    realAlarmButton.setSelected(true);
                    mVericalAlarmSelBtn.setVisibility(View.VISIBLE);
                    mVericalAlarmBtn.setVisibility(View.GONE);
                    simplifyAlarmView.setImageResource(R.drawable.icn_device_alarm_sel_2x);
                }
            } else {
                if (!mRealPlayerControl.isAlarm()) {
                    realAlarmButton.setSelected(false);
                    mRotateViewUtil.applyRotation(mRealPlayAlarmContainerLy, mVericalAlarmSelBtn, mVericalAlarmBtn, 0,
                            90);
                    animationSimplifyAlarm(false);
                } else {
                    realAlarmButton.setSelected(true);
                    mRotateViewUtil.applyRotation(mRealPlayAlarmContainerLy, mVericalAlarmBtn, mVericalAlarmSelBtn, 0,
                            90);
                    animationSimplifyAlarm(true);
                }
            }
        }
    }

    @Override
    public void onAlarmCountDown(int times, int index) {
        if (isSelectWindow(index)) {
            if (mPagesAdapter == null) {
                return;
            }
            if (!mRealPlayerControl.isAlarm()) {
                // With the alarm off, the count shown is forced to 0 whatever times holds.
                mPagesAdapter.setAlarmCount(mSelectedPage, 0L);
            } else {
                mPagesAdapter.setAlarmCount(mSelectedPage, times);
            }
        }
    }

    @Override
    public void onPowerSaveCountDown(int windowIndex, int totalTime, int leftTime) {
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.setPlayStopCountDown(mSelectedPage,totalTime,leftTime);
        }
    }

    @Override
    public void onPowerSaveDismiss(int windowIndex, int cmd) {
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.dismissPowerSaveLayout(mSelectedPage,cmd);
        }
    }

    @Override
    public void onOverTime(int windowIndex, int cmd) {
        // The talk popups are closed only when a voice talk manager exists. overTimeStop still
        // runs for the selected window either way.
        if (isSelectWindow(windowIndex)&&mVoiceTalkManager != null) {
            if(mTalkPopupWindow != null){
                mTalkPopupWindow.closeTalkPopupWindow();
            }
            if(mSimpleTalkPopupWindow != null){
                mSimpleTalkPopupWindow.closeTalkPopupWindow();
            }
        }
        if (isSelectWindow(windowIndex)) {
            mPagesAdapter.overTimeStop(mSelectedPage,cmd);
        }
    }

    @Override
    public void onLightStatusChanged(int windowIndex, int autoWakeStatus) {
        if (isSelectWindow(windowIndex)) {
            // Only status 1 counts as on; every other value shows the light as off.
            mVericalLightBtn.setSelected(autoWakeStatus == 1);
            if(autoWakeStatus == 1){
                simplifyLightView.setSelected(true);
            }else {
                simplifyLightView.setSelected(false);
            }
        }
    }

    /**
     * 开启、关闭隐私遮蔽
     */
    private void setPrivacy(int command) {
        if (!ConnectionDetector.isNetworkAvailable(mContext)) {
            Utils.showToast(mContext, R.string.realplay_set_fail_network);
        } else if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        } else {
            if (mPrivacyOnEvent == null) {
                mPrivacyOnEvent = new PrivacyOnEvent();
            }
            // A privacy success posts a 10 * 1000 = 10000 ms delay on this event. While isOver()
            // is false, only a wait toast picked by the current privacyStatus is shown and no command
            // is sent.
            if (!mPrivacyOnEvent.isOver()) {
                if (mRealPlayerControl.getmDeviceInfoEx().privacyStatus == 1) {
                    Utils.showToast(mContext, R.string.camera_screen_hide_wait);
                } else {
                    Utils.showToast(mContext, R.string.camera_screen_open_wait);
                }
                return;
            }

            if (mRealPlayerControl.getmRealPlayMgr() != null) {
                mWaitDialog.setMessage(
                        mContext.getString(command == 1 ? R.string.in_camera_screen_hide : R.string.cancel_camera_screen_hide));
                mWaitDialog.show();
                mRealPlayerControl.getmRealPlayerHelper().enableSwitch(mRealPlayerControl.getmRealPlayMgr(), mHandler, command,
                        7);
            }
        }
    }

    public void removeCallbacks() {
        if (mPrivacyOnEvent != null) {
            mPrivacyOnEvent.removeCallbacks();
        }
    }

    private void handleSetSoundLocalizationSuccess() {
        // Flipped locally like privacyStatus: 1 becomes 0 and every other value becomes 1.
        mRealPlayerControl.getmDeviceInfoEx().soundLocalizationStatus = mRealPlayerControl.getmDeviceInfoEx().soundLocalizationStatus == 1 ? 0 : 1;
        // 声源定位 开关状态刷新
        if (mRealPlayPtzFragment != null) {
            mRealPlayPtzFragment.initSoundLocalizationUI();
        }
    }

    private void handleSetPrivacySuccess() {
        if (mPrivacyOnEvent != null) {
            mPrivacyOnEvent.postDelay(10 * 1000);
        }
        // privacyStatus is flipped locally instead of being read back from the device, so any value
        // other than 1 becomes 1. It has to be flipped before setPtzPrivacyUI so the button text
        // matches the new state.
        mRealPlayerControl.getmDeviceInfoEx().privacyStatus = mRealPlayerControl.getmDeviceInfoEx().privacyStatus == 1 ? 0 : 1;
        setPtzPrivacyUI();
        try {
            mWaitDialog.setMessage(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }// 防止快速弹进弹出出现窗口泄露
        // With privacy on, the shielding animation runs and the controls are disabled. With
        // privacy off, live view is stopped, the pause flag is cleared and playback starts again.
        if (mRealPlayerControl.getmDeviceInfoEx().privacyStatus == 1) {
            mRealPlayerControl.startPrivacyAnim(mHandler);
            setUnEnable();
        } else {
            mRealPlayerControl.stopRealPlay();
            mRealPlayerControl.setPause(false);
            mRealPlayerControl.startRealPlay(null);
        }
    }

    private void handleSetPrivacyFail(Message msg) {
        switch (msg.arg1) {
            case 380450:
                Utils.showToast(mContext, R.string.camera_lens_too_busy);
                break;
            case 380451:
            // These codes show no toast. Every path still refreshes the privacy UI and closes the
            // wait dialog after the switch.
            case 380459:
            case 380463:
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
            case 380460:
                Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed);
                break;
            case 380461:
                Utils.showToast(mContext, R.string.ptz_privacying_failed);
                break;
            case 380464:
                Utils.showToast(mContext, R.string.ptz_mirroring_failed);
                break;
            default:
                if (msg.arg1 == 380457
                        || msg.arg1 == 380458) {
                    Utils.showToast(mContext, R.string.ptz_operation_too_frequently);
                } else {
                    Utils.showToast(mContext, R.string.operational_fail);
                }
                break;
        }
        setPtzPrivacyUI();
        try {
            mWaitDialog.setMessage(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPtzPrivacyUI() {
        if (mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmCameraInfoEx() == null) {
            return;
        }

        if (isOnline()) {
            mVericalPrivacyBtn.setEnabled(true);
        } else {
            mVericalPrivacyBtn.setEnabled(false);
        }

        if (mRealPlayerControl.getmDeviceInfoEx().privacyStatus == 1) {
            mVericalPrivacyBtn.setText(R.string.realplay_btn_lens_open);
        } else {
            mVericalPrivacyBtn.setText(R.string.realplay_btn_lens_shield);
        }
        // The talk button is only updated while visible. It is disabled when the device is offline
        // or privacy is on.
        if (mVericalTalkBtn.getVisibility() == View.VISIBLE) {
            if (!isOnline() || mRealPlayerControl.getmDeviceInfoEx().privacyStatus == 1) {
                mVericalTalkBtn.setEnabled(false);
            } else {
                mVericalTalkBtn.setEnabled(true);
            }
        }

    }

    private boolean isOnline() {
        // Both info objects must be non-null, and both the camera flag and the device flag must be
        // true.
        return (mRealPlayerControl.getmCameraInfoEx() != null
                && mRealPlayerControl.getmDeviceInfoEx() != null
                && mRealPlayerControl.getmCameraInfoEx().isOnline()
                && mRealPlayerControl.getmDeviceInfoEx().isOnline());
    }

    @Override
    public void onVideoPrivacy(int index) {
        if (isSelectWindow(index)) {
            if (mPagesAdapter != null) {
                mPagesAdapter.setPrivacy(mSelectedPage,getBatteryStatus());
            }
            mRealPlayerControl.showPrivacyLayout();
            // The privacy button stays enabled so privacy can be turned off while the other
            // operations are disabled.
            mVericalPrivacyBtn.setEnabled(true);
            operatorAuthority(false,false,false);
            capabilityAuthority(false,false,true,false,false,false,true,false);
        }
    }

    @Override
    public void onPlayFail(String errorInfo, int index) {
        // Only a failure of the selected window changes the shared controls; failures of other
        // windows are ignored here.
        if (isSelectWindow(index)) {
            if (mPagesAdapter != null) {
                // errorInfo must not be null, since equals is called on it. The -1 and the
                // special-area flag depend on an exact match with the device-not-exist string.
                mPagesAdapter.setLoadingFail(
                        mSelectedPage, errorInfo,
                        errorInfo.equals(mContext.getString(R.string.realplay_fail_device_not_exist)) ? View.GONE : -1,
                        getBatteryStatus(),
                        errorInfo.equals(mContext.getString(R.string.realplay_fail_device_not_exist)) && AppSettings.getInstance().isSpecialArea());
            }
            mPlayBtn.setBackgroundResource(R.drawable.vertical_preview_play_selector);
            mHorizontalPlayBtn.setBackgroundResource(R.drawable.horizontal_preview_play_selector);
            // Running operations are stopped before the buttons are disabled.
            stopAllOperator(false, true);
            setUnEnable();
        }
    }

    /**
     * 设备操作权限控制
     *
     * @param enablePlay    播放按钮是否可用
     * @param enableSound   声音按钮是否可用
     * @param enableQuality 清晰度按钮是否可用
     */
    private void operatorAuthority(boolean enablePlay, boolean enableSound, boolean enableQuality) {
        // Vertical and horizontal buttons are enabled together. Quality has no vertical button and
        // is paired with the simplified view.
        mPlayBtn.setEnabled(enablePlay);
        mHorizontalPlayBtn.setEnabled(enablePlay);
        mSoundBtn.setEnabled(enableSound);
        mHorizontalSoundBtn.setEnabled(enableSound);
        mHorizontalQualityBtn.setEnabled(enableQuality);
        simplifyQualityView.setEnabled(enableQuality);
    }

    /**
     * 设备能力集权限控制
     *
     * @param enablePtz             云台按钮是否可用
     * @param enableTalk            对讲按钮是否可用
     * @param enablePrivacy         隐私按钮是否可用
     * @param enableCapture         截屏按钮是否可用
     * @param enableRecord          录像按钮是否可用
     * @param isSubSupportIntelligt 未使用
     * @param enableSpeech          语音按钮是否可用
     * @param isSupportAlarm        未使用
     */
    private void capabilityAuthority(boolean enablePtz, boolean enableTalk, boolean enablePrivacy, boolean enableCapture,
                                     boolean enableRecord, boolean isSubSupportIntelligt, boolean enableSpeech, boolean isSupportAlarm) {

        // Each capability enables a vertical button and its simplified counterpart. Privacy maps
        // to simplifyShotView.
        mVericalPtzBtn.setEnabled(enablePtz);//云台
        simplifyPtzView.setEnabled(enablePtz);
        mVericalTalkBtn.setEnabled(enableTalk);//对讲
        simplifyTalkView.setEnabled(enableTalk);
        mVericalPrivacyBtn.setEnabled(enablePrivacy);//隐私
        simplifyShotView.setEnabled(enablePrivacy);
        mVericalCaptureBtn.setEnabled(enableCapture);//截屏
        simplifyScreenShotView.setEnabled(enableCapture);
        mVericalVideoBtn.setEnabled(enableRecord);//录像
        simplifyVideoView.setEnabled(enableRecord);
        mVericalSpeechBtn.setEnabled(enableSpeech);//语音
        simplifySpeechView.setEnabled(enableSpeech);
    }

    public boolean isFecFullMode() {
        // && binds tighter than ||, so this is three separate cases, each null-checked on its own:
        // fisheye with correct mode -1 or 0, horizontal panoramic with mode 8, or vertical
        // panoramic with any mode except -2.
        return mRealPlayerControl != null && mRealPlayerControl.supportFishEye() &&
                (mRealPlayerControl.getFecCorrectMode() == -1
                        || mRealPlayerControl.getFecCorrectMode() == 0)
                || mRealPlayerControl != null && mRealPlayerControl.supportHorizontalPanoramic() && mRealPlayerControl.getFecCorrectMode() == 8
                || mRealPlayerControl != null && mRealPlayerControl.supportVerticalPanoramic() && mRealPlayerControl.getFecCorrectMode() != -2;
    }

    public void updatePtzStatus() {
        // When not in PTZ, only portrait restores the vertical bar and history; landscape changes
        // nothing.
        if (!mIsOnPtz) {
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
                // History views need history support and no fisheye full mode. The simplified bar
                // is visible only when the show status is HISTORY_SHOW.
                if (mContext.getmHistoryManager().isSupportHistory() && !isFecFullMode()) {
                    mContext.findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                    if (mContext.getmHistoryManager().getHistoryShowStatus() == HistoryManager.HISTORY_SHOW) {
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                    } else {
                        mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
                    }
                }
                mVericalOperatorLayout.setVisibility(View.VISIBLE);
                mHistoryLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Landscape PTZ uses the full-screen overlay instead of the fragment, and only when
            // the default mode is 1.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                destoryPtzFragment();
                if (mOblatixFrameLayout.getDefaultMode() == 1) {
                    setFullPtzStartUI();
                }
            } else {
                // Portrait PTZ hides every overlay control before handing PTZ over to the
                // fragment.
                ptzControlArea.setVisibility(View.GONE);
                ptzControlCircle.setVisibility(View.GONE);
                closeBt.setVisibility(View.GONE);
                enlargeIv.setVisibility(View.GONE);
                narrowIv.setVisibility(View.GONE);
                mHorizontalBackBtn.setVisibility(View.GONE);
                createPtzFragment();
            }
        }
    }

    private void setFullPtzStartUI() {
        mIsOnPtz = true;
        multiRealPlayPageGalleryLayout.setVisibility(View.GONE);
        // mIsOnPtz is set and the gallery hidden before this check, so the PTZ state is entered
        // even when the overlay views are missing.
        if (ptzControlCircle == null || ptzControlArea == null || enlargeIv == null || narrowIv == null || closeBt == null)
            return;
        ptzControlCircle.setVisibility(View.VISIBLE);
        multiPopupLayout.setVisibility(View.INVISIBLE);
        ptzControlArea.setVisibility(View.VISIBLE);
        mPlayControlLayout.setVisibility(View.INVISIBLE);
        closeBt.setVisibility(View.VISIBLE);
        // The zoom buttons are only shown here, when the device reports ptz_zoom as 1. They are
        // hidden in updatePtzStatus when switching to portrait.
        if (mRealPlayerControl.getmDeviceInfoEx() != null
                && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("ptz_zoom") == 1) { //判断是否支持云台缩放
            enlargeIv.setVisibility(View.VISIBLE);
            narrowIv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void judgeDirection(int direction, float x, float y) {
        // Drags are forwarded only when the status is not 2, 0 or 5. onEnd uses the same check, so
        // a started drag and its stop follow the same rule.
        if (mRealPlayerControl.getmStatus() != 2
                && mRealPlayerControl.getmStatus() != 0
                && mRealPlayerControl.getmStatus() != 5) {
            MultiRealPlayActivity activity = mContext;
            if (activity instanceof MultiRealPlayActivity && mRealPlayerControl.getmDeviceInfoEx() != null) {
                activity.getOpControl().startDrag(direction, x, y, true);
            }
        }
    }

    @Override
    public void onEnd() {
        if (mRealPlayerControl.getmStatus() != 2
                && mRealPlayerControl.getmStatus() != 0
                && mRealPlayerControl.getmStatus() != 5) {
            MultiRealPlayActivity activity = mContext;
            if (activity instanceof MultiRealPlayActivity && mRealPlayerControl.getmDeviceInfoEx() != null) {
                activity.getOpControl().stopDrag(true);
            }
        }
    }
}
