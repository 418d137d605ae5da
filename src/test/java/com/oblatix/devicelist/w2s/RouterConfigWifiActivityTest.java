/*
 * Checks the W2S base station's Wi-Fi page: a device is registered in DeviceManager, the page is
 * launched through RouterConfigWifiActivity.lunch from a plain activity, and its shown network
 * name, password, clipboard copy and finish are asserted. Devices are cleared after each test.
 */
package com.oblatix.devicelist.w2s;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.DeviceManager;

import static com.videogo.add.AddDeviceTestSupport.enableClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The W2S base station's Wi-Fi page, opened from the device settings. */
@RunWith(RobolectricTestRunner.class)
public class RouterConfigWifiActivityTest {

    @Before
    public void setUp() throws Exception {
        // Turns on click handling for the page's buttons before any test taps them.
        enableClicks();
    }

    @After
    public void tearDown() {
        // Clears the device registered by the test, so later tests in the same JVM do not find it.
        DeviceManager.getInstance().clearDevices();
    }

    @Test
    public void showsTheBaseStationWifiAndCopiesItsPassword() {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("W20000001");
        device.verifyCode = "QWERTY";
        // The device must be in DeviceManager before the page opens, since the page is given only
        // its serial.
        DeviceManager.getInstance().addDevice(device, true);

        android.app.Activity settings = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        RouterConfigWifiActivity.lunch(settings, "W20000001", RouterConfigWifiActivity.TAGET_PAGE_CONNET_IPC);
        // Built from the intent lunch started, so the page gets the same extras as when opened
        // from the settings.
        RouterConfigWifiActivity activity = Robolectric.buildActivity(RouterConfigWifiActivity.class,
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();

        // The network name is a fixed prefix plus the serial, and the password the same prefix
        // plus verifyCode: "QWERTY" gives "ACMECAM_QWERTY".
        assertEquals("ACMECAM_W20000001", ((TextView) activity.findViewById(R.id.router_wifi_name)).getText().toString());
        assertEquals("ACMECAM_QWERTY", ((TextView) activity.findViewById(R.id.router_wifi_pwd)).getText().toString());
        // The device carries no MAC address, and this layout is expected to be shown.
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.lly_wifi_config_no_mac).getVisibility());

        activity.findViewById(R.id.copy_pwd).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ACMECAM_QWERTY", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // ButterKnife lets the next click through once the main looper has run
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.findViewById(R.id.connect_done).performClick();
        // The done button closes the page.
        assertTrue(activity.isFinishing());
    }
}
