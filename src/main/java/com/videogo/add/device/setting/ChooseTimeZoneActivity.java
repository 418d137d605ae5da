/*
 * Lists the time zones from TimeZoneManager and returns the one tapped. onCreate finds the entry
 * whose getTzCode matches the "tzcoce" extra, passes that index to the adapter and scrolls the
 * list to it. The timeZones field is shared with the click handler, so a row position maps to the
 * same list element.
 */
package com.videogo.add.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import java.io.Serializable;
import java.util.List;

import unnamed.TimeZoneAdapter;
import unnamed.TimeZoneManager;

@Route(path = "/adddevice/ChooseTimeZoneActivity", extras = 5)
public class ChooseTimeZoneActivity extends RootActivity {
    List<TimeZoneData> timeZones;
    private ListView timeZoneListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_time_zone_activity);
        TitleBar titleBar = ((TitleBar) findViewById(R.id.title_bar));
        titleBar.setTitle(R.string.time_zone);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        timeZones = TimeZoneManager.getInstance().getTimeZones();
        int choose = 0;
        // With no extra, or a code that matches no entry, choose stays 0, so the first time zone
        // is passed to the adapter and scrolled to.
        int tzCode = getIntent().getIntExtra("tzcoce", 0);
        for (int i = 0; i < timeZones.size(); i++) {
            if (timeZones.get(i).getTzCode() == tzCode) {
                choose = i;
                break;
            }
        }
        timeZoneListView = findViewById(R.id.listView);
        timeZoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The cast requires the TimeZoneData element to be Serializable at runtime,
                // otherwise it throws ClassCastException; result code 0 is the value of
                // Activity.RESULT_CANCELED.
                intent.putExtra("com.annkenova.EXTRA_TIME_ZONE", (Serializable) timeZones.get(position));
                setResult(0, intent);
                finish();
            }
        });
        timeZoneListView.setAdapter(new TimeZoneAdapter(this, timeZones, choose));
        timeZoneListView.setSelection(choose);
    }

}
