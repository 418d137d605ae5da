package com.videogo.add.device.setting;

import android.content.Intent;
import android.widget.ListView;

import com.oblatix.main.MainTabActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.add.R;
import com.videogo.cameralist.CameraMgtCtrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.DeviceManager;
import unnamed.TimeZoneManager;

import static com.videogo.add.AddDeviceTestSupport.signInDemo;
import static com.videogo.add.AddDeviceTestSupport.goesOnTo;
import static com.videogo.add.AddDeviceTestSupport.enableClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After adding: the device's time zone is chosen and saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTimeSetActivityTest {

    @Before
    public void setUp() throws Exception {
        enableClicks();
    }

    @After
    public void tearDown() {
        StubCloudServer.stop();
        DeviceManager.getInstance().clearDevices();
    }

    @Test
    public void chosenTimeZoneIsSavedForTheDevice() throws Exception {
        signInDemo();
        CameraMgtCtrl.fetchDevice("C12345678");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceTimeSetActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        DeviceTimeSetActivity activity = Robolectric.buildActivity(DeviceTimeSetActivity.class, intent).setup().get();

        // first UTC+01:00, which has summer time (turned on), then the zone of New Delhi, UTC+05:30, which has none
        for (int zone : new int[]{14, 21}) {
            activity.findViewById(R.id.timeZoneLly).performClick();
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            // the chooser is also on the list of started pages
            assertSame(chooser.intent, shadowOf(activity).getNextStartedActivity());
            ChooseTimeZoneActivity choose = Robolectric.buildActivity(ChooseTimeZoneActivity.class, chooser.intent).setup().get();
            ListView list = (ListView) choose.findViewById(R.id.listView);
            list.performItemClick(list.getAdapter().getView(zone, null, list), zone, zone);
            shadowOf(activity).receiveResult(chooser.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        }
        TimeZoneData delhi = TimeZoneManager.getInstance().getTimeZones().get(21);
        assertEquals("UTC+05:30", delhi.getTzValue());

        activity.findViewById(R.id.finishBtn).performClick();
        // the server keeps the zone, sent with summer time off, before the page's other settings and its end
        goesOnTo(activity, 10000, MainTabActivity.class);
        assertTrue(StubCloudServer.dump().contains("\"timeZoneCode\":" + delhi.getTzCode() + ","));
        assertTrue(StubCloudServer.dump().contains("\"daylightSaving\":0"));
    }
}
