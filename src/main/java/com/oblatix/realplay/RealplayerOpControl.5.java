package com.oblatix.realplay;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.discovery.WebUtils;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.QualityPopupWindow;
import com.oblatix.widget.realplay.QualitySelectWindow;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.camera.CameraInfoEx;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.widget.CustomTouchListener;
import java.util.Locale;
import unnamed.AppSettings;

public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
		PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
	private View mRealPlayRecordContainer = null;

	@BindView(value = R.id.realplay_bottom_bar)
	RelativeLayout mainLayout;
	private Button mVericalCaptureBtn;
	private Button mVericalPtzBtn;
	private Button mVericalSpeechBtn;
	private Button mVericalTalkBtn;
	@BindView(value = R.id.play_btn)
	TextView mPlayBtn;
	@BindView(value = R.id.sound_btn)
	TextView mSoundBtn;
	private Button multiFrameBtn;
	private Button mHorizontalSoundBtn;
	private Button mHorizontalPlayBtn;
	private Button realFecBtn;
	private Button mVerticalFecBtn;
	private Button mVericalVideoBtn;
	private ImageButton enlargeIv;
	private ImageButton narrowIv;
	private RelativeLayout ptzControlArea;
	private PtzControlCircle ptzControlCircle;
	private Button videoStartBtn;
	private ImageButton closeBt;
	private Button mVericalPrivacyBtn;
	private View mHorizontalQualityLy;
	private boolean isLan;   //true为局域网
	private RotateViewUtil mRotateViewUtil = null;

	private MultiRealPlayActivity mContext;
	private RealPlayerControl mRealPlayerControl;
	private View simplifyFecView;

	@BindView(value = R.id.simple_operation_bar)
	View simplifyOperationBar;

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

	private QualityPopupWindow mPopupWindow = null;
	private QualitySelectWindow mSelectWindow = null;
	private TalkPopupWindow mTalkPopupWindow = null;
	private SimpleTalkPopupWindow mSimpleTalkPopupWindow=null;
	private int mTitleHeight;
	private int mPlayControlHeight;
	private int mOblatixFrameHeight;
	private CustomTouchListener mRealplayerCustomTouchListener;
	private View fecPopupView = null;
	private OblatixFrameLayout mOblatixFrameLayout;

	@OnClick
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

				if (!(mContext instanceof MultiRealPlayActivity) || mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx().getCapability("ptz_zoom") != 1) {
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

				if (!(mContext instanceof MultiRealPlayActivity) || mRealPlayerControl.getmDeviceInfoEx() == null || mRealPlayerControl.getmDeviceInfoEx().getCapability("ptz_zoom") != 1) {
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
}
