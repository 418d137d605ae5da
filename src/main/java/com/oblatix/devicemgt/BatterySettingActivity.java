/*
 * Shows one battery camera's remaining charge and lets the user pick one of three power modes.
 * onCreate resolves the camera and device from the intent's serial and channel and closes the
 * screen if either is missing. It then reads the current mode from the device service. Tapping a
 * mode row sends that mode, and after success the three checkboxes are redrawn so only the chosen
 * one is ticked. Each request shows a wait dialog, runs on the io scheduler and is handled on the
 * main thread.
 */
package com.oblatix.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.util.DeviceUtil;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.util.LogUtil;
import com.videogo.widget.TitleBar;

import rx.Subscriber;
import rx.schedulers.Schedulers;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;

public class BatterySettingActivity extends RootActivity {

    //电池摄像机的三种模式
    public static final int MODE_BALANCE = 2;//均衡模式
    /**
     * Mode codes read from and sent to the device service; refreshMode maps them to the checkboxes
     * and onClick maps the rows to them.
     */
    public static final int MODE_HIGH = 1;//画质优先
    public static final int MODE_POWER_STRECH = 3;//低功耗模式

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.img_battery_remain)
    ImageView imgBatteryRemain;
    @BindView(R.id.battery_remain_tip)
    TextView batteryRemainTip;
    @BindView(R.id.battery_mode_power_stretch_ckb)
    CheckBox batteryModePowerStretchCkb;
    @BindView(R.id.battery_mode_balance_ckb)
    CheckBox batteryModeBalenceCkb;
    @BindView(R.id.battery_mode_high_ckb)
    CheckBox batteryModeHighCkb;

    private String mDeviceId;
    private CameraInfoEx mCameraInfo;
    private DeviceInfoEx mDeviceInfo;
    /**
     * Channel number from the intent, 0 when the extra is absent.
     */
    private int mChannel;

    private IDeviceBiz mDeviceBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_setting_activity);
        ButterKnife.bind(this);
        initData();
        // Both must be present because initViews reads mCameraInfo.batteryLevel.
        if (mDeviceInfo == null || mCameraInfo == null) {
            finish();
            return;
        }

        initTitleBar();
        initViews();
        // Must be set before getDeviceBatteryMode below and before any mode click, since both use
        // it.
        mDeviceBiz = BizFactory.create(IDeviceBiz.class);
        getDeviceBatteryMode();
    }

    private void getDeviceBatteryMode() {
        showWaitDialog();
        Observable observable = mDeviceBiz.getDeviceBatteryMode(mDeviceId, mChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        observable.subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable t) {
                dismissWaitDialog();
            }

            @Override
            public void onNext(Integer mode) {
                dismissWaitDialog();
                LogUtil.debugLog("VideoModeSettingActivity", "mode:" + mode);
                refreshMode(mode);
            }
        });

    }

    private void setDeviceBatteryMode(final String deviceserial, final int channel, final int mode) {
        showWaitDialog();
        Observable observable = mDeviceBiz.setDeviceBatteryMode(deviceserial, channel, mode).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                // A failed set leaves the previous ticks in place, so the screen still shows the
                // last mode known to have succeeded.
                showToast(R.string.settings_failure);
                dismissWaitDialog();
            }

            @Override
            public void onNext(java.lang.Void res) {
                LogUtil.debugLog("VideoModeSettingActivity", "mode:" + res);
                dismissWaitDialog();
                // The response carries no value, so the ticks follow the mode that was requested,
                // captured as the final parameter.
                refreshMode(mode);
            }
        });
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mChannel = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 0);
        mCameraInfo = CameraManager.getInstance().getCameraByChannel(mDeviceId, mChannel);
        mDeviceInfo = DeviceManager.getInstance().getDeviceBySerial(mDeviceId);
        // Falls back to the device's own camera entry for this channel when CameraManager has
        // none; both stay null if the serial is unknown.
        if (mCameraInfo == null && mDeviceInfo != null)
            mCameraInfo = mDeviceInfo.getCameraInfo(mChannel);
    }

    private void initTitleBar() {
        mTitleBar.setTitle(R.string.camera_battery_manage);
        mTitleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        // The level gets a percent sign and fills the string's placeholder, so a level of 80 shows
        // "80%"; the image is picked from the same level.
        batteryRemainTip.setText(getResources().getString(R.string.camera_battery_remain, mCameraInfo.batteryLevel + "%"));
        imgBatteryRemain.setImageResource(DeviceUtil.getBatteryImageResBig(this, mCameraInfo.batteryLevel));
    }

    private void refreshMode(Integer mode) {
        // All three are cleared first so that at most one ends up ticked; a mode other than 1, 2
        // or 3 leaves all clear. For example, mode 3 ticks only the power stretch box.
        batteryModePowerStretchCkb.setChecked(false);
        batteryModeBalenceCkb.setChecked(false);
        batteryModeHighCkb.setChecked(false);

        if (mode == MODE_POWER_STRECH)//当前模式为低功耗模式
            batteryModePowerStretchCkb.setChecked(true);
        else if (mode == MODE_BALANCE)//均衡
            batteryModeBalenceCkb.setChecked(true);
        else if (mode == MODE_HIGH)//当前模式为画质优先模式
            batteryModeHighCkb.setChecked(true);
    }

    /**
     * The clickable rows trigger a set; the ticks are applied by refreshMode only after the
     * request succeeds.
     */
    @OnClick({R.id.battery_mode_power_stretch, R.id.battery_mode_balance, R.id.battery_mode_high})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.battery_mode_power_stretch://低功耗
                setDeviceBatteryMode(mDeviceId, mChannel, MODE_POWER_STRECH);
                break;
            case R.id.battery_mode_balance://均衡模式
                setDeviceBatteryMode(mDeviceId, mChannel, MODE_BALANCE);
                break;
            case R.id.battery_mode_high://画面优先
                setDeviceBatteryMode(mDeviceId, mChannel, MODE_HIGH);
                break;
        }
    }
}
