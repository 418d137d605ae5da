/*
 * First chime setup screen, which asks whether a chime is already installed. onCreate unwraps the
 * device parameters from the launch intent, sets the title, and renders the "already installed"
 * text underlined. One click handler branches on the view id. install_device opens chime type
 * selection through ChimeTypeSelectActivity.startFromInstall. btn_has_installed skips straight to
 * AutoWifiPrepareStepOneActivity. Both paths pass the same parameters onward.
 */
package com.videogo.add.device.doorbell;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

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

public class ChimeInstallGuidActivity extends RootActivity{

    private DeviceConfigPrama deviceConfigPrama;
    private DeviceModel deviceModel;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.btn_has_installed)
    TextView btn_has_installed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chime_noinstall_guid_activity);
        ButterKnife.bind(this);
        // The launch intent must carry the wrapped parameters, because the next line dereferences
        // the result without a null check.
        deviceConfigPrama = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        deviceModel = DeviceModel.getDeviceModel(deviceConfigPrama.getDeviceType());
        mTitleBar.setTitle(R.string.install_device);
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Wrapping the string in <u> tags makes Html.fromHtml render it underlined, like a link.
        btn_has_installed.setText(Html.fromHtml("<u>" + getString(R.string.device_has_installed) + "</u>"));
    }

    /**
     * One handler serves both views; the id picks the destination, and any other id does nothing.
     */
    @OnClick({R.id.btn_has_installed, R.id.install_device})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.install_device) {
            ChimeTypeSelectActivity.startFromInstall(this, deviceConfigPrama);
        } else if (id == R.id.btn_has_installed) {
            ActivityUtil.startActivityWithParams(this, AutoWifiPrepareStepOneActivity.class, deviceConfigPrama);
        }
    }
}
