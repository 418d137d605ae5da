package com.oblatix.devicemgt.operatorsetting;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonElement;
import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 4G devices: confirming the cellular switch turns mobile data on (switch 35) and shows the roaming row. */
@RunWith(RobolectricTestRunner.class)
public class OperatorSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void confirmingTheCellularSwitchTurnsItOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperatorSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        final OperatorSettingActivity activity = Robolectric.buildActivity(OperatorSettingActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.data_roaming_layout).getVisibility());

        activity.findViewById(R.id.mobile_cellular_network_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (DeviceManager.getInstance().getDeviceBySerial("C12345678").cellularNetworkEnable != 1) {
                    return false;
                }
                for (JsonElement e : StubCloud.device("C12345678").getAsJsonArray("switchStatus")) {
                    if (e.getAsJsonObject().get("type").getAsInt() == 35) {
                        return e.getAsJsonObject().get("status").getAsInt() == 1;
                    }
                }
                return false;
            }
        }));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.data_roaming_layout).getVisibility());
    }
}
