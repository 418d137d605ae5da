package com.oblatix.devicemgt.aboutdevice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Read-only page with a device's serial, model, IP and MAC address and trade names
 * (AboutDeviceInfo); rows without a value are hidden.
 */
public class AboutDeviceInfoActivity extends RootActivity {

    private static final String EXTRA_ABOUT_DEVICE_INFO = "com.annkenova.EXTRA_ABOUT_DEVICE_INFO";

    public static void launch(Context context, AboutDeviceInfo info) {
        Intent intent = new Intent(context, AboutDeviceInfoActivity.class);
        intent.putExtra(EXTRA_ABOUT_DEVICE_INFO, info);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_device_info);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.about_device);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        AboutDeviceInfo info = (AboutDeviceInfo) getIntent().getSerializableExtra(EXTRA_ABOUT_DEVICE_INFO);
        if (info == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.device_serial_no)).setText(info.getDeviceId());
        ((TextView) findViewById(R.id.device_model)).setText(info.getFullModel());
        show((TextView) findViewById(R.id.device_ip_address), info.isShowDeviceIp(), info.getDeviceIp());
        show((TextView) findViewById(R.id.device_mac_address), info.getIsShowDeviceMac(), info.getDeviceMacAddress());
        show((TextView) findViewById(R.id.device_trade_name), info.getIsShowDeviceTradeName(), info.getDeviceTradeName());
        show((TextView) findViewById(R.id.device_old_trade_name), info.isShowDeviceOldTradeName(), info.getDeviceOldTradeName());
    }

    private static void show(TextView view, boolean visible, String text) {
        view.setText(text);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
