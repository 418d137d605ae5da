package com.oblatix.devicemgt.body;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonElement;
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

import unnamed.DeviceManager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Human detection: the switch turns face detection (type 200) on, on the server and on the device. */
@RunWith(RobolectricTestRunner.class)
public class DetectionPeopleSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void switchTurnsHumanDetectionOn() throws Exception {
        // started from a screen, as the settings page does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetectionPeopleSettingActivity.launch(caller, "C12345678", 1);
        Intent started = shadowOf(caller).getNextStartedActivity();
        DetectionPeopleSettingActivity activity =
                Robolectric.buildActivity(DetectionPeopleSettingActivity.class, started).setup().get();

        activity.findViewById(R.id.detection_people_button).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (DeviceManager.getInstance().getDeviceBySerial("C12345678").humanDetectStatus != 1) {
                    return false;
                }
                for (JsonElement e : StubCloud.device("C12345678").getAsJsonArray("switchStatus")) {
                    if (e.getAsJsonObject().get("type").getAsInt() == 200) {
                        return e.getAsJsonObject().get("status").getAsInt() == 1;
                    }
                }
                return false;
            }
        }));
    }
}
