/*
 * Lets the user choose a chime type (1, 2 or 3) and moves on to the matching next step. Three
 * entry points record where the user came from. The install entry carries a DeviceConfigPrama
 * wrapped with Parceler, while the add and settings entries carry a device serial. Outside the
 * install flow, onResume has the presenter load the device's current chime info, and
 * onChimeInfoLoaded ticks the matching checkbox. A tap records the type and opens either the
 * install video guide with the config, or ChimeNoInstallActivity with the serial and the stored
 * duration.
 */
package com.videogo.add.device.doorbell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.pre.http.bean.device.ChimeInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.ui.BaseActivity;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.ChimeTypeSelectPresenter;

public class ChimeTypeSelectActivity extends BaseActivity<ChimeTypeSelectContract.ChimeTypeSelectPresenterContract> implements ChimeTypeSelectContract.ChimeTypeSelectViewContract {
    private static final String EXTRA_DEVICE_ID = "com.annkenova.EXTRA_DEVICE_ID";
    private static final String EXTRA_DEVICECONFIGPRAMA = "com.annkenova.EXTRA_DEVICECONFIGPRAMA";
    private static final String EXTRA_FROM_ACTIVITY = "com.annkenovaEXTRA_FROM_ACTIVITY";
    private static final String EXTRA_IS_FROM_DEVICE_SETTING = "com.annkenova.EXTRA_IS_FROM_DEVICE_SETTING";

    /**
     * These are origin codes stored under EXTRA_FROM_ACTIVITY. A missing extra reads as 0, which
     * matches none of them and so takes the non-install paths.
     */
    private static int FROM_ADD = 1;
    private static int FROM_SETTING = 2;
    private static int FROM_INSTALL = 3;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.chime_machine_ckb)
    CheckBox mChimeMachineCkb;
    @BindView(R.id.chime_electronic_ckb)
    CheckBox mChimeElectronicCkb;
    @BindView(R.id.chime_noinstall_ckb)
    CheckBox chimeNoinstallCkb;
    @BindView(R.id.top_tip_lly)
    LinearLayout mTopTipLly;
    @BindView(R.id.top_tip)
    TextView mTopTip;

    private DeviceConfigPrama deviceConfig;
    private String deviceId;
    private int fromActivity;

    /**
     * Holds the last info from the presenter. It stays null until a load succeeds and is never
     * loaded in the install flow; a null value passes duration 0 onward.
     */
    private ChimeInfo chimeInfo;
    private boolean isFromDeviceSetting;
    /**
     * 0 until the user taps a type; it keeps that tap when reloaded info reports type 0.
     */
    private int selectedChimeType;

    /**
     * 首次添加设备
     */
    public static void startFromInstall(Context context, DeviceConfigPrama deviceConfigPrama) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        // Parcels.wrap makes the config Parcelable so it fits in the intent; onCreate unwraps it.
        // Only this entry point supplies a config, and it supplies no serial.
        intent.putExtra(EXTRA_DEVICECONFIGPRAMA, Parcels.wrap(deviceConfigPrama));
        intent.putExtra(EXTRA_FROM_ACTIVITY, FROM_INSTALL);
        context.startActivity(intent);
    }

    /**
     * 添加doorbell设备流程进入
     */
    public static void startFromAdd(Context context, String deviceId) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_FROM_ACTIVITY, FROM_ADD);
        context.startActivity(intent);
    }

    /**
     * 通过设置进入
     */
    public static void startFromSetting(Context context, String deviceId) {
        Intent intent = new Intent(context, ChimeTypeSelectActivity.class);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        // Only this entry point sets the settings flag; the add entry leaves it false.
        intent.putExtra(EXTRA_IS_FROM_DEVICE_SETTING, true);
        intent.putExtra(EXTRA_FROM_ACTIVITY, FROM_SETTING);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_type_select_activity);
        ButterKnife.bind(this);

        isFromDeviceSetting = getIntent().getBooleanExtra(EXTRA_IS_FROM_DEVICE_SETTING, false);
        // Opening from settings shows the current-type title; the other entries show the
        // select-type title.
        mTitleBar.setTitle(isFromDeviceSetting ? R.string.chime_type : R.string.select_chime_type);
        mTitleBar.setOnBackClickListener(v -> onBackPressed());

        deviceConfig = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_DEVICECONFIGPRAMA));
        deviceId = getIntent().getStringExtra(EXTRA_DEVICE_ID);
        fromActivity = getIntent().getIntExtra(EXTRA_FROM_ACTIVITY, 0);
        if (fromActivity == FROM_INSTALL) {
            mTopTip.setText(R.string.chime_type_select2);
        } else {
            mTopTip.setText(R.string.please_select_chime_type);
        }
        // The presenter is set here so that the onResume that follows can call it.
        setPresenter(new ChimeTypeSelectPresenter(this, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the checkboxes when the user returns from a later
        // screen.
        if (fromActivity != FROM_INSTALL) {
            getPresenter().loadChimeInfo(deviceId);
        }
    }

    @OnClick({R.id.chime_machine_ckb, R.id.chime_machine, R.id.chime_electronic_ckb, R.id.chime_electronic, R.id.chime_noinstall_ckb, R.id.chime_noinstall})
    public void onViewClicked(View view) {
        // Each of the six bound ids maps to a type; the checkbox and its row give the same value.
        int type = 3;
        switch (view.getId()) {
            case R.id.chime_machine_ckb:
            case R.id.chime_machine:
                type = 1;
                break;
            case R.id.chime_electronic_ckb:
            case R.id.chime_electronic:
                type = 2;
                break;
            case R.id.chime_noinstall_ckb:
            case R.id.chime_noinstall:
                type = 3;
                break;
        }
        selectedChimeType = type;
        // deviceConfig exists only in the install flow, so only that flow stores the type in it.
        if (deviceConfig != null) {
            deviceConfig.setChimeType(type);
        }
        // The duration passed onward is chimeInfo's duration string parsed as an int, for example
        // "10" gives 10, or 0 when no info has loaded.
        if (fromActivity == FROM_INSTALL) {
            ChimeInstallVideoGuidActivity.start(this, deviceConfig, type);
        } else {
            /**
             * 非首次添加流程，需要显示提示界面
             */
            ChimeNoInstallActivity.start(this, deviceId, type, chimeInfo == null ? 0 : Integer.parseInt(chimeInfo.getDuration()), isFromDeviceSetting);
        }
    }

    @OnClick(R.id.introduction)
    public void onIntroductionClicked() {
        ChimeIntroductionActivity.start(this);
    }

    @Override
    public void onChimeInfoLoaded(ChimeInfo chimeInfo) {
        this.chimeInfo = chimeInfo;
        // If the loaded info reports type 0 but the user already tapped a type, the tapped type is
        // filled in, so the tick survives the reload on return.
        if (this.selectedChimeType != 0 && this.chimeInfo != null && this.chimeInfo.getType() == 0) {
            this.chimeInfo.setType(selectedChimeType);
        }
        // All three boxes are cleared first, so at most one ends up ticked; a type outside 1 to 3
        // leaves all of them clear.
        mChimeMachineCkb.setChecked(false);
        mChimeElectronicCkb.setChecked(false);
        chimeNoinstallCkb.setChecked(false);
        if (this.chimeInfo.getType() == 1) {
            mChimeMachineCkb.setChecked(true);
        } else if (this.chimeInfo.getType() == 2) {
            mChimeElectronicCkb.setChecked(true);
        } else if (this.chimeInfo.getType() == 3) {
            chimeNoinstallCkb.setChecked(true);
        }
    }

    @Override
    public void onLoadFailed() {
        showToast(R.string.load_fail);
    }

}
