package com.oblatix.deviceupgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.DeviceManager;
import unnamed.DeviceUpgradeManager;

/**
 * Firmware page of one device ("deviceID"): shows the version it runs and asks
 * /api/device/upgrade/info/get whether a newer one exists for its model, with its description.
 */
public class UpgradeOneDeviceActivity extends RootActivity {

    private DeviceInfoEx mDevice;
    private TextView mCurrentVersion;
    private TextView mNewVersion;
    private TextView mVersionDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_one_device_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.device_upgrade);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCurrentVersion = (TextView) findViewById(R.id.current_version);
        mNewVersion = (TextView) findViewById(R.id.new_version);
        mVersionDesc = (TextView) findViewById(R.id.version_desc);

        String serial = getIntent().getStringExtra("deviceID");
        if (serial == null) {
            serial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        }
        mDevice = DeviceManager.getInstance().getDeviceBySerial(serial);
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        mCurrentVersion.setText(mDevice.getVersion());
        new QueryUpgradeTask().execute();
    }

    /** The version item for the device's model whose version differs from the running one, or null. */
    static VersionItem findNewVersion(DeviceInfoEx device, UpgradeData data) {
        if (data == null || data.getVersionItems() == null) {
            return null;
        }
        List<VersionItem> items = data.getVersionItems();
        for (VersionItem item : items) {
            if (item.getModel() != null && item.getModel().equalsIgnoreCase(device.getModel())
                    && item.getVersion() != null && !item.getVersion().equalsIgnoreCase(device.getVersion())) {
                return item;
            }
        }
        return null;
    }

    private class QueryUpgradeTask extends HikAsyncTask<Void, Void, UpgradeData> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected UpgradeData doInBackground(Void... params) {
            return DeviceUpgradeManager.getInstance(UpgradeOneDeviceActivity.this).fetchUpgradeInfo(mDevice);
        }

        @Override
        protected void onPostExecute(UpgradeData data) {
            super.onPostExecute(data);
            dismissWaitDialog();
            if (data == null) {
                mNewVersion.setText(R.string.query_upgrade_fail);
                return;
            }
            VersionItem item = findNewVersion(mDevice, data);
            if (item == null) {
                mNewVersion.setText(R.string.device_version_latest);
                mVersionDesc.setVisibility(View.GONE);
            } else {
                mNewVersion.setText(item.getVersion());
                mVersionDesc.setText(item.getDesc());
                mVersionDesc.setVisibility(View.VISIBLE);
            }
        }
    }
}
