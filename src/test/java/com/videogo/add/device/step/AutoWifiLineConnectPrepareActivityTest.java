package com.videogo.add.device.step;

import android.content.Intent;

import com.oblatix.main.MainTabActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.After;
import org.junit.Before;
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
import static com.videogo.add.AddDeviceTestSupport.enableClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Wired connection: the user plugs the cable in, the app waits for the device online and adds it. */
@RunWith(RobolectricTestRunner.class)
public class AutoWifiLineConnectPrepareActivityTest {

    @Before
    public void setUp() throws Exception {
        enableClicks();
    }

    @After
    public void tearDown() {
        // Stops the stub cloud server after each test so its state does not carry into the next
        // one.
        StubCloudServer.stop();
    }

    @Test
    public void pluggedInDeviceIsAddedOnceOnline() throws Exception {
        signInDemo();
        // L10000001 (cable only) has not reached the cloud: the search answers it offline until it is plugged in
        DeviceConfigPrama prama = new DeviceConfigPrama("L10000001", "ABCDEF", null, "CS-C4-L", true);
        prama.setSupportLine(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoWifiLineConnectPrepareActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(prama));
        AutoWifiLineConnectPrepareActivity prepare = Robolectric.buildActivity(AutoWifiLineConnectPrepareActivity.class, intent).setup().get();
        // The device is plugged in before the click, so it is already online by the time the
        // connecting page looks for it.
        StandInData.plugIn("L10000001");
        prepare.findViewById(R.id.btnLineConnetOk).performClick();

        // The click must start the connecting page, and its intent is reused unchanged so that
        // page gets the same extras.
        Intent next = shadowOf(prepare).getNextStartedActivity();
        assertEquals(AutoWifiConnectingActivity.class.getName(), next.getComponent().getClassName());
        AutoWifiConnectingActivity connecting = Robolectric.buildActivity(AutoWifiConnectingActivity.class, next).setup().get();
        goesOnTo(connecting, 30000, MainTabActivity.class);
        // The add only counts once the main tab is reached and the serial is then known to the
        // device manager.
        assertNotNull(DeviceManager.getInstance().getDeviceBySerial("L10000001"));
    }
}
