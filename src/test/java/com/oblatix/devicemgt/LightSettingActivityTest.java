package com.oblatix.devicemgt;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.oblatix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import unnamed.DeviceManager;

import static org.junit.Assert.assertTrue;

/** Device switches: the light flicker switch (type 301) is turned on at the server and on the device. */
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
    public void flickerSwitchIsSentAndKept() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        LightSettingActivity activity = Robolectric.buildActivity(LightSettingActivity.class, intent).setup().get();

        activity.findViewById(R.id.light_flicker_button).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (DeviceManager.getInstance().getDeviceBySerial("C12345678").lightFlickerStatus != 1) {
                    return false;
                }
                for (JsonElement e : StubCloud.device("C12345678").getAsJsonArray("switchStatus")) {
                    if (e.getAsJsonObject().get("type").getAsInt() == 301) {
                        return e.getAsJsonObject().get("status").getAsInt() == 1;
                    }
                }
                return false;
            }
        }));
    }
}
