package com.videogo.add.device.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * Help page of the Wi-Fi step: why the device needs a 2.4 GHz network and how to tell a 5 GHz one.
 */
public class Wifi5gHelpActivity extends RootActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, Wifi5gHelpActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_5g_help_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wifi_5g_dialog_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
