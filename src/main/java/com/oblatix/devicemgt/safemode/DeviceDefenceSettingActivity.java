/*
 * Sets up the title bar, then hosts a DeviceDefenceModeFragment in fragment_container. The device
 * serial from the intent is passed to it through its arguments under the same key. The fragment is
 * added only on the first creation.
 */
package com.oblatix.devicemgt.safemode;

import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Hosts DeviceDefenceModeFragment for a hub (EXTRA_DEVICE_ID): one tab per defence mode, listing
 * which detectors guard in it.
 */
public class DeviceDefenceSettingActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_defence_setting_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.defence_mode_setting);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager restores the fragment by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            DeviceDefenceModeFragment fragment = new DeviceDefenceModeFragment();
            Bundle args = new Bundle();
            // Copied under the same key. A missing extra is passed on as null.
            args.putString("com.annkenova.EXTRA_DEVICE_ID", getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
            fragment.setArguments(args);
            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
