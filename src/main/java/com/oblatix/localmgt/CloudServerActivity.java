/*
 * Lists the cloud-storage cameras as "serial / channel" lines in a plain list view. The adapter
 * starts empty. A background task calls VideoGoApi.getCloudDevices and turns a network exception
 * into null. Back on the UI thread, the result either triggers a failure toast or refills the
 * adapter; both are skipped if the activity is already finishing.
 */
package com.oblatix.localmgt;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.common.HikAsyncTask;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.resp.CloudDeviceInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.VideoGoApi;

/**
 * Cloud service: the cameras that have cloud storage (/api/cloud/v2/cloudDevices/getAll), as
 * serial and channel. The "more" page shows its row only when that list is not empty.
 */
public class CloudServerActivity extends RootActivity {

    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_server_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.cloud_server_title);
        titleBar.addBackButton();
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.cloud_device_list)).setAdapter(mAdapter);
        new HikAsyncTask<Void, Void, List<CloudDeviceInfo>>() {
            @Override
            protected List<CloudDeviceInfo> doInBackground(Void... params) {
                try {
                    return VideoGoApi.getInstance().getCloudDevices();
                } catch (VideoGoNetSDKException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<CloudDeviceInfo> result) {
                super.onPostExecute(result);
                // The result can arrive after the user has left the page, so a closing activity is
                // not updated.
                if (isFinishing()) {
                    return;
                }
                if (result == null) {
                    showToast(R.string.cloud_server_fail);
                    return;
                }
                // The adapter is cleared before adding, so each result replaces what was shown. A
                // device "ABC" on channel 1 shows as "ABC / 1".
                mAdapter.clear();
                for (CloudDeviceInfo info : result) {
                    mAdapter.add(info.getSerial() + " / " + info.getChannelNo());
                }
            }
        }.execute();
    }
}
