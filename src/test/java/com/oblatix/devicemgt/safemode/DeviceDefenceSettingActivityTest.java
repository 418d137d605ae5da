/*
 * Seeds the stub cloud with one hub that has a single detector, opens that hub's defence-mode
 * page, and waits for the detector's switch to appear. The test then clicks the switch and waits
 * until the stub cloud's own record of the detector carries an in-home defence flag set to true.
 * setUp signs in and loads the seeded hub before each test, and tearDown stops the stub
 * afterwards. The switch is found by walking the view tree for a shown button tagged with that
 * detector.
 */
package com.oblatix.devicemgt.safemode;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.videogo.device.PeripheralInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** A hub's defence modes: switching a detector on in the in-home mode is stored for that detector. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDefenceSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // The hub's supportExt is a JSON string nested inside the JSON, which is why its quotes
        // are escaped twice. The detectors array gives the hub one detector, serial P0001, and the
        // test looks it up by that serial.
        JsonArray hub = JsonParser.parseString("[{\"deviceSerial\":\"A11111111\",\"name\":\"Hub\",\"fullModel\":\"CS-A1\","
                + "\"model\":\"CS-A1\",\"deviceType\":\"CS-A1\",\"status\":1,\"channelNumber\":0,"
                + "\"supportExt\":\"{\\\"support_protection_mode\\\":2,\\\"support_modify_detectorguard\\\":\\\"0,0,0,5\\\"}\","
                + "\"detectors\":[{\"serial\":\"P0001\",\"type\":\"pir\",\"name\":\"Hall\"}]}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), hub);
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void switchingADetectorInAModeIsStored() throws Exception {
        // The extra carries the hub's serial, so the page loads that device.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDefenceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "A11111111");
        // setup() takes the activity through create, start and resume. The decor view is the root
        // that the switch search starts from.
        final View root = Robolectric.buildActivity(DeviceDefenceSettingActivity.class, intent).setup().get()
                .getWindow().getDecorView();
        // This is a one-element array so the anonymous Callable can hand the found button back
        // out, because Java lets it capture only effectively final locals.
        final Button[] hall = new Button[1];
        // Rows can fill in after the page loads, so the search is repeated through await until it
        // finds the switch. The test fails unless await reports success.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                hall[0] = detectorSwitch(root, "P0001");
                return hall[0] != null;
            }
        }));
        hall[0].performClick();
        // The write is checked on the stub cloud's stored device, not on the page. The first
        // detector's record must gain inHomeDefence set to true, and an absent field counts as not
        // stored.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonObject hall = StubCloud.device("A11111111").getAsJsonArray("detectors").get(0).getAsJsonObject();
                return hall.has("inHomeDefence") && hall.get("inHomeDefence").getAsBoolean();
            }
        }));
    }

    /** The switch of the detector's row on the first (in-home) page. */
    private static Button detectorSwitch(View view, String serial) {
        // The tag under tag_key_device holds the detector a row belongs to. Views without that tag
        // give null and fail the instanceof check.
        Object detector = view.getTag(R.id.tag_key_device);
        // isShown matches only a button that is visible along with all its ancestors, so a switch
        // for the same detector on a page that is not showing is skipped.
        if (view instanceof Button && view.isShown() && detector instanceof PeripheralInfo
                && serial.equals(((PeripheralInfo) detector).serial)) {
            return (Button) view;
        }
        // The search is depth-first in child order, and the first match wins. It returns null when
        // no view in the subtree matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = detectorSwitch(((ViewGroup) view).getChildAt(i), serial);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
