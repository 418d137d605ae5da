/*
 * Shows and changes a device's people-detection sensitivity on a slider from 0 to 5, but only for
 * DH1 devices; any other device, or none, closes the screen at once. onCreate binds views, loads
 * the device by serial from the intent, then sets up the title, slider and presenter. Dragging
 * only refreshes the low/high labels. Releasing also asks the presenter to send the value: its
 * success callback commits the value, and its failure callback moves the slider back to the last
 * accepted position.
 */
package com.oblatix.devicemgt.sensitivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblatix.R;
import com.oblatix.widget.SpeedControlView;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceModel;
import com.videogo.ui.BaseActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;

public class DetectionSensitivityActivity extends BaseActivity<DetectionSensitivityContract.Presenter> implements DetectionSensitivityContract.View {
    private static final String TAG = "DetectionSensitivityActivity";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.adjust_detection_sensitivity_layout)
    LinearLayout adjustDetectionSensitivityLayout;
    @BindView(R.id.detection_sensitivity_control_view)
    SpeedControlView detectionSensitivityControlView;
    @BindView(R.id.detection_sensitivity_iv)
    ImageView detectionSensitivityIv;
    @BindView(R.id.detection_sensitivity_tv)
    TextView detectionSensitivityTv;

    private DeviceInfoEx mDeviceInfo;

    /**
     * Last accepted slider position, 0 to 5; used to restore the slider when a request fails.
     */
    private int mCurrentSensitivity = 0;

    private boolean isDH1Device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.detection_sensitivity_page);

        ButterKnife.bind(this);

        initData();

        if (null != mDeviceInfo && isDH1Device) {
            initTitleBar();
            initView();
            setPresenter(new DetectionSensitivityPresenter(this, this));
        } else {
            finish();
        }
    }

    private void initData() {
        Intent intent = getIntent();

        if (null != intent) {
            // A missing extra or unknown serial leaves mDeviceInfo null, which makes onCreate
            // finish.
            mDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(intent.getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));

            if (null != mDeviceInfo) {
                isDH1Device = (mDeviceInfo.getDeviceModel() == DeviceModel.DH1);
                if ((isDH1Device) && (null != mDeviceInfo.deviceStatus)) {
                    // The stored level is scaled onto the 0 to 5 slider, so a stored 1 starts at 5
                    // and 0 at 0; with no device status it stays 0, shown as low.
                    mCurrentSensitivity = mDeviceInfo.deviceStatus.getHoleSensitivity() * 5;
                }
            }
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.string_people_detection_sensitivity);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        detectionSensitivityControlView.setMax(5);
        detectionSensitivityControlView.setSpeed(mCurrentSensitivity);
        // 默认显示
        updateDetectionSensitivity(mCurrentSensitivity);

        // The move listener only updates the preview while dragging; the change listener below
        // also sends the request.
        detectionSensitivityControlView
                .setOnSpeedMoveListener(new SpeedControlView.OnSpeedMoveListener() {
                    @Override
                    public void onSpeedMoveListener(int speed) {
                        updateDetectionSensitivity(speed);
                    }
                });
        detectionSensitivityControlView
                .setOnSpeedChangListener(new SpeedControlView.OnSpeedChangListener() {
                    @Override
                    public void onSpeedChangListener(int speed) {
                        updateDetectionSensitivity(speed);
                        setDetectionSensitivity(speed);
                    }
                });
    }

    /**
     * Values 0 to 2 show low and 3 to 5 show high, the same cut the presenter uses when sending; a
     * value above 5 leaves the labels unchanged.
     */
    private void updateDetectionSensitivity(int sensitivity) {
        if (sensitivity < 3) {
            detectionSensitivityControlView.setStatusText(getString(R.string.low));
            detectionSensitivityIv.setBackgroundResource(R.drawable.bg_sensitivity_2m_2x);
            detectionSensitivityTv.setText(R.string.string_people_detection_sensitivity_low);
        } else if (sensitivity <= 5) {
            detectionSensitivityControlView.setStatusText(getString(R.string.hign));
            detectionSensitivityIv.setBackgroundResource(R.drawable.bg_sensitivity_3m_2x);
            detectionSensitivityTv.setText(R.string.string_people_detection_sensitivity_high);
        }
    }

    private void setDetectionSensitivity(int sensitivity) {
        if (null == mDeviceInfo) {
            LogUtil.debugLog(TAG, "setDetectionSensitivity return");
            return;
        }

        // The raw 0 to 5 value is passed on; the presenter reduces it to 0 or 1.
        getPresenter().setCatEyeSensitivity(mDeviceInfo.getDeviceSerial(), sensitivity);
    }


    @Override
    public void OnSetCatEyeSensitivitySuccess(int sensitivity) {
        mCurrentSensitivity = sensitivity;

        if (mDeviceInfo.deviceStatus != null) {
            // The cached status gets the two-level value, so a position of 4 stores 1, which reads
            // back as 5 the next time the screen opens.
            mDeviceInfo.deviceStatus.setHoleSensitivity(sensitivity < 3 ? 0 : 1);
        }

        updateDetectionSensitivity(sensitivity);
    }

    @Override
    public void OnSetCatEyeSensitivityFailed() {
        Utils.showToast(this, R.string.string_set_sensitivity_fail);

        // Snaps the slider back to the value from before the failed attempt, then refreshes the
        // labels to match.
        detectionSensitivityControlView.setSpeed(mCurrentSensitivity);
        updateDetectionSensitivity(mCurrentSensitivity);
    }
}
