/*
 * Lists the channels of one LAN device and starts LAN playback of the channel the user taps. The
 * device serial comes from the intent extra, and LanDeviceManage supplies that device's cameras. A
 * parallel list of camera names feeds a plain ArrayAdapter. The row position then picks the camera
 * whose channel number goes to MultiRealPlayActivity, together with the serial and a LAN flag of
 * true.
 */
package com.oblatix.localmgt.landevice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of a LAN device with several (extra com.annkenova.EXTRA_DEVICE_ID, signed in
 * through LanDeviceListActivity); a tap plays that channel over the LAN.
 */
public class LanMultiDeviceActivity extends RootActivity {

    private String mSerial;
    private List<CameraInfoEx> mCameras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lan_multi_device_page);
        mSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(mSerial);
        titleBar.addBackButton();

        mCameras = LanDeviceManage.getInstance().getLanCameras(mSerial);
        // If no cameras are known for this serial, the list stays empty. With no rows, the click
        // handler can never index into the list.
        if (mCameras == null) {
            mCameras = new ArrayList<CameraInfoEx>();
        }
        // Names are added in the same order as mCameras, so a row's position indexes both lists.
        List<String> names = new ArrayList<String>();
        for (CameraInfoEx camera : mCameras) {
            names.add(camera.getCameraName());
        }
        ListView list = (ListView) findViewById(R.id.lan_channel_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LanMultiDeviceActivity.this, MultiRealPlayActivity.class);
                intent.putExtra("com.annkenova.EXTRA_DEVICE_ID", mSerial);
                intent.putExtra("com.annkenova.EXTRA_CHANNEL_NO", mCameras.get(position).getChannelNo());
                // With the LAN flag set to true, MultiRealPlayActivity receives the channel to
                // play over the LAN.
                intent.putExtra("com.annkenova.EXTRA_LAN_FLAG", true);
                startActivity(intent);
            }
        });
    }
}
