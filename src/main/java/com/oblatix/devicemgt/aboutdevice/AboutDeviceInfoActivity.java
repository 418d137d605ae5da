/*
 * launch puts an AboutDeviceInfo into the intent as a Serializable extra. onCreate inflates the
 * data-binding layout, sets up the title bar, reads the object back and hands it to the binding.
 * From then on, the layout shows or hides rows through the object's getters.
 */
package com.oblatix.devicemgt.aboutdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.databinding.ActivityAboutDeviceInfoBinding;
import com.videogo.main.RootActivity;

/**
 * Read-only page with a device's serial, model, IP and MAC address and trade names
 * (AboutDeviceInfo), bound to its views by ActivityAboutDeviceInfoBinding; rows without a value are hidden.
 */
public class AboutDeviceInfoActivity extends RootActivity {

    /**
     * Kept private, so launch is the only way this class fills the extra.
     */
    private static final String EXTRA_ABOUT_DEVICE_INFO = "com.annkenova.EXTRA_ABOUT_DEVICE_INFO";

    public static void launch(Context context, AboutDeviceInfo info) {
        Intent intent = new Intent(context, AboutDeviceInfoActivity.class);
        intent.putExtra(EXTRA_ABOUT_DEVICE_INFO, info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutDeviceInfoBinding binding = ActivityAboutDeviceInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.titleBar.setTitle(R.string.about_device);
        binding.titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Null when the page was started without launch; it then closes before anything is bound.
        AboutDeviceInfo info = (AboutDeviceInfo) getIntent().getSerializableExtra(EXTRA_ABOUT_DEVICE_INFO);
        if (info == null) {
            finish();
            return;
        }
        binding.setAboutDeviceInfo(info);
    }
}
