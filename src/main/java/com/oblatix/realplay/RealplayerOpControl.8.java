package com.oblatix.realplay;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.widget.HikFrameLayout;
import com.oblatix.widget.HistoryView;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.util.Utils;
import unnamed.AppSettings;

public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener, PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener
{
    private MultiRealPlayActivity mContext;
    private boolean mIsOnPtz = false;
    private HistoryManager mHistoryManager;
    private RealPlayerControl mRealPlayerControl;
    private OblatixFrameLayout mOblatixFrameLayout;
    private View mSelectedPage;
    private boolean isLan;
    private boolean playBackOnly;
    @BindView(R.id.play_btn)
    TextView mPlayBtn;
    @BindView(R.id.sound_btn)
    TextView mSoundBtn;
    @BindView(R.id.sound_btn_divider)
    View mSoundBtnDivider;
    @BindView(R.id.verical_operator_layout)
    View mVericalOperatorLayout;
    @BindView(R.id.share_button)
    View shareButton;
    private Button mHorizontalPlayBtn;
    private Button mHorizontalSoundBtn;
    private View mHorizontalQualityLy;
    private Button mVericalAlarmBtn;
    private Button mVericalAlarmSelBtn;
    private Button mVericalCaptureBtn;
    private Button mVericalVideoBtn;
    private Button mVericalTalkBtn;
    private Button mVericalPtzBtn;
    private View mRemotePlaybackLayout;
    private View mCallRecordLayout;
    private Button mVericalSpeechBtn;
    private Button mVericalPrivacyBtn;
    private Button mVericalLightBtn;
    private Button mVerticalFecBtn;
    private ImageButton simplifyAlarmView;
    private View simplifyFecView;
    private View simplifyVideoView;
    private View simplifyQualityView;
    private Button videoStartBtn;
    private TextView mirrorBtn;
    private View mirrorView;
    private FrameLayout mRealPlayAlarmContainerLy = null;
    private View mRealPlayRecordContainer = null;
    private MultiRealPlayAdapter mPagesAdapter = null;
    private Button realFecBtn;
    private Button realAlarmButton;
    private Button realMirrorBtn;
    private boolean right = false;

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
            if (mRealPlayerControl.getmDeviceInfoEx().isSharedDevice() || isLan || playBackOnly)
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
            if (mHistoryManager.getSupportCloudType() != 120 && mRealPlayerControl.getmCameraInfoEx().getPlaybackSupport() != 0)
            {
                mOblatixFrameLayout.setVerticalOperationHeight(Utils.dip2px(mContext, 171.5f));
                mHistoryManager.setSupportHistory(true);
                final HistoryView mHistoricalVideoView = (HistoryView) mContext.findViewById(R.id.history_include);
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
                            mHistoricalVideoView.setVisibility(View.VISIBLE);

                            if (mHistoryManager.getLastTimeStatus() == 70 || mRealPlayerControl.getFecCorrectMode() == 9 || mRealPlayerControl.getFecCorrectMode() == -1 || mRealPlayerControl.getFecCorrectMode() == 8)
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
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHistoricalVideoView.getLayoutParams();
                    DisplayMetrics dm = new DisplayMetrics();
                    mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // The top margin equals the screen height and the bottom margin is its
                    // negative. On a 1920 px tall screen that is 1920 and -1920, which moves the
                    // view one full screen down while keeping its height.
                    layoutParams.setMargins(0, dm.heightPixels, 0, -dm.heightPixels);
                    mHistoricalVideoView.setLayoutParams(layoutParams);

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
            if (mRealPlayerControl.getmDeviceInfoEx().getCapabilityValue("support_audio_collect") == 1)
            {
                if (AppSettings.getInstance().soundOn)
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
                if (this.mRealPlayerControl.getmCameraInfoEx().isAvailable())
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
                    && !this.mRealPlayerControl.getmCameraInfoEx().isSharedCamera())
            {
                mVericalPrivacyBtn.setVisibility(View.VISIBLE);
                if (this.mRealPlayerControl.getmCameraInfoEx().isAvailable())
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
            if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null && !mRealPlayerControl.getmDeviceInfoEx().isSharedDevice() && (mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_active_defense") == 1 || mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_active_defense") == 2))
            {
                mRealPlayAlarmContainerLy.setVisibility(View.VISIBLE);
                realAlarmButton.setVisibility(View.VISIBLE);
            } else
            {
                mRealPlayAlarmContainerLy.setVisibility(View.GONE);
                realAlarmButton.setVisibility(View.GONE);
            }
            if (mRealPlayerControl != null && mRealPlayerControl.getmDeviceInfoEx() != null && !mRealPlayerControl.getmDeviceInfoEx().isSharedDevice() && mRealPlayerControl.getmDeviceInfoEx().getSupportValue("support_alarm_light") == 1)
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
            if (this.mRealPlayerControl.getmDeviceInfoEx().isOnline() && this.mRealPlayerControl.getmDeviceInfoEx().settingsLockStatus == 1)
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
            // The call record row is shown only for doorbells with share-call permission, which
            // the history height checks above also depend on.
            if (mRealPlayerControl.isDoorBellDevice() && mRealPlayerControl.isHasShareCallPer())
            {
                mCallRecordLayout.setVisibility(View.VISIBLE);
            } else
            {
                mCallRecordLayout.setVisibility(View.GONE);
            }
        }
    }
}
