/*
 * Seeds a single cat-eye device with human detection (switch type 200) on and hole_sensitivity 1,
 * then walks from device settings to the detection page and on to the sensitivity page, checking
 * the text each shows. It then turns detection off through the page's confirm dialog. The wait
 * that follows checks both the device object in DeviceManager and the stub's stored switch list.
 * Before anything is tapped, the test waits for the settings page's background tasks and
 * main-looper work to drain, so a late read cannot undo the switch change.
 */
package com.oblatix.devicemgt.body;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.oblatix.devicemgt.sensitivity.DetectionSensitivityActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.ThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cat eye human detection: with detection (type 200) on and a high sensitivity at the device, the
 * settings row, the detection page and the sensitivity page show them; the switch turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class DetectionPeopleSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // supportExt is a JSON string nested inside the JSON, hence the doubled escapes. Its flags
        // turn on PIR detection and sensitivity adjustment for this device.
        JsonArray device = JsonParser.parseString("[{\"deviceSerial\":\"H11111111\",\"name\":\"Cat eye\",\"fullModel\":\"CS-DH1\","
                + "\"model\":\"CS-DH1\",\"deviceType\":\"CS-DH1\",\"status\":1,\"channelNumber\":1,"
                + "\"supportExt\":\"{\\\"support_pir_detect\\\":1,\\\"support_sensibility_adjust\\\":1}\","
                + "\"switchStatus\":[{\"type\":200,\"status\":1}],\"extStatus\":{\"hole_sensitivity\":1}}]").getAsJsonArray();
        // A camera on channel 1 of the same serial, so the device has a channel when the list
        // loads.
        JsonArray camera = JsonParser.parseString("[{\"cameraId\":\"cam-h\",\"cameraName\":\"Cat eye\",\"deviceSerial\":\"H11111111\","
                + "\"channelNo\":1,\"status\":1,\"isShared\":0,\"videoLevel\":1,\"liveType\":\"1-1-1\",\"picUrl\":\"\"}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), device, camera);
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void detectionAndSensitivityShowTheDeviceStateAndSwitchOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "H11111111");
        final DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        final DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial("H11111111");
        // the page reads the switches again once the device's info is in: its reads are over when its tasks have
        // ended and handed their results on (a late read would overwrite the switch turned off below)
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All five conditions must hold at once: no running task, no queued task, an idle
                // main looper, loaded device status, and the row already showing "on".
                return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()
                        && device.deviceStatus != null && settings.getString(R.string.on).equals(
                        ((TextView) settings.findViewById(R.id.detection_text)).getText().toString());
            }
        }));

        settings.findViewById(R.id.detection_layout).performClick();
        // Each page is built from the intent the previous page started, so extras pass along as
        // they would in the app.
        DetectionPeopleSettingActivity people = Robolectric.buildActivity(DetectionPeopleSettingActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, people.findViewById(R.id.detection_sensitivity_layout).getVisibility());
        assertEquals(people.getString(R.string.hign),
                ((TextView) people.findViewById(R.id.detection_sensitivity_state)).getText().toString());

        people.findViewById(R.id.detection_sensitivity_layout).performClick();
        DetectionSensitivityActivity sensitivity = Robolectric.buildActivity(DetectionSensitivityActivity.class,
                shadowOf(people).getNextStartedActivity()).setup().get();
        assertEquals(sensitivity.getString(R.string.string_people_detection_sensitivity_high),
                ((TextView) sensitivity.findViewById(R.id.detection_sensitivity_tv)).getText().toString());

        // Running the main looper's pending work first lets the detection page settle before its
        // switch is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        people.findViewById(R.id.detection_people_button).performClick();
        // The test presses the dialog's negative button and then expects detection to be off.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The local device object must show detection off before the stub's switch list is
                // checked.
                if (device.humanDetectStatus != 0) {
                    return false;
                }
                for (JsonElement e : StubCloud.device("H11111111").getAsJsonArray("switchStatus")) {
                    if (e.getAsJsonObject().get("type").getAsInt() == 200) {
                        return e.getAsJsonObject().get("status").getAsInt() == 0;
                    }
                }
                // No type 200 entry in the stub's switch list counts as not done yet.
                return false;
            }
        }));
    }
}
