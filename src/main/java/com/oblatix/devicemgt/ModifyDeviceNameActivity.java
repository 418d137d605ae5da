/*
 * Edits a name and saves it to the server. onCreate picks the target: a detector from the intent
 * takes precedence, otherwise a camera found by serial and channel, or by serial alone. The field
 * is prefilled with the current name. Save checks the trimmed text and that a target exists, then
 * runs ModifyNameTask, which posts either a detector rename or a camera rename. Only after the
 * server accepts it does the task copy the name into the in-memory objects and return it to the
 * caller.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.bean.req.UpdateDetectorName;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.cameramgr.UpdateCameraNameReq;
import com.videogo.restful.model.cameramgr.UpdateCameraNameResp;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameReq;
import com.videogo.restful.model.devicemgr.UpdateDetectorNameResp;
import com.videogo.widget.TitleBar;

import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.RestfulUtils;

/**
 * Renames a device's camera or a detector. Callers pass the device serial (and optionally
 * EXTRA_CHANNEL_NO, default channel 1) or a detector (EXTRA_DETECTOR_INFO); on success the page
 * returns RESULT_OK with the new name in EXTRA_NAME. Renamed from the device row, the device takes
 * the name of its camera.
 */
public class ModifyDeviceNameActivity extends RootActivity {

    /**
     * The result key under which the caller reads the saved name.
     */
    public static final String EXTRA_NAME = "com.annkenova.EXTRA_NAME";

    private String mDeviceSerial;
    /**
     * Defaults to 1 when the intent has no channel extra. Whether the extra was present is checked
     * again after saving.
     */
    private int mChannelNo;
    private PeripheralInfo mDetector;
    private CameraInfoEx mCamera;

    private EditText mNameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_device_name_page);

        mDeviceSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        mChannelNo = getIntent().getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        mDetector = getIntent().getParcelableExtra("com.annkenova.EXTRA_DETECTOR_INFO");

        String oldName = null;
        // A detector wins even when a device serial is also present; doInBackground and
        // onPostExecute use the same precedence.
        if (mDetector != null) {
            // An empty custom name falls back to the default name, so the field shows what the
            // user currently sees.
            oldName = TextUtils.isEmpty(mDetector.customName) ? mDetector.defaultName : mDetector.customName;
        } else if (mDeviceSerial != null) {
            mCamera = CameraManager.getInstance().getCameraByChannel(mDeviceSerial, mChannelNo);
            if (mCamera == null) {
                // Falls back to the device's camera by serial, for example when no camera is
                // registered under the requested channel.
                mCamera = CameraManager.getInstance().getCameraBySerial(mDeviceSerial);
            }
            // No camera found leaves oldName null and the field empty; saving is then refused
            // further down.
            oldName = mCamera != null ? mCamera.getCameraName() : null;
        }

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.modify_device_name);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mNameEdit = (EditText) findViewById(R.id.name_edit);
        if (oldName != null) {
            mNameEdit.setText(oldName);
            // Puts the cursor after the prefilled text.
            mNameEdit.setSelection(oldName.length());
        }
        Button saveButton = (Button) findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a name made only of spaces counts as empty.
                String name = mNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(R.string.device_name_empty);
                    return;
                }
                // This guard matters because doInBackground calls mCamera methods whenever there
                // is no detector.
                if (mDetector == null && mCamera == null) {
                    showToast(R.string.device_have_not_added);
                    return;
                }
                new ModifyNameTask(name).execute();
            }
        });
    }

    private class ModifyNameTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String name;
        /**
         * Set only when the request throws; it goes into the failure toast.
         */
        private int errorCode;

        ModifyNameTask(String name) {
            this.name = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Detector first, matching the choice made in onCreate.
                if (mDetector != null) {
                    UpdateDetectorName info = new UpdateDetectorName();
                    info.setDeviceSerial(mDetector.deviceSerial);
                    info.setChannelSerial(mDetector.serial);
                    info.setName(name);
                    RestfulUtils.postForm(new UpdateDetectorNameReq().buidParams(info), UpdateDetectorNameReq.URL,
                            new UpdateDetectorNameResp());
                } else {
                    UpdateCameraName info = new UpdateCameraName();
                    info.setCameraID(mCamera.getCameraID());
                    info.setName(name);
                    RestfulUtils.postForm(new UpdateCameraNameReq().buidParams(info), UpdateCameraNameReq.URL,
                            new UpdateCameraNameResp());
                }
            } catch (VideoGoNetSDKException e) {
                errorCode = e.getErrorCode();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            dismissWaitDialog();
            // On failure the page stays open and nothing in memory changes.
            if (!result) {
                showToast(R.string.modify_name_fail, errorCode);
                return;
            }
            // Past this point the server has accepted the name, so the objects other code reads
            // from the managers are updated to match.
            if (mDetector != null) {
                mDetector.customName = name;
            } else {
                mCamera.setCameraName(name);
                // from the device row (no channel given) the device is renamed with its camera
                DeviceInfoEx device = getIntent().hasExtra("com.annkenova.EXTRA_CHANNEL_NO") ? null
                        : DeviceManager.getInstance().getDeviceBySerial(mDeviceSerial);
                // device is null both when a channel was given and when the serial is not known to
                // DeviceManager; either way only the camera is renamed.
                if (device != null) {
                    device.setName(name);
                }
            }
            // The caller gets the trimmed name, the same text that was sent to the server.
            Intent data = new Intent();
            data.putExtra(EXTRA_NAME, name);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
