/*
 * Signs in through StubCloud, makes the loaded camera a PIR camera with defence on, and taps the
 * area row of its detection alert screen. The intent that tap starts is marked biz
 * ModulePIRSetting and then opens EZReactBizActivity. The test fetches that page's OblatixRNBridge
 * module and checks two calls: openH5 starts CommonWebActivity with the URL extra, and
 * popNativeNavigation finishes the page even after the page was paused. Setup signs in before each
 * test and teardown stops StubCloud, so the device list holds the camera when the test looks it
 * up.
 */
package com.videogo.reactnative;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oblatix.R;
import com.oblatix.devicemgt.DetectionAlertActivity;
import com.oblatix.devicemgt.StubCloud;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hybrid pages: a PIR camera's area page (from its detection settings) finds the app's module "OblatixRNBridge"; its calls open a web page and close the page. */
@RunWith(RobolectricTestRunner.class)
public class OblatixRNManagerTest {

    @Before
    public void signIn() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void pirAreaPageScriptCallsReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // demo's camera as a PIR camera with detection on
        DeviceInfoEx camera = DeviceManager.getInstance().getDeviceBySerial("C12345678");
        camera.setSupportExt("{\"support_defence\":1,\"support_pir_setting\":1}");
        camera.setDefence(1);
        Intent detection = new Intent(app, DetectionAlertActivity.class).putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        DetectionAlertActivity settings = Robolectric.buildActivity(DetectionAlertActivity.class, detection).setup().get();
        settings.findViewById(R.id.alert_area_layout).performClick();
        // getNextStartedActivity only records the intent the click started, and the hybrid page is
        // built from that same intent below.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("ModulePIRSetting", intent.getStringExtra("biz"));

        // setup takes the page through create, start and resume before its native module is looked
        // up.
        ActivityController<EZReactBizActivity> controller = Robolectric.buildActivity(EZReactBizActivity.class, intent).setup();
        EZReactBizActivity page = controller.get();
        OblatixRNManager bridge = (OblatixRNManager) page.getNativeModule("OblatixRNBridge");

        bridge.openH5("http://127.0.0.1/page.html");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("com.oblatix.discovery.CommonWebActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.html", web.getStringExtra("com.annkenova.EXTRA_URL"));

        // the web page on top pauses this page; the script still closes it
        controller.pause();

        bridge.popNativeNavigation();
        // Idling the main looper runs whatever the close posted there before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
