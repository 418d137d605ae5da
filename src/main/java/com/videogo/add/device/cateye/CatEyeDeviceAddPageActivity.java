/*
 * Shows the cat-eye add page in one of two layouts, chosen in onCreate from the DeviceConfigPrama
 * carried by the launching intent. A click on the next button hands the same intent extras to
 * ActivityUtil.startAutoWifiConnecting. Entry from device settings hides the next button, while
 * the normal add flow shows it together with the Wi-Fi tip.
 */
package com.videogo.add.device.cateye;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.ActivityUtil;
import com.videogo.add.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;
import com.videogo.widget.TitleBar;

import org.parceler.Parcels;

import unnamed.DeviceManager;

@Route(path = "/adddevice/CatEyeDeviceAddPageActivity", extras = 5)
public class CatEyeDeviceAddPageActivity extends RootActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.add_tip1)
    View addTip1;
    @BindView(R.id.add_tip3)
    View addTip3;
    @BindView(R.id.btnNext)
    Button btnNext;

    private DeviceConfigPrama deviceConfigParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_eye_add_activity);
        ButterKnife.bind(this);

        // Precondition: the launching intent must carry the wrapped config under this key, because
        // the next line uses it without a null check.
        deviceConfigParam = Parcels.unwrap(getIntent().getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));

        // From device settings the page starts in the device-not-found state, with tip1 shown and
        // both tip3 and the next button hidden.
        if (deviceConfigParam.isFromDeviceSetting()) {
            mTitleBar.setTitle(R.string.realplay_fail_device_not_exist);
            addTip1.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.GONE);
            addTip3.setVisibility(View.GONE);

            // If the serial lookup finds the device and it is online, the title and tips switch to
            // the Wi-Fi view but the next button stays hidden; a null result keeps the not-found
            // state.
            DeviceInfoEx deviceBySerial = DeviceManager.getInstance().getDeviceBySerial(deviceConfigParam.getDeviceId());
            if (deviceBySerial != null && deviceBySerial.isOnline()) {
                mTitleBar.setTitle(R.string.config_device_wifi);
                addTip1.setVisibility(View.GONE);
                addTip3.setVisibility(View.VISIBLE);
            }
        } else {
            mTitleBar.setTitle(R.string.config_device_wifi);
            addTip1.setVisibility(View.GONE);
            addTip3.setVisibility(View.VISIBLE);
            btnNext.setVisibility(View.VISIBLE);
        }

        mTitleBar.addBackButton(v -> onBackPressed());
    }

    /**
     * The generated binding class wires this to btnNext and calls it through a debounced listener.
     */
    @OnClick()
    public void onClick() {
        // Passes on the whole original extras bundle, so the wrapped config and any other extras
        // reach the next screen.
        ActivityUtil.startAutoWifiConnecting(this, getIntent().getExtras());
    }
}
