package com.oblatix.realplay;

import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.videogo.widget.CheckTextButton;
import unnamed.AppSettings;

/**
 * Description: 主要负责多屏播放界面控件内部的控制与相互调用，如果需要与界面无关的代码，请移步到RealPlayer<br>
 */
public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener, PtzControlCircle.onDirectionListener,
        RealPlayerControl.OnPlayStatusChangeListener {
    private MultiRealPlayActivity mContext;

    /*******预览媒体数据*************************/
    private OblatixFrameLayout mOblatixFrameLayout;
    private RealPlayerControl mRealPlayerControl;
    @BindView(R.id.play_control_layout)
    View mPlayControlLayout;
    private View mSelectedPage;
    @BindView(R.id.veritcal_operator_layout)
    View mVericalOperatorLayout;
    private Button mVericalVideoBtn, mVericalTalkBtn, mVericalPrivacyBtn, mVericalCaptureBtn, mVericalPtzBtn, mVericalSpeechBtn;
    private boolean mIsOnPtz = false;

    /*** 历史回放相关 ****/
    @BindView(R.id.history_include)
    View mHistoryLayout;


    private MultiRealPlayAdapter mPagesAdapter = null;

    @BindView(R.id.ic_play_btn)
    TextView mPlayBtn;
    @BindView(R.id.ic_sound_btn)
    TextView mSoundBtn;
    @BindView(R.id.multi_popup_layout)
    View multiPopupLayout;
    @BindView(R.id.page_group)
    View multiRealPlayPageGalleryLayout;

    private RelativeLayout ptzControlArea;
    private ImageButton enlargeIv, narrowIv, closeBt;

    private Button mHorizontalPlayBtn, mHorizontalSoundBtn, mHorizontalQualityBtn;
    private CheckTextButton mHorizontalBackBtn;
    private PtzControlCircle ptzControlCircle;

    private View simplifyPtzView, simplifyQualityView, simplifyScreenShotView, simplifyShotView, simplifySpeechView,
            simplifyTalkView, simplifyVideoView;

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
                // is visible only when the show status is 70.
                if (mContext.getmHistoryManager().isSupportHistory() && !isFecFullMode()) {
                    mContext.findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                    if (mContext.getmHistoryManager().getHistoryShowStatus() == 70) {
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
                && mRealPlayerControl.getmDeviceInfoEx().v("ptz_zoom") == 1) { //判断是否支持云台缩放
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
