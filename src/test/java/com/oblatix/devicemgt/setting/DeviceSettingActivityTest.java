package com.oblatix.devicemgt.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.videogo.util.ThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device settings page of a camera from the list: its rows, the status lamp row, deleting the device (switches: LightSettingActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    private DeviceSettingActivity open(String serial) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", serial);
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
    }

    @Test
    public void pageShowsTheDeviceAndTheRowsItSupports() {
        DeviceSettingActivity activity = open("C12345678");
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        // support_defence 1: detection row; not a W2D/WLB hub: no siren row
        assertEquals(View.VISIBLE, activity.findViewById(R.id.defence_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.whistle_layout).getVisibility());
        // no encryption support: no change-password row; no SIM card: no 4G rows
        assertFalse(activity.findViewById(R.id.modify_password_layout).isShown());
        assertFalse(activity.findViewById(R.id.current_network_layout).isShown());
        assertFalse(activity.findViewById(R.id.carrier_network_layout).isShown());
    }

    @Test
    public void statusLampRowShowsOnlyForADeviceWithALamp() throws Exception {
        // Hall's switches include the status lamp (type 3), Front door's don't
        final View hall = open("K10000001").findViewById(R.id.status_lamp_layout);
        final View frontDoor = open("C12345678").findViewById(R.id.status_lamp_layout);
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        assertTrue(StubCloud.await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle() && hall.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, frontDoor.getVisibility());
    }

    @Test
    public void deleteFromTheTitleBarMenuRemovesTheDevice() throws Exception {
        DeviceSettingActivity activity = open("D87654321");
        findByText(activity.findViewById(R.id.title_bar), activity.getString(R.string.localmgt_management_txt)).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.content_list);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // the device supports the cloud: the dialog asks about its cloud records first
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubCloud.device("D87654321") == null
                        && DeviceManager.getInstance().getDeviceBySerial("D87654321") == null;
            }
        }));
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
