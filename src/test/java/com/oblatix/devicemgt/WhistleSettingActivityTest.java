package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.videogo.pre.model.device.DeviceWhistle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Siren: switching it on (after the warning) stores status, duration and volume at the server and
 * hands the whistle back to the settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class WhistleSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void switchingTheSirenOnIsStored() throws Exception {
        DeviceWhistle whistle = new DeviceWhistle();
        whistle.setDeviceSerial("C12345678");
        whistle.setStatus(0);
        whistle.setDuration(120);
        whistle.setVolume(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WhistleSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678")
                .putExtra("com.annkenovaEXTRA_DEVICE_WHISTLE", whistle);
        final WhistleSettingActivity activity = Robolectric.buildActivity(WhistleSettingActivity.class, intent).setup().get();

        activity.findViewById(R.id.whistle_set_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.whistle_duration_layout).getVisibility() == View.VISIBLE;
            }
        }));
        com.google.gson.JsonObject stored = StubCloud.device("C12345678").getAsJsonObject("whistle");
        assertEquals(1, stored.get("status").getAsInt());
        assertEquals(120, stored.get("duration").getAsInt());
        assertEquals(2, stored.get("volume").getAsInt());

        activity.onBackPressed();
        DeviceWhistle back = shadowOf(activity).getResultIntent().getParcelableExtra("com.annkenovaEXTRA_DEVICE_WHISTLE");
        assertEquals(1, back.getStatus());
    }
}
