/*
 * Shows a settings screen for one device's human-detection switch and its sensitivity row. launch
 * passes the serial and channel through the intent. onCreate reads them back, looks the device up
 * in DeviceManager, and closes the screen with a toast when no device is found. onResume redraws
 * the switch, the row's visibility and the sensitivity text from the device record. A tap on the
 * switch asks the presenter to flip humanDetectStatus, with a confirm dialog only when turning it
 * off, and the presenter's switchDeviceStatusSuccess callback writes the new status into mDevice
 * and redraws.
 */
package com.oblatix.devicemgt.body;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.devicemgt.sensitivity.DetectionSensitivityActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.stat.HikStat;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;

public class DetectionPeopleSettingActivity extends BaseActivity implements DetectionPeopleSettingContract.View {

    private static final String TAG = DetectionPeopleSettingActivity.class.getName();

    @BindView(R.id.detection_people_button)
    Button mDetectionBtn;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.detection_sensitivity_layout)
    View mDetectionSensitivityLayout;//人形侦测灵敏度layout
    @BindView(R.id.detection_sensitivity_state)
    TextView mDetectionSensitivityStateView;//人形侦测灵敏度状态

    private String mDeviceSerial;
    /**
     * Starts at 1, and 1 is also the fallback when the intent carries no channel extra.
     */
    private int mChannelNo = 1;
    /**
     * Device record shared by all handlers: read for display, and its humanDetectStatus is written
     * in place by switchDeviceStatusSuccess.
     */
    private DeviceInfoEx mDevice;
    private DetectionPeopleSettingPresenter mPresenter;

    /**
     * The two extra keys must match the ones onCreate reads back, or the screen gets a null serial
     * and the default channel.
     */
    public static void launch(Context context, String deviceSerial, int channelNo) {
        Intent intent = new Intent(context, DetectionPeopleSettingActivity.class);
        intent.putExtra("com.example.EXTRA_DEVICE_ID", deviceSerial);
        intent.putExtra("com.example.EXTRA_CHANNEL_NO", channelNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPageKey(30007);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection_setting);

        // The activity is passed twice: as the Activity the presenter toasts on, and as the View
        // it calls back.
        mPresenter = new DetectionPeopleSettingPresenter(this, this);
        // Binding has to happen before initTitleBar and the onResume setup methods, which all
        // touch the bound views.
        ButterKnife.bind(this);

        mDeviceSerial = getIntent().getStringExtra("com.example.EXTRA_DEVICE_ID");
        mChannelNo = getIntent().getIntExtra("com.example.EXTRA_CHANNEL_NO", 1);

        initData();
        // With no matching device the screen closes and the title bar is never set up.
        if (null == mDevice) {
            showToast(R.string.device_have_not_added);
            finish();
        } else {
            initTitleBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retries the lookup for a device that was missing when onCreate ran.
        if (null == mDevice) {
            mDevice = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
        }
        setupDetection();
        setupDetectionSensitivity();
    }

    private void initData() {
        mDevice = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.string_people_detection);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Re-reads the device so a status changed elsewhere shows up. The row visibility set here
     * ignores the sensitivity support flag, and setupDetectionSensitivity, which onResume calls
     * right after, sets it again with that flag.
     */
    private void setupDetection() {
        if (mDevice != null) {
            mDevice = DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
        }
        if (mDevice == null) {
            return;
        }
        // A status of 1 means on. Any other value draws the off picture and hides the sensitivity
        // row.
        mDetectionBtn.setBackgroundResource(mDevice.humanDetectStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
        mDetectionSensitivityLayout.setVisibility(mDevice.humanDetectStatus == 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.detection_people_button)
    void OnClickDetectionPeople() {
        HikStat.onEvent(15098);
        if (mDevice.humanDetectStatus == 1) {//关
            // The positive button carries the cancel text and does nothing. The negative button
            // carries the confirm text and sends the switch.
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setPositiveButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            })
                    .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            switchHumanIntelligentDetection();
                        }
                    });
            builder.setMessage(getString(R.string.string_close_detection_tip));
            builder.create().show();
        }else { //开
            switchHumanIntelligentDetection();
        }
    }

    @OnClick(R.id.detection_sensitivity_layout)
    void OnClickDetectionSensitivity() {
        HikStat.onEvent(15099);
        Intent intent = new Intent(this, DetectionSensitivityActivity.class);
        // Only the serial goes to the sensitivity screen. No channel number is passed.
        intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mDevice.getDeviceSerial());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_up, R.anim.alpha_fake_fade);
    }


    @Override
    public void switchDeviceStatusSuccess(int statusType, int status) {
        // The network reply can arrive while the screen is closing, and then nothing is drawn.
        if (isFinishing()) {
            return;
        }
        // Only status type 200, the type that switchHumanIntelligentDetection sends, changes this
        // screen.
        if (statusType == 200) {
            // Storing the result here makes the next tap toggle from the new value.
            mDevice.humanDetectStatus = status;
            mDetectionBtn.setBackgroundResource(mDevice.humanDetectStatus == 1 ? R.drawable.autologin_on : R.drawable.autologin_off);
            // When sensitivity adjustment is not supported, the row's visibility is left as it
            // was.
            if (mDevice.getSupportValue("support_sensibility_adjust") == 1) {
                mDetectionSensitivityLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void switchHumanIntelligentDetection() {
        // Requests the opposite of the current status: 1 becomes 0, and 0 or any other value
        // becomes 1.
        mPresenter.switchDeviceStatus(mDevice.getDeviceSerial(), mChannelNo, mDevice.humanDetectStatus == 1 ? 0 : 1, 200);
    }

    private void setupDetectionSensitivity() {
        // The row shows only when all three hold. For example, support 1 with detection status 0
        // hides it.
        if (mDevice != null && mDevice.getSupportValue("support_sensibility_adjust") == 1 && mDevice.humanDetectStatus == 1) {
            mDetectionSensitivityLayout.setVisibility(View.VISIBLE);
        } else {
            mDetectionSensitivityLayout.setVisibility(View.GONE);
        }
        setDetectionSensitivityState();
    }

    /**
     * A missing deviceStatus counts as 0 and shows low. Values other than 0 and 1 leave the
     * text as it was.
     */
    private void setDetectionSensitivityState() {
        if (mDevice != null) {
            try {
                int state = 0;
                if (mDevice.deviceStatus != null) {
                    state = mDevice.deviceStatus.getHoleSensitivity();
                }
                if (state == 1) {
                    mDetectionSensitivityStateView.setText(R.string.hign);
                } else if (state == 0) {
                    mDetectionSensitivityStateView.setText(R.string.low);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
