package com.oblatix.realplay;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.devicemgt.storage.CloudStateHelper;
import com.oblatix.util.CloudAdUtil;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.CloudAdView;
import com.oblatix.widget.HikHorizontalScrollView;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;
import com.videogo.widget.sdk.Gallery;
import java.util.Timer;
import java.util.TimerTask;
import unnamed.AppSettings;

/**
 * Binds the play-screen controls of MultiRealPlayActivity and handles their clicks, touches, PTZ
 * directions and play status changes. Views are looked up through mContext, so the activity's
 * content view must already be set.
 */
public class RealplayerOpControl implements View.OnClickListener,
        View.OnTouchListener, PtzControlCircle.onDirectionListener,
        RealPlayerControl.OnPlayStatusChangeListener {

    private MultiRealPlayActivity mContext;
    private RealPlayerControl mRealPlayerControl;
    private CustomTouchListener mRealplayerCustomTouchListener;
    /* 竖屏下的控件 */
    private TextView mirrorBtn; // 镜像
    private TextView amplifyBtn; // 放大
    private Button mVericalPtzBtn; // 云台
    private Button mVericalSpeechBtn; // 对讲
    private Button mVericalTalkBtn; // 说话
    private Button mVericalPrivacyBtn; // 隐私
    private Button mVericalCaptureBtn; // 抓拍
    private Button mVerticalFecBtn; // 防范鱼眼模式
    private Button mVericalAlarmBtn; // 报警按钮
    private Button mVericalAlarmSelBtn; // 报警（选中）
    private Button mVericalLightBtn; // 开关灯
    private HistoryManager mHistoryManager;

    /* 横屏下的控件 */
    // 云台窗口
    private RelativeLayout ptzControlArea;
    private PtzControlCircle ptzControlCircle;
    private ImageButton closeBt, enlargeIv, narrowIv; // 关闭、放大、缩小

    private CheckTextButton mHorizontalBackBtn; // 主界面返回按钮
    private Button mHorizontalPlayBtn; // 播放
    private Button mHorizontalSoundBtn; // 声音

    private Button multiFrameBtn; // 多画面
    private Button realMirrorBtn;// 预览镜像
    private View mirrorView; // 预览镜像
    private Button realAmplifyBtn; // 预览放大
    private Button realFecBtn; // 多画面防范
    private Button realAlarmButton; // 多画面报警
    private View mCallRecordLayout; // 呼叫记录

    private View mRemotePlaybackLayout;// 回放

    private Button mVericalVideoBtn; // 录像
    private Button videoStartBtn; // 录像(开始录像)
    private Button mHorizontalQualityBtn; // 清晰度
    private View mHorizontalQualityLy; // 清晰度

    private FrameLayout mRealPlayAlarmContainerLy = null; // 报警
    private View mRealPlayRecordContainer = null; // 录像
    private Button mReturnBtn; // 返回(回放时有)
    private TextView mCurrentTimeTv; // 预览直播时间
    private Button mPreviewLiveBtn; // 回放模式下预览直播按钮

    private View simplifyPtzView, simplifyShotView, simplifyFecView,
            simplifyTalkView, simplifyVideoView, simplifySpeechView,
            simplifyQualityView, simplifyScreenShotView;
    private ImageButton simplifyAlarmView, simplifyLightView;
    private LinearLayout mSimplifyContainor;
    private HikHorizontalScrollView simplifyHorizontalView;

    private View mSelectedPage;

    @BindView(R.id.multi_popup_layout)
    View multiPopupLayout; // 全屏下的控件面板

    @BindView(R.id.hik_history_control_layout_full)
    LinearLayout mFullScreenHistoryLayout;

    @BindView(R.id.multi_realplay_page_gallery_layout)
    View multiRealPlayPageGalleryLayout;

    @BindView(R.id.multi_realplay_page_gallery)
    Gallery mPagesGallery;

    /**
     * These hold the single pending auto-hide task for the full-screen panels. They are replaced
     * on every start.
     */
    private Timer mScreenPopupTimer = null;
    private TimerTask mScreenPopupTimerTask = null;
    private RotateViewUtil mRotateViewUtil = null;

    private MultiRealPlayAdapter mPagesAdapter = null;

    /**
     * This is true once the toolbar has scrolled to its right end, and false again after any other
     * scroll.
     */
    private boolean right = false;

    /**
     * When true, the multi-frame button is hidden and the surface keeps its touch listener when
     * the gallery is disallowed.
     */
    private boolean isLan;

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
                .setOnScrollListener(new HikHorizontalScrollView.OnScrollListener1() {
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

    private CloudAdView mCloudAdView; // 云存广告
    private CloudStateHelper mCloudStateHelper;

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


}
