/*
 * Shows the state of one device's storage and lets the user format it. showState turns the first
 * character of the device's disk status into a label from STATES or a no-storage label, and sets
 * the init button to match. InitStorageTask disables the button and asks the device to format. It
 * then re-reads the status once a second while it is "3", redrawing through publishProgress, and
 * at the end redraws and reports any error code.
 */
package com.oblatix.devicemgt.storage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;
import unnamed.VideoGoApi;

/**
 * The storage of one device ("serialno"): hard disk or memory card (EXTRA_FLAG true = hard disk),
 * its state (the storage page's disk codes: 0 normal, 1 error, 2 unformatted, 3 formatting) and its
 * initialization, which the device does (CAS formatDisk) while the page follows the device's status.
 * Leaving returns RESULT_OK so the storage page redraws its disk row.
 */
public class StorageActivity extends RootActivity {

    /**
     * Indexed by the disk status code, so the order must stay normal, error, unformatted,
     * formatting for codes 0 to 3.
     */
    private static final int[] STATES = {R.string.status_normal, R.string.storage_error,
            R.string.storage_unformatted, R.string.storage_fomatting_dot};

    private DeviceInfoEx mDevice;
    private boolean mHarddisk;
    private TextView mStateView;
    private Button mInitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_page);
        // Defaults to false when the extra is missing, so the page then uses the memory card
        // texts.
        mHarddisk = getIntent().getBooleanExtra("com.annkenova.EXTRA_FLAG", false);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(mHarddisk ? R.string.storage_harddisk : R.string.storage_sdcard);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDevice = DeviceManager.getInstance().getDeviceBySerial(getIntent().getStringExtra("serialno"));
        if (mDevice == null) {
            showToast(R.string.device_have_not_added);
            finish();
            return;
        }
        mStateView = (TextView) findViewById(R.id.storage_state);
        mInitButton = (Button) findViewById(R.id.storage_init_btn);
        mInitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new InitStorageTask().execute();
            }
        });
        showState();
        // Set right after loading so that RESULT_OK is returned however the page is left. A page
        // that finished because the device was unknown never reaches this line.
        setResult(RESULT_OK);
    }

    private void showState() {
        String status = mDevice.getDiskStatus();
        // Only the first character counts, so "2..." gives 2. A null or empty status becomes 9,
        // and a non-digit gives a number outside 0 to 3 (for example 'A' gives 17). Both cases
        // fall to the no-storage text.
        int code = TextUtils.isEmpty(status) ? 9 : status.charAt(0) - '0';
        if (code >= 0 && code < STATES.length) {
            mStateView.setText(STATES[code]);
        } else {
            mStateView.setText(mHarddisk ? R.string.storage_no_harddisk : R.string.storage_no_sdcard);
        }
        // The button is on only for normal, error and unformatted. It is off while formatting (3)
        // and when there is no storage.
        mInitButton.setEnabled(code >= 0 && code < 3);
    }

    /** Formats the storage through the device, then reads the device's status until it is no longer formatting. */
    private class InitStorageTask extends HikAsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Turned back on, if the final status allows it, by the showState call in
            // onPostExecute.
            mInitButton.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            DeviceOperationCtrl ctrl = DeviceOperationCtrl.getInstance();
            // Formats with disk index 0. On failure the result is 380000 plus the client's last
            // error, so a last error of 5 returns 380005, and no status is read.
            if (!ctrl.casClient.formatDisk(ctrl.deviceApi.sessionId, ctrl.getServerInfo(mDevice),
                    DeviceOperationCtrl.buildDevInfo(mDevice), 0, true)) {
                return 380000 + ctrl.casClient.getLastError();
            }
            try {
                // The first refresh comes before the loop, so a status already past "3" ends at
                // once. A refresh that throws ends polling and returns its error code.
                VideoGoApi.getInstance().refreshDeviceStatus(mDevice);
                while ("3".equals(mDevice.getDiskStatus())) {
                    publishProgress();
                    try {
                        // Interruption is only logged, so polling goes on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    VideoGoApi.getInstance().refreshDeviceStatus(mDevice);
                }
            } catch (VideoGoNetSDKException e) {
                return e.getErrorCode();
            }
            return 0;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            showState();
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            super.onPostExecute(errorCode);
            // 0 means the format and the polling finished without error. Any other code is shown
            // with the failure text.
            if (errorCode != 0) {
                showToast(R.string.operational_fail, errorCode);
            }
            showState();
        }
    }
}
