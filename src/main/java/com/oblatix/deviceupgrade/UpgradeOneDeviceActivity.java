/*
 * Shows one device's firmware version, looks for a newer one and runs the upgrade. onCreate finds
 * the device under either of two intent keys and starts QueryUpgradeTask. That task fetches
 * upgrade data, picks a version with findNewVersion, stores it in mNewVersionItem and shows the
 * upgrade button. UpgradeTask starts the upgrade on the device, reports the operation, and
 * re-reads the device's status every second until isUpgrading is false. The status left on the
 * shared DeviceInfoEx decides whether the page shows success or the failure code.
 */
package com.oblatix.deviceupgrade;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.UpgradeData;
import com.videogo.restful.bean.resp.VersionItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.List;

import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.DeviceUpgradeManager;

/**
 * Firmware page of one device ("deviceID"): shows the version it runs and asks
 * /api/device/upgrade/info/get whether a newer one exists for its model, with its description.
 * "Update now" starts the upgrade on the device (CAS devUpgrade) and follows the device's upgrade
 * status and progress (/api/device/getStatus) until it runs the new version or fails.
 */
public class UpgradeOneDeviceActivity extends RootActivity {

    private DeviceInfoEx mDevice;
    private TextView mCurrentVersion;
    private TextView mNewVersion;
    private TextView mVersionDesc;
    private Button mUpgradeButton;
    private TextView mUpgradeState;
    /**
     * Set only when QueryUpgradeTask found a different version. UpgradeTask passes it to each
     * state update while polling.
     */
    private VersionItem mNewVersionItem;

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
        mUpgradeButton = (Button) findViewById(R.id.upgrade_btn);
        mUpgradeState = (TextView) findViewById(R.id.upgrade_state);
        // The listener is attached early, but the button is made visible only after a new version
        // is found.
        mUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpgradeTask().execute();
            }
        });

        // The "deviceID" extra wins; the other key is read only when it is missing.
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
        // Returns the first item whose model matches the device's and whose version differs from
        // the running one, both ignoring case. Versions are not ordered. For example, a device
        // running V5.2 with items {other model V6, same model V5.2, same model V5.3} gets V5.3.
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
            // A null result is taken as a failed lookup and shows the query-failure text.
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
                mNewVersionItem = item;
                mUpgradeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the upgrade on the device, then reads its upgrade status and progress until it no
     * longer upgrades: done (it runs the new version) or failed (e.g. offline: 400020).
     */
    private class UpgradeTask extends HikAsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mUpgradeButton.setEnabled(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            DeviceUpgradeManager manager = DeviceUpgradeManager.getInstance(UpgradeOneDeviceActivity.this);
            // Clears any earlier upgrade state, so the loop and the final checks read only this
            // run's values.
            DeviceUpgradeManager.resetUpgradeState(mDevice);
            DeviceOperationCtrl ctrl = DeviceOperationCtrl.getInstance();
            // If the CAS start fails, the failure code is 380000 plus the client's last error (a
            // last error of 7 gives 380007). Operation 3 is reported and no polling happens.
            if (!manager.casClient.devUpgrade(manager.api.sessionId, ctrl.getServerInfo(mDevice),
                    DeviceOperationCtrl.buildDevInfo(mDevice), true)) {
                DeviceUpgradeManager.markFailed(mDevice, 380000 + manager.casClient.getLastError());
                manager.reportUpgradeOperation(mDevice, 3);
                return null;
            }
            // After a successful start, operation 2 is reported and status 0 is set before the
            // loop checks isUpgrading.
            manager.reportUpgradeOperation(mDevice, 2);
            mDevice.setUpgradeStatus(0);
            // Each round publishes progress, waits about a second, refreshes the status and
            // recomputes the upgrade state from it and mNewVersionItem. A refresh error marks the
            // upgrade failed with that code and ends the loop.
            while (mDevice.isUpgrading()) {
                publishProgress();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Interruption is only logged, so polling goes on.
                    e.printStackTrace();
                }
                try {
                    manager.api.refreshDeviceStatus(mDevice);
                } catch (VideoGoNetSDKException e) {
                    DeviceUpgradeManager.markFailed(mDevice, e.getErrorCode());
                    break;
                }
                DeviceUpgradeManager.updateUpgradeState(mDevice, mNewVersionItem, false);
            }
            // Status 3 left after the loop is reported as operation 4.
            if (mDevice.getUpgradeStatus() == 3) {
                manager.reportUpgradeOperation(mDevice, 4);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Shows upgradeProgress as read in the latest round, inside the progress string.
            mUpgradeState.setText(getString(R.string.device_upgrade_progress, mDevice.upgradeProgress));
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only status 2 counts as success, and the page then shows the version the device now
            // runs. Any other status turns the button back on for another try and shows
            // upgradeErrorCode.
            if (mDevice.getUpgradeStatus() == 2) {
                mCurrentVersion.setText(mDevice.getVersion());
                mNewVersion.setText(R.string.device_version_latest);
                mVersionDesc.setVisibility(View.GONE);
                mUpgradeButton.setVisibility(View.GONE);
                mUpgradeState.setText(R.string.device_upgrade_success);
            } else {
                mUpgradeButton.setEnabled(true);
                mUpgradeState.setText(Utils.getErrorMessage(UpgradeOneDeviceActivity.this,
                        R.string.device_upgrade_fail, mDevice.upgradeErrorCode));
            }
        }
    }
}
