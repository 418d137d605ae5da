package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Tells how to link a camera to a base station (EXTRA_DEVICE_ID): put the camera in pairing mode
 * near it. The button starts the linking: the page answers RESULT_OK (the hub page then counts down
 * while it links) and hands its extras on to AssociationDeviceListActivity, which lists the linked
 * cameras (from a camera's Wi-Fi row: EXTRA_FROM_DEVICE_SETTING_WIFI and
 * EXTRA_FROM_DEVICE_SETTING_DEVICE_ID lead back to that camera's settings).
 */
public class AssociationDescribeActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.association_describe_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.association_describe_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String baseSerial = getIntent().getStringExtra("com.annkenova.EXTRA_DEVICE_ID");
        ((TextView) findViewById(R.id.association_describe_tip)).setText(getString(R.string.association_describe_tip, baseSerial));
        ((Button) findViewById(R.id.complete_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent list = new Intent(AssociationDescribeActivity.this, AssociationDeviceListActivity.class);
                list.putExtras(getIntent());
                startActivity(list);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
