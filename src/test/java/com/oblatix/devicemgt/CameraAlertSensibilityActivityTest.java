/*
 * Checks the motion detection sensitivity page against the stub cloud: the test signs in and loads
 * devices before each test, then opens the page for one camera. It waits until the stored level
 * arrives and the switch listener is attached, drags the switch, and then reads the stored value
 * back from the stub. The stub is stopped after each test.
 */
package com.oblatix.devicemgt;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.widget.ExSwitch;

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

/**
 * Motion detection sensitivity: the page shows the camera's stored level (channel 1, type "0") and
 * dragging the switch to the last stop stores level 6.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlertSensibilityActivityTest {

    @Before
    public void setUp() throws Exception {
        // Sign-in and device loading must finish first, because the page looks the camera up by
        // the serial in its intent.
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Stops the stub so the next test can start its own.
        StubCloud.stop();
    }

    @Test
    public void showsTheLevelAndStoresANewOne() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CameraAlertSensibilityActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        CameraAlertSensibilityActivity activity =
                Robolectric.buildActivity(CameraAlertSensibilityActivity.class, intent).setup().get();
        final ExSwitch levels = (ExSwitch) activity.findViewById(R.id.sensitivity_switch);
        final TextView tip = (TextView) activity.findViewById(R.id.tip);
        // the listener is attached once the stored level has arrived
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return levels.onSwitchListener != null;
            }
        }));
        // Level 3 is the one the stub holds for this camera at the start.
        assertEquals(app.getString(R.string.alert_sensibility_3), tip.getText().toString());

        long now = SystemClock.uptimeMillis();
        levels.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 1, 0));
        // Down at x 0 and up at x 10000, far past the switch's width, so the switch settles on its
        // last stop, level 6.
        levels.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10000, 1, 0));
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.getString(R.string.alert_sensibility_6).equals(tip.getText().toString());
            }
        }));
        // The stored level is read from the stub's copy of the device, in the value of the first
        // entry of its algorithm array, so this checks the request that reached the server.
        assertEquals("6", StubCloud.device("C12345678").getAsJsonArray("algorithm").get(0).getAsJsonObject()
                .get("value").getAsString());
    }
}
