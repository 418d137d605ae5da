package com.oblatix.realplay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.leavemessage.LeaveMessageActivity;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomTouchListener;
import unnamed.AppSettings;
import unnamed.Rotate3dAnimation;
import unnamed.VoiceTalkManager;
import unnamed.WaitDialog;

public class RealplayerOpControl implements  View.OnClickListener,View.OnTouchListener,PtzControlCircle.onDirectionListener ,
RealPlayerControl.OnPlayStatusChangeListener{
    @BindView(R.id.mainLayout)
    RelativeLayout mainLayout;

    @BindView(R.id.sound_btn)
    TextView mSoundBtn;
    @BindView(R.id.play_btn)
    TextView mPlayBtn;

    private Button mVericalLightBtn;
    private Button mVericalPtzBtn;
    private Button mVericalSpeechBtn;
    private Button mVericalTalkBtn;
    private Button mVericalAlarmBtn;
    private Button mHorizontalQualityBtn;
    private Button mHorizontalPlayBtn;
    private Button mHorizontalSoundBtn;
    private Button mVericalCaptureBtn;
    private Button mVericalVideoBtn;
    private Button videoStartBtn;
    private Button realAmplifyBtn;
    private Button realMirrorBtn;
    private ImageButton simplifyAlarmView;
    private ImageButton simplifyLightView;
    private View simplifyPtzView;
    private View simplifySpeechView;
    private View simplifyTalkView;
    private View simplifyScreenShotView;
    private View simplifyVideoView;
    private View simplifyQualityView;
    private TextView amplifyBtn;
    private TextView mirrorBtn;
    private MultiRealPlayActivity mContext;
    private WaitDialog mWaitDialog;

    private TalkPopupWindow mTalkPopupWindow = null;
    private SimpleTalkPopupWindow mSimpleTalkPopupWindow = null;
    private VoiceTalkManager mVoiceTalkManager = null;

    private View fecPopupView = null;
    private PopupWindow mFecPlayPopupWindow = null;
    private OblatixFrameLayout mOblatixFrameLayout;
    private HistoryManager mHistoryManager;
    private RealPlayerControl mRealPlayerControl;
    private CustomTouchListener mRealplayerCustomTouchListener;

    private int mTitleHeight;
    private int mPlayControlHeight;
    private int mOblatixFrameHeight;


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
            ModeSwitchAnimation mModeSwitchAnimation = new ModeSwitchAnimation(mContext, isOpen ? 1 : 2, center, 100.0f, 600, new ModeSwitchAnimation.ModeSwitchAnimationListener() {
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
            simplifyAlarmView.startAnimation(mModeSwitchAnimation);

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
            mRealPlayerControl.getmRealPlayerHelper().unbindVoiceTalk(mVoiceTalkManager, null);
            mVoiceTalkManager = null;
        }

        mVoiceTalkManager = new VoiceTalkManager(mContext);
        mVoiceTalkManager.init(mRealPlayerControl.getmCameraInfoEx(), mRealPlayerControl.getmDeviceInfoEx());
        mVoiceTalkManager.setHandler(mHandler);
        mRealPlayerControl.getmRealPlayerHelper().bindVoiceTalk(mVoiceTalkManager, null);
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
            mRealPlayerControl.getmRealPlayerHelper().unbindVoiceTalk(mVoiceTalkManager, null);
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
        if (mRealPlayerControl.getmDeviceInfoEx().getCapability("support_privacy") == 1) {
            if (mRealPlayerControl.getmDeviceInfoEx().privacyState == 1) {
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
        if (mRealPlayerControl.getmDeviceInfoEx().getCapabilityValue("support_audio_collect") != 1 ||
                (mRealPlayerControl.getmDeviceInfoEx().getCapability("support_audio_onoff") == 1 && mRealPlayerControl.getmDeviceInfoEx().audioCollectState == 0)) {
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
}
