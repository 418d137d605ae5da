/*
 * Drives the alarm tone flow across two pages. The hub's settings page loads, its tone row starts
 * the tone page, a tone is picked and saved, and the settings page is paused and resumed so it
 * shows the new tone. The hub's supportExt turns on protection mode and alarm voice, so the
 * settings page has a tone row to show. Each test gets a freshly signed-in stub server in setUp,
 * which is stopped again in tearDown.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.util.ThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A hub's alarm tone: the tone chosen on the tone page is sent to the device and shown in its settings row. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDefenceWarningToneActivityTest {

    @Before
    public void setUp() throws Exception {
        JsonArray hub = JsonParser.parseString("[{\"deviceSerial\":\"A11111111\",\"name\":\"Hub\",\"fullModel\":\"CS-A1\","
                + "\"model\":\"CS-A1\",\"deviceType\":\"CS-A1\",\"status\":1,\"channelNumber\":0,"
                + "\"supportExt\":\"{\\\"support_protection_mode\\\":1,\\\"support_alarm_voice\\\":1}\"}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), hub);
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void chosenToneIsSentAndShownInTheRow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "A11111111");
        ActivityController<DeviceSettingActivity> settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        // the page's reads are over when its tasks have ended and handed their results on (a late read brings back
        // the device as it was before the tone below is chosen)
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        // This is polled, not checked once, because the tasks run on the pool's threads and their
        // results arrive as main-looper messages.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
            }
        }));
        TextView row = (TextView) settings.get().findViewById(R.id.alert_mode_state);
        // Before anything is chosen, the row shows the short tone, the state the stub hub starts
        // in.
        assertEquals(settings.get().getString(R.string.short_warningtone), row.getText().toString());

        settings.get().findViewById(R.id.alert_mode_layout).performClick();
        // The tone page is built from the intent the row click started, so it carries the hub's
        // serial.
        final DeviceDefenceWarningToneActivity tone = Robolectric.buildActivity(DeviceDefenceWarningToneActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        tone.findViewById(R.id.long_warningtone_onoff).performClick();
        ViewGroup right = (ViewGroup) tone.findViewById(R.id.title_bar_right_layout);
        // The save control is found as the last child of the title bar's right layout, not by id.
        right.getChildAt(right.getChildCount() - 1).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page finishes once the save has come back, so finishing marks the end of the
                // send.
                return tone.isFinishing();
            }
        }));

        // Pausing and resuming makes the settings page refresh. row still points at the same view,
        // so its text now shows the long tone.
        settings.pause().resume();
        assertEquals(settings.get().getString(R.string.long_warningtone), row.getText().toString());
    }
}
