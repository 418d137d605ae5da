/*
 * Drives the siren pages against the stub server. The first test starts from a switched-off
 * DeviceWhistle, confirms the warning dialog, then finds status 1 at the server with duration and
 * volume unchanged, and gets the whistle back with status 1. The second walks from the Chime's
 * settings through the siren row to its linked-camera list, taps Garden and saves, then walks the
 * same path again to read both cameras' sirens back as on. setUp gives each test a fresh,
 * signed-in server and tearDown stops it.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.pre.model.device.ChannelWhistle;
import com.videogo.pre.model.device.DeviceWhistle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Siren: switching it on (after the warning) stores status, duration and volume at the server and
 * hands the whistle back to the settings page; the Chime's linked cameras save and read back.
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
        // Status 0 makes the switch-on visible in the result; duration 120 and volume 2 are
        // expected back from the server unchanged.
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
        // The set button raises a warning dialog; the test goes on only through its positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The duration row turning visible is taken as the sign the switch-on was applied; await
        // runs the main looper for up to about 10 seconds.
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
        // The whistle comes back under the same extra key it went in by.
        DeviceWhistle back = shadowOf(activity).getResultIntent().getParcelableExtra("com.annkenovaEXTRA_DEVICE_WHISTLE");
        assertEquals(1, back.getStatus());
    }

    /**
     * A phone-sized screen and native graphics give the rows real places, which PhoneScreen's taps
     * need.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chimeLinkedCamerasSaveAndReadBack() throws Exception {
        WhistleSettingDurationChannelActivity cameras = linkedCameras();
        final ListView list = cameras.findViewById(R.id.associated_device_list);
        PhoneScreen.draw(cameras, "whistle_linked_cameras");
        // the seed Chime links Front door (siren on) and Garden (off)
        assertEquals("Front door", ((TextView) list.getChildAt(0).findViewById(R.id.title_text)).getText().toString());
        assertEquals("Garden", ((TextView) list.getChildAt(1).findViewById(R.id.title_text)).getText().toString());
        // Garden, the second row, starts off; this tap turns its siren on while Front door stays
        // on.
        assertTrue(PhoneScreen.tap(cameras, list.getChildAt(1)));
        ViewGroup save = (ViewGroup) cameras.findViewById(R.id.title_bar_right_layout);
        // The save control is the last child of the title bar's right-hand layout.
        assertTrue(PhoneScreen.tap(cameras, save.getChildAt(save.getChildCount() - 1)));
        // The page finishing is the sign the save completed.
        assertTrue(StubCloud.await(cameras::isFinishing));

        // the settings page opened again reads the siren from the server: Garden's is on now
        ListView again = linkedCameras().findViewById(R.id.associated_device_list);
        // The second walk loads fresh from the server, so status 1 on both rows shows Garden's
        // change was stored there.
        assertEquals(2, again.getCount());
        assertEquals(1, ((ChannelWhistle) again.getAdapter().getItem(0)).getStatus());
        assertEquals(1, ((ChannelWhistle) again.getAdapter().getItem(1)).getStatus());
    }

    /** The Chime's settings page, its siren row, then the siren's linked cameras row, each tapped. */
    private static WhistleSettingDurationChannelActivity linkedCameras() throws Exception {
        // Each page is built from the intent its parent started for a result after a tap, so the
        // chain follows the path a user takes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "W10000001");
        final DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().visible().get();
        final TextView sirenState = settings.findViewById(R.id.whistle_text);
        // The siren row is tapped only once its text reads on, which means the settings have
        // loaded from the server.
        assertTrue(StubCloud.await(() -> settings.getString(R.string.on).equals(sirenState.getText().toString())));
        assertTrue(PhoneScreen.tap(settings, settings.findViewById(R.id.whistle_layout)));
        WhistleSettingActivity siren = Robolectric.buildActivity(WhistleSettingActivity.class,
                shadowOf(settings).getNextStartedActivityForResult().intent).setup().visible().get();
        assertTrue(PhoneScreen.tap(siren, siren.findViewById(R.id.whistle_camera_layout)));
        WhistleSettingDurationChannelActivity cameras = Robolectric.buildActivity(WhistleSettingDurationChannelActivity.class,
                shadowOf(siren).getNextStartedActivityForResult().intent).setup().visible().get();
        assertTrue(!cameras.isFinishing());
        return cameras;
    }
}
