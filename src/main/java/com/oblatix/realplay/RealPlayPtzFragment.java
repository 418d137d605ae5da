/*
 * Builds the pan-tilt-zoom control page: a strip of up to three tabs switches among a direction
 * circle with zoom buttons, a quick-locate panel of camera presets (or a panorama overview when
 * the device reports full-screen PTZ support), and a sound-source detection and tracking panel.
 * onCreateView binds the views, looks up the camera and device from the argument bundle, builds
 * the tabs from device capability values and posts a click on the first usable tab. Drags, zoom
 * taps and sound-localization toggles go to the operation controller of the host activity, and
 * only when that host is a MultiRealPlayActivity. Listing, adding, setting and deleting presets,
 * and the tracking toggle, run as async tasks that post REST requests and then update the adapter,
 * the shared preset list field and the views.
 */
package com.oblatix.realplay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.localmgt.landevice.LanDeviceManage;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootFragment;
import com.videogo.restful.bean.req.BaseCameraInfo;
import com.videogo.restful.bean.req.PresetConfig;
import com.videogo.restful.bean.req.PresetSet;
import com.videogo.restful.bean.resp.DevicePreset;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.devicemgr.DevicePresetListGetReq;
import com.videogo.restful.model.devicemgr.DevicePresetListGetResp;
import com.videogo.restful.model.devicemgr.PresetConfigResp;
import com.videogo.restful.model.devicemgr.PresetSetResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.BitmapUtils;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.CustomTouchListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.OrientationController;
import unnamed.PtzController;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;
import unnamed.WaitDialog;
import unnamed.WeakContextHandler;

/**
 * A single onClick handles every tab, button and popup view. onCheckedChanged redraws the panel of
 * whichever tab changed state. The PtzControlCircle and the preset adapter call back into this
 * fragment through the listener interfaces it implements.
 */
public class RealPlayPtzFragment extends RootFragment implements Handler.Callback, View.OnClickListener, CompoundButton.OnCheckedChangeListener, PtzControlCircle.onDirectionListener, RealPlayPresetAdapter.OnPresetClickListener {
    private static final String TAG = RealPlayPtzFragment.class.getSimpleName();
    public static final int DRAG_DOWN_END = 9;
    public static final int DRAG_LEFT_END = 6;
    public static final int DRAG_RIGHT_END = 7;
    public static final int DRAG_UP_END = 8;
    /**
     * Message id that setPtzPromptIv removes from the handler queue; handleMessage accepts it
     * without doing anything further.
     */
    public static final int MSG_CLOSE_PTZ_PROMPT = 2000;
    /**
     * Root of the inflated page. It is used to find the separator lines hidden in initTabUI, and
     * it is the anchor for the add-preset popup.
     */
    private View mPgaeView;
    private PtzControlCircle mPtzControlCircle;
    private ImageButton enlargeIv;
    private ImageButton narrowIv;
    private LinearLayout mPtzControlLy;
    private TextView mCancelTv;
    private ImageButton mDeleteBtn;
    private ImageButton mCloseBtn;
    /**
     * Bar of panorama operations; it is shown only in the full-screen PTZ branch of the
     * quick-locate tab.
     */
    @BindView(R.id.quickly_op_ly)
    LinearLayout quicklyOpLy;
    @BindView(R.id.quickly_vdhl_ly)
    LinearLayout mVDHLayout;
    @BindView(R.id.reset_tv)
    TextView mResetTv;

    @BindView(R.id.detector_linkage_tv)
    TextView mDetectorLinkTv;
    /**
     * The three tabs have autoToggle switched off in initTabUI, so their checked state changes
     * only through the setChecked calls in onClick.
     */
    private CheckTextButton mPtzControlTab;

    private CheckTextButton mQuicklyLocateTab;
    private CheckTextButton mSourceDetectionTab;

    private LinearLayout mPtzPromptLy;

    private RelativeLayout mQuicklyLocateLy;
    private ListView mQuicklyLocateListView;

    private LinearLayout mAddLocateLy;
    private ImageView mAddLocateIv;
    /**
     * Null when the registry lookup in initData finds no camera for the serial and channel; the
     * add-preset and list tasks read it without a check.
     */
    private CameraInfoEx mCameraInfo = null;

    private DeviceInfoEx mDeviceInfo = null;
    /**
     * For cloud cameras this starts as the camera's cached presetList. For LAN cameras it starts
     * as null, so the first check of the quick-locate tab always triggers GetDevicePresetListTask.
     */
    private List<DevicePreset> mDevicePresetList = null;
    /**
     * These three popup fields are set in openAddQuicklyLocatePopupWindow and are non-null only
     * while the add-preset popup exists; closeAddQuickLocatePopupWindow clears all three.
     */
    private EditText mLocateNameEt = null;
    private Button mAddLocateBtn = null;
    private PopupWindow mAddQuicklyLocatePopupWindow;
    /**
     * Built in initData with this fragment as its callback. It runs the delayed zoom-stop
     * runnables and holds MSG_CLOSE_PTZ_PROMPT.
     */
    private WeakContextHandler mHandler = null;
    private RealPlayPresetAdapter mRealPlayPresetAdapter = null;

    /**
     * Edit mode of the preset list. setIsEditing toggles it, and a successful delete resets it to
     * false.
     */
    private boolean mIsEditing = false;

    /**
     * Snapshot written when the add popup opens and uploaded with the new preset. It is null when
     * the capture or the save fails, and in that case the preset is sent without an image file.
     */
    private File mLocateImageFile = null;
    private AppSettings mLocalInfo = null;

    /**
     * Supplied by the host through setScreenOrientationHelper and may stay null. Rotation handling
     * is disabled while the add popup is open and enabled again when the popup is dismissed.
     */
    private OrientationController mScreenOrientationHelper = null;
    private LinearLayout mSourceDetectionLy;
    private Button mSourceDetectionBtn;
    private ProgressBar mSourceDetectionPb;

    @BindView(R.id.source_translator_btn)
    Button mSourceTranslatorBtn;

    @BindView(R.id.source_translator_progress)
    ProgressBar mSourceTranslatorPb;
    @BindView(R.id.source_translator_ly)
    RelativeLayout mSourceTranslatorLy;
    @BindView(R.id.source_detection_ly_1)
    RelativeLayout mSourceDetectionly1;

    @BindView(R.id.source_line)
    View mSourceLine;

    /**
     * Read from the bundle flag. When true, lookups go to LanDeviceManage, no cached preset list
     * is used, and the PTZ tab stays visible even without pan or tilt capability.
     */
    private boolean isLan = false;
    private CustomTouchListener mRealPlayTouchListener;
    /**
     * Holds the tracking-switch task that is in progress, if any. A new tap cancels the old task
     * before starting another, and onDestroy cancels it.
     */
    private SwitchStatusSynch mSwitchStatusSynch;


    public RealPlayPtzFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order of these steps matters. ButterKnife must bind first because findViews touches
        // mSourceTranslatorPb. initData must fill mDeviceInfo and the preset list before initViews
        // builds tabs and the adapter from them. setListener comes last because it registers on
        // the adapter that initViews creates.
        mPgaeView = inflater.inflate(R.layout.ptz_control_page, container, false);
        ButterKnife.bind(this, mPgaeView);
        findViews(mPgaeView);
        initData();
        initViews();
        setListener();

        return mPgaeView;
    }

    public void setScreenOrientationHelper(OrientationController orientationHelper) {
        this.mScreenOrientationHelper = orientationHelper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hands rotation back to the sensor for the host activity once this page is gone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // The snapshot file is only marked for deletion at VM exit and is not removed right away.
        if (mLocateImageFile != null) {
            mLocateImageFile.deleteOnExit();
            mLocateImageFile = null;
        }

        // Empties the adapter's list and detaches it from the ListView before the fragment goes
        // away.
        if (mRealPlayPresetAdapter != null) {
            mRealPlayPresetAdapter.setDevicePresetList(null);
            mRealPlayPresetAdapter.notifyDataSetChanged();
        }

        if (mQuicklyLocateListView != null) {
            mQuicklyLocateListView.setAdapter(null);
        }

        // Cancels any tracking toggle still in progress so it does not outlive the page.
        if (mSwitchStatusSynch != null) {
            mSwitchStatusSynch.cancel(true);
            mSwitchStatusSynch = null;
        }

        // The overview helper is created lazily on the first quick-locate click when full-screen
        // PTZ is supported, so it may still be null here.
        if (mPtzOverViewHelper != null) {
            mPtzOverViewHelper.onDestory();
            mPtzOverViewHelper = null;
        }

    }


    /**
     * Plain findViewById lookups for every view not bound by ButterKnife. The circle is put into
     * its no-drag state as soon as it is found.
     */
    private void findViews(View pageView) {
        mPtzControlLy = (LinearLayout) pageView.findViewById(R.id.ptz_control_ly);
        mCancelTv = (TextView) pageView.findViewById(R.id.cancel_tv);
        mDeleteBtn = (ImageButton) pageView.findViewById(R.id.delete_btn);
        mCloseBtn = (ImageButton) pageView.findViewById(R.id.close_btn);

        mPtzControlTab = (CheckTextButton) pageView.findViewById(R.id.ptz_control_tab);
        mQuicklyLocateTab = (CheckTextButton) pageView.findViewById(R.id.quickly_locate_tab);
        mSourceDetectionTab = (CheckTextButton) pageView.findViewById(R.id.source_detection_tab);

        mPtzPromptLy = (LinearLayout) pageView.findViewById(R.id.ptz_prompt_ly);
        mPtzControlCircle = (PtzControlCircle) pageView.findViewById(R.id.ptz_control_circle);
        mPtzControlCircle.setDragNone();
        enlargeIv = (ImageButton) pageView.findViewById(R.id.enlarge_button);
        narrowIv = (ImageButton) pageView.findViewById(R.id.narrow_button);
        mQuicklyLocateLy = (RelativeLayout) pageView.findViewById(R.id.quickly_locate_ly);
        mQuicklyLocateListView = (ListView) pageView.findViewById(R.id.quickly_locate_list);
        mAddLocateLy = (LinearLayout) pageView.findViewById(R.id.add_locate_ly);
        mAddLocateIv = (ImageView) pageView.findViewById(R.id.add_locate_iv);
        mSourceDetectionLy = (LinearLayout) pageView.findViewById(R.id.source_detection_ly);
        mSourceDetectionBtn = (Button) pageView.findViewById(R.id.source_detection_btn);
        mSourceDetectionPb = (ProgressBar) pageView.findViewById(R.id.source_detection_progress);
        // mSourceTranslatorPb is a ButterKnife field, so this line depends on bind having run
        // earlier in onCreateView.
        mSourceTranslatorPb.setVisibility(View.GONE);

    }


    /**
     * getArguments must return a bundle, otherwise the first getString throws. A missing channel
     * defaults to 1 and a missing flag means a cloud device.
     */
    private void initData() {
        Bundle bundle = getArguments();
        String deviceSerial = bundle.getString("com.annkenova.EXTRA_DEVICE_ID");
        int mCameraNum = bundle.getInt("com.annkenova.EXTRA_CHANNEL_NO", 1);
        isLan = bundle.getBoolean("com.annkenova.EXTRA_FLAG", false);
        if (isLan) {
            mCameraInfo = LanDeviceManage.getInstance().getLanCamera(deviceSerial, mCameraNum);
            mDeviceInfo = LanDeviceManage.getInstance().getLanDevice(deviceSerial);
        } else {
            // In the cloud path only, the camera's cached preset list is reused; a null camera
            // leaves the list null.
            mCameraInfo = CameraManager.getInstance().getCameraByChannel(deviceSerial, mCameraNum);
            mDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
            if (mCameraInfo != null) {
                mDevicePresetList = mCameraInfo.presetList;
            }
        }

        // The handler wraps this fragment. handleMessage asks it whether the context is finishing
        // before doing anything.
        mHandler = new WeakContextHandler(this);
        mLocalInfo = AppSettings.getInstance();

    }

    /**
     * Tabs are configured first, then the adapter is created over the cached preset list, which
     * may be null. The quick-locate label chooses between two strings by full-screen PTZ support,
     * and onCheckedChanged sets the same labels again.
     */
    private void initViews() {
        initTabUI();
        mRealPlayPresetAdapter = new RealPlayPresetAdapter(getActivity());
        mRealPlayPresetAdapter.setDevicePresetList(mDevicePresetList);
        mQuicklyLocateListView.setAdapter(mRealPlayPresetAdapter);
        updateTranslatorStatus();
        if (isSupportFullScreenPtz()) {
            mQuicklyLocateTab.setText(R.string.quickly_locate);
        } else {
            mQuicklyLocateTab.setText(R.string.quickly_locate_1);
        }
    }

    /**
     * Called during view setup and again by SwitchStatusSynch after a successful toggle, so the
     * button image follows the status held on the device object.
     */
    private void updateTranslatorStatus() {
        // switchType25Status == 1 selects the "on" drawable for the tracking button.
        if (mDeviceInfo != null && mDeviceInfo.switchType25Status == 1) {
            mSourceTranslatorBtn.setBackgroundResource(R.drawable.move_track_on_2x);
        } else {
            mSourceTranslatorBtn.setBackgroundResource(R.drawable.move_track_sel_2x);
        }
    }

    /**
     * tabCount starts at 3 and drops by one for each tab hidden. Capability checks run only when
     * mDeviceInfo is non-null, so with no device all three tabs stay. For example, a cloud device
     * with pan and tilt but no preset, full-screen, sound-localization or tracking support goes 3
     * to 2 to 1: the PTZ tab gets the posted click and the whole strip is then hidden.
     */
    private void initTabUI() {
        mPtzControlTab.autoToggle = false;
        mQuicklyLocateTab.autoToggle = false;
        mSourceDetectionTab.autoToggle = false;

        int tabCount = 3;
        /* 根据设备能力集修改Tab页标签 */
        if (mDeviceInfo != null) {
            // The PTZ tab is dropped only when neither pan axis reports 1 and the device is not on
            // the LAN. The quick_locate_line separator is hidden here as well as in the next
            // check.
            if (mDeviceInfo.getSupportValue("ptz_left_right") != 1
                    && mDeviceInfo.getSupportValue("ptz_top_bottom") != 1
                    && !isLan) {
                mPtzControlTab.setVisibility(View.GONE);
                mPgaeView.findViewById(R.id.quickly_locate_line).setVisibility(View.GONE);
                tabCount--;
            }

            // The quick-locate tab needs the preset or full-screen PTZ capability, and isOffline()
            // must be false.
            if (!(mDeviceInfo.getSupportValue("ptz_preset") == 1 || isSupportFullScreenPtz())
                    || mDeviceInfo.isOffline()) {
                mQuicklyLocateTab.setVisibility(View.GONE);
                mPgaeView.findViewById(R.id.quickly_locate_line).setVisibility(View.GONE);
                tabCount--;
            }

            // The source detection tab needs sound localization or intelligent tracking, and
            // isOffline() must be false.
            if (!(mDeviceInfo.getSupportValue("support_ssl") == 1 || mDeviceInfo.getSupportValue("support_intelligent_track") == 1)
                    || mDeviceInfo.isOffline()) {
                mSourceDetectionTab.setVisibility(View.GONE);
                mPgaeView.findViewById(R.id.source_detection_line).setVisibility(View.GONE);
                tabCount--;
            }
        }

        // Exactly one remaining tab means the strip itself is hidden below. With zero tabs this
        // stays false.
        boolean isFull = tabCount == 1;

        // 默认激活第一个有效tab
        if (mQuicklyLocateTab.getVisibility() == View.VISIBLE &&
                ((mDevicePresetList != null && mDevicePresetList.size() > 0) || isSupportFullScreenPtz())) {
            // The click is posted rather than run directly. setListener registers the click and
            // checked listeners only after initViews returns, so the queued performClick sees
            // them. Quick locate is preferred only when it has cached presets or full-screen
            // support; otherwise the PTZ tab is used, and failing that the source detection tab,
            // whatever its visibility.
            mQuicklyLocateTab.post(new Runnable() {
                @Override
                public void run() {
                    mQuicklyLocateTab.performClick();
                }
            });
        } else if (mPtzControlTab.getVisibility() == View.VISIBLE) {
            mPtzControlTab.post(new Runnable() {
                @Override
                public void run() {
                    mPtzControlTab.performClick();
                }
            });
        } else {
            mSourceDetectionTab.post(new Runnable() {
                @Override
                public void run() {
                    mSourceDetectionTab.performClick();
                }
            });
        }

        // The strip is hidden after the click is posted. performClick still calls the registered
        // listener on a view that is gone, so the lone panel is still drawn.
        if (isFull) {
            mQuicklyLocateTab.setVisibility(View.GONE);
            mPtzControlTab.setVisibility(View.GONE);
            mSourceDetectionTab.setVisibility(View.GONE);
            mPgaeView.findViewById(R.id.ptz_tab).setVisibility(View.GONE);
            mPgaeView.findViewById(R.id.ptz_line).setVisibility(View.GONE);
        }
    }

    /**
     * Panorama overview helper. It is created on the first quick-locate click when full-screen PTZ
     * is supported and released in onDestroy.
     */
    private PtzOverViewHelper mPtzOverViewHelper;

    /**
     * Every tab gets both a click listener and a checked listener: onClick decides which tab is
     * checked, and each setChecked that changes state then runs onCheckedChanged to redraw its
     * panel.
     */
    private void setListener() {
        mCancelTv.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        enlargeIv.setOnClickListener(this);
        narrowIv.setOnClickListener(this);

        mPtzControlTab.setOnCheckedChangeListener(this);
        mQuicklyLocateTab.setOnCheckedChangeListener(this);
        mSourceDetectionTab.setOnCheckedChangeListener(this);

        mPtzControlTab.setOnClickListener(this);
        mQuicklyLocateTab.setOnClickListener(this);
        mSourceDetectionTab.setOnClickListener(this);
        mSourceDetectionBtn.setOnClickListener(this);

        mRealPlayPresetAdapter.setOnPresetClickListener(this);
        mAddLocateIv.setOnClickListener(this);

        // This touch listener refuses zoom and allows drags only for direction values 1 to 4. Its
        // drag start and end go to the same startDrag and stopDrag calls that the circle uses.
        mRealPlayTouchListener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float scale) {
                return false;
            }

            @Override
            public boolean canDrag(int direction) {
                if (1 == direction || 2 == direction || 3 == direction || 4 == direction) {
                    return true;
                }

                return false;
            }

            @Override
            public void onMove(View view, MotionEvent event) {

            }

            @Override
            public void onDown(View view, MotionEvent event) {

            }

            @Override
            public void onSingleClick() {

            }

            @Override
            public void onDoubleClick(MotionEvent event) {

            }

            @Override
            public void onZoom(float scale) {

            }

            @Override
            public void onZoomChange(float oldScale, RectF oldRect, RectF newRect) {

            }

            @Override
            public void onDrag(int direction, float xVelocity, float yVelocity) {
                LogUtil.debugLog(TAG, "onDrag:" + direction);
                Activity activity = getActivity();
                if (activity instanceof MultiRealPlayActivity && mDeviceInfo != null) {
                    ((MultiRealPlayActivity) activity).getOpControl().startDrag(direction, xVelocity, yVelocity, true);
                }
            }

            @Override
            public void onEnd(int direction) {
                LogUtil.debugLog(TAG, "onEnd:" + direction);

                Activity activity = getActivity();
                if (activity instanceof MultiRealPlayActivity && mDeviceInfo != null) {
                    ((MultiRealPlayActivity) activity).getOpControl().stopDrag(true);
                }

            }
        };

        // Drags on the circle arrive in judgeDirection and onEnd below.
        mPtzControlCircle.setDirectionListener(this);
    }


    /**
     * Lets the host pass a limit value straight through to the circle's setEnd.
     */
    public void setControlCircleLimit(int limit) {
        mPtzControlCircle.setEnd(limit);
    }

    /**
     * Called by the circle during a drag. The direction and both velocities go to startDrag.
     * Nothing happens when the host is not a MultiRealPlayActivity or no device was found.
     */
    @Override
    public void judgeDirection(int direction, float xVelocity, float yVelocity) {
        LogUtil.debugLog(TAG, "onDrag:" + direction);
        Activity activity = getActivity();
        if (activity instanceof MultiRealPlayActivity && mDeviceInfo != null) {
            ((MultiRealPlayActivity) activity).getOpControl().startDrag(direction, xVelocity, yVelocity, true);
        }

    }

    /**
     * Called by the circle when a drag ends; it stops the movement started in judgeDirection under
     * the same conditions.
     */
    @Override
    public void onEnd() {
        Activity activity = getActivity();
        if (activity instanceof MultiRealPlayActivity && mDeviceInfo != null) {
            ((MultiRealPlayActivity) activity).getOpControl().stopDrag(true);
        }
    }


    /**
     * Runs for both checking and unchecking, because onClick unchecks the other two tabs. Each
     * case redraws its own panel and its tab background, using c1 when checked and the tab
     * background colour otherwise.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.ptz_control_tab:// 云台控制标签被选中
                // INVISIBLE rather than GONE keeps the prompt's space in the layout when the tab
                // is unchecked.
                mPtzPromptLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                mPtzControlCircle.setVisibility(View.VISIBLE);
                // Zoom buttons are touched only when the device reports ptz_zoom 1; otherwise they
                // keep whatever visibility they had.
                if (mDeviceInfo != null && mDeviceInfo.getSupportValue("ptz_zoom") == 1) {
                    enlargeIv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    narrowIv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
                mPtzControlTab.setBackgroundColor(isChecked ? getResourcesEx()
                        .getColor(R.color.c1) : getResourcesEx().getColor(R.color.ptz_tab_bg_color));
                break;
            case R.id.quickly_locate_tab:
                mQuicklyLocateTab.setBackgroundColor(isChecked ? getResourcesEx().getColor(R.color.c1) : getResourcesEx().getColor(R.color.ptz_tab_bg_color));
                if (isChecked) {
                    enlargeIv.setVisibility(View.GONE);
                    narrowIv.setVisibility(View.GONE);
                    mPtzControlCircle.setVisibility(View.GONE);
                }
                // Without full-screen PTZ the tab shows the preset list: the panorama views are
                // hidden, the delete button follows the checked state, and initQuicklyLocateUI
                // picks between the list and the add placeholder.
                if (!isSupportFullScreenPtz()) {
                    mQuicklyLocateLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    mVDHLayout.setVisibility(View.GONE);
                    mQuicklyLocateLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    mQuicklyLocateTab.setText(R.string.quickly_locate_1);

                    mDeleteBtn.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    quicklyOpLy.setVisibility(View.GONE);
                    initQuicklyLocateUI();
                    // Fetches only when the tab becomes checked and either no list is cached
                    // (always the case for LAN devices, which skip the cache in initData) or
                    // isPresetExpired() on the camera returns true. Until the task finishes,
                    // initQuicklyLocateUI shows the add placeholder.
                    if (isChecked && (mDevicePresetList == null || mCameraInfo.isPresetExpired())) {
                        new GetDevicePresetListTask(getActivity()).execute(mCameraInfo);
                    }
                } else {
                    // With full-screen PTZ the panorama layout and its operation bar replace the
                    // preset list, and editing is unavailable because the delete button is hidden.
                    mVDHLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    quicklyOpLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                    mQuicklyLocateLy.setVisibility(View.GONE);
                    mQuicklyLocateTab.setText(R.string.quickly_locate);
                    mDeleteBtn.setVisibility(View.GONE);
                }


                break;
            // initSoundLocalizationUI re-reads the device before the sub-panels are chosen. The
            // sound localization row and the tracking row each depend on their own capability, and
            // the divider appears only when both are shown.
            case R.id.source_detection_tab:
                mSourceDetectionLy.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);

                mSourceDetectionTab.setBackgroundColor(isChecked ? getResourcesEx().getColor(R.color.c1) : getResourcesEx().getColor(R.color.ptz_tab_bg_color));

                if (isChecked) {
                    enlargeIv.setVisibility(View.GONE);
                    narrowIv.setVisibility(View.GONE);
                    mPtzControlCircle.setVisibility(View.GONE);
                }
                initSoundLocalizationUI();

                if (mDeviceInfo != null && mDeviceInfo.getSupportValue("support_ssl") == 1) {
                    mSourceDetectionly1.setVisibility(View.VISIBLE);
                } else {
                    mSourceDetectionly1.setVisibility(View.GONE);
                }

                if (mDeviceInfo != null && mDeviceInfo.getSupportValue("support_intelligent_track") == 1) {
                    mSourceTranslatorLy.setVisibility(View.VISIBLE);
                } else {
                    mSourceTranslatorLy.setVisibility(View.GONE);
                }

                if (mDeviceInfo != null && mDeviceInfo.getSupportValue("support_intelligent_track") == 1
                        && mDeviceInfo.getSupportValue("support_ssl") == 1) {
                    mSourceLine.setVisibility(View.VISIBLE);
                } else {
                    mSourceLine.setVisibility(View.GONE);
                }

                break;
        }


    }

    private boolean isSupportFullScreenPtz() {
        return mDeviceInfo != null && mDeviceInfo.getSupportValue("support_fullscreen_ptz_12") == 1;
    }

    /**
     * Toggles edit mode. Entering it logs a stat event and swaps the delete button for the cancel
     * text; leaving it swaps them back. The adapter is told the new state either way.
     */
    private void setIsEditing() {
        if (mIsEditing) {
            mIsEditing = false;
            mDeleteBtn.setVisibility(View.VISIBLE);
            mCancelTv.setVisibility(View.GONE);
        } else {
            HikStat.onEvent(HikAction.ACTION_REAL_rapid_positioning_edit);
            mIsEditing = true;
            mDeleteBtn.setVisibility(View.GONE);
            mCancelTv.setVisibility(View.VISIBLE);
        }
        mRealPlayPresetAdapter.setIsEditing(mIsEditing);
    }

    /**
     * The tracking button is not registered in setListener; ButterKnife's OnClick binding routes
     * its taps into this method.
     */
    @OnClick(R.id.source_translator_btn)
    @Override
    public void onClick(View view) {
        Activity parent = getActivity();
        switch (view.getId()) {
            case R.id.delete_btn:
            case R.id.cancel_tv:
                setIsEditing();
                break;
            case R.id.close_iv:
                closeAddQuickLocatePopupWindow();
                break;
            // Builds the request from the camera's serial and channel, the typed name, and the
            // snapshot file, which may be null. The name is an empty string only if the edit text
            // returns null, since the text watcher enables this button only for non-empty text.
            case R.id.add_btn:
                PresetSet presetSet = new PresetSet();
                presetSet.setSubSerial(mCameraInfo.getDeviceSerial());
                presetSet.setChannelNo(mCameraInfo.getChannelNo());
                if (mLocateNameEt != null) {
                    Editable editable = mLocateNameEt.getText();
                    presetSet.setName(editable != null ? editable.toString() : "");
                }
                presetSet.setFiledata(mLocateImageFile);
                new AddDevicePresetTask(getActivity()).execute(presetSet);
                break;

            // Asks the operation controller to tear this fragment down; onDestroy then handles the
            // cleanup.
            case R.id.close_btn:
                if (parent instanceof MultiRealPlayActivity) {
                    ((MultiRealPlayActivity) parent).getOpControl().destoryPtzFragment();
                }
                break;

            // Enlarge passes 2.0F and narrow passes 1.0F to onZoom. In both cases stopPtzZoom runs
            // 1000 ms later through mHandler, so each tap produces a fixed one-second zoom pulse
            // instead of a continuous zoom.
            case R.id.enlarge_button:
                if (parent instanceof MultiRealPlayActivity && mDeviceInfo != null && mDeviceInfo.getSupportValue("ptz_zoom") == 1) {
                    ((MultiRealPlayActivity) parent).getOpControl().onZoom(null, 2.0F);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MultiRealPlayActivity) parent).getOpControl().stopPtzZoom();
                        }
                    }, 1000);
                }
                break;

            case R.id.narrow_button:
                if (parent instanceof MultiRealPlayActivity && mDeviceInfo != null && mDeviceInfo.getSupportValue("ptz_zoom") == 1) {
                    ((MultiRealPlayActivity) parent).getOpControl().onZoom(null, 1.0F);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((MultiRealPlayActivity) parent).getOpControl().stopPtzZoom();

                        }
                    }, 1000);
                }
                break;

            case R.id.add_locate_iv:
                HikStat.onEvent(HikAction.ACTION_REAL_rapid_positioning_add);
                openAddQuicklyLocatePopupWindow();
                break;

            // Requests the opposite of soundLocalizationStatus: 1 gives 0, and any other value
            // gives 1. The progress bar stays visible until initSoundLocalizationUI hides it on
            // the next redraw of the tab.
            case R.id.source_detection_btn:
                HikStat.onEvent(HikAction.ACTION_REAL_sound_source_detection_onoff);
                if (parent instanceof MultiRealPlayActivity && mDeviceInfo != null) {
                    mSourceDetectionPb.setVisibility(View.VISIBLE);
                    ((MultiRealPlayActivity) parent).getOpControl().setSoundLocalization(mDeviceInfo.soundLocalizationStatus == 1 ? 0 : 1);
                }
                break;
            // Only one toggle task runs at a time. The previous one is cancelled before a new one
            // is built on the current device object and progress bar.
            case R.id.source_translator_btn: {
                HikStat.onEvent(HikAction.ACTION_REAL_intelligent_tracking_tracker);
                if (mSwitchStatusSynch != null) {
                    mSwitchStatusSynch.cancel(true);
                    mSwitchStatusSynch = null;
                }
                if (mDeviceInfo != null) {
                    mSwitchStatusSynch = new SwitchStatusSynch(mDeviceInfo, mSourceTranslatorPb);
                    mSwitchStatusSynch.execute();
                }
                break;
            }
            // Each tab click follows the same pattern: check the clicked tab if needed with white
            // text, then uncheck the other two with c3 text. Only setChecked calls that really
            // change state trigger onCheckedChanged.
            case R.id.ptz_control_tab:// 云台控制标签被点击
            {
                HikStat.onEvent(HikAction.ACTION_REAL_pcontrol);
                if (!mPtzControlTab.isChecked()) {
                    mPtzControlTab.setChecked(true);
                    mPtzControlTab.setTextColor(getResourcesEx().getColor(R.color.white));
                }
                mQuicklyLocateTab.setChecked(false);
                mQuicklyLocateTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                mSourceDetectionTab.setChecked(false);
                mSourceDetectionTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                break;
            }
            case R.id.quickly_locate_tab:// 快速定位标签被点击
                if (isSupportFullScreenPtz())
                    HikStat.onEvent(HikAction.ACTION_REAL_panorama);
                else
                    HikStat.onEvent(HikAction.ACTION_REAL_rapid_positioning);
                if (!mQuicklyLocateTab.isChecked()) {
                    mQuicklyLocateTab.setChecked(true);
                    mQuicklyLocateTab.setTextColor(getResourcesEx().getColor(R.color.white));
                }
                mPtzControlTab.setChecked(false);
                mPtzControlTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                mSourceDetectionTab.setChecked(false);
                mSourceDetectionTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                // Built once, on the first quick-locate click of a full-screen PTZ device; later
                // clicks reuse it.
                if (mPtzOverViewHelper == null && isSupportFullScreenPtz()) {
                    mPtzOverViewHelper = new PtzOverViewHelper(getActivity(), mVDHLayout, mResetTv, mDetectorLinkTv, mDeviceInfo);
                }
                break;
            case R.id.source_detection_tab:// 声源侦测标签被点击
                HikStat.onEvent(HikAction.ACTION_REAL_sound_source_detection);
                if (!mSourceDetectionTab.isChecked()) {
                    mSourceDetectionTab.setChecked(true);
                    mSourceDetectionTab.setTextColor(getResourcesEx().getColor(R.color.white));
                }
                mPtzControlTab.setChecked(false);
                mPtzControlTab.setTextColor(getResourcesEx().getColor(R.color.c3));
                mQuicklyLocateTab.setChecked(false);
                mQuicklyLocateTab.setTextColor(getResourcesEx().getColor(R.color.c3));

                break;
        }
    }

    /**
     * With at least one preset the list is shown, and the delete button only while the
     * quick-locate tab is visible and checked. With a null or empty list the add placeholder
     * replaces the list and both edit controls are hidden.
     */
    public void initQuicklyLocateUI() {
        if (mDevicePresetList != null && mDevicePresetList.size() > 0) {
            if (mQuicklyLocateTab.getVisibility() == View.VISIBLE && mQuicklyLocateTab.isChecked()) {
                mDeleteBtn.setVisibility(View.VISIBLE);
                mCancelTv.setVisibility(View.GONE);
            } else {
                mDeleteBtn.setVisibility(View.GONE);
                mCancelTv.setVisibility(View.GONE);
            }

            mAddLocateLy.setVisibility(View.GONE);
            mQuicklyLocateListView.setVisibility(View.VISIBLE);
        } else {
            mDeleteBtn.setVisibility(View.GONE);
            mCancelTv.setVisibility(View.GONE);

            mAddLocateLy.setVisibility(View.VISIBLE);
            mQuicklyLocateListView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the device first so the button image follows the status after a toggle made
     * through the controller. The detection progress bar is always hidden here.
     */
    public void initSoundLocalizationUI() {
        updateDeviceInfo();
        mSourceDetectionPb.setVisibility(View.GONE);
        if (mDeviceInfo != null) {
            if (mDeviceInfo.soundLocalizationStatus == 1) {
                mSourceDetectionBtn.setBackgroundResource(R.drawable.open_sound_btn);
            } else {
                mSourceDetectionBtn.setBackgroundResource(R.drawable.off_sound_btn);
            }
        }
    }

    /**
     * The cloud lookup result replaces the field even when it is null, and it is also used for LAN
     * devices.
     */
    public void updateDeviceInfo() {
        if (mDeviceInfo != null) {
            // Re-reads the device by its serial, so soundLocalizationStatus reflects the latest
            // state after a sound localization toggle.
            mDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(mDeviceInfo.getDeviceSerial());
        }
    }

    /**
     * The type argument is ignored; only pending prompt-close messages are removed.
     */
    public void setPtzPromptIv(int type) {
        mHandler.removeMessages(MSG_CLOSE_PTZ_PROMPT);
    }


    /**
     * Shows the control circle, and the zoom buttons when ptz_zoom is 1, for the first three calls
     * only. For example, a stored count of 2 becomes 3 and is committed under PTZ_PROMPT_COUNT, so
     * the next call skips everything.
     */
    private void initPtzPromptUI() {
        if (mLocalInfo.ptzPromptCount < 3) {
            if (mDeviceInfo != null && mDeviceInfo.getSupportValue("ptz_zoom") == 1) {
                enlargeIv.setVisibility(View.VISIBLE);
                narrowIv.setVisibility(View.VISIBLE);
            }
            mPtzControlCircle.setVisibility(View.VISIBLE);
            AppSettings localInfo = mLocalInfo;
            // Increments the in-memory count and keeps the new value for the preferences write.
            int promptCount = localInfo.ptzPromptCount = mLocalInfo.ptzPromptCount + 1;
            if (localInfo.prefsEditor != null) {
                localInfo.prefsEditor.putInt("PTZ_PROMPT_COUNT", promptCount);
                localInfo.prefsEditor.commit();
            }
        }
    }

    /**
     * 打开添加快速定位窗口
     */
    private void openAddQuicklyLocatePopupWindow() {
        /** 关闭原先打开的窗口 */
        closeAddQuickLocatePopupWindow();

        // Rotation handling is disabled for as long as the popup is open; the dismiss listener set
        // at the end enables it again.
        if (mScreenOrientationHelper != null) {
            mScreenOrientationHelper.disable(false);
        }

        // The host activity must still be attached, because its inflater service and its operation
        // controller are both used.
        final Activity parent = getActivity();
        LayoutInflater layoutInflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup popupLayout = (ViewGroup) layoutInflater.inflate(R.layout.add_quickly_locate_wnd, null, true);
        ((LinearLayout) popupLayout.findViewById(R.id.add_quick_locate_ly)).setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtil.infoLog(TAG, "Ignoring key events...");
                return true;
            }
        });  // 拦截窗口按键事件
        mLocateNameEt = (EditText) popupLayout.findViewById(R.id.name_et);
        // The add button starts disabled and is enabled only while the name field holds at least
        // one character.
        mLocateNameEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAddLocateBtn != null) {
                    if (s.toString().length() != 0) {
                        mAddLocateBtn.setEnabled(true);
                    } else {
                        mAddLocateBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The current frame comes from the operation controller. It is saved to a fixed path under
        // the external directory, so each opening overwrites the previous snapshot. The preview is
        // then decoded from that file, sampled to the ImageView's layout size. If the frame is
        // null, or anything throws, a capture-failed toast appears and no file is kept.
        ImageView opPic = (ImageView) popupLayout.findViewById(R.id.locate_iv);
        try {
            Bitmap bitmap = null;
            if (parent instanceof MultiRealPlayActivity) {
                bitmap = ((MultiRealPlayActivity) parent).getOpControl().getOpPictrue();
            }
            if (bitmap == null) {
                mLocateImageFile = null;
                Utils.showToast(getActivity(), R.string.capture_failed);
            } else {
                AppSettings appSettings = AppSettings.getInstance();
                String currDir = appSettings.getExternalDir();
                mLocateImageFile = new File(currDir, "/CaptureImage/temp");
                boolean saveResult = BitmapUtils.saveBitmapToFile(mLocateImageFile, bitmap);
                if (saveResult) {
                    if (mLocateImageFile.exists() && mLocateImageFile.isFile()) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) opPic.getLayoutParams();
                        opPic.setImageBitmap(BitmapUtils.loadSampledBitmap(mLocateImageFile, params.width, params.height));
                    } else {
                        if (mLocateImageFile != null) {
                            // When the save fails or no regular file appears, the file is only
                            // marked for deletion and the field is cleared, so the preset is added
                            // without an image.
                            mLocateImageFile.deleteOnExit();
                            mLocateImageFile = null;
                        }
                    }
                } else {
                    if (mLocateImageFile != null) {
                        mLocateImageFile.deleteOnExit();
                        mLocateImageFile = null;
                    }
                }
                // The preview was decoded from the saved file, so the captured bitmap is released
                // once it has been written.
                bitmap.recycle();
            }
        } catch (Exception e) {
            mLocateImageFile = null;
            Utils.showToast(getActivity(), R.string.capture_failed);
            LogUtil.errorLog(TAG, e.getMessage(), e);
        }
        // The close icon and the add button inside the popup both route back to this fragment's
        // onClick.
        popupLayout.findViewById(R.id.close_iv).setOnClickListener(this);
        mAddLocateBtn = (Button) popupLayout.findViewById(R.id.add_btn);
        mAddLocateBtn.setEnabled(false);
        mAddLocateBtn.setOnClickListener(this);
        // A focusable popup that fills the screen and resizes for the soft keyboard. Below SDK 24
        // it is centred with showAtLocation; from 24 on it is anchored with showAsDropDown using
        // center gravity.
        mAddQuicklyLocatePopupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mAddQuicklyLocatePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (Build.VERSION.SDK_INT < 24) {
            mAddQuicklyLocatePopupWindow.showAtLocation(mPgaeView, Gravity.CENTER, 0, 0);
        } else {
            mAddQuicklyLocatePopupWindow.showAsDropDown(mPgaeView, 0, 0, Gravity.CENTER);
        }
        mAddQuicklyLocatePopupWindow.update();
        // The listener runs on any dismissal, including the one in closeAddQuickLocatePopupWindow,
        // so rotation always comes back.
        mAddQuicklyLocatePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (mScreenOrientationHelper != null) {
                    mScreenOrientationHelper.enable();
                }
            }
        });
    }

    /**
     * 关闭添加快速定位窗口
     */
    private void closeAddQuickLocatePopupWindow() {
        // Exceptions from dismiss are swallowed, and the popup fields are cleared afterwards
        // regardless. The text watcher's null check then stops it from touching a stale add
        // button.
        try {
            if (mAddQuicklyLocatePopupWindow != null && mAddQuicklyLocatePopupWindow.isShowing()) {
                mAddQuicklyLocatePopupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocateNameEt = null;
        mAddLocateBtn = null;
        mAddQuicklyLocatePopupWindow = null;
    }


    /**
     * Always returns false. When the wrapped context is finishing it returns at once, and no
     * message id triggers any work.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (mHandler.isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case MSG_CLOSE_PTZ_PROMPT: {
                break;
            }

            default:
                break;
        }

        return false;
    }

    /**
     * mConfig must be set before execute, because onPreExecute reads it to choose the deleting
     * message and doInBackground only assigns it from the argument later.
     */
    @Override
    public void onDeleteClick(DevicePreset preset) {
        // 8: 删除快速定位
        ConfigDevicePresetTask task = new ConfigDevicePresetTask(getActivity(), preset);
        task.mConfig = 8;
        task.execute(8);
    }

    @Override
    public void onAddClick() {
        openAddQuicklyLocatePopupWindow();
    }

    /**
     * Here mConfig is still 0 in onPreExecute, so the wait dialog keeps its default message;
     * doInBackground then sets 9 from the argument.
     */
    @Override
    public void onItemClick(DevicePreset preset) {
        // 9: 设置快速定位
        new ConfigDevicePresetTask(getActivity(), preset).execute(9);
    }

    /**
     * A long press on a preset toggles edit mode just as the delete and cancel buttons do.
     */
    @Override
    public void onLongClick() {
        setIsEditing();
    }


    /**
     * Sends one preset command for the given preset's serial, channel and index. The command name
     * comes from PtzController.commandName for the code passed to execute. Success needs a Boolean
     * true in the response; a null response or a network exception both count as failure.
     */
    class ConfigDevicePresetTask extends HikAsyncTask<Integer, Void, Boolean> {
        private int mErrorCode = 0;
        private String mResultDes = null;
        private PresetConfig mPresetConfig;
        private DevicePreset mDevicePreset;
        private int mConfig;
        private WaitDialog mWaitDialog;
        private Context mContext;

        public ConfigDevicePresetTask(Context context, DevicePreset devicePreset) {
            this.mContext = context;
            mDevicePreset = devicePreset;
            mPresetConfig = new PresetConfig();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(mContext);
            // Only the delete command sets a custom wait message; the dialog cannot be cancelled
            // by the user.
            if (mConfig == 8) {
                mWaitDialog.setMessage(mContext.getString(R.string.deleting));
            }
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();

        }

        @Override
        protected Boolean doInBackground(Integer... configs) {
            mConfig = configs[0];
            boolean result;
            try {
                mPresetConfig.setConfigPreset(PtzController.commandName(mConfig));
                mPresetConfig.setSubSerial(mDevicePreset.getSubSerial());
                mPresetConfig.setChannelNo(mDevicePreset.getChannelNo());
                mPresetConfig.setIndex(mDevicePreset.getIndex());
                VideoGoApi.getInstance();
                PresetConfigResp resp = new PresetConfigResp();
                // A false or null result without an exception leaves mErrorCode at 0, so
                // onPostExecute then shows no toast at all.
                Boolean ret = (Boolean) RestfulUtils.post(mPresetConfig, "/api/device/preset/config", resp);
                if (ret != null) {
                    result = ret.booleanValue();
                } else {
                    result = false;
                }
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                mResultDes = e.getResultDes();
                result = false;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // After a delete, the preset leaves the adapter, edit mode is switched off with the
            // delete button restored, and initQuicklyLocateUI shows the add placeholder if that
            // was the last preset. After a set, the adapter only marks the preset as selected.
            if (result) {
                if (mConfig == 8) {
                    /* 删除快速定位 */
                    Utils.showToast(mContext, R.string.delete_quickly_locate_success);
                    mRealPlayPresetAdapter.deleteDevicePreset(mDevicePreset);
                    mIsEditing = false;
                    mRealPlayPresetAdapter.setIsEditing(mIsEditing);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mCancelTv.setVisibility(View.GONE);
                    initQuicklyLocateUI();
                } else {
                    /* 设置快速定位 */
                    mRealPlayPresetAdapter.setSelDevicePreset(mDevicePreset);
                    mRealPlayPresetAdapter.notifyDataSetChanged();
                }
            } else if (mErrorCode != 0) {
                onError(mErrorCode, mResultDes);
            }
        }


        /**
         * Maps the service error code to a message resource and appends the code; a few codes show
         * nothing. Codes without their own case fall back to the delete-failed message for the
         * delete command and to the general failure message otherwise.
         */
        protected void onError(int errorCode, String resultDes) {
            switch (errorCode) {
                case 151000:
                case 151006:
                    Utils.showToast(mContext, R.string.camera_lens_too_busy, mErrorCode);
                    break;
                case 151001:
                case 151009:
                case 151013:
                    break;
                case 151002:
                    Utils.showToast(mContext, R.string.ptz_control_timeout_cruise_track_failed, mErrorCode);
                    break;
                case 151003:
                    Utils.showToast(mContext, R.string.ptz_preset_invalid_position_failed, mErrorCode);
                    break;
                case 151004:
                    Utils.showToast(mContext, R.string.ptz_preset_current_position_failed, mErrorCode);
                    break;
                case 151005:
                    Utils.showToast(mContext, R.string.ptz_preset_sound_localization_failed, mErrorCode);
                    break;
                case 151007:
                case 151008:
                case 151012:
                    Utils.showToast(mContext, R.string.ptz_operation_too_frequently, mErrorCode);
                    break;
                case 151010:
                    Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed, mErrorCode);
                    break;
                case 151011:
                    Utils.showToast(mContext, R.string.ptz_privacying_failed, mErrorCode);
                    break;
                case 151014:
                    Utils.showToast(mContext, R.string.ptz_mirroring_failed, mErrorCode);
                    break;
                default:
                    if (mConfig == 8) {
                        switch (errorCode) {
                            case 99991:
                                Utils.showToast(mContext, R.string.delete_quickly_locate_fail, mErrorCode);
                                break;
                            default:
                                Utils.showToast(mContext, R.string.delete_quickly_locate_fail, mErrorCode);
                                break;
                        }
                    } else {
                        Utils.showToast(mContext, R.string.operational_fail, mErrorCode);
                    }
                    break;
            }
        }

    }

    /**
     * The wait dialog is created and shown in the constructor, so it appears as soon as the task
     * object exists, before execute is called.
     */
    class AddDevicePresetTask extends HikAsyncTask<PresetSet, Void, DevicePreset> {
        private int mErrorCode = 0;
        private String mResultDes = null;
        private WaitDialog mWaitDialog;
        private Context mContext;

        public AddDevicePresetTask(Context context) {
            this.mContext = context;

            mWaitDialog = new WaitDialog(mContext);
            mWaitDialog.setMessage(mContext.getString(R.string.saving));
            mWaitDialog.setCancelable(false);
            mWaitDialog.show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected DevicePreset doInBackground(PresetSet... presetSets) {
            PresetSet presetSet = presetSets[0];
            DevicePreset result = null;
            try {
                VideoGoApi.getInstance();
                // Returns the created preset, or null when the request throws; only a thrown
                // exception records an error code.
                result = (DevicePreset) RestfulUtils.postRequest(presetSet, "/api/device/preset/set", new PresetSetResp(), true);
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                mResultDes = e.getResultDes();
            }
            return result;
        }

        @Override
        protected void onPostExecute(DevicePreset result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // On success the popup closes first. If no list existed yet, the new preset goes into
            // a list created on the camera object and the adapter is rebound to it; otherwise the
            // adapter appends the preset. initQuicklyLocateUI then swaps the placeholder for the
            // list.
            if (result != null) {
                closeAddQuickLocatePopupWindow();
                if (mDevicePresetList == null) {
                    CameraInfoEx cameraInfo = mCameraInfo;
                    if (result != null) {
                        if (cameraInfo.presetList == null) {
                            cameraInfo.presetList = new ArrayList<>();
                        }
                        cameraInfo.presetList.add(result);
                    }
                    mDevicePresetList = mCameraInfo.presetList;
                    mRealPlayPresetAdapter.setDevicePresetList(mDevicePresetList);
                    mRealPlayPresetAdapter.notifyDataSetChanged();
                } else {
                    mRealPlayPresetAdapter.addDevicePreset(result);
                }

                initQuicklyLocateUI();
            } else if (mErrorCode != 0) {
                onError(mErrorCode, mResultDes);
            }
        }


        /**
         * Uses the same code-to-message mapping as the config task, with these differences: 151001
         * gets its own timeout message, 99991 gets a network message, and any other code falls
         * back to the add-failed message.
         */
        protected void onError(int errorCode, String resultDes) {
            switch (errorCode) {
                case 99991:
                    Utils.showToast(mContext, R.string.add_quickly_locate_network_error, mErrorCode);
                    break;
                case 151000:
                case 151006:
                    Utils.showToast(mContext, R.string.camera_lens_too_busy, mErrorCode);
                    break;
                case 151001:
                    Utils.showToast(mContext, R.string.ptz_control_timeout_sound_lacalization_failed, mErrorCode);
                    break;
                case 151002:
                    Utils.showToast(mContext, R.string.ptz_control_timeout_cruise_track_failed, mErrorCode);
                    break;
                case 151003:
                    Utils.showToast(mContext, R.string.ptz_preset_invalid_position_failed, mErrorCode);
                    break;
                case 151004:
                    Utils.showToast(mContext, R.string.ptz_preset_current_position_failed, mErrorCode);
                    break;
                case 151005:
                    Utils.showToast(mContext, R.string.ptz_preset_sound_localization_failed, mErrorCode);
                    break;
                case 151007:
                case 151008:
                case 151012:
                    Utils.showToast(mContext, R.string.ptz_operation_too_frequently, mErrorCode);
                    break;
                case 151009:
                case 151013:
                    break;
                case 151010:
                    Utils.showToast(mContext, R.string.ptz_preset_exceed_maxnum_failed, mErrorCode);
                    break;
                case 151011:
                    Utils.showToast(mContext, R.string.ptz_privacying_failed, mErrorCode);
                    break;
                case 151014:
                    Utils.showToast(mContext, R.string.ptz_mirroring_failed, mErrorCode);
                    break;
                default:
                    Utils.showToast(mContext, R.string.add_quickly_locate_fail, mErrorCode);
                    break;
            }
        }

    }

    /**
     * Fetches the camera's preset list. The result is stored on the camera object with
     * presetUpdateTime set to the current time, then handed to the adapter on the UI thread.
     */
    class GetDevicePresetListTask extends HikAsyncTask<CameraInfoEx, Void, List<DevicePreset>> {
        private WaitDialog mWaitDialog;
        private int mErrorCode = 0;
        private String mResultDes = null;
        private Context mContext;

        public GetDevicePresetListTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWaitDialog = new WaitDialog(mContext);
            mWaitDialog.show();
        }

        @Override
        protected List<DevicePreset> doInBackground(CameraInfoEx... cameras) {
            CameraInfoEx camera = cameras[0];
            List<DevicePreset> result = null;
            try {
                camera.isPresetExpired();
                VideoGoApi.getInstance();
                String cameraId = camera.getDeviceSerial();
                int channelNum = camera.getChannelNo();
                BaseCameraInfo baseCameraInfo = new BaseCameraInfo();
                baseCameraInfo.setDeviceSerial(cameraId);
                baseCameraInfo.setChannelNo(channelNum);
                DevicePresetListGetReq presetListGetReq = new DevicePresetListGetReq();
                DevicePresetListGetResp resp = new DevicePresetListGetResp();
                // The request goes as form parameters built from the serial and channel. The
                // camera's presetList is replaced from the background thread before onPostExecute
                // runs.
                camera.presetList = (List<DevicePreset>) RestfulUtils.postForm(presetListGetReq.buidParams(baseCameraInfo), "/api/device/preset/list", resp);
                camera.presetUpdateTime = System.currentTimeMillis();
                result = camera.presetList;
            } catch (VideoGoNetSDKException e) {
                mErrorCode = e.getErrorCode();
                mResultDes = e.getResultDes();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<DevicePreset> result) {
            super.onPostExecute(result);
            mWaitDialog.dismiss();
            // A null result leaves the current list and UI as they are. An error toast can appear
            // independently, whenever an error code was recorded.
            if (result != null) {
                mDevicePresetList = result;
                mRealPlayPresetAdapter.setDevicePresetList(mDevicePresetList);
                mRealPlayPresetAdapter.notifyDataSetChanged();

                initQuicklyLocateUI();
            }
            if (mErrorCode != 0) {
                onError(mErrorCode, mResultDes);
            }
        }


        /**
         * Code 99991 gets a network-specific message; every other code uses the generic
         * list-failure error toast.
         */
        protected void onError(int errorCode, String resultDes) {
            switch (errorCode) {
                case 99991:
                    Utils.showToast(mContext, R.string.get_quickly_locate_list_network_error, mErrorCode);
                    break;
                default:
                    Utils.showErrorToast(mContext, R.string.get_quickly_locate_list_fail, mErrorCode);
                    break;
            }
        }


    }


    /**
     * Flips switch type 25 on the device. It requests the opposite of switchType25Status (1 gives
     * 0, anything else gives 1) and shows the given progress bar while the call runs. errorCode
     * keeps -100 unless the request throws.
     */
    class SwitchStatusSynch extends HikAsyncTask<Void, Void, Boolean> {
        private DeviceInfoEx mDeviceInfoEx;
        private ProgressBar mProgressBar;

        private int errorCode = -100;
        private String desc = "";

        public SwitchStatusSynch(DeviceInfoEx deviceInfoEx, ProgressBar progressBar) {
            mDeviceInfoEx = deviceInfoEx;
            mProgressBar = progressBar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(Void... param) {
            try {
                DeviceOperationCtrl.getInstance().switchStatus(mDeviceInfoEx.getDeviceSerial(), (mDeviceInfoEx.switchType25Status == 1) ? 0 : 1, 25);
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                errorCode = e.getErrorCode();
                desc = e.getResultDes();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result) {
                // The local status is flipped only after the request succeeds, so it matches the
                // value that was sent; the button image is then redrawn from it.
                mDeviceInfoEx.switchType25Status = mDeviceInfoEx.switchType25Status == 1 ? 0 : 1;
                updateTranslatorStatus();

            } else {
                Utils.showErrorToast(getActivity(), errorCode);
            }
        }
    }
}
