/*
 * Lets the user choose which cameras a detector triggers. onCreate fills mBound from the intent's
 * list and mCameras from the account's added cameras, then shows one multiple-choice row per
 * camera. A tap starts a BindTask that asks for the opposite of the camera's current state. When
 * the task ends, mBound changes only if the request succeeded, and every check is redrawn from
 * mBound. Row positions, mCameras indexes and the names list must stay in the same order, because
 * taps and refreshChecks look cameras up by position.
 */
package com.oblatix.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.HikAsyncTask;
import com.videogo.device.PeripheralInfo;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.DetectorBindDevice;
import com.videogo.restful.bean.resp.BindCameraItem;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.deviceconnect.DetectorBindDeviceReq;
import com.videogo.restful.model.deviceconnect.DetectorBindDeviceResp;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.CameraManager;
import unnamed.RestfulUtils;

/**
 * Which cameras a detector (EXTRA_DETECTOR_INFO) triggers: the cameras of the user's account, the
 * ones in "bindCameraList" checked. Tapping a camera binds or unbinds it with
 * /api/deviceConnect/ipcBind (operation 1 bind, 0 unbind).
 */
public class DetectorBindCameraActivity extends RootActivity {

    private PeripheralInfo mDetector;
    private final List<CameraInfoEx> mCameras = new ArrayList<>();
    /**
     * Serials of the cameras bound to the detector; the checked rows are always drawn from this
     * set, not from the ListView's own toggles.
     */
    private final Set<String> mBound = new HashSet<>();
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detector_bind_camera_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.detector_bind_camera);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDetector = getIntent().getParcelableExtra("com.annkenova.EXTRA_DETECTOR_INFO");
        ArrayList<BindCameraItem> bound = getIntent().getParcelableArrayListExtra("bindCameraList");
        // BindTask reads mDetector's serials to build every request, so the page closes at once
        // when no detector was passed.
        if (mDetector == null) {
            finish();
            return;
        }
        if (bound != null) {
            for (BindCameraItem item : bound) {
                mBound.add(item.getDevSubSerial());
            }
        }
        // A null list leaves mCameras empty and the page shows no rows; the list is copied so the
        // positions used by the adapter stay fixed.
        List<CameraInfoEx> cameras = CameraManager.getInstance().getAddedCameraList();
        if (cameras != null) {
            mCameras.addAll(cameras);
        }
        mList = (ListView) findViewById(R.id.camera_list);
        // In multiple-choice mode the ListView flips a row's check as soon as it is tapped, before
        // the request ends; refreshChecks later resets it to the real state.
        mList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (CameraInfoEx camera : mCameras) {
            names.add(camera.getCameraName());
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // This must follow setAdapter, because setItemChecked works on rows the adapter has
        // already supplied.
        refreshChecks();
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The request runs in the opposite direction to the current state: a serial in
                // mBound gives bind false (unbind), and a serial not in mBound gives bind true.
                String serial = mCameras.get(position).getDeviceSerial();
                new BindTask(serial, !mBound.contains(serial)).execute();
            }
        });
    }

    /**
     * For each index i, checks row i exactly when mCameras[i]'s serial is in mBound, so it also
     * undoes any toggle the list made by itself.
     */
    private void refreshChecks() {
        for (int i = 0; i < mCameras.size(); i++) {
            mList.setItemChecked(i, mBound.contains(mCameras.get(i).getDeviceSerial()));
        }
    }

    private class BindTask extends HikAsyncTask<Void, Void, Boolean> {
        private final String ipcSerial;
        private final boolean bind;
        /**
         * Stays 0 unless the request throws, and is shown only on failure.
         */
        private int errorCode;

        BindTask(String ipcSerial, boolean bind) {
            this.ipcSerial = ipcSerial;
            this.bind = bind;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            DetectorBindDevice info = new DetectorBindDevice();
            info.setDeviceSerial(mDetector.deviceSerial);
            info.setPeripheralSerial(mDetector.serial);
            info.setIpcSerial(ipcSerial);
            info.setOperation(bind ? "1" : "0");
            try {
                // Only VideoGoNetSDKException is caught here; it turns into a false result
                // carrying the error code.
                RestfulUtils.postForm(new DetectorBindDeviceReq().buidParams(info), DetectorBindDeviceReq.URL,
                        new DetectorBindDeviceResp());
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
            // On failure mBound is left as it was, so the redraw below puts the tapped row's check
            // back.
            if (result) {
                if (bind) {
                    mBound.add(ipcSerial);
                } else {
                    mBound.remove(ipcSerial);
                }
            } else {
                showToast(R.string.operational_fail, errorCode);
            }
            // Runs on success and on failure alike, keeping every check in line with mBound.
            refreshChecks();
        }
    }
}
