/*
 * Shows install guidance for a chosen doorbell chime type, then either saves that type or passes
 * the user on to the ring-duration screen. Callers open it through start, which packs the device
 * serial, chime type, duration and settings-origin flag into the intent. onCreate reads these back
 * and picks the title, picture and tip from the chime type and from whether the device looks
 * battery-powered. Pressing next opens ChimeRingTimeSettingActivity for type 2; for other types it
 * asks the presenter to submit the type. The presenter answers through onSuccess or onFailure,
 * which finish the screen, open the PIR area setting or go to the main tab.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.ChimeNoInstallPresenter;
import unnamed.DeviceManager;

public class ChimeNoInstallActivity extends BaseActivity<ChimeNoInstallContract.ChimeNoInstallPresenterContract> implements ChimeNoInstallContract.ChimeNoInstallViewContract {

    /**
     * ChimeRingTimeSettingActivity declares the same four key strings, so both screens read one
     * set of extras. A key changed here must also change there.
     */
    private static final String EXTRA_DEVICE_ID = "com.annkenova.EXTRA_DEVICE_ID";
    private static final String EXTRA_CHIME_TYPE = "com.annkenovaEXTRA_CHIME_TYPE";
    private static final String EXTRA_DURING = "com.annkenovaEXTRA_DURING";
    private static final String EXTRA_IS_FROM_DEVICE_SETTING = "com.annkenova.EXTRA_IS_FROM_DEVICE_SETTING";
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.image_introduce)
    ImageView mImageIntroduce;
    @BindView(R.id.tvTip)
    TextView mTvTip1;
    private String deviceId;
    private int chimeType;
    /**
     * Only forwarded to ChimeRingTimeSettingActivity for type 2; this screen submits 0 instead of
     * this value.
     */
    private int duration;
    /**
     * Stays false when no device is found for the serial, which selects the non-battery picture
     * and tips.
     */
    private boolean hasBattery;
    /**
     * Null when DeviceManager knows no device for the serial; onSuccess then skips the PIR setting
     * branch.
     */
    private DeviceInfoEx deviceInfo;
    /**
     * When true, types other than 2 relabel the button as complete, and onSuccess only finishes.
     */
    private boolean isFromDeviceSetting;

    /**
     * Calls startActivity on the given context without adding a new-task flag, so the context is
     * expected to be an Activity.
     */
    public static void start(Context context, String deviceId, int chimeType, int duration, boolean isFromDeviceSetting) {
        Intent intent = new Intent(context, ChimeNoInstallActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_CHIME_TYPE, chimeType);
        intent.putExtra(EXTRA_DURING, duration);
        intent.putExtra(EXTRA_IS_FROM_DEVICE_SETTING, isFromDeviceSetting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_activity);
        // Binding must follow setContentView so the annotated views exist before the title bar and
        // tip views are used below.
        ButterKnife.bind(this);

        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        // A missing type reads as 0, which falls to the no-chime title and tips. A missing
        // duration reads as 1.
        chimeType = getIntent().getIntExtra(EXTRA_CHIME_TYPE, 0);
        duration = getIntent().getIntExtra(EXTRA_DURING, 1);
        isFromDeviceSetting = getIntent().getBooleanExtra(EXTRA_IS_FROM_DEVICE_SETTING, false);

        // Type 1 gets the machine title and type 2 the electronic title; any other value gets the
        // no-chime title, including 3 from the type screen and the 0 default.
        if (chimeType == 1) {
            mTitleBar.setTitle(R.string.chime_machine_type);
        } else if (chimeType == 2) {
            mTitleBar.setTitle(R.string.chime_electronic_type);
        } else {
            mTitleBar.setTitle(R.string.chime_no_type);
        }
        mTitleBar.setOnBackClickListener(v -> onBackPressed());

        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);
        if (deviceInfo != null) {
            // A keepAlive above 0 counts as battery-powered. A null deviceStatus counts as no
            // battery.
            hasBattery = deviceInfo.deviceStatus != null && deviceInfo.deviceStatus.getKeepAlive() > 0;
        }
        // The presenter receives this activity as both context and view, so its results come back
        // through onSuccess and onFailure.
        setPresenter(new ChimeNoInstallPresenter(this, this));

        // Type and battery pick the picture and tip. For example, type 2 with keepAlive 3 shows
        // im_diode and the electronic battery tip, while type 2 with no device found shows the
        // white box and the stand tip. Type 2 keeps the button label because its click leads on to
        // the ring time screen.
        if (chimeType == 1) {
            if (hasBattery) {
                mImageIntroduce.setImageResource(R.drawable.im_diode_ban);
                mTvTip1.setText(R.string.chime_machine_battery_tips1);
            } else {
                mImageIntroduce.setImageResource(R.drawable.im_white_box_plus);
                mTvTip1.setText(R.string.chime_machine_stand_tips1);
            }
            if (isFromDeviceSetting) {
                btnNext.setText(R.string.complete_txt);
            }
        } else if (chimeType == 2) {
            if (hasBattery) {
                mImageIntroduce.setImageResource(R.drawable.im_diode);
                mTvTip1.setText(R.string.chime_electronic_battery_tips1);
            } else {
                mImageIntroduce.setImageResource(R.drawable.im_white_box_plus);
                mTvTip1.setText(R.string.chime_electronic_stand_tips1);
            }
        } else {
            // This fallback branch ignores hasBattery and always shows the fuse wire picture with
            // the battery-style tip.
            mImageIntroduce.setImageResource(R.drawable.im_fuse_wire);
            mTvTip1.setText(R.string.no_chime_battery_tips1);
            if (isFromDeviceSetting) {
                btnNext.setText(R.string.complete_txt);
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Type 2 needs a ring duration, so it hands the duration to the next screen, which does
        // the submit. Every other type is submitted here with duration 0.
        if (chimeType == 2) {
            ChimeRingTimeSettingActivity.start(this, deviceId, chimeType, duration, isFromDeviceSetting);
        } else {
            getPresenter().submitChimeType(deviceId, chimeType, 0);
        }
    }

    @Override
    public void onSuccess(int duration) {
        if (isFromDeviceSetting) {
            finish();
        } else if (deviceInfo != null && deviceInfo.getSupportValue("support_pir_setting") == 1) {
            RNActivityUtils.startPirSettingActivity(this, deviceId, "DoorRingAreaSetting", true);
        } else {
            ActivityUtil.toMainTabActivity();
        }
    }

    @Override
    public void onFailure() {
        // Only shows a toast; the screen stays open, so pressing next again retries the submit.
        showToast(R.string.operational_fail);
    }
}
