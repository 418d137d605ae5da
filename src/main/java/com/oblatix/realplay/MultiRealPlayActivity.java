/*
 * Runs the multi-screen live preview page for camera channels, reached either through the cloud
 * device lists or a LAN device, and optionally restricted to history playback. initUi resolves the
 * launched camera and device from the intent and creates one RealPlayerControl per child screen of
 * the OblatixFrameLayout. It also builds the RealplayerOpControl and RealPlayManager that share
 * the HistoryManager created in onCreate. Most later work first finds the control whose screen
 * index equals frameLayout.getScreenIndex(), then points the operation bar, title, sound and
 * history at it. Lifecycle callbacks start and stop playing per the window mode; orientation
 * changes and the multi button relayout the grid through screenChange, changWindow and
 * updateWindow. SwitchStatus wakes a sleeping device off the UI thread and restarts its play.
 */
package com.oblatix.realplay;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.devicemgt.cateye.DetectionAndBellCallRecordActivity;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.util.ActivityUtils;
import com.oblatix.util.CloudAdUtil;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.oblatix.widget.realplay.RealPlayManager;
import com.oblatix.widget.realplay.ScreenFrameLayout;
import com.oblatix.widget.realplay.ViewTreeRelativeLayout;
import com.videogo.add.device.WifiConfigUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.DeviceConfigTask;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;

/**
 * @describe 多屏实况预览界面
 */
public class MultiRealPlayActivity extends RootActivity implements View.OnClickListener,
        HistoryManager.OnPlayStatusChangListener {

    /**
     * Holds the ScreenFrameLayout children. getScreenIndex() is the selected screen that controls
     * are matched against, and getDefaultMode() is the layout mode, the Configuration portrait (1)
     * or landscape (2) constant. That mode drives window logic and also multiplies the first
     * child's height when the container is sized.
     */
    private OblatixFrameLayout frameLayout;
    private TextView titleText;
    private TextView deviceText;//设备类型
    private Button deviceSettings;
    private LinearLayout deleteLayout;//拖动删除区域
    private TextView multiFrameBtn;
    /**
     * One control per child screen, appended in child order by initUi. Lookups match on each
     * control's screen index rather than on list position.
     */
    private List<RealPlayerControl> mRealPlayControlList = new ArrayList<RealPlayerControl>();
    /**
     * Last orientation passed to screenChange. The drag item click reads it to reopen the
     * full-screen popup whenever it is not portrait.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Read from the intent. When true, live play is never started, window switching and double-tap
     * are ignored, the title shows the channel number, and back simply finishes.
     */
    private boolean playBackOnly = false;
    private HistoryManager mHistoryManager;
    private RealplayerOpControl mOpControl;
    private RealPlayManager mRealPlayManager;
    private TextView mPlayBackHistoryLv;//进入云的按钮
    private TextView mPlayCallListLv;

    @BindView(R.id.main_layout)
    ViewTreeRelativeLayout mainView;

    /**
     * Read from the intent. When true, the device and channel come from different extras and
     * LanDeviceManage, and window switching, the settings button, the multi button and gallery are
     * turned off.
     */
    private boolean isLan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested at creation. Sensor rotation is only enabled later, by the delayed
        // post at the end of startOperation.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.multi_realplay_page);

        ButterKnife.bind(this);

        // Both flags are read before HistoryManager is built because its constructor takes them,
        // and initUi branches on them too.
        playBackOnly = getIntent().getBooleanExtra("com.annkenova.EXTRA_PLAY_BACK_FLAG", false);
        isLan = getIntent().getBooleanExtra("com.annkenova.EXTRA_LAN_FLAG", false);
        mHistoryManager = new HistoryManager(MultiRealPlayActivity.this, playBackOnly, isLan);
        mHistoryManager.setOnPlayStatusChangListener(this);

        // initUi must run before initListener because it assigns the views that initListener
        // checks. When initUi returns early because the camera or device can't be resolved, those
        // views stay null and initListener does nothing.
        initUi();
        initListener();

        // Playback-only pages start history playback here. Live pages start their streams in
        // onStart instead.
        if (playBackOnly) {
            mHistoryManager.startPlayback(true);
        }
    }

    private void initListener() {
        // Guards against initUi having returned before the views were looked up. In that case
        // neither the multi button click nor the layout listener is registered.
        if (deviceText == null || deviceSettings == null
                || multiFrameBtn == null) {
            return;
        }

        multiFrameBtn.setOnClickListener(this);

        mainView.setOnViewTreeClobalLayoutListener(new ViewTreeRelativeLayout.OnViewTreeClobalLayoutListener() {
            @Override
            public void onGlobalLayoutChangeListener(int orientation) {

                // On every global layout change, the cloud history is closed first, and then the
                // operation layout and the history calendar window are recomputed for the new
                // size.
                mOpControl.openHistory(false, false);//关闭当前云
                mOpControl.updateGolbalLayout();
                mHistoryManager.updateHistoryCalendarWindow();

            }
        });
    }

    /**
     * 实况回调函数（防止在关闭执行中的实况）
     */
    public void realPlayOnStop() {
        // Playback-only pages only have history playback to stop. Live pages stop any history
        // playback first and then every live screen, so nothing keeps running after the page
        // leaves the foreground.
        if (playBackOnly) {
            mHistoryManager.stopPlayBackInHistoryView();
        } else {
            if (mHistoryManager != null) {
                if (mHistoryManager.isPlayBack()) {
                    // Called with false here, while onBackPressed passes true, so the flag chooses
                    // between the stop-on-lifecycle path and the back-key path inside
                    // HistoryManager.
                    mHistoryManager.stopPlayBack(false);//很关键
                }
            }
            stopAllRealplay();
        }
    }

    public HistoryManager getmHistoryManager() {
        return mHistoryManager;
    }

    public void stopAllRealplay() {
        if (mRealPlayControlList != null) {
            // Each control is shut down in the same order: recording timer, recording, stream,
            // play timer, then the capture UI.
            for (RealPlayerControl realPlayerControl : mRealPlayControlList) {
                realPlayerControl.stopRecordTimer();
                realPlayerControl.stopRealPlayRecord();
                realPlayerControl.stopRealPlay();
                realPlayerControl.stopTimer();
                realPlayerControl.closeCaptureUi();
            }
        }
    }

    private void initUi() {
        CameraInfoEx cameraInfoEx = null;
        DeviceInfoEx deviceInfoEx = null;

        // Cloud launches pass deviceSerial and channelNo, and the channel defaults to 1 when the
        // extra is missing.
        String deviceSerial = getIntent().getStringExtra("deviceSerial");
        int channelNo = getIntent().getIntExtra("channelNo", 1);

        // LAN launches use the prefixed extras instead, again with channel 1 as the default.
        if (isLan) {
            deviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
            channelNo = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        }

        if (!isLan) {
            cameraInfoEx = CameraManager.getInstance().getCameraByChannel(deviceSerial, channelNo);

            // Only a non-LAN playback-only launch whose channel is not in CameraManager gets a
            // minimal CameraInfoEx. It carries the serial, the channel and a "channel N" name, so
            // playback can still open for it.
            if (cameraInfoEx == null && playBackOnly) {
                cameraInfoEx = new CameraInfoEx();
                cameraInfoEx.setDeviceSerial(deviceSerial);
                cameraInfoEx.setChannelNo(channelNo);
                cameraInfoEx.setCameraName(getString(R.string.channel) + channelNo);
            }

            if (cameraInfoEx != null) {
                deviceInfoEx = DeviceManager.getInstance().getDeviceBySerial(cameraInfoEx.getDeviceSerial());
            }
        } else {
            deviceInfoEx = LanDeviceManage.getInstance().getLanDevice(deviceSerial);
            cameraInfoEx = LanDeviceManage.getInstance().getLanCamera(deviceSerial, channelNo);
        }

        // Without both camera and device, the whole UI setup is skipped. frameLayout, mOpControl
        // and the views stay null, and later calls are covered only where they check for null.
        if (cameraInfoEx == null) {
            return;
        }

        if (deviceInfoEx == null) {
            return;
        }


        //------------横竖屏切换部分start----------
        frameLayout = (OblatixFrameLayout) findViewById(R.id.frame_layout);

        // LAN devices keep a single fixed window mode.
        if (isLan) {//局域网不支持切换
            frameLayout.setWindowModeSwitchable(false);
        }

        // The same count is reused below to create the controls, so screens and controls
        // correspond one to one.
        int count = frameLayout.getChildCount();//获取view的数量

        // Screens are numbered 0 to count-1 in child order, and these indices are the keys used by
        // every control lookup.
        for (int i = 0; i < count; i++) {
            ScreenFrameLayout childView = (ScreenFrameLayout) frameLayout.getChildAt(i);
            childView.setScreenIndex(i);
        }

        frameLayout.setDragListener(new OblatixFrameLayout.OnOblatixDragListener() {

            @Override
            public void OnStopDragListener() {//停止拖动
                // Rotation is unlocked again and the delete zone hidden once a drag ends.
                enableSensorOrientation();//打开重力感应
                deleteLayout.setVisibility(View.GONE);
            }

            @Override
            public void OnStartDragListener() {//开始拖动
                // The current orientation is locked during a drag so a rotation can't relayout the
                // grid under the finger. The delete zone is shown with its normal icon.
                disableSensorOrientation();
                deleteLayout.setVisibility(View.VISIBLE);
                ImageView deleteImageBtn = (ImageView) deleteLayout.getChildAt(0);
                deleteImageBtn.setImageResource(R.drawable.dele_ico);
            }

            @Override
            public void OnItemDragClickListener(int screenIndex) {
                // Sound follows the selected screen on every click, even when the same screen is
                // tapped again.
                updateSound();
                // Only a click on a screen other than the selected one tears down the PTZ overlay,
                // reselects the control through dragClickEvent and closes the popups.
                if (screenIndex != frameLayout.getScreenIndex()) {
                    // 当前浮层销毁
                    mOpControl.destoryPtzFragment();
                    dragClickEvent();
                    mOpControl.dismissPopupWindow(true);
                }

                // In landscape the full-screen operation popup is shown again after the selection
                // changes.
                if (mOrientation != Configuration.ORIENTATION_PORTRAIT) {
                    mOpControl.showScreenFullPopup();
                }
            }

            @Override
            public void OnDoubleDragListener(int screenIndex) {
                // During any playback the double tap must not change the window layout.
                if (mHistoryManager.isPlayBack() || playBackOnly) {
                    return;
                }

                changWindow();
                dragClickEvent();
            }

            @Override
            public void OnDeleteVisibleDragListener() {
                // Swaps the delete zone icon to its highlighted form while the dragged screen
                // hovers over it. The cancel callback below restores it.
                ImageView deleteImageBtn = (ImageView) deleteLayout
                        .getChildAt(0);
                deleteImageBtn.setImageResource(R.drawable.dele_in_ico);
            }

            @Override
            public void OnDeleteCancelDragListener() {
                ImageView deleteImageBtn = (ImageView) deleteLayout
                        .getChildAt(0);
                deleteImageBtn.setImageResource(R.drawable.dele_ico);
            }

            @Override
            public void OnDeleteDragListener(int screenIndex) {

                // The loop does not break, so if two controls shared an index the last one would
                // be removed.
                RealPlayerControl realPlayerControl = null;

                int count = mRealPlayControlList.size();
                for (int i = 0; i < count; i++) {
                    RealPlayerControl temp = mRealPlayControlList.get(i);
                    if (screenIndex == temp.getmScreenFrameLayout().getScreenIndex()) {
                        realPlayerControl = temp;
                    }
                }

                if (realPlayerControl != null) {
                    realPlayerControl.removeWindow();
                }

                // Deleting the selected screen also hides its camera status, drops the camera from
                // HistoryManager and clears the title.
                if (mOpControl != null && frameLayout.getScreenIndex() == screenIndex) {
                    mOpControl.updateCameraStatus(View.GONE);
                    mHistoryManager.removeCameraInfoEx();
                }

                if (frameLayout.getScreenIndex() == screenIndex) {
                    titleText.setText("");
                }
                deleteLayout.setVisibility(View.GONE);
            }

            @Override
            public void OnDragTouchListener() {

            }
        });

        // The system status bar height is read from the framework dimen resource so the frame
        // layout can offset its full-screen geometry.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = getResources().getDimensionPixelSize(resId);//获取状态栏高度

        frameLayout.setStatusBarHeight(statusBarHeight);
        // The portrait operation area height is given to the frame layout in pixels, converted
        // from 171.5 dp.
        frameLayout.setVerticalOperationHeight(Utils.dip2px(this, 171.5f));

        //------------横竖屏切换部分end----------


        titleText = (TextView) findViewById(R.id.title_text);
        // Playback-only pages title the screen by channel number, because the camera may be the
        // minimal one built above.
        if (playBackOnly) {
            titleText.setText(getString(R.string.channel) + channelNo);
        } else {
            titleText.setText(cameraInfoEx.getName());
        }

        deviceText = (TextView) findViewById(R.id.preview_device_text);

        deviceSettings = (Button) findViewById(R.id.device_settings);

        mPlayBackHistoryLv = (TextView) findViewById(R.id.realplay_playback_ly);
        mPlayCallListLv = (TextView) findViewById(R.id.realplay_call_record);

        mPlayBackHistoryLv.setOnClickListener(this);
        mPlayCallListLv.setOnClickListener(this);

        // LAN pages keep the settings button's space but hide it.
        if (isLan) {
            deviceSettings.setVisibility(View.INVISIBLE);
        }

        // A shared camera gets the delete-style background instead of the settings one, and
        // dragClickEvent repeats this choice whenever the selection changes.
        if (cameraInfoEx.isShared()) {
            deviceSettings.setBackgroundResource(R.drawable.deletebtn_selector);
        } else {
            deviceSettings.setBackgroundResource(R.drawable.common_title_setup_selector);
        }

        multiFrameBtn = (TextView) findViewById(R.id.multi_btn);
        deleteLayout = (LinearLayout) findViewById(R.id.delete_layout);

        // The operation control and the history manager are shared by all screens and follow
        // whichever control is selected.
        mOpControl = new RealplayerOpControl(MultiRealPlayActivity.this, frameLayout, mHistoryManager, playBackOnly, isLan);
        mRealPlayManager = new RealPlayManager(MultiRealPlayActivity.this);

        List<RealPlayManager.RealCameraInfo> infos;
        // A LAN page shows only the launched camera. A cloud page asks RealPlayManager for its
        // camera list, which includes the launched camera and device.
        if (isLan) {
            infos = new ArrayList<RealPlayManager.RealCameraInfo>();
            RealPlayManager.RealCameraInfo info = new RealPlayManager.RealCameraInfo(cameraInfoEx, deviceInfoEx);
            infos.add(info);
        } else {
            infos = mRealPlayManager.getCameraInfos(deviceInfoEx, cameraInfoEx);//新增 cameraInfoEx,deviceInfoEx 返回
        }

        // Selects the screen index remembered by RealPlayManager when it has one (index 0 or
        // above), and otherwise keeps the frame layout's own selection.
        frameLayout.setSelectView(mRealPlayManager.getCurrentIndex() >= 0 ? mRealPlayManager.getCurrentIndex() : frameLayout.getScreenIndex());
        frameLayout.setDefaultMode(Configuration.ORIENTATION_PORTRAIT);
        frameLayout.onOblatixLayout();

        // Screens beyond the camera list get controls with null camera and device and stay empty.
        // For example, with four screens and a LAN list of one, screens 1 to 3 are empty.
        for (int i = 0; i < count; i++) {
            ScreenFrameLayout child = (ScreenFrameLayout) frameLayout.getChildAt(i);
            RealPlayerControl realPlayerControl;
            CameraInfoEx cameraInfo = null;
            DeviceInfoEx deviceInfo = null;
            if (i < infos.size()) {
                cameraInfo = infos.get(i).getmCameraInfoEx();
                deviceInfo = infos.get(i).getmDeviceInfoEx();
            }

            realPlayerControl = new RealPlayerControl(MultiRealPlayActivity.this, cameraInfo,
                    deviceInfo, child, frameLayout, isLan);
            // A device flagged as paused starts its control paused, and every other control is
            // explicitly unpaused.
            if (deviceInfo != null && deviceInfo.isPaused()) {
                realPlayerControl.setPause(true);
            } else {
                realPlayerControl.setPause(false);
            }
            mRealPlayControlList.add(realPlayerControl);
        }

        //按照Portrait适配窗口
        RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        frameLayout.getChildAt(0).getHeight() * frameLayout.getDefaultMode());
        // The container height is the first screen's height times the layout mode. For example, a
        // 300 px screen gives 300 px in mode 1 and 600 px in mode 2. The parent RelativeLayout is
        // sized to match.
        frameLayout.setLayoutParams(param);

        ((RelativeLayout) frameLayout.getParent()).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                frameLayout.getChildAt(0).getHeight() * frameLayout.getDefaultMode()));

        // Mode 2 is the multi-window grid and gets the c1 frame colour and the single-frame
        // button background.
        if (frameLayout.getDefaultMode() == 2) {
            frameLayout.setSelectFrameColor(R.color.c1);
            multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_singleframe_selector);
        } else {
            frameLayout.setSelectFrameColor(R.color.preview_surface_color);
            multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_multiframe_selector);
        }

        // LAN pages have no multi-window toggle.
        if (isLan) {
            multiFrameBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the sensor rotate the page freely again after a drag or a start.
     */
    public void enableSensorOrientation() {
        // 开启重力感应
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Locks the page to the orientation it is showing right now, so a drag is not interrupted by
     * rotation. The display rotation is corrected for devices whose natural orientation is
     * landscape.
     */
    public void disableSensorOrientation() {
        int phoneOritentation;
        int rota = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // A display that is taller than wide at rotation 0 or 180, or wider than tall at 90 or
        // 270, is natural-portrait, so its rotation is used as is.
        if (((rota == Surface.ROTATION_0 || rota == Surface.ROTATION_180) &&
                (screenHeight > screenWidth)) ||
                ((rota == Surface.ROTATION_90 || rota == Surface.ROTATION_270) &&
                        (screenWidth > screenHeight))) {
            switch (rota) {
                case Surface.ROTATION_0:
                    phoneOritentation = Surface.ROTATION_0;
                    break;
                case Surface.ROTATION_90:
                    phoneOritentation = Surface.ROTATION_90;
                    break;
                case Surface.ROTATION_180:
                    phoneOritentation = Surface.ROTATION_180;
                    break;
                case Surface.ROTATION_270:
                    phoneOritentation = Surface.ROTATION_270;
                    break;
                default:
                    phoneOritentation = Surface.ROTATION_0;
                    break;
            }
        } else {
            // Natural-landscape devices are shifted a quarter turn. For example, a tablet at
            // ROTATION_0 with width greater than height maps to ROTATION_90 and is locked to
            // SCREEN_ORIENTATION_LANDSCAPE.
            switch (rota) {
                case Surface.ROTATION_0:
                    phoneOritentation = Surface.ROTATION_90;
                    break;
                case Surface.ROTATION_90:
                    phoneOritentation = Surface.ROTATION_180;
                    break;
                case Surface.ROTATION_180:
                    phoneOritentation = Surface.ROTATION_270;
                    break;
                case Surface.ROTATION_270:
                    phoneOritentation = Surface.ROTATION_0;
                    break;
                default:
                    phoneOritentation = Surface.ROTATION_90;
                    break;
            }
        }

        // Rotation steps map to the fixed portrait, landscape, reverse portrait and reverse
        // landscape requests.
        switch (phoneOritentation) {
            case Surface.ROTATION_0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Surface.ROTATION_90:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case Surface.ROTATION_270:
                setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            default:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
    }

    /**
     * Rebinds the operation bar, title, settings button and history button to the selected
     * screen's control. It is called after selection, rotation, start and wake-up.
     */
    public void dragClickEvent() {
        // 设置按钮显示文字时不更新
        if (deviceSettings == null
                || mHistoryManager.isPlayBack()
                || !deviceSettings.getText().toString().equals("")) {
            return;
        }

        // 更新当前控件的title，更新历史显示隐藏状态
        RealPlayerControl control = getSelectRealPlayControl();

        // 更新RealplayerOpControl
        if (mOpControl != null) {
            // The operation control is handed the selected control even when that control is null,
            // meaning no screen matches.
            mOpControl.setmRealPlayerControl(control);
            if (isLan) {
                mOpControl.setAllowGallery(false);
            }
        }
        if (control != null && control.getmCameraInfoEx() != null) {
            if (!playBackOnly) {
                titleText.setText(control.getmCameraInfoEx().getName());
            }

            // The settings button is enabled by default, then disabled only for a device that
            // supports sleep and reports sleepStatus 1.
            deviceSettings.setEnabled(true);
            // 判断是否为休眠状态的设备,0未休眠 1休眠
            if (control.getmDeviceInfoEx().isSupportSleep()
                    && control.getmDeviceInfoEx().sleepStatus == 1) {
                deviceSettings.setEnabled(false);
            } else {
                deviceSettings.setEnabled(true);
            }

            // History entry is available only while the selected screen has a camera.
            mPlayBackHistoryLv.setEnabled(true);

            if (control.getmCameraInfoEx().isShared()) {
                deviceSettings.setBackgroundResource(R.drawable.deletebtn_selector);
            } else {
                deviceSettings.setBackgroundResource(R.drawable.common_title_setup_selector);
            }
        } else {
            // An empty selected screen disables settings and history, resets the settings
            // background and clears the title.
            if (deviceSettings != null) {
                deviceSettings.setEnabled(false);
                mPlayBackHistoryLv.setEnabled(false);
                deviceSettings.setBackgroundResource(R.drawable.common_title_setup_selector);
                titleText.setText("");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // The UI is rebuilt for the new orientation before the framework handles the change.
        this.screenChange(configuration.orientation);
        super.onConfigurationChanged(configuration);
    }

    /**
     * 根据屏幕方向改变UI
     *
     * @param screenMode
     */
    private void screenChange(int screenMode) {
        //关闭预览界面的弹出框
        if (mOpControl != null) {
            // Popups are closed first because their anchors move with the relayout below.
            mOpControl.dismissPopupWindow(true);
        }

        if (mHistoryManager != null) {
            mHistoryManager.closeFecPlayPopupWindow();
            // HistoryManager closes its fisheye playback popup and adapts its own views to the new
            // orientation.
            mHistoryManager.onConfigurationChanged(screenMode);
        }

        // Portrait restores the title, the operation and history bars and the multi-screen
        // controls, and hides every landscape-only control that is still visible.
        if (Configuration.ORIENTATION_PORTRAIT == screenMode) {
            if (mOpControl != null) {
                // 销毁全屏界面
                mOpControl.screenFullDismiss();
            }

            findViewById(R.id.multi_play_control_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.realplay_operate_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.history_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
            // Whether the history panel appears depends on the cloud type, and it may be
            // overridden below by the fisheye mode.
            if (mHistoryManager.getSupportCloudType() == HistoryManager.CLOUD_TYPE_NONE) {
                findViewById(R.id.history_include).setVisibility(View.GONE);
            } else {
                findViewById(R.id.history_include).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.horizantal_operate_layout).setVisibility(View.GONE);

            if (findViewById(R.id.horizontal_back_btn).getVisibility() == View.VISIBLE) {
                findViewById(R.id.horizontal_back_btn).setVisibility(
                        View.GONE);
            }
            // 可见性全屏操作页面转为竖屏时，隐藏
            if (findViewById(R.id.ptz_control_area) != null
                    && findViewById(R.id.ptz_control_area).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ptz_control_area).setVisibility(View.GONE);
            } // 可见性全屏操作页面转为竖屏时，隐藏
            if (findViewById(R.id.ptz_control_circle) != null
                    && findViewById(R.id.ptz_control_circle).getVisibility() == View.VISIBLE) {
                findViewById(R.id.ptz_control_circle).setVisibility(View.GONE);
            }
            // 放大缩小
            if (findViewById(R.id.enlarge_button_tran) != null
                    && findViewById(R.id.enlarge_button_tran).getVisibility() == View.VISIBLE) {
                findViewById(R.id.enlarge_button_tran).setVisibility(View.GONE);
            }
            if (findViewById(R.id.narrow_button_tran) != null
                    && findViewById(R.id.narrow_button_tran).getVisibility() == View.VISIBLE) {
                findViewById(R.id.narrow_button_tran).setVisibility(View.GONE);
            }
            if (findViewById(R.id.close_tran_button) != null
                    && findViewById(R.id.close_tran_button).getVisibility() == View.VISIBLE) {
                findViewById(R.id.close_tran_button).setVisibility(View.GONE);
            }
            // When the selected screen's fec correct mode is 0, -1 or 8, the simplified bar is
            // shown and the history panel hidden, whatever the cloud type. Any other mode repeats
            // the cloud-type rule.
            if (getSelectRealPlayControl() != null
                    && (getSelectRealPlayControl().getFecCorrectMode() == 0 ||
                    getSelectRealPlayControl().getFecCorrectMode() == -1 ||
                    getSelectRealPlayControl().getFecCorrectMode() == 8)) {
                findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                findViewById(R.id.history_include).setVisibility(View.GONE);
            } else {
                if (mHistoryManager.getSupportCloudType() == HistoryManager.CLOUD_TYPE_NONE) {
                    findViewById(R.id.history_include).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                }

            }
        } else {
            // Landscape hides all portrait bars and shows the horizontal operation layout.
            findViewById(R.id.horizantal_operate_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.multi_play_control_layout).setVisibility(View.GONE);
            findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.GONE);
            findViewById(R.id.realplay_operate_bar).setVisibility(View.GONE);
            findViewById(R.id.history_layout).setVisibility(View.GONE);
            findViewById(R.id.title_layout).setVisibility(View.GONE);
            findViewById(R.id.history_include).setVisibility(View.GONE);


            // During playback, the full-screen time shaft and the time bar are shown alternately,
            // depending on whether HistoryManager's time view is showing.
            if (mHistoryManager.isPlayBack()) {

                if (mHistoryManager.isHistoryTimeShow()) {
                    findViewById(R.id.full_time_shaft_view).setVisibility(View.GONE);
                    findViewById(R.id.full_remoteplayback_timebar_rl).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.full_time_shaft_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.full_remoteplayback_timebar_rl).setVisibility(View.GONE);
                }
            }
            if (mOpControl != null) {
                mOpControl.showScreenFullPopup();
            }
        }

        // Stored only after the visibility work, so the drag click sees the new orientation.
        mOrientation = screenMode;
        mOpControl.updatePtzStatus();

        // The grid is relaid for the new orientation and then resized with the same height rule as
        // initUi.
        if (frameLayout != null) {
            frameLayout.setmOrientation(screenMode);
            frameLayout.onOblatixLayout();

            //按照Portrait适配窗口
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            frameLayout.getChildAt(0).getHeight() * frameLayout.getDefaultMode());

            // This is the same sizing rule as in initUi, applied again after onOblatixLayout has
            // laid the children out for the new orientation.
            frameLayout.setLayoutParams(params);
            ((RelativeLayout) frameLayout.getParent()).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    frameLayout.getChildAt(0).getHeight() * frameLayout.getDefaultMode()));
        }

        // Live screens close their popups and adapt to the current layout mode. During playback
        // the screens are left alone.
        if (!mHistoryManager.isPlayBack()) {
            int count = mRealPlayControlList.size();
            for (int i = 0; i < count; i++) {
                mRealPlayControlList.get(i).dismissPopup();
                mRealPlayControlList.get(i).windowChange(frameLayout.getDefaultMode());
            }
        }

        // Rebinds the selected control and refreshes the title and buttons after the relayout.
        dragClickEvent();

        // Handed to frameLayout last, after the controls and bars have been updated.
        frameLayout.changeScreen();
    }

    /**
     * Linear scan for the control whose screen index equals the frame layout's selection. It
     * returns the first match, or null when no screen matches.
     */
    private RealPlayerControl getSelectRealPlayControl() {
        int count = mRealPlayControlList.size();

        for (int i = 0; i < count; i++) {
            RealPlayerControl realPlayerControl = mRealPlayControlList.get(i);

            if (frameLayout.getScreenIndex() == realPlayerControl
                    .getmScreenFrameLayout().getScreenIndex()) {
                return realPlayerControl;
            }
        }

        return null;
    }

    public void screenFullDismiss() {
        mOpControl.screenFullDismiss();
    }

    /**
     * Only the selected screen can have sound, and only when soundEnabled is set in AppSettings; every
     * other screen is muted.
     */
    public void updateSound() {
        //开启当前的
        RealPlayerControl realPlayerControl = null;
        // Every control other than the selected one is muted, and the selected one is skipped here
        // so it can be set below.
        for (RealPlayerControl realPlayerControl1 : mRealPlayControlList) {
            if (frameLayout.getScreenIndex() == realPlayerControl1
                    .getmScreenFrameLayout().getScreenIndex()) { //如果是当前播放的
                realPlayerControl = realPlayerControl1;
                continue;
            }

            if (realPlayerControl1.getmRealPlayMgr() != null) {
                realPlayerControl1.getmRealPlayMgr().closeSound();
            }
        }

        // The selected screen's sound follows the global setting. A screen without a play manager
        // is left as is.
        if (realPlayerControl != null && realPlayerControl.getmRealPlayMgr() != null) {
            if (AppSettings.getInstance().soundEnabled) {
                realPlayerControl.getmRealPlayMgr().openSound();
            } else {
                realPlayerControl.getmRealPlayMgr().closeSound();
            }
        }
    }

    /**
     * Same scan as getSelectRealPlayControl, but for an explicit index. It returns null when no
     * screen carries that index, for example -1.
     */
    private RealPlayerControl getSelectRealPlayControl(int index) {
        int count = mRealPlayControlList.size();

        for (int i = 0; i < count; i++) {
            RealPlayerControl realPlayerControl = mRealPlayControlList.get(i);

            if (index == realPlayerControl.getmScreenFrameLayout()
                    .getScreenIndex()) {
                return realPlayerControl;
            }
        }

        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playing is started on every visit to the foreground, so streams stopped in onStop resume
        // here.
        startOperation();
    }

    /**
     * 开始启动播放
     */
    private void startOperation() {
        // Nothing is started or rebound while the history show status is 69.
        if (mHistoryManager.getHistoryShowStatus() != 69) {
            //播放实况或进入设备云
            try {
                // Any exception from rebinding is printed and swallowed, so the play start below
                // still runs.
                MultiRealPlayActivity.this.dragClickEvent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!playBackOnly) {
            if (mHistoryManager.getHistoryShowStatus() != 69) {
                // In mode 1 (portrait) only the selected screen is started. Otherwise every screen
                // is started, except that fec mode 4 starts only the selected control. If
                // frameLayout is null, the condition is false and all screens are started.
                int controlCount = mRealPlayControlList.size();
                for (int i = 0; i < controlCount; i++) {
                    //单屏幕并不是当前播放的设备
                    if (frameLayout != null && frameLayout.getDefaultMode() == Configuration.ORIENTATION_PORTRAIT
                            ? mRealPlayControlList.get(i).getmScreenFrameLayout().getScreenIndex()
                            != frameLayout.getScreenIndex()
                            : frameLayout != null && frameLayout.getFecMode() == 4
                            && !mRealPlayControlList.get(i).isSelected()) {
                        continue;
                    }

                    mRealPlayControlList.get(i).startRealPlay(null);
                }
            }

            // Gallery is allowed only for a non-LAN page in mode 1, and it is left untouched while
            // playback is active.
            if (mOpControl != null
                    && !mHistoryManager.isPlayBack()) {//回放不更新设备信息
                if ((frameLayout != null && frameLayout.getDefaultMode() == Configuration.ORIENTATION_PORTRAIT && !isLan)) {
                    mOpControl.setAllowGallery(true);
                } else {//全屏状态不允许截图
                    mOpControl.setAllowGallery(false);
                }
            }
        } else {//回放
            // Playback-only pages resume history playback only if it was stopped by the lifecycle.
            if (mHistoryManager.isStopByLifeCycle()) {
                mHistoryManager.resumePlayBack();
            }
        }


        if (frameLayout != null) {
            // Sensor rotation is enabled 100 ms later instead of at once, after the start work
            // above.
            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enableSensorOrientation();
                }
            }, 100);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A visible cloud ad is closed on leaving the page.
        if (findViewById(R.id.ad_view).getVisibility() == View.VISIBLE) {
            CloudAdUtil.clickCloseButton(1);
        }

        // Stops playback and all screens, then closes the preview popups.
        realPlayOnStop();
        //关闭预览界面的弹出框
        if (mOpControl != null) {
            mOpControl.dismissPopupWindow(true);
        }

    }

    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait. After 3 s the sensor is unlocked again if
        // auto-rotate is on and the page is still open.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            //横竖屏切换成竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            frameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && Utils.isAutoRotateOn(MultiRealPlayActivity.this)) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
            }, 3000);
            return;
        }

        // Playback-only pages have no live state to save.
        if (playBackOnly) {
            finish();
            return;
        }
        // Back first leaves history playback and stays on the page. Only a second back stops the
        // live screens and leaves.
        if (mHistoryManager.isPlayBack()) {
            mHistoryManager.stopPlayBack(true);
        }
        else {
            // This shutdown also stops the alarm timer, which stopAllRealplay does not.
            int controlCount = mRealPlayControlList.size();
            for (int i = 0; i < controlCount; i++) {
                mRealPlayControlList.get(i).stopRealPlayRecord();
                mRealPlayControlList.get(i).stopRealPlay();
                mRealPlayControlList.get(i).stopRecordTimer();
                mRealPlayControlList.get(i).stopTimer();
                mRealPlayControlList.get(i).stopAlarmTimer();
                mRealPlayControlList.get(i).closeCaptureUi();
            }

            if (mOpControl != null) {
                mOpControl.stopTimer();
                mOpControl.dismissPopupWindow(true);
                // 销毁全屏界面
                mOpControl.screenFullDismiss();
            }

            // Each screen's camera is stored so RealPlayManager can restore the grid next time, as
            // used by getCameraInfos and getCurrentIndex in initUi.
            if (mRealPlayManager != null) {
                mRealPlayManager.saveCameraInfos(mRealPlayControlList);
            }
            super.onBackPressed();
            // Portrait is requested again after the activity has begun finishing.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A camera chosen for an empty or replaced screen is resolved through CameraManager and
        // then DeviceManager. The result is ignored if either is missing.
        if (requestCode == RealPlayerControl.REQUEST_SELECT_CAMERA && resultCode == RESULT_OK) {
            String deviceSerial = data.getStringExtra("deviceSerial");
            int channelNo = data.getIntExtra("channelNo", 1);

            CameraInfoEx cameraInfo = CameraManager.getInstance().getCameraByChannel(deviceSerial, channelNo);

            DeviceInfoEx deviceInfo = null;
            if (cameraInfo != null) {
                deviceInfo = DeviceManager.getInstance().getDeviceBySerial(cameraInfo.getDeviceSerial());
            }

            if (cameraInfo == null || deviceInfo == null) {
                return;
            }
            // Missing screen_index defaults to screen 0, and only the first control with that
            // index receives the camera.
            int index = data.getIntExtra("screen_index", 0);

            int count = mRealPlayControlList.size();
            for (int i = 0; i < count; i++) {
                RealPlayerControl realPlayerControl = mRealPlayControlList.get(i);

                if (realPlayerControl.getmScreenFrameLayout().getScreenIndex() == index) {
                    realPlayerControl.setCameraInfo(cameraInfo, deviceInfo);
                    break;
                }
            }

            // Rerun so the new camera starts under the usual per-mode start rules.
            startOperation();
        } else if (requestCode == 35 && resultCode == RESULT_OK) {
            // Request 35 returns a video password in encryptKey for the screen in screen_index.
            // Without that extra the index is -1, which normally matches no control.
            String password = data.getStringExtra("encryptKey");

            int index = data.getIntExtra("screen_index", -1);
            RealPlayerControl realPlayerControl = getSelectRealPlayControl(index);
            if (realPlayerControl != null) {
                realPlayerControl.setPassWordInfo(password);
            }
        }

    }

    /**
     * 查看设备云时的按钮状态
     */
    @Override
    public void onPlayStatusChangListener(boolean isPlay) {
        // Entering playback titles the page as cloud time photos or plain playback, forces layout
        // mode 1, resets the frame color and multi button, and forbids gallery.
        if (isPlay) {
            if (mHistoryManager.isTimePhoto()) {
                //云的情况
                titleText.setText(R.string.realplay_title_cloud_time);//显示[设备云视频]字样
            } else {
                if (!playBackOnly) {
                    titleText.setText(R.string.playback);
                }
            }
            frameLayout.setDefaultMode(Configuration.ORIENTATION_PORTRAIT);
            frameLayout.onOblatixLayout();
            frameLayout.setSelectFrameColor(R.color.preview_surface_color);
            multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_multiframe_selector);
            mOpControl.setAllowGallery(false);

            // Only the first selected control's sleep layout is dismissed.
            for (RealPlayerControl playerControl : mRealPlayControlList) {
                if (playerControl.isSelected()) {
                    playerControl.dismissSleepLayout();
                    break;
                }
            }
        } else {
            // Leaving playback restores the selected screen's title. The name is preferred from a
            // fresh CameraManager lookup, with the control's own camera name as the fallback.
            RealPlayerControl control = MultiRealPlayActivity.this.getSelectRealPlayControl();
            if (control != null && control.getmCameraInfoEx() != null) {
                CameraInfoEx info = CameraManager.getInstance().getCameraByChannel(control.getmCameraInfoEx().getDeviceSerial(), control.getmCameraInfoEx().getChannelNo());
                if (info == null) {
                    titleText.setText(control.getmCameraInfoEx().getName());
                } else {
                    titleText.setText(info.getName());
                }
            } else {
                titleText.setText("");
            }

            // Gallery is allowed again whenever playback ends, including on LAN and in landscape.
            mOpControl.setAllowGallery(true);
        }
    }

    @Override
    public void onLayoutChangListener() {
        // Called on layout changes to re-space the full-screen operation buttons and recheck the
        // fisheye layout.
        mOpControl.setBigScreenOperateBtnLayout();//全屏操作图标的间隔
        mOpControl.checkFecLayout();
    }

    @Override
    public void onClick(View v) {
        RealPlayerControl realPlayerControl;
        switch (v.getId()) {
            case R.id.realplay_play_iv://单屏后的
            // The play icon and the encrypt icon both unpause the selected screen; the play icon
            // restarts it, the encrypt icon asks its video password (request 35) first.
            case R.id.realplay_encrypt_iv: {
                // Both icons unpause the selected screen. The encrypt icon then asks for its
                // password, and the play icon restarts the stream.
                realPlayerControl = MultiRealPlayActivity.this.getSelectRealPlayControl();
                if (realPlayerControl != null) {
                    realPlayerControl.setPause(false);
                    if (v.getId() == R.id.realplay_encrypt_iv) {
                        realPlayerControl.askPassword();
                    } else {
                        realPlayerControl.startRealPlay(null);
                    }
                }
            }
            break;
            case R.id.multi_btn:
                // While a talk is open on a vertically panoramic camera, the window mode is kept.
                RealPlayerControl control = getSelectRealPlayControl();
                // 对讲中且支持垂直全景时不切换
                if (mOpControl.isOnTalk() && control != null && control.supportVerticalPanoramic()) {
                    break;
                } else {
                    changWindow();
                }
                break;
            case R.id.realplay_capture_rl_1://截图
                control = getSelectRealPlayControl();
                if (control != null) {
                    control.onCaptureRlClick();
                }

                break;
            case R.id.network_fix: {//网络维修
                // Fetches the selected device's configuration in the background with a wait
                // dialog. On success it starts the device Wi-Fi configuration, and on failure it
                // only closes the dialog.
                final RealPlayerControl fixControl = MultiRealPlayActivity.this.getSelectRealPlayControl();
                if (fixControl != null) {
                    new DeviceConfigTask(fixControl.getmDeviceInfoEx().getDeviceId()
                            , fixControl.getmDeviceInfoEx().getVersion(), new DeviceConfigTask.ConfigCallback() {
                        @Override
                        public void onGetFailed(int one, String two) {
                            dismissWaitDialog();
                        }

                        @Override
                        public void onSuccess(DeviceConfigInfo configInfo) {
                            dismissWaitDialog();
                            WifiConfigUtil.startDeviceConfig(MultiRealPlayActivity.this, fixControl.getmDeviceInfoEx(), configInfo);
                        }
                    }) {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            MultiRealPlayActivity.this.showWaitDialog();
                        }
                    }.execute();
                }
            }
                break;
            case R.id.close_sleep_mode://设备唤醒

                // Wakes the selected device's channel through SwitchStatus with enable 0 and type
                // 21, which onPostExecute then writes back as the new sleep status.
                realPlayerControl = MultiRealPlayActivity.this.getSelectRealPlayControl();
                if (realPlayerControl != null && realPlayerControl.getmDeviceInfoEx() != null) {
                    new SwitchStatus(
                            realPlayerControl.getmDeviceInfoEx().getDeviceSerial(),
                            0,
                            21, realPlayerControl.getmCameraInfoEx().getChannelNo()).execute();
                }

                break;
            case R.id.stop_btn://休眠
                // Sleep stops the selected stream and closes the popups.
                getSelectRealPlayControl().stopRealPlay();
                getOpControl().dismissPopupWindow(true);
                break;
            case R.id.continue_btn://继续

                // The view's tag must be an Integer delay, which the selected control passes on to
                // its sleep request.
                Integer delay = (Integer) v.getTag();
                getSelectRealPlayControl().sendDelaySleep(delay);

                break;
            case R.id.restart_btn://重新开始

                // The same tag convention supplies the delay for the operation control's restart.
                delay = (Integer) v.getTag();
                mOpControl.restartOperation(delay);
                break;

            case R.id.realplay_call_record:
                realPlayerControl = MultiRealPlayActivity.this.getSelectRealPlayControl();
                if (realPlayerControl != null && realPlayerControl.getmDeviceInfoEx() != null) {
                    // Live play is stopped before opening the call record page, so no stream stays
                    // open behind it.
                    realPlayOnStop();
                    Intent intent = DetectionAndBellCallRecordActivity.createIntent(this, false,
                            realPlayerControl.getmDeviceInfoEx().getDeviceSerial(), realPlayerControl.getmCameraInfoEx().getChannelNo(), null);
                    startActivity(intent);
                }
                break;

            case R.id.realplay_playback_ly://设备云

                // Devices with chime ability 1 or a doorbell model open the separate
                // PlaybackActivity on its history tab. Other devices open the in-page history
                // panel.
                realPlayerControl = MultiRealPlayActivity.this.getSelectRealPlayControl();
                if (realPlayerControl != null && realPlayerControl.getmDeviceInfoEx() != null) {
                    DeviceInfoEx deviceInfoEx = realPlayerControl.getmDeviceInfoEx();
                    int chime = deviceInfoEx == null ? 0 : deviceInfoEx.getAbilityValue("support_chrime");
                    if (deviceInfoEx != null && (chime == 1 || deviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL || deviceInfoEx.getDeviceModel() == DeviceModel.DOORBELL_BATTERY)) {
                        realPlayOnStop();
                        Intent intent = new Intent(this, PlaybackActivity.class);
                        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", realPlayerControl.getmDeviceInfoEx().getDeviceSerial());
                        intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", realPlayerControl.getmCameraInfoEx().getChannelNo());
                        intent.putExtra("com.annkenova.EXTRA_INDEX", PlaybackActivity.PlaybackIndex.HISTORY.ordinal());
                        startActivity(intent);
                    } else {
                        // Before showing the history panel, a fisheye or horizontal panoramic
                        // camera in fec mode -1, 0 or 8 is switched with arguments (3, 2), and
                        // mode 9 with (3, -2).
                        if ((realPlayerControl.supportFishEye() || realPlayerControl.supportHorizontalPanoramic()) && (realPlayerControl.getFecCorrectMode() == -1 ||
                                realPlayerControl.getFecCorrectMode() == 0 ||
                                realPlayerControl.getFecCorrectMode() == 8)) {
                            getOpControl().onFecPlayBtnClick(3, 2, true);
                        } else if (realPlayerControl.getFecCorrectMode() == 9) {
                            getOpControl().onFecPlayBtnClick(3, -2, true);
                        }
                        findViewById(R.id.history_include).setVisibility(View.VISIBLE);
                        findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
                        mHistoryManager.showAnimation();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换单屏/多屏窗口模式
     */
    public void changWindow() {
        // Toggles between single (mode 1) and multi (mode 2) windows. It does nothing in landscape
        // on the PTZ screen, for a screen without a camera or device, and in playback-only mode.
        // The fec button click always comes before the mode change and updateWindow.
        int orientation = getResources().getConfiguration().orientation;
        // The selected control is read before the guards, and the guards below check only its
        // camera and device.
        RealPlayerControl realPlayerControl = getSelectRealPlayControl();

        // 1.判断标准：当前窗口是否为横屏或者是在PTZ界面
        if (orientation != Configuration.ORIENTATION_PORTRAIT
                && mOpControl.ismIsOnPtz()) {
            return;
        }

        if (realPlayerControl.getmCameraInfoEx() == null
                || realPlayerControl.getmDeviceInfoEx() == null) {
            return;
        }

        // 3.仅回放模式下不切换
        if (playBackOnly) {
            return;
        }

        // Outside fec mode 5 this always switches to multi-window mode; inside it, the mode
        // toggles.
        if (frameLayout.getFecMode() != 5) { // 不在垂直视角中，执行原有的逻辑
            // For a vertically panoramic camera the fec button is pressed with (1, -2), otherwise
            // with (3, 2). In both cases the layout mode becomes 2 before updateWindow.
            if (mOpControl != null) {
                if (realPlayerControl.supportVerticalPanoramic()) {
                    mOpControl.onFecPlayBtnClick(1, -2, true);
                } else {// 若不支持垂直视角 default to 3D Ptz
                    mOpControl.onFecPlayBtnClick(3, 2, true);
                }
            }
            frameLayout.setDefaultMode(Configuration.ORIENTATION_LANDSCAPE);
            updateWindow();
        } else { // 在垂直视角摄像机显示中
            // Inside fec mode 5 the mode toggles between 1 and 2. For a vertically panoramic
            // camera, the fec button is pressed with (1, -2) when going to 2 and (1, 9) when going
            // to 1.
            if (mOpControl != null && realPlayerControl.supportVerticalPanoramic()) {
                if (frameLayout.getDefaultMode() == Configuration.ORIENTATION_PORTRAIT) { //多屏 到 单屏
                    frameLayout.setDefaultMode(Configuration.ORIENTATION_LANDSCAPE);
                    mOpControl.onFecPlayBtnClick(1, -2, true);
                } else { // 选中当前的屏幕
                    frameLayout.setDefaultMode(Configuration.ORIENTATION_PORTRAIT);
                    mOpControl.onFecPlayBtnClick(1, 9, true);
                }

                updateWindow();

                // The operation control is rebound to the control read at entry, after
                // updateWindow.
                mOpControl.setmRealPlayerControl(realPlayerControl);

            } else {
                // A camera that is not vertically panoramic only toggles the layout mode.
                if (frameLayout.getDefaultMode() == Configuration.ORIENTATION_PORTRAIT) {
                    frameLayout.setDefaultMode(Configuration.ORIENTATION_LANDSCAPE);
                } else {
                    frameLayout.setDefaultMode(Configuration.ORIENTATION_PORTRAIT);
                }
                updateWindow();
            }
        }
    }

    public void updateWindow() {
        // Applies the current layout mode to frame color, multi button, screen playing and
        // gallery. It is skipped in landscape on the PTZ page and when the selected screen is
        // empty.
        int orientation = getResources().getConfiguration().orientation;
        RealPlayerControl realPlayerControl = getSelectRealPlayControl();

        // 1.判断标准：当前窗口是否为横屏或者是在PTZ界面
        if (orientation != Configuration.ORIENTATION_PORTRAIT
                && mOpControl.ismIsOnPtz()) {
            return;
        }

        if (realPlayerControl == null
                || realPlayerControl.getmCameraInfoEx() == null
                || realPlayerControl.getmDeviceInfoEx() == null) {
            return;
        }

        // In mode 2 the frame color is c1, and the multi button shows its multiframe image only in
        // fec mode 4.
        if (frameLayout.getDefaultMode() == Configuration.ORIENTATION_LANDSCAPE) { // 跳第二个界面，3D PTZ 或者 垂直视角界面
            frameLayout.setSelectFrameColor(R.color.c1);
            if (frameLayout.getFecMode() == 4) {
                multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_multiframe_selector);
            } else {
                multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_singleframe_selector);
            }

            // In multi-window mode with fec correction other than 0, other screens that show the
            // same serial and channel are removed and the rest are started. Every screen's region
            // is then recovered.
            if (getSelectRealPlayControl() != null && getSelectRealPlayControl().getFecCorrectMode() != 0) {
                for (RealPlayerControl playerControl : mRealPlayControlList) {
                    // The selected screen is never removed or restarted here. Only the other
                    // screens are compared by serial and channel.
                    if (playerControl.getmScreenFrameLayout().getScreenIndex() != frameLayout.getScreenIndex()) {
                        if (playerControl.getmCameraInfoEx() != null
                                && playerControl.getmCameraInfoEx().getDeviceSerial().equals(realPlayerControl.getmCameraInfoEx().getDeviceSerial())
                                && playerControl.getmCameraInfoEx().getChannelNo() == realPlayerControl.getmCameraInfoEx().getChannelNo()) {
                            playerControl.removeWindow();
                        } else {
                            playerControl.startRealPlay(null);
                        }
                    }
                    playerControl.recoverRegion();
                }
            } else { // 竖屏播放已经在播放了
                // With fec correct mode 0 the other screens are left untouched, and only the
                // gallery progress is refreshed. A missing operation control shows progress 0.
                mOpControl.updateGalleryStatus(mOpControl.getmRealPlayerControl() == null ? 0 : mOpControl.getmRealPlayerControl().getLoadingProgress());
            }
            // Gallery is off in mode 2 whatever the fec mode.
            mOpControl.setAllowGallery(false);
        } else { // 跳回多屏状态，横屏转竖屏状态 更新全屏按钮状态
            // In mode 1 the other screens lose their touch listener, so only the selected surface
            // reacts.
            frameLayout.setSelectFrameColor(R.color.preview_surface_color);
            multiFrameBtn.setBackgroundResource(R.drawable.vertical_preview_multiframe_selector);
            RealPlayerControl playerControl = null;
            // Back in single-window mode, unless fec mode is -1, every other screen with a camera
            // stops recording and play and loses its surface touch listener.
            if (getSelectRealPlayControl().getFecCorrectMode() != -1) {
                for (RealPlayerControl control : mRealPlayControlList) {
                    if (control != getSelectRealPlayControl()) {
                        if (control.getmCameraInfoEx() != null) {
                            control.stopRecordTimer();
                            control.stopRealPlayRecord();
                            control.stopRealPlay();
                            control.getmSurfaceView().setOnTouchListener(null);
                        }
                    } else {
                        playerControl = control;
                    }
                    control.recoverRegion();
                }
            }
            // Gallery is restored in mode 1, and its progress is taken from the selected control
            // when the loop found it.
            mOpControl.setAllowGallery(true);
            if (playerControl != null) {
                mOpControl.updateGalleryStatus(playerControl.getLoadingProgress());
            }
        }
        // The PTZ overlay is dropped after every window change.
        frameLayout.postInvalidate();
        mOpControl.destoryPtzFragment();

        // With fec correct mode -1, 0, 8 or 9, the operate and simplified bars are shown and the
        // history panel hidden.
        if (getSelectRealPlayControl().getFecCorrectMode() == -1
                || getSelectRealPlayControl().getFecCorrectMode() == 0
                || getSelectRealPlayControl().getFecCorrectMode() == 8
                || getSelectRealPlayControl().getFecCorrectMode() == 9) {
            findViewById(R.id.realplay_operate_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.multi_simplify_operation_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.history_include).setVisibility(View.GONE);
        }


    }

    /**
     * 获取预览设备的信息
     */
    public ArrayList<CameraInfoEx> getPreviewDeviceInfo() {
        // Collects the camera of every non-empty screen in list order. Empty screens are skipped,
        // so the list can be shorter than the screen count.
        int controlCount = mRealPlayControlList.size();
        ArrayList<CameraInfoEx> deviceList = new ArrayList<>();
        for (int i = 0; i < controlCount; i++) {
            RealPlayerControl control = mRealPlayControlList.get(i);

            if (control == null || control.getmCameraInfoEx() == null) {
                continue;
            }
            deviceList.add(control.getmCameraInfoEx()); //存储有设备的 CameraInfoEx deviceSerial   channelNo    name
        }
        return deviceList;
    }

    public RealplayerOpControl getOpControl() {
        return mOpControl;
    }

    public List<RealPlayerControl> getmRealPlayControlList() {
        return mRealPlayControlList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The layout listener is detached so the destroyed page gets no further layout callbacks.
        if (mainView != null) {
            mainView.removeViewTreeListener();
        }

        if (mHistoryManager != null) {
            mHistoryManager.onDestory();
        }

    }

    /**
     * 获取正在播放的实况的window数量
     */
    public int getRealPlayWindow() {
        // Counts the controls whose status is 3. Null entries and any other status are ignored.
        int window = 0;
        for (RealPlayerControl control : mRealPlayControlList) {
            if (control != null) {
                if (control.getmStatus() == 3) {
                    window += 1;
                }
            }
        }
        return window;
    }


    /**
     * 设备状态休眠转非休眠
     */
    class SwitchStatus extends HikAsyncTask<Integer, Void, Boolean> {
        /**
         * errorCode is set only when switchChannelStatus throws VideoGoNetSDKException; any
         * other exception is not caught here.
         */
        private Integer enable;
        private String serial;
        private int errorCode;
        private int type;
        private int channel;

        /**
         * Every value is fixed at construction, and enable is the sleep status written back on
         * success.
         */
        public SwitchStatus(String serial, int enable, int type, int channel) {
            this.serial = serial;
            this.enable = enable;
            this.type = type;
            this.channel = channel;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A wait dialog covers the request and is dismissed in onPostExecute on both outcomes.
            MultiRealPlayActivity.this.showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Integer... arg0) {
            boolean result;
            try {
                // Any exception other than VideoGoNetSDKException leaves this method uncaught.
                DeviceOperationCtrl.getInstance().switchChannelStatus(serial,
                        enable, type, channel);
                result = true;
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean value) {
            super.onPostExecute(value);
            MultiRealPlayActivity.this.dismissWaitDialog();
            // Unboxes the result, so it relies on doInBackground returning a non-null Boolean,
            // which it does on both paths.
            boolean result = value;
            if (result) {
                // The new status is written to the device of the screen selected at completion,
                // not at launch. With enable 0, the toast is the close-success one.
                MultiRealPlayActivity.this.getSelectRealPlayControl().getmDeviceInfoEx().sleepStatus = enable;
                if (enable == 1) {
                    MultiRealPlayActivity.this.showToast(R.string.alarm_setted_success);
                } else {
                    MultiRealPlayActivity.this.showToast(R.string.alarm_setted_close_success);
                }

                // A woken screen is unpaused and restarted at once.
                RealPlayerControl control = MultiRealPlayActivity.this.getSelectRealPlayControl();
                if (control != null) {
                    control.setPause(false);
                    control.startRealPlay(null);
                }

                // Rebinds the buttons, so the settings button is re-enabled now that sleepStatus
                // is no longer 1.
                MultiRealPlayActivity.this.dragClickEvent();
            } else {
                // Error code 106002 goes to the hardware error handler and 99997 to the session
                // handler. Code 99991 and every other code show the same sleep-close failure
                // toast.
                switch (errorCode) {
                    case 99991:
                        MultiRealPlayActivity.this.showToast(R.string.device_sleep_network_close_fail);
                        break;
                    case 106002:
                        ActivityUtils.handleHardwareError(MultiRealPlayActivity.this, null);
                        break;
                    case 99997:
                        ActivityUtils.handleSessionException(MultiRealPlayActivity.this);
                        break;
                    default:
                        MultiRealPlayActivity.this.showToast(R.string.device_sleep_network_close_fail);
                        break;
                }

            }
        }
    }
}
