/*
 * Confirmation screen shown once the chime is installed. onCreate unwraps the device parameters
 * from the launch intent and sets the title. A click on install_device passes those same
 * parameters to AutoWifiPrepareStepOneActivity.
 */
package com.videogo.add.device.doorbell;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.device.DeviceModel;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

/**
 * 门铃已安装确认页
 */
public class ChimeInstalledConfirmActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.deviceIcon)
    ImageView mDeviceIcon;
    private DeviceConfigPrama deviceConfigPrama;
    private DeviceModel deviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_installed_confirm_activity);
        ButterKnife.bind(this);
        // The launch intent must carry the wrapped parameters, because the next line dereferences
        // them.
        deviceConfigPrama = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        deviceModel = DeviceModel.getDeviceModel(deviceConfigPrama.getDeviceType());
        mTitleBar.setTitle(R.string.install_device);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @OnClick(R.id.install_device)
    public void onViewClicked(View view) {
        // Only install_device is bound to this handler, so the id check always passes for clicks
        // from the binding.
        if (view.getId() == R.id.install_device) {//安装设备
            ActivityUtil.startActivityWithParams(this, AutoWifiPrepareStepOneActivity.class, deviceConfigPrama);
        }
    }
}
