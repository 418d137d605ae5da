package com.oblatix.devicemgt;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.oblatix.R;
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

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.DeviceManager;
import unnamed.DeviceOperationCtrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device switches: the light flicker switch (type 301), on at the server, shows on once the
 * settings page has read the switches; tapping it turns it off at the server and on the device. Living room's
 * brightness page opens on the brightness its light reports.
 */
@RunWith(RobolectricTestRunner.class)
public class LightSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void flickerStateReadBySettingsShowsAndSwitchesOff() throws Exception {
        // turned on from another phone
        DeviceOperationCtrl.switchChannelStatus("C12345678", 1, 301, 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup();
        final DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial("C12345678");
        // the page reads the switches again once the device's info is in: its reads are over when its tasks have
        // ended and handed their results on (a late read would overwrite the switch tapped below)
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                        && shadowOf(Looper.getMainLooper()).isIdle() && device.lightFlickerStatus == 1;
            }
        }));

        // the light row
        intent = new Intent(RuntimeEnvironment.getApplication(), LightSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678").putExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        LightSettingActivity activity = Robolectric.buildActivity(LightSettingActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alert_area_layout).getVisibility());

        activity.findViewById(R.id.light_flicker_button).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (device.lightFlickerStatus != 0) {
                    return false;
                }
                for (JsonElement e : StubCloud.device("C12345678").getAsJsonArray("switchStatus")) {
                    if (e.getAsJsonObject().get("type").getAsInt() == 301) {
                        return e.getAsJsonObject().get("status").getAsInt() == 0;
                    }
                }
                return false;
            }
        }));
        assertEquals(View.GONE, activity.findViewById(R.id.alert_area_layout).getVisibility());
    }

    @Test
    public void livingRoomsBrightnessPageOpensOnTheLightsBrightness() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "P10000001").putExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        LightSettingActivity light = Robolectric.buildActivity(LightSettingActivity.class, intent).setup().get();
        light.findViewById(R.id.bright_layout).performClick();
        BrightAdjustActivity page = Robolectric.buildActivity(BrightAdjustActivity.class,
                shadowOf(light).getNextStartedActivity()).setup().get();
        // the slider's label: the light reports 60
        TextView label = (TextView) ((ViewGroup) page.findViewById(R.id.move_control)).getChildAt(0);
        assertTrue(StubCloud.await(() -> "60%".equals(label.getText().toString())));
    }
}
