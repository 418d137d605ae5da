/*
 * Builds a hub with one motion detector on the stub server and opens the detector's guard page
 * from a hand-made PeripheralInfo. It checks which mode buttons show, switches one mode on, and
 * reads the change back from the server's detector list and from the page's result intent. setUp
 * must run before the test so the hub is signed in and loaded before the page reads it. tearDown
 * stops the stub server, so each test starts from a fresh one.
 */
package com.oblatix.devicemgt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.oblatix.R;
import com.videogo.device.PeripheralInfo;
import com.videogo.widget.CheckTextButton;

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

/**
 * Detector guard modes on a hub: the hub's support_modify_detectorguard entry for motion detectors
 * (4th, "5" = home and away) decides which modes can be switched; switching "away" on is stored
 * for the detector and handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectorGuardSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // supportExt is a JSON string nested inside the JSON, hence the doubly escaped quotes; the
        // detector P0001 listed here is the record the page's switch writes to.
        JsonArray hub = JsonParser.parseString("[{\"deviceSerial\":\"A11111111\",\"name\":\"Hub\",\"fullModel\":\"CS-A1\","
                + "\"model\":\"CS-A1\",\"deviceType\":\"CS-A1\",\"status\":1,\"onlineStatus\":1,\"channelNumber\":0,"
                + "\"supportExt\":\"{\\\"support_modify_detectorguard\\\":\\\"0,0,0,5\\\"}\","
                + "\"detectors\":[{\"serial\":\"P0001\",\"type\":\"pir\",\"name\":\"Hall\"}]}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), hub);
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void supportedModesCanBeSwitched() throws Exception {
        // The detector starts with home mode already on, so the away switch is the only state this
        // test changes.
        PeripheralInfo detector = new PeripheralInfo();
        detector.deviceSerial = "A11111111";
        detector.serial = "P0001";
        detector.type = "pir";
        detector.name = "Hall";
        detector.homeModeEnabled = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectorGuardSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DETECTOR_INFO", detector);
        final DetectorGuardSettingActivity activity =
                Robolectric.buildActivity(DetectorGuardSettingActivity.class, intent).setup().get();
        // Home and away get buttons, while sleep shows only its state text, which is the split the
        // hub's support entry sets up.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_mode_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.outdoor_mode_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sleep_mode_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sleep_mode_state).getVisibility());

        activity.findViewById(R.id.outdoor_mode_button).performClick();
        // The switch goes to the server off the main thread, so the test polls until the button
        // reads checked instead of asserting at once.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((CheckTextButton) activity.findViewById(R.id.outdoor_mode_button)).isChecked();
            }
        }));
        // kept under the name the pages read back (the hub's detector list)
        assertTrue(StubCloud.device("A11111111").getAsJsonArray("detectors").get(0).getAsJsonObject()
                .get("outdoorModeEnabled").getAsBoolean());

        // finish() is called so the result the page set can be read; the detector comes back under
        // the same extra key it went in with.
        activity.finish();
        PeripheralInfo back = shadowOf(activity).getResultIntent().getParcelableExtra("com.annkenova.EXTRA_DETECTOR_INFO");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(back.outdoorModeEnabled);
    }
}
