/*
 * Reads a device serial from the intent, asks CameraManager for that device's added cameras and
 * lists them in a plain list. Each row reads as the channel number, a dot and the camera name. No
 * click handler is set, so the rows are display only.
 */
package com.oblatix.devicemgt;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.camera.CameraInfoEx;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.CameraManager;

/**
 * Lists the channels of a recorder (EXTRA_DEVICE_ID) whose recordings can be played back: one
 * row per added camera of the device, "channel no. name".
 */
public class PlaybackChannelActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_channel_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.playback_channel);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The serial may be null when the extra is missing; a null camera list is handled below by
        // showing no rows.
        List<CameraInfoEx> cameras = CameraManager.getInstance()
                .getAddedCamerasBySerial(getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
        List<String> rows = new ArrayList<>();
        if (cameras != null) {
            for (CameraInfoEx camera : cameras) {
                // For example, channel 2 with the name "Garage" gives the row "2. Garage".
                rows.add(camera.getChannelNo() + ". " + camera.getCameraName());
            }
        }
        ((ListView) findViewById(R.id.channel_list)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
