package com.oblatix.devicemgt.storage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;

/**
 * The storage of one device ("serialno"): hard disk or memory card (EXTRA_FLAG true = hard disk)
 * and the storage state the device list reported. Leaving returns RESULT_OK so the storage page
 * redraws its disk row.
 */
public class StorageActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_page);
        boolean harddisk = getIntent().getBooleanExtra("com.annkenova.EXTRA_FLAG", false);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(harddisk ? R.string.storage_harddisk : R.string.storage_sdcard);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("serialno"));
        if (device == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        TextView state = (TextView) findViewById(R.id.storage_state);
        String info = device.getStorageInfo();
        if (TextUtils.isEmpty(info)) {
            state.setText(harddisk ? R.string.storage_no_harddisk : R.string.storage_no_sdcard);
        } else {
            state.setText(info);
        }
        setResult(RESULT_OK);
    }
}
