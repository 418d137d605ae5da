package com.oblatix.devicemgt.aboutdevice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** About device: the data binding page shows the device's serial and model and hides the rows it has no value for. */
@RunWith(RobolectricTestRunner.class)
public class AboutDeviceInfoActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void showsTheDeviceAndHidesEmptyRows() {
        // started from a screen, as the settings page does
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AboutDeviceInfoActivity.launch(caller,
                AboutDeviceInfo.getInstance(DeviceManager.getInstance().getDeviceBySerial("C12345678")));
        Intent started = shadowOf(caller).getNextStartedActivity();
        AboutDeviceInfoActivity activity = Robolectric.buildActivity(AboutDeviceInfoActivity.class, started).setup().get();

        assertEquals("C12345678", ((TextView) activity.findViewById(R.id.device_serial_no)).getText().toString());
        assertEquals("CS-C6N", ((TextView) activity.findViewById(R.id.device_model)).getText().toString());
        // the seed device reports no LAN address and no MAC: those rows are gone
        assertEquals(View.GONE, activity.findViewById(R.id.device_ip_address).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.device_mac_address).getVisibility());
    }
}
