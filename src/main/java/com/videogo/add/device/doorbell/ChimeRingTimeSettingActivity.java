/*
 * Lets the user pick a ring duration on a seek bar for an electronic chime, then submits the type
 * and duration through the presenter that ChimeNoInstallActivity also uses. start packs the
 * extras, and onCreate reads them and sets up the seek bar and its label. onViewClicked sends the
 * current seek bar value. onSuccess routes onward and, when opened from settings, also closes the
 * earlier ChimeNoInstallActivity. onFailure puts the seek bar back to the last known duration.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.SimpleSeekBarView;
import com.videogo.widget.TitleBar;

import unnamed.ActivityStack;
import unnamed.ChimeNoInstallPresenter;
import unnamed.DeviceManager;

public class ChimeRingTimeSettingActivity extends BaseActivity<ChimeNoInstallContract.ChimeNoInstallPresenterContract> implements ChimeNoInstallContract.ChimeNoInstallViewContract {

    private static final String EXTRA_DEVICE_ID = "com.annkenova.EXTRA_DEVICE_ID";
    private static final String EXTRA_CHIME_TYPE = "com.annkenovaEXTRA_CHIME_TYPE";
    private static final String EXTRA_DURING = "com.annkenovaEXTRA_DURING";
    private static final String EXTRA_IS_FROM_DEVICE_SETTING = "com.annkenova.EXTRA_IS_FROM_DEVICE_SETTING";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.move_control)
    SimpleSeekBarView mSeekbar;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.ring_tip)
    TextView mRingTip;
    private String deviceId;
    private int chimeType;
    private int duration;
    private DeviceInfoEx deviceInfo;
    private boolean isFromDeviceSetting;

    public static void start(Context context, String deviceId, int chimeType, int duration, boolean isFromDeviceSetting) {
        Intent intent = new Intent(context, ChimeRingTimeSettingActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_CHIME_TYPE, chimeType);
        intent.putExtra(EXTRA_DURING, duration);
        intent.putExtra(EXTRA_IS_FROM_DEVICE_SETTING, isFromDeviceSetting);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.electronic_ring_setting_activity);
        ButterKnife.bind(this);

        // The presenter is set before the extras are read; nothing calls it until the button is
        // pressed.
        setPresenter(new ChimeNoInstallPresenter(this, this));
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        chimeType = getIntent().getIntExtra(EXTRA_CHIME_TYPE, 0);
        // The default here is 0, unlike 1 in ChimeNoInstallActivity, so a missing extra reaches
        // the fallback below.
        duration = getIntent().getIntExtra(EXTRA_DURING, 0);
        isFromDeviceSetting = getIntent().getBooleanExtra(EXTRA_IS_FROM_DEVICE_SETTING, false);
        deviceInfo = DeviceManager.getInstance().getDeviceBySerial(deviceId);

        mTitleBar.setTitle(R.string.chime_ring_time);
        mTitleBar.setOnBackClickListener(v -> onBackPressed());
        // When opened from settings, the button reads complete and the ring tip is hidden.
        if (isFromDeviceSetting) {
            btnNext.setText(R.string.complete_txt);
            mRingTip.setVisibility(View.GONE);
        } else {
            mRingTip.setVisibility(View.VISIBLE);
        }
        // 未设置时长时默认5秒
        if (duration <= 0) {
            duration = 5;
        }
        // The seek bar starts at the incoming duration. For example, ChimeTypeSelectActivity
        // passes 0 before any chime info has loaded, and this screen then shows 5 and "5s".
        mSeekbar.setProgress(duration);
        mSeekbar.setProgressText(duration + "s");
        // Both listeners only refresh the label; the value submitted is read from currentProgress
        // when the button is clicked.
        mSeekbar.onProgressChangeListener = progress -> mSeekbar.setProgressText(progress + "s");
        mSeekbar.onProgressSelectListener = progress -> mSeekbar.setProgressText(progress + "s");
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        // Submits the live seek bar position, not the duration field.
        getPresenter().submitChimeType(deviceId, chimeType, mSeekbar.currentProgress);
    }


    @Override
    public void onSuccess(int duration) {
        // Stores the confirmed value so that a later failure resets the seek bar to it.
        this.duration = duration;
        if (isFromDeviceSetting) {
            // Asks ActivityStack to finish the ChimeNoInstallActivity instances before closing
            // this screen, so the user does not land back on that screen.
            ActivityStack.getInstance().finishActivitiesOf(ChimeNoInstallActivity.class);
            finish();
        } else if (deviceInfo != null && deviceInfo.getSupportValue("support_pir_setting") == 1) {
            RNActivityUtils.startPirSettingActivity(this, deviceId, "DoorRingAreaSetting", true);
        } else {
            ActivityUtil.toMainTabActivity();
        }
    }

    @Override
    public void onFailure() {
        // Undoes the user's drag. For example, starting at 5, dragging to 12 and then failing to
        // submit shows 5 and "5s" again.
        mSeekbar.setProgress(duration);
        mSeekbar.setProgressText(duration + "s");
        showToast(R.string.operational_fail);
    }
}
