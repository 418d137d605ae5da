package com.oblatix.realplay;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.util.RotateViewUtil;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.SimpleTalkPopupWindow;
import com.oblatix.widget.realplay.TalkPopupWindow;
import com.videogo.camera.CameraAbility;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.device.LanDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import unnamed.AppSettings;
import unnamed.VoiceTalkManager;
import unnamed.WaitDialog;

/**
 * @Description:对播放页面控制条的逻辑控制
 */

public class RealplayerOpControl implements View.OnClickListener, View.OnTouchListener,
        PtzControlCircle.onDirectionListener, RealPlayerControl.OnPlayStatusChangeListener {
    @BindView(R.id.multirealplay_expand_ly)
    View mRealPlayExpandLy;

    @BindView(R.id.vertical_operator_layout)
    View mVericalOperatorLayout;
    @BindView(R.id.history_include)
    View mHistoryLayout;
    @BindView(R.id.history_title_layout)
    TextView mPlayBtn;
    @BindView(R.id.static_list)
    View multiRealPlayPageGalleryLayout;

    private Button mVericalTalkBtn;
    private Button mVericalLightBtn;
    private Button mVericalAlarmBtn;
    private Button mVericalPrivacyBtn;
    private Button mVericalAlarmSelBtn;
    private ImageButton simplifyLightView;
    private ImageButton simplifyAlarmView;
    private Button realAlarmButton;
    private Button mHorizontalPlayBtn;
    private FrameLayout mRealPlayAlarmContainerLy = null;
    private MultiRealPlayActivity mContext;
    private RealPlayerControl mRealPlayerControl;
    private RealPlayPtzFragment mRealPlayPtzFragment;
    private VoiceTalkManager mVoiceTalkManager = null;
    private RotateViewUtil mRotateViewUtil = null;
    private boolean isLan;
    private boolean playBackOnly;
    /**
     * Set when the PTZ panel opens and cleared when it closes, including in playback-only mode.
     */
    private boolean mIsOnPtz = false;
    private OblatixFrameLayout mOblatixFrameLayout;
    private View mSelectedPage;
    private PrivacyOnEvent mPrivacyOnEvent;
    private WaitDialog mWaitDialog;
    private MultiRealPlayAdapter mPagesAdapter = null;

    /**
     * -1 means no PTZ direction command is in progress. startDrag and stopDrag reset it to -1
     * after each stop.
     */
    private int mCommand = -1;
    private TalkPopupWindow mTalkPopupWindow = null;
    private SimpleTalkPopupWindow mSimpleTalkPopupWindow = null;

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
        String deviceId = mRealPlayerControl.getmCameraInfoEx().d();
        int channelNo = mRealPlayerControl.getmCameraInfoEx().c();
        DeviceInfoEx deviceInfoEx = LanDeviceManage.getInstance().getLanDevice(deviceId);
        LanDeviceInfo lanDeviceInfo = deviceInfoEx.bt;
        // A device counts as having PTZ when g is 1 or its model string starts with "CS-"; its
        // value then comes from bs.j. Otherwise the result is 1 if the camera ability has g, and 0
        // if it does not.
        boolean hasPtz = lanDeviceInfo.g == 1 || lanDeviceInfo.a.startsWith("CS-");
        if (hasPtz) {
            cameraPtz = deviceInfoEx.bs.j;
        } else {
            CameraInfoEx cameraInfoEx = LanDeviceManage.getInstance().getLanCamera(deviceId, channelNo);
            CameraAbility ability = cameraInfoEx.Q;
            if (ability != null && ability.g != null) {
                cameraPtz = 1;
            }
        }
        return cameraPtz;
    }

    /**
     * 设置声源定位
     */
    public void setSoundLocalization(int command) {
        if (ConnectionDetector.c(mContext)) {
            Utils.b(mContext, R.string.realplay_set_fail_network);
        } else {
            if (mRealPlayerControl.getmRealPlayMgr() != null) {
                mRealPlayerControl.getmRealPlayerHelper().a(mRealPlayerControl.getmRealPlayMgr(), mHandler, command,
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
            // the Utils.a(mContext, 82.0F) term. The width is divided before it is multiplied, so
            // the division truncates. For a 1080 x 1920 screen with a 72 px status bar and a 246
            // px fixed term: 1080 / 16 = 67, 67 * 9 = 603, and 1920 - 72 - 603 - 246 = 999.
            int keyBoardHeight = 0;
            try {
                int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
                keyBoardHeight = AppSettings.getInstance().screenHeight - statusBarHeight
                        - AppSettings.getInstance().screenWidth / 16 * 9 - Utils.a(mContext, 82.0F);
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
                bundle.putString("com.annkenova.EXTRA_DEVICE_ID",cameraInfoEx.d());
                bundle.putInt("com.annkenova.EXTRA_CHANNEL_NO", cameraInfoEx.c());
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
                // The simplified bar is shown when history status 70 is up with its layout
                // visible, or when the FEC mode is 9, -1 or 8. Otherwise, if the status is not 70,
                // the history layout returns and the bar is hidden.
                if ((mContext.getmHistoryManager().getHistoryShowStatus() == 70 && mContext.findViewById(
                        R.id.history_include).getVisibility() == View.VISIBLE)
                        || mRealPlayerControl.getFecCorrectMode() == 9
                        || mRealPlayerControl.getFecCorrectMode() == -1
                        || mRealPlayerControl.getFecCorrectMode() == 8) {
                    mContext.findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                } else if (mContext.getmHistoryManager().getHistoryShowStatus() != 70) {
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
        LogUtil.a("startDrag ==== ", mCommand + "    " + command);
        // 如果上一个命令还在执行，那么需要停止，否则会受到影响
        if (mCommand != -1 && mCommand != command) {
            mRealPlayerControl.getmRealPlayerHelper().a(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, false);
            mCommand = -1;
        }

        // Repeated drag events in the same direction send only one start, because the running
        // command already matches.
        if (command != -1 && mCommand != command) {
            mCommand = command;
            mRealPlayerControl.setPtzDirectionIv(mCommand);
            mRealPlayerControl.getmRealPlayerHelper().a(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, true);
        }
    }

    public void stopDrag(boolean longPress) {
        // If nothing is running, or there is no player manager, there is no stop to send.
        if (mRealPlayerControl.getmRealPlayMgr() == null || mCommand == -1) {
            return;
        }
        mRealPlayerControl.getmRealPlayerHelper().a(mRealPlayerControl.getmRealPlayMgr(), mHandler, mCommand, false);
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
                if (deviceInfoEx.ad() == DeviceModel.VR104N
                        || deviceInfoEx.ad() == DeviceModel.VR108N
                        || deviceInfoEx.ad() == DeviceModel.VR116N
                        || deviceInfoEx.ad() == DeviceModel.VR104D_5k
                        || deviceInfoEx.ad() == DeviceModel.VR108D_5k
                        || deviceInfoEx.ad() == DeviceModel.VR116D_5k) {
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
                    // When k() is 2, confirming the dialog sends command 0 through the player
                    // helper.
                    if(cameraInfoEx.k() == 2) {
                        new AlertDialog.Builder(mContext)
                                .setMessage(R.string.device_4k_resolution_not_support_live_tip)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mRealPlayerControl.getmRealPlayerHelper().a(mRealPlayerControl.getmRealPlayMgr(), mHandler, 0);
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
        if (ConnectionDetector.c(mContext)) {
            Utils.b(mContext, R.string.realplay_set_fail_network);
        } else if (mRealPlayerControl.getmCameraInfoEx() != null && mRealPlayerControl.getmRealPlayMgr() == null) {
            return;
        } else {
            if (mPrivacyOnEvent == null) {
                mPrivacyOnEvent = new PrivacyOnEvent();
            }
            // A privacy success posts a 10 * 1000 = 10000 ms delay on this event. While isOver()
            // is false, only a wait toast picked by the current aT is shown and no command is
            // sent.
            if (!mPrivacyOnEvent.isOver()) {
                if (mRealPlayerControl.getmDeviceInfoEx().aT == 1) {
                    Utils.b(mContext, R.string.camera_screen_hide_wait);
                } else {
                    Utils.b(mContext, R.string.camera_screen_open_wait);
                }
                return;
            }

            if (mRealPlayerControl.getmRealPlayMgr() != null) {
                mWaitDialog.setMessage(
                        mContext.getString(command == 1 ? R.string.in_camera_screen_hide : R.string.cancel_camera_screen_hide));
                mWaitDialog.show();
                mRealPlayerControl.getmRealPlayerHelper().a(mRealPlayerControl.getmRealPlayMgr(), mHandler, command,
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
        // Flipped locally like aT: 1 becomes 0 and every other value becomes 1.
        mRealPlayerControl.getmDeviceInfoEx().aU = mRealPlayerControl.getmDeviceInfoEx().aU == 1 ? 0 : 1;
        // 声源定位 开关状态刷新
        if (mRealPlayPtzFragment != null) {
            mRealPlayPtzFragment.initSoundLocalizationUI();
        }
    }

    private void handleSetPrivacySuccess() {
        if (mPrivacyOnEvent != null) {
            mPrivacyOnEvent.postDelay(10 * 1000);
        }
        // aT is flipped locally instead of being read back from the device, so any value other
        // than 1 becomes 1. It has to be flipped before setPtzPrivacyUI so the button text matches
        // the new state.
        mRealPlayerControl.getmDeviceInfoEx().aT = mRealPlayerControl.getmDeviceInfoEx().aT == 1 ? 0 : 1;
        setPtzPrivacyUI();
        try {
            mWaitDialog.setMessage(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }// 防止快速弹进弹出出现窗口泄露
        // With privacy on, the shielding animation runs and the controls are disabled. With
        // privacy off, live view is stopped, the pause flag is cleared and playback starts again.
        if (mRealPlayerControl.getmDeviceInfoEx().aT == 1) {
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
                Utils.b(mContext, R.string.camera_lens_too_busy);
                break;
            case 380451:
            // These codes show no toast. Every path still refreshes the privacy UI and closes the
            // wait dialog after the switch.
            case 380459:
            case 380463:
                break;
            case 380452:
                Utils.b(mContext, R.string.ptz_control_timeout_cruise_track_failed);
                break;
            case 380453:
                Utils.b(mContext, R.string.ptz_preset_invalid_position_failed);
                break;
            case 380454:
                Utils.b(mContext, R.string.ptz_preset_current_position_failed);
                break;
            case 380455:
                Utils.b(mContext, R.string.ptz_preset_sound_localization_failed);
                break;
            case 380456:
                Utils.b(mContext, R.string.ptz_is_preseting);
                break;
            case 380457:
            case 380458:
            case 380462:
                Utils.b(mContext, R.string.ptz_operation_too_frequently);
                break;
            case 380460:
                Utils.b(mContext, R.string.ptz_preset_exceed_maxnum_failed);
                break;
            case 380461:
                Utils.b(mContext, R.string.ptz_privacying_failed);
                break;
            case 380464:
                Utils.b(mContext, R.string.ptz_mirroring_failed);
                break;
            default:
                if (msg.arg1 == 380457
                        || msg.arg1 == 380458) {
                    Utils.b(mContext, R.string.ptz_operation_too_frequently);
                } else {
                    Utils.b(mContext, R.string.operational_fail);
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

        if (mRealPlayerControl.getmDeviceInfoEx().aT == 1) {
            mVericalPrivacyBtn.setText(R.string.realplay_btn_lens_open);
        } else {
            mVericalPrivacyBtn.setText(R.string.realplay_btn_lens_shield);
        }
        // The talk button is only updated while visible. It is disabled when the device is offline
        // or privacy is on.
        if (mVericalTalkBtn.getVisibility() == View.VISIBLE) {
            if (!isOnline() || mRealPlayerControl.getmDeviceInfoEx().aT == 1) {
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
                && mRealPlayerControl.getmCameraInfoEx().r()
                && mRealPlayerControl.getmDeviceInfoEx().P());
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
}
