package com.oblatix.realplay;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.QualityPopupWindow;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.exception.BaseException;
import unnamed.AppSettings;

/**
 * Binds the multi-window real-play buttons, in both the vertical and the simplified layouts, to
 * the RealPlayerControl of the selected screen. Play-status callbacks only touch the UI when their
 * screenIndex matches that screen.
 */
public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    private MultiRealPlayActivity mContext;
    @BindView(R.id.multi_realplay_page_gallery_view)
    View multiRealPlayPageGalleryLayout;
    @BindView(R.id.mPlayBtn)
    TextView mPlayBtn;
    @BindView(R.id.mSoundBtn)
    TextView mSoundBtn;
    private View mSelectedPage;
    private TextView mirrorBtn;
    private TextView amplifyBtn;
    private Button mVericalTalkBtn;
    private Button mVericalPtzBtn;
    private Button mVericalLightBtn;
    private Button mVericalAlarmBtn;
    private Button mVericalCaptureBtn;
    private Button mVericalVideoBtn;
    private Button mVericalSpeechBtn;
    private Button mHorizontalQualityBtn;
    private Button mHorizontalPlayBtn;
    private Button mHorizontalSoundBtn;
    private Button realMirrorBtn;
    private Button realAmplifyBtn;


    private View simplifyPtzView;
    private ImageButton simplifyLightView;
    private View simplifyTalkView;
    private View simplifyScreenShotView;
    private View simplifyVideoView;
    private ImageButton simplifyAlarmView;
    private View simplifySpeechView;
    private View simplifyQualityView;

    private Button videoStartBtn;
    private View mRealPlayRecordContainer = null;
    private RealPlayerControl mRealPlayerControl;
    private OblatixFrameLayout mOblatixFrameLayout;
    private QualityPopupWindow mPopupWindow = null;
    private TalkPopupWindow mTalkPopupWindow = null;
    private SimpleTalkPopupWindow mSimpleTalkPopupWindow = null;

    private RotateViewUtil mRotateViewUtil = null;

    // 控制是否正在云台操作
    private boolean mIsOnPtz = false;
    private MultiRealPlayAdapter mPagesAdapter = null;
    private boolean isLan;

    private PopupWindow mFecPlayPopupWindow = null;
    private HistoryManager mHistoryManager;

    /**
     * 禁用操作按钮
     */
    private void setUnEnable() {
        // Despite the method name, light and alarm stay enabled when r() holds. Otherwise the
        // light button is locked, but its selected state still mirrors isLightOn().
        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().r()) {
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
            if (!mRealPlayerControl.getmDeviceInfoEx().P()) {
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
        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().r()) {
            simplifyAlarmView.setEnabled(true);
            mVericalAlarmBtn.setEnabled(true);
        } else {
            simplifyAlarmView.setEnabled(false);
            mVericalAlarmBtn.setEnabled(false);
        }
        // Play is enabled only when r() holds and aT is not 1.
        if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmCameraInfoEx().r()
                && mRealPlayerControl.getmDeviceInfoEx().aT != 1) {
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
        // setVideoLevel runs before the ba check so that the disables below are applied last.
        setVideoLevel();

        // When ba == 1, alarm, talk and quality end up disabled in both layouts, whatever the
        // earlier branches set.
        if (mRealPlayerControl.getmDeviceInfoEx() != null) {
            if (mRealPlayerControl.getmDeviceInfoEx().ba == 1) {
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
                // When r() is false, the stop state is replaced by a device-not-exist failure.
                // Whether retry is offered comes from AppSettings.
                if (!(mRealPlayerControl.getmCameraInfoEx().r())) {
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
        // The page adapter is marked encrypted for any screen, but the buttons only change for the
        // selected one.
        if (mPagesAdapter != null) {
            mPagesAdapter.setEncrypt(mSelectedPage, getBatteryStatus());
        }
        if (isSelectWindow(screenIndex)) {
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
     * Checks are made in priority order: r() false, ba == 1, aT == 1, then status 5, 3 and 1, then
     * failure text, then status 2 or 0. The first match wins. Each adapter update is posted 100 ms
     * later on the gallery view.
     */
    public void updateGalleryStatus(final int loadingProgress) {

        // Nothing is posted while device info is null.
        if (mRealPlayerControl.getmDeviceInfoEx() != null) {
            if (!(mRealPlayerControl.getmCameraInfoEx().r())) {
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
                if (mRealPlayerControl.getmDeviceInfoEx().ba == 1) {
                    multiRealPlayPageGalleryLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPagesAdapter.setDeviceSleepMode(mSelectedPage, getBatteryStatus());
                        }
                    }, 100);
                } else if (mRealPlayerControl.getmDeviceInfoEx().aT == 1) {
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

}
