/*
 * Seeds a 4G camera whose PIN_Info reports a locked SIM with three unlock tries left, beside the
 * stub's own devices. The first test turns cellular data on for the stub's C12345678 and checks
 * the local device, switch 35 at the stub, and the roaming row. The second test taps through
 * settings to the PIN page on a phone-sized screen, enters a wrong PIN and then the right one. The
 * third reloads the device list before opening the operator page and checks that its SIM PIN
 * dialog shows the three tries from the seed.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.widget.common.SingleEditText;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 4G devices: confirming the cellular switch turns mobile data on (switch 35) and shows the roaming row; a SIM
 * that asks for its PIN (seed Shed) is unlocked by the right one.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        // a 4G camera whose SIM card has a PIN lock that can still be unlocked
        JsonArray device = JsonParser.parseString("[{\"deviceSerial\":\"G11111111\",\"name\":\"Barn\",\"fullModel\":\"CS-C6N\","
                + "\"model\":\"CS-C6N\",\"deviceType\":\"CS-C6N\",\"status\":1,\"channelNumber\":1,"
                + "\"supportExt\":\"{\\\"support_sim_card\\\":1}\",\"extStatus\":{"
                + "\"4G_Info\":\"{\\\"status\\\":1,\\\"sigal\\\":3,\\\"type\\\":3,\\\"network\\\":\\\"Net\\\"}\","
                + "\"PIN_Info\":\"{\\\"status\\\":0,\\\"enable\\\":0,\\\"leftunlock\\\":3}\"}}]").getAsJsonArray();
        JsonArray camera = JsonParser.parseString("[{\"cameraId\":\"cam-g\",\"cameraName\":\"Barn\",\"deviceSerial\":\"G11111111\","
                + "\"channelNo\":1,\"status\":1,\"isShared\":0,\"videoLevel\":1,\"liveType\":\"1-1-1\",\"picUrl\":\"\"}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), device, camera);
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
        // Roaming stays hidden while cellular data is off.
        assertEquals(View.GONE, activity.findViewById(R.id.data_roaming_layout).getVisibility());

        activity.findViewById(R.id.mobile_cellular_network_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the device object held locally and the stub's switch 35 must show on. A
                // missing type 35 entry keeps the wait going.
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

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rightPinUnlocksTheSimAfterAWrongOneUsedATry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "G40000002");
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().visible().get();
        assertTrue(PhoneScreen.tap(settings, settings.findViewById(R.id.carrier_network_layout)));
        InputPINActivity pinPage = Robolectric.buildActivity(InputPINActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().visible().get();
        final TextView tries = (TextView) pinPage.findViewById(R.id.input_pin_tip2);
        ((SingleEditText) pinPage.findViewById(R.id.pin_text)).editText.setText("0000");
        assertTrue(PhoneScreen.tap(pinPage, pinPage.findViewById(R.id.complete_btn)));
        // The tip shows the remaining-tries text in parentheses. After one wrong PIN, 2 tries
        // remain.
        final String twoLeft = "(" + pinPage.getString(R.string.input_sim_pin_count, 2) + ")";
        // The wrong PIN is checked in the background, so the test polls until the tip updates.
        assertTrue(StubCloud.await(() -> twoLeft.equals(tries.getText().toString())));

        ((SingleEditText) pinPage.findViewById(R.id.pin_text)).editText.setText("1234");
        assertTrue(PhoneScreen.tap(pinPage, pinPage.findViewById(R.id.complete_btn)));
        // the page reads the SIM's 4G state again after 5 s
        assertTrue(StubCloud.await(pinPage::isFinishing));
        assertEquals(pinPage.getString(R.string.check_pin_success), ShadowToast.getTextOfLatestToast());
        // After the right PIN, the device's 4G info is read again and its status is 1.
        assertEquals(1, DeviceManager.getInstance().getDeviceBySerial("G40000002").deviceStatus.getDeviceStatus4GInfo().getStatus());
    }

    @Test
    public void carrierRowAfterAListReloadOpensTheOperatorPageAndItsSimPin() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "G11111111");
        final DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        // Waits for the settings page to load the device's status before the list is reloaded
        // below.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DeviceManager.getInstance().getDeviceBySerial("G11111111").deviceStatus != null;
            }
        }));
        // the camera list loads the devices again (pull down)
        List<DeviceInfoEx> devices = new ArrayList<>();
        // Fills the lists with every page of cameras and devices from the stub. The camera list is
        // passed only because the call needs one.
        StubCloud.loadEveryPage(new ArrayList<CameraInfoEx>(), devices);
        for (DeviceInfoEx device : devices) {
            // Each newly loaded device goes back into DeviceManager, as a pull-down reload would,
            // before the carrier row is tapped.
            DeviceManager.getInstance().addDevice(device, false);
        }

        settings.findViewById(R.id.carrier_network_layout).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(OperatorSettingActivity.class.getName(), started.getComponent().getClassName());
        OperatorSettingActivity activity = Robolectric.buildActivity(OperatorSettingActivity.class, started).setup().get();
        activity.findViewById(R.id.sim_pin_lock_btn).performClick();
        // The dialog's count is 3, taken from leftunlock in the seeded PIN_Info.
        assertEquals(activity.getString(R.string.input_sim_pin_count, 3),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
