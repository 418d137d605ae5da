/*
 * Signs in to the stub cloud and stores one enabled defence plan for device C12345678 through the
 * operation controller. It then opens that device's plan page and waits for the list to show the
 * one plan with the expected label. Finally it taps the plan and waits until the stub cloud's
 * stored plan reads enable 0. tearDown stops the stub after each test.
 */
package com.oblatix.devicemgt.safemode;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.videogo.device.DeviceSafeModePlan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;

import unnamed.DeviceOperationCtrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Defence schedule: the device's plans are listed; tapping one turns it off on the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSafeModePlanActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
        // The plan runs from 08:00 to 18:00 on the listed week days. Mode is passed as set, and
        // enable 1 marks the plan as on, which is why the list label ends in ON.
        DeviceSafeModePlan plan = new DeviceSafeModePlan();
        plan.startTime = "08:00";
        plan.endTime = "18:00";
        plan.week = "0,1,2,3,4";
        plan.mode = 16;
        plan.enable = 1;
        // The plan is saved before the page opens, so the page's load finds it on the server.
        DeviceOperationCtrl.configSafeMode("C12345678", Collections.singletonList(plan));
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void tappingAPlanTurnsItOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSafeModePlanActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        DeviceSafeModePlanActivity activity = Robolectric.buildActivity(DeviceSafeModePlanActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.plan_list);
        // The adapter fills only after the page loads the plans, so the count is polled until it
        // reaches 1.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        }));
        // The label joins start and end with a dash, then adds the week string, then ON for enable
        // 1.
        assertEquals("08:00-18:00 0,1,2,3,4 ON", list.getAdapter().getItem(0));
        // Position 0 with id 0 hands the first row to the list's item click listener, as a tap
        // would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The result is checked on the stub cloud's stored device: the first entry of safeModePlan
        // must read enable 0.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                JsonArray plans = StubCloud.device("C12345678").getAsJsonArray("safeModePlan");
                return plans.get(0).getAsJsonObject().get("enable").getAsInt() == 0;
            }
        }));
    }
}
