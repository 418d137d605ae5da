package com.videogo.add.device;

import android.content.Intent;
import android.widget.EditText;

import com.videogo.add.R;
import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInData;

import static com.videogo.add.AddDeviceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activating a new device on the LAN (SADP) with a password, then on to adding it. */
@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {

    @Before
    public void setUp() {
        StandInData.reload();
    }

    @Test
    public void inactiveDeviceIsFoundActivatedAndThenSearched() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateActivity.class)
                .putExtra("serialNo", "G10000002").putExtra("verifyCode", "ABCDEF").putExtra("deviceType", "CS-C6N");
        ActivityController<ActivateActivity> page = Robolectric.buildActivity(ActivateActivity.class, intent).setup();
        final ActivateActivity activity = page.get();

        // the SADP search finds it not activated: the password page
        waitFor(() -> activity.findViewById(R.id.passwordETV) != null);
        assertTrue(!StandInData.lanDevice("G10000002").activated);
        // the user looks up the password in another app and comes back to the page
        page.pause().stop().start().resume();
        ((EditText) activity.findViewById(R.id.passwordETV)).setText("abcd1234");
        activity.findViewById(R.id.activateBtn).performClick();

        // activated, then after the platform registration countdown the add flow goes on
        waitFor(20000, () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(StandInData.lanDevice("G10000002").activated);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesNumSearchActivity.class.getName(), next.getComponent().getClassName());
        DeviceConfigPrama prama = Parcels.unwrap(next.getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        assertEquals("G10000002", prama.getDeviceId());
        assertEquals("CS-C6N", prama.getDeviceType());
    }
}
