package com.oblatix.remoteplayback;

import android.content.Intent;
import android.os.Bundle;

import com.oblatix.playback.PlaybackActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The recording of one alarm (a doorbell call, BellCallDetailActivity): history playback of the
 * alarm's device and channel that starts EXTRA_ALARM_PRE_TIME seconds before EXTRA_ALARM_TIME
 * ("yyyy-MM-dd HH:mm:ss"). Without a readable alarm time it opens today, as history playback does.
 */
public class RemotePlayBackActivity extends PlaybackActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        intent.putExtra("com.annkenova.EXTRA_INDEX", PlaybackIndex.HISTORY.ordinal());
        String alarmTime = intent.getStringExtra("com.annkenova.EXTRA_ALARM_TIME");
        if (alarmTime != null) {
            try {
                long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(alarmTime).getTime()
                        - intent.getIntExtra("com.annkenova.EXTRA_ALARM_PRE_TIME", 0) * 1000L;
                intent.putExtra("com.annkenova.EXTRA_CALENDAR_TIME", start);
            } catch (ParseException e) {
                // no jump-to time
            }
        }
        super.onCreate(bundle);
    }
}
