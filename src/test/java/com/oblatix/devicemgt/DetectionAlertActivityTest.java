package com.oblatix.devicemgt;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.cameraalarm.CameraAlarmTimeOpen;
import com.oblatix.devicemgt.area.AlarmDetectAreaSettingActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.realplay.LiveViewTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Detection plan: Front door's plan on the server (07:30-19:00, Monday to Friday) opens the plan page on its
 * times and days, the plan switch turns it off without losing them, and the start hour's + moves the start
 * time the plan page saves; a switch that the server never gets says that closing the plan failed. Detection
 * area: Hall's area row, touched on the drawn page, opens the area page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetectionAlertActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    /** The detection page of the camera C12345678, shown. */
    private static DetectionAlertActivity openCameraPage(Application app) {
        return Robolectric.buildActivity(DetectionAlertActivity.class,
                new Intent(app, DetectionAlertActivity.class).putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678"))
                .setup().visible().get();
    }

    @Test
    public void planPageOpensOnTheDevicePlanAndTheSwitchKeepsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DetectionAlertActivity page = openCameraPage(app);

        page.findViewById(R.id.alert_time_layout).performClick();
        Intent planIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraAlarmTimeOpen.class.getName(), planIntent.getComponent().getClassName());
        CameraAlarmTimeOpen plan = Robolectric.buildActivity(CameraAlarmTimeOpen.class, planIntent).setup().visible().get();
        TimePicker start = (TimePicker) plan.findViewById(R.id.start_time_picker);
        TimePicker end = (TimePicker) plan.findViewById(R.id.end_time_picker);
        assertEquals("07:30-19:00", String.format("%02d:%02d-%02d:%02d", start.getCurrentHour(), start.getCurrentMinute(),
                end.getCurrentHour(), end.getCurrentMinute()));
        assertTrue(((CheckBox) plan.findViewById(R.id.week_day_5)).isChecked());
        assertTrue(!((CheckBox) plan.findViewById(R.id.week_day_6)).isChecked());

        page.findViewById(R.id.alert_time_swith_button).performClick();
        assertTrue(StubCloud.await(() -> StubCloud.device("C12345678").getAsJsonObject("defencePlan")
                .get("enable").getAsInt() == 0));
        JsonObject kept = StubCloud.device("C12345678").getAsJsonObject("defencePlan");
        assertEquals("07:30 19:00 0,1,2,3,4", kept.get("startTime").getAsString() + " "
                + kept.get("endTime").getAsString() + " " + kept.get("week").getAsString());

        // a finger on the hour's next value (the "+") moves the start an hour on, and the plan saves it
        View hour = start.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
        Rect place = PhoneScreen.placeOf(hour);
        PhoneScreen.tapAt(plan.getWindow().getDecorView(), place.exactCenterX(), place.top + place.height() * 5 / 6f);
        // the wheel turns as it is drawn, and Robolectric draws no frames of its own
        assertTrue(LiveViewTestSupport.waitFor(() -> PhoneScreen.draw(plan, "plan_start_plus") != null
                && start.getCurrentHour() == 8));
        assertTrue(PhoneScreen.tap(plan, plan.findViewById(R.id.save_button)));
        assertTrue(StubCloud.await(() -> "08:30".equals(StubCloud.device("C12345678").getAsJsonObject("defencePlan")
                .get("startTime").getAsString())));
    }

    @Test
    public void aPlanSwitchThatFailsSaysWhatFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DetectionAlertActivity page = openCameraPage(app);
        // the phone loses the server; the plan is on, so the switch asks to close it
        StubCloud.stop();
        page.findViewById(R.id.alert_time_swith_button).performClick();
        final String said = app.getString(R.string.realplay_set_fail_network) + ", " + app.getString(R.string.detail_close_alarm_fail);
        assertTrue(StubCloud.await(() -> said.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void hallsAreaRowOpensTheAreaPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                new Intent(app, DeviceSettingActivity.class).putExtra("com.annkenova.EXTRA_DEVICE_ID", "K10000001"))
                .setup().visible().get();
        assertTrue(PhoneScreen.tap(settings, settings.findViewById(R.id.defence_layout)));
        Intent detection = shadowOf(settings).getNextStartedActivity();
        final DetectionAlertActivity page = Robolectric.buildActivity(DetectionAlertActivity.class, detection).setup().visible().get();
        final String whole = app.getString(R.string.alarm_area_all);
        assertTrue(StubCloud.await(() -> whole.equals(((TextView) page.findViewById(R.id.detection_area_state)).getText().toString())));

        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.detection_area_layout)));
        Intent area = shadowOf(page).getNextStartedActivity();
        assertEquals(AlarmDetectAreaSettingActivity.class.getName(), area.getComponent().getClassName());
        assertTrue(area.hasExtra("com.annkenova.EXTRA_ALARM_INFO"));
    }
}
