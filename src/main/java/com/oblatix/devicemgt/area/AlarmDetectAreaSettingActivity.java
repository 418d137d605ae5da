/*
 * Lets the user paint the motion-detection area over a cached camera snapshot and save it to the
 * device. onCreate sets the presenter, binds the views, reads the device, its channel-1 camera and
 * the area info from the launching Intent, then loads the cover. If no cached cover exists,
 * drawing is disabled and onResume tries the cache again. Clicks on bound controls go to
 * operationClick, which switches between the portrait and landscape control sets, clears the area,
 * toggles eraser mode or opens live view. Saving goes through the presenter, and its callbacks
 * show a toast, closing the screen on success.
 */
package com.oblatix.devicemgt.area;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.ui.BaseActivity;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.loading.LoadingTextView;

import unnamed.CameraManager;
import unnamed.CaptureManager;
import unnamed.DeviceManager;

/**
 * 移动侦测区域设置
 */
public class AlarmDetectAreaSettingActivity extends BaseActivity<AlarmDetectAreaSettingContract.Presenter> implements AlarmAreaSelectView.onAreaDrawListener, AlarmDetectAreaSettingContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    /**
     * Not bound from the layout: initView builds it and adds it to the title bar, so it is null
     * until initView runs. It gets the same save listener as horizontalSaveButton.
     */
    TextView saveButton;
    @BindView(R.id.alarm_area_select)
    AlarmAreaSelectView areaSelectView;
    @BindView(R.id.operate_layout)
    LinearLayout operateLayout;
    @BindView(R.id.horizontal_back_btn)
    CheckTextButton backButton;
    @BindView(R.id.horizontal_clean_btn)
    CheckTextButton horizontalCleanButton;
    @BindView(R.id.horizontal_save_btn)
    Button horizontalSaveButton;
    @BindView(R.id.horizontal_rubber_btn)
    View horizontalRubberButton;
    @BindView(R.id.clean_btn)
    View cleanButton;
    @BindView(R.id.rubber_btn)
    View rubberButton;
    @BindView(R.id.load_cover_fail)
    View loadCoverFail;
    @BindView(R.id.alarm_area_loading)
    LoadingTextView loading;
    @BindView(R.id.alarm_area_retry)
    TextView retry;

    private DeviceInfoEx deviceInfo;
    private CameraInfoEx cameraInfo;
    private AlarmMotionDetectAreaInfo alarmMotionDetectAreaInfo;

    /**
     * Snapshot drawn under the area grid; stays null when the cache has no frame for this camera.
     */
    private Bitmap cover = null;
    /**
     * Set when initView found no cached cover; onResume rereads the cache only while this is true
     * and clears it once a cover is found.
     */
    private boolean coverFail = false;
    /**
     * Eraser toggle, mirrored into the selected state of both rubber buttons and into
     * areaSelectView.
     */
    private boolean rubberMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new AlarmDetectAreaSettingPresenter(this));

        setContentView(R.layout.alarm_detect_area_setting_layout);
        ButterKnife.bind(this);

        // initData must run first, because initView's cover lookup and save listener use
        // cameraInfo, deviceInfo and alarmMotionDetectAreaInfo.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is reread only after a failed first load, so a cover that is already shown is
        // not reloaded on every resume.
        if (coverFail) {
            cover = CaptureManager.getInstance().loadCachedBitmap(cameraInfo);
        }
        // Once a cover turns up, drawing is enabled, the failure overlay is hidden and the area is
        // reapplied. As in initView, the clear buttons are enabled only when part of the area is
        // already selected.
        if (cover != null && coverFail) {
            areaSelectView.setCover(cover);
            areaSelectView.setDrawable(true);
            coverFail = false;
            loadCoverFail.setVisibility(View.GONE);
            areaSelectView.setAlarmAreaInfo(alarmMotionDetectAreaInfo);
            if (alarmMotionDetectAreaInfo != null && alarmMotionDetectAreaInfo.isPartAreaSelect()) {
                cleanButton.setEnabled(true);
                horizontalCleanButton.setEnabled(true);
            }
        }
    }

    private void initData() {
        // The device and its camera are both looked up by the same serial extra. The camera is
        // always channel 1, the same channel the save listener passes to saveAlarmArea.
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
        cameraInfo = CameraManager.getInstance().getCameraByChannel(getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID"), 1);
        alarmMotionDetectAreaInfo = (AlarmMotionDetectAreaInfo) getIntent().getSerializableExtra("com.annkenova.EXTRA_ALARM_INFO");
        if (deviceInfo == null || cameraInfo == null || alarmMotionDetectAreaInfo == null) {
            finish();
        }
    }

    private void initView() {
        titleBar.setTitle(R.string.alarm_detection_draw);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The portrait save action is a plain TextView added to the title bar rather than a layout
        // view.
        saveButton = new TextView(this);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saveButton.setLayoutParams(ll);
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        ColorStateList rightcsl = getResources().getColorStateList(R.color.title_button_text_selector);
        saveButton.setTextColor(rightcsl);
        saveButton.setText(R.string.save_txt);
        saveButton.setPadding(0, 0, Utils.dip2px(this, 15.0F), 0);
        titleBar.addRightView(saveButton);

        // Shared save handler: when nothing is selected, the user must confirm saving an empty
        // area; otherwise it saves at once. Both paths send the view's current area info for
        // channel 1 to the presenter.
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaSelectView.getAlarmAreaInfo().isNoAreaSelect()) {
                    new AlertDialog.Builder(AlarmDetectAreaSettingActivity.this).setMessage(R.string.alarm_detection_not_select_hint)
                            .setPositiveButton(R.string.save_txt, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getPresenter().saveAlarmArea(deviceInfo.getDeviceModel(), deviceInfo.getDeviceSerial(), 1, areaSelectView.getAlarmAreaInfo());
                                }
                            }).setNegativeButton(R.string.cancel, null).create().show();
                } else {
                    getPresenter().saveAlarmArea(deviceInfo.getDeviceModel(), deviceInfo.getDeviceSerial(), 1, areaSelectView.getAlarmAreaInfo());
                }
            }
        };
        saveButton.setOnClickListener(l);
        horizontalSaveButton.setOnClickListener(l);
        areaSelectView.setOnAreaDrawListener(this);
        // Clear starts disabled and is enabled below only for an existing partial selection; after
        // that, onDrawContentChanged keeps it in step with the drawing.
        cleanButton.setEnabled(false);
        horizontalCleanButton.setEnabled(false);

        // The area is applied in both branches. Without a cached cover, drawing is disabled and
        // coverFail lets onResume try again.
        cover = CaptureManager.getInstance().loadCachedBitmap(cameraInfo);
        areaSelectView.setAlarmAreaInfo(alarmMotionDetectAreaInfo);
        if (cover != null) {
            areaSelectView.setCover(cover);
            if (alarmMotionDetectAreaInfo != null && alarmMotionDetectAreaInfo.isPartAreaSelect()) {
                cleanButton.setEnabled(true);
                horizontalCleanButton.setEnabled(true);
            }
        } else {
            areaSelectView.setDrawable(false);
            coverFail = true;
            loadCoverFail.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for every listed id; the binding class forwards each of these clicks here.
     */
    @OnClick({R.id.full_btn, R.id.horizontal_back_btn, R.id.start_play, R.id.horizontal_clean_btn, R.id.clean_btn, R.id.alarm_area_retry,R.id.horizontal_rubber_btn, R.id.rubber_btn})
    public void operationClick(View view) {
        switch (view.getId()) {
            // Fullscreen forces landscape and swaps the title bar and operate layout for the
            // horizontal back, clean, rubber and save buttons. start_play and onBackPressed repeat
            // the reverse swap.
            case R.id.full_btn:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                titleBar.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                horizontalCleanButton.setVisibility(View.VISIBLE);
                horizontalRubberButton.setVisibility(View.VISIBLE);
                horizontalSaveButton.setVisibility(View.VISIBLE);
                break;
            case R.id.horizontal_back_btn:
                onBackPressed();
                break;
            case R.id.start_play:
                // A landscape screen is first returned to portrait with its portrait controls
                // restored. Live view then opens for this camera's serial and channel.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    titleBar.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.GONE);
                    horizontalCleanButton.setVisibility(View.GONE);
                    horizontalRubberButton.setVisibility(View.GONE);
                    horizontalSaveButton.setVisibility(View.GONE);
                }
                Intent intent = new Intent(this, MultiRealPlayActivity.class);
                intent.putExtra("deviceSerial",cameraInfo.getDeviceSerial());
                intent.putExtra("channelNo",cameraInfo.getChannelNo());
                startActivity(intent);
                break;
            case R.id.horizontal_clean_btn:
            case R.id.clean_btn:
                // Both clean buttons share one confirm dialog, and the area is cleared only on its
                // positive button.
                new AlertDialog.Builder(this).setMessage(R.string.alarm_area_clear_hint)
                        .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                areaSelectView.clearSelectArea();
                            }
                        }).setNegativeButton(R.string.cancel, null).create().show();
                break;
            case R.id.alarm_area_retry:
                // Swaps the retry label for the loading indicator; getAlarmAreaFail and
                // getAlarmAreaSuccess hide the indicator again.
                retry.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                break;
            case R.id.horizontal_rubber_btn:
            case R.id.rubber_btn:
                // Each press flips the mode. Both rubber buttons are selected together so the
                // portrait and landscape controls agree, and the view is updated last.
                rubberMode = !rubberMode;
                if (rubberMode) {
                    horizontalRubberButton.setSelected(true);
                    rubberButton.setSelected(true);
                    showToast(R.string.rubber_on);
                } else {
                    horizontalRubberButton.setSelected(false);
                    rubberButton.setSelected(false);
                    showToast(R.string.rubber_off);
                }
                areaSelectView.setRubberMode(rubberMode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back only returns to portrait and restores the portrait controls; it does
        // not leave the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            horizontalCleanButton.setVisibility(View.GONE);
            horizontalRubberButton.setVisibility(View.GONE);
            horizontalSaveButton.setVisibility(View.GONE);
            return;
        }
        // Leaving with unsaved drawing needs confirmation: cancel keeps the screen open, and
        // confirm finishes without saving.
        if (areaSelectView.isContentChanged()) {
            new AlertDialog.Builder(this).setMessage(R.string.are_you_sure_you_want_to_give_up_the_revision)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).create().show();
        } else {
            finish();
        }
    }

    @Override
    public void onDrawContentChanged(boolean isEmpty) {
        if (isEmpty) {
            cleanButton.setEnabled(false);
            horizontalCleanButton.setEnabled(false);
        } else {
            cleanButton.setEnabled(true);
            horizontalCleanButton.setEnabled(true);
        }
    }

    @Override
    public void getAlarmAreaFail() {
        // Failure replaces the loading indicator with the retry label.
        loading.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void getAlarmAreaSuccess(AlarmMotionDetectAreaInfo areaInfo) {
        // Only hides the loading indicator; the area shown stays the one passed in the Intent.
        loading.setVisibility(View.GONE);
    }

    @Override
    public void saveAlarmAreaSuccess() {
        // Finishing here closes the screen directly, so onBackPressed's unsaved-changes prompt
        // never appears after a successful save.
        showToast(R.string.account_head_upload_success);
        finish();
    }

    @Override
    public void saveAlarmAreaFail() {
        // The screen stays open on failure, so the user can press save again.
        showToast(R.string.save_fail);
    }
}
