package com.oblatix.fileupdate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;

/**
 * The upload page of a hub ("device_serial"), opened from the hub page's upload row, which shows
 * only for an online hub with support_upload_cloud_file. Nothing in the app says what the page
 * sends or where: it names the hub; an unknown serial closes it.
 */
public class UploadFilesActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_files_page);
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("device_serial"));
        if (device == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.upload_files_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.upload_files_device)).setText(device.getName());
    }
}
