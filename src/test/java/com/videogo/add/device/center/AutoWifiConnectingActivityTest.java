/*
 * Runs the smart-config connecting page end to end against StubCloudServer. signInDemo starts the
 * server and signs in as demo, StandInData is reloaded, and the page receives Wi-Fi-capable
 * parameters carrying a network name and password. The test checks that only the adding status
 * shows at the start. It then waits up to 30 s for the page to move on to time setting, and
 * finally looks for the device both in DeviceManager and in the server's dump under the demo
 * account.
 */
package com.videogo.add.device.center;

import android.content.Intent;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.add.R;
import com.videogo.add.device.setting.DeviceTimeSetActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInData;
import unnamed.DeviceManager;

import static com.videogo.add.AddDeviceTestSupport.signInDemo;
import static com.videogo.add.AddDeviceTestSupport.goesOnTo;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart config: the Wi-Fi goes to the device, it comes onto the platform and is added to the account. */
@RunWith(RobolectricTestRunner.class)
public class AutoWifiConnectingActivityTest {

    @After
    public void tearDown() {
        StubCloudServer.stop();
    }

    @Test
    public void deviceJoinsTheWifiAndIsAddedToTheAccount() throws Exception {
        signInDemo();
        StandInData.reload();
        DeviceConfigPrama prama = new DeviceConfigPrama("F55667788", "ABCDEF", null, "CS-C6N", true);
        prama.setSupportWifi(true);
        prama.setWiwiSSid("HomeNet");
        prama.setWifiPassword("home-pass");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoWifiConnectingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(prama));
        AutoWifiConnectingActivity activity = Robolectric.buildActivity(AutoWifiConnectingActivity.class, intent).setup().get();
        // only the adding page shows while the device connects, not the buttons of the other pages
        assertTrue(activity.findViewById(R.id.tvStatus).isShown());
        // These are the retry, sound-wave, cable, AP-reset and cancel controls of the other page
        // states; each must be hidden while the device connects.
        for (int view : new int[]{R.id.btnRetry, R.id.send_voice_wave, R.id.btnLineConnetOk, R.id.ap_complex_reset, R.id.cancel_btn}) {
            assertFalse(activity.findViewById(view).isShown());
        }

        // The 30 s limit covers the whole join and add; goesOnTo waits for the page to move on,
        // which happens only after the device has been written.
        goesOnTo(activity, 30000, DeviceTimeSetActivity.class);
        assertNotNull(DeviceManager.getInstance().getDeviceBySerial("F55667788"));
        // (?s) lets .* span line breaks, and [^\]]* stops at the first closing bracket, so the
        // serial must appear inside the demo account's array itself.
        assertTrue(StubCloudServer.dump().matches("(?s).*\"demo\":\\[[^\\]]*F55667788.*"));
    }
}
