/*
 * Checks the firmware upgrade flow against StubCloud. The first test signs in, opens the settings
 * page, waits for its background loading to finish, and taps the version row. The upgrade page
 * that row starts is driven by upgrade(), which waits for the upgrade button and taps it. The test
 * then waits for the progress text and the success text. The second test loads an offline device
 * that is still offered a newer version, opens its upgrade page directly, and expects the failure
 * text and an unchanged version.
 */
package com.oblatix.deviceupgrade;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.util.ThreadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Firmware upgrade: the settings page's version row opens the upgrade page, whose "Update now" has the device
 * upgrade to the offered version while the page follows its progress; an offline device fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpgradeOneDeviceActivityTest {

    @After
    public void tearDown() {
        // Runs after each test, passed or failed, so the StubCloud that signInAndLoadDevices
        // started is stopped between tests.
        StubCloud.stop();
    }

    /**
     * Shared by both tests: the page is created, started, resumed and made visible. Only then can
     * isShown on the upgrade button become true, since isShown needs the view attached to a
     * visible window. The tap result is asserted so a tap that misses fails here.
     */
    private static UpgradeOneDeviceActivity upgrade(Intent intent) throws Exception {
        final UpgradeOneDeviceActivity page = Robolectric.buildActivity(UpgradeOneDeviceActivity.class, intent).setup().visible().get();
        assertTrue(StubCloud.await(() -> page.findViewById(R.id.upgrade_btn).isShown()));
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.upgrade_btn)));
        return page;
    }

    @Test
    public void theVersionRowsUpgradeRunsToTheOfferedVersion() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "P10000001");
        ActivityController<DeviceSettingActivity> settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().visible();
        // The settings page loads on ThreadManager's task pool. The wait needs that pool idle with
        // nothing queued and the main looper idle, so the version row is tapped only after that
        // work has finished.
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        assertTrue(StubCloud.await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle()));
        assertTrue(PhoneScreen.tap(settings.get(), settings.get().findViewById(R.id.version_layout)));

        // The version row's tap does not create the page; its started intent is taken from the
        // shadow and upgrade() builds the page from it.
        final UpgradeOneDeviceActivity page = upgrade(shadowOf(settings.get()).getNextStartedActivity());
        final TextView state = (TextView) page.findViewById(R.id.upgrade_state);
        // The two waits run in order, so the 50 percent progress text must be seen before success;
        // a run that jumped straight to success would fail here.
        assertTrue(StubCloud.await(() -> state.getText().toString().equals(page.getString(R.string.device_upgrade_progress, 50))));
        assertTrue(StubCloud.await(() -> state.getText().toString().equals(page.getString(R.string.device_upgrade_success))));
        assertEquals("V5.3.0 build 200101", ((TextView) page.findViewById(R.id.current_version)).getText().toString());

        // Pausing and resuming the settings page lets it show the version again, which must now be
        // the upgraded one.
        settings.pause().resume();
        assertEquals("V5.3.0 build 200101", ((TextView) settings.get().findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void anOfflineDeviceFails() throws Exception {
        // Inline device list with onlineStatus 0 and needUpgrade 1, offering V5.3.0 while the
        // device runs V5.2.7.
        JsonArray offline = JsonParser.parseString("[{\"deviceSerial\":\"P20000002\",\"name\":\"Attic\",\"model\":\"CS-C6T\","
                + "\"deviceType\":\"CS-C6T\",\"status\":0,\"onlineStatus\":0,\"upgradeStatus\":0,\"channelNumber\":1,"
                + "\"version\":\"V5.2.7 build 190315\",\"needUpgrade\":1,"
                + "\"upgrade\":{\"deviceVersions\":[{\"version\":\"V5.3.0 build 200101\",\"model\":\"CS-C6T\"}]}}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), offline);
        // Opened directly rather than through settings, the upgrade page takes the serial under
        // the "deviceID" extra.
        final UpgradeOneDeviceActivity page = upgrade(new Intent(RuntimeEnvironment.getApplication(), UpgradeOneDeviceActivity.class)
                .putExtra("deviceID", "P20000002"));
        final TextView state = (TextView) page.findViewById(R.id.upgrade_state);
        // The expected text is the failure string, a space, then the error code in parentheses.
        assertTrue(StubCloud.await(() -> state.getText().toString().equals(page.getString(R.string.device_upgrade_fail) + " (400020)")));
        // StubCloud's device record still holds the old version, so the failed upgrade changed
        // nothing.
        assertEquals("V5.2.7 build 190315", StubCloud.device("P20000002").get("version").getAsString());
    }
}
