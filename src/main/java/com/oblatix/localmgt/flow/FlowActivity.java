/*
 * Shows three data-usage totals kept by AppSettings: today, this month and overall. Each is
 * formatted as a size string by the platform Formatter.
 */
package com.oblatix.localmgt.flow;

import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.AppSettings;

/**
 * Data usage ("flow") of the app: today, this month and in total, as AppSettings counts them.
 */
public class FlowActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flow_page);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.flow_title);
        titleBar.addBackButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // formatFileSize takes a byte count, so these counters are shown as byte sizes in the
        // platform's size units.
        AppSettings settings = AppSettings.getInstance();
        ((TextView) findViewById(R.id.flow_today_tv)).setText(Formatter.formatFileSize(this, settings.todayFlow));
        ((TextView) findViewById(R.id.flow_month_tv)).setText(Formatter.formatFileSize(this, settings.monthFlow));
        ((TextView) findViewById(R.id.flow_total_tv)).setText(Formatter.formatFileSize(this, settings.totalFlow));
    }
}
