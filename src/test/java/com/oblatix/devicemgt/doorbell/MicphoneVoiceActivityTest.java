/*
 * Opens the doorbell microphone-volume page for the stub's device with voice type 0, then drags
 * its track bar from the left end to far past the right end. It waits until the stub server has
 * stored auIn = 10.
 */
package com.oblatix.devicemgt.doorbell;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** Doorbell microphone volume: releasing the track bar at its end sends level 10 as the microphone level (auIn). */
@RunWith(RobolectricTestRunner.class)
public class MicphoneVoiceActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void releasingTheBarSetsTheMicrophoneLevel() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicphoneVoiceActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678")
                .putExtra("com.annkenova.EXTRA_BEEL_VOICE_TYPE", 0);
        MicphoneVoiceActivity activity = Robolectric.buildActivity(MicphoneVoiceActivity.class, intent).setup().get();
        TrackBarView bar = (TrackBarView) activity.findViewById(R.id.track_bar);

        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        // x = 100000 lies well beyond the bar's width, so the release snaps to the last site, 10,
        // as TrackBarViewTest shows for an over-range x.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100000, 10, 0));
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checking has first avoids reading a field the stub has not written yet, where
                // get would return null.
                return StubCloud.device("C12345678").has("auIn")
                        && StubCloud.device("C12345678").get("auIn").getAsInt() == 10;
            }
        }));
    }
}
