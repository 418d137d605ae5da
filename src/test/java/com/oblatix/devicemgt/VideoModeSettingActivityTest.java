/*
 * Checks the video mode page against the stub server. Started with mode 1, the page shows PAL
 * checked; a click on the NTSC row leads to the server's device record holding videoMode 2; going
 * back returns RESULT_OK with 2 in the same mode extra. Each test gets a fresh server and session
 * from setUp, and tearDown stops that server.
 */
package com.oblatix.devicemgt;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.oblatix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Video mode: choosing NTSC is sent to the device (transmit 18819) and handed back to the settings page. */
@RunWith(RobolectricTestRunner.class)
public class VideoModeSettingActivityTest {

    /**
     * The fixture restarts the server from seed data before each test, so a mode a test writes
     * never carries into the next one.
     */
    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void choosingNtscSetsTheDeviceAndReturnsTheMode() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoModeSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678")
                .putExtra("com.annkenova.EXTRA_VIDEO_MODE", 1);
        final VideoModeSettingActivity activity = Robolectric.buildActivity(VideoModeSettingActivity.class, intent).setup().get();
        final CheckBox ntsc = (CheckBox) activity.findViewById(R.id.mode_ntsc_onoff);
        assertTrue(((CheckBox) activity.findViewById(R.id.mode_pal_onoff)).isChecked());

        activity.findViewById(R.id.mode_ntsc).performClick();
        // Polled with await, which runs the main looper between tries, so the page's posted work
        // can land; it gives up after about 10 seconds.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ntsc.isChecked();
            }
        }));
        // Read from the server's own dump, so this checks what reached the server and not only the
        // page's state.
        assertEquals(2, StubCloud.device("C12345678").get("videoMode").getAsInt());

        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("com.annkenova.EXTRA_VIDEO_MODE", 0));
    }
}
