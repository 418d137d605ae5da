package com.oblatix.androidpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.message.MessageTabActivity;
import com.videogo.alarm.AlarmLogInfoEx;

import unnamed.CacheCleaner;

/**
 * Shows the push messages that came while the app was in front (CacheCleaner's pending messages):
 * "view" opens the message list, "close" only dismisses them; both end the notification's count of new
 * alarms, so the next alarm's notification counts from one. Started by AndroidpnReceiver and
 * by MainTabActivity for messages that came in the background.
 */
public class NotifierActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (AlarmLogInfoEx message : CacheCleaner.getInstance().pendingMessages) {
            TextView text = new TextView(this);
            text.setText((TextUtils.isEmpty(message.deviceName) ? "" : message.deviceName + ": ")
                    + message.alarmTypeName + " " + message.alarmOccurTime);
            root.addView(text);
        }
        Button view = new Button(this);
        view.setText(R.string.notifier_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheCleaner.getInstance().pendingMessages.clear();
                CacheCleaner.getInstance().clearPendingAlarms();
                startActivity(new Intent(NotifierActivity.this, MessageTabActivity.class));
                finish();
            }
        });
        root.addView(view);
        Button close = new Button(this);
        close.setText(R.string.notifier_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CacheCleaner.getInstance().pendingMessages.clear();
                CacheCleaner.getInstance().clearPendingAlarms();
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }
}
