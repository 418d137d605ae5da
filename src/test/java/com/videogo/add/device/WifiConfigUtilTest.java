/*
 * Drives WifiConfigUtil.startConfigActivity with a device type, an optional server configuration
 * and flags on the parameter object, and checks which screen it starts and what parameters it
 * hands on. The start helper builds the parameters, calls the chooser through one plain activity
 * and unwraps the Parceler parcel from the started intent. config builds a configuration whose
 * supportExt field is a JSON string nested inside JSON. A second test clicks through the two reset
 * pages entered while adding, and a third covers the forced wired path.
 */
package com.videogo.add.device;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.videogo.add.AddDeviceTestSupport;
import com.videogo.add.R;
import com.videogo.add.device.cateye.CatEyeDeviceAddPageActivity;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.confwifi.GatherWifiInfoActivity;
import com.videogo.add.device.doorbell.ChimeInstallGuidActivity;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.add.device.step.AutoWifiPrepareStepOneActivity;
import com.videogo.add.device.step.ResetIntroduceActivity;
import com.videogo.add.device.step.ResetStepTwoActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Which network set-up screen a device gets, from its type and its server configuration. */
@RunWith(RobolectricTestRunner.class)
public class WifiConfigUtilTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own activity
     * and an empty queue of started intents.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * supportExt holds JSON as a string, so the inner text is quoted and escaped with toJson; for
     * example, {"support_wifi":1} becomes {"supportExt":"{\"support_wifi\":1}"} before it is
     * parsed.
     */
    private static DeviceConfigInfo config(String supportExt) {
        return new Gson().fromJson("{\"supportExt\":" + new Gson().toJson(supportExt) + "}", DeviceConfigInfo.class);
    }

    /** Starts the path for a device and returns what the next screen was handed. */
    private DeviceConfigPrama start(String type, DeviceConfigInfo info, boolean fromSetting, Class<?> expected) {
        // The serial, code and last argument are the same in every case, so the chosen screen
        // depends only on the type, the info and fromSetting.
        DeviceConfigPrama prama = new DeviceConfigPrama("F55667788", "ABCDEF", null, type, true);
        prama.setFromDeviceSetting(fromSetting);
        WifiConfigUtil.startConfigActivity(activity, info, prama);
        // getNextStartedActivity removes the intent it returns, so successive start calls in one
        // test each read only their own start.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The parameters travel Parceler-wrapped under this extra key, so they are unwrapped from
        // the same key.
        return Parcels.unwrap(next.getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
    }

    @Test
    public void eachDeviceGetsItsSetUpScreen() {
        DeviceConfigInfo ap = config("{\"support_ap_mode\":2,\"support_wifi\":1}");
        // With this configuration the chooser picks the wireless preparation and marks the handed
        // parameters as Wi-Fi capable.
        assertTrue(start("CS-C6N", ap, false, AutoWifiPrepareStepOneActivity.class).isSupportWifi());
        // re-setting the Wi-Fi of a device of the account starts with the reset
        start("CS-C6N", ap, true, ResetIntroduceActivity.class);

        // When the configuration names only a wired connection, the cable preparation is chosen
        // and the handed parameters say cable yes, Wi-Fi no.
        DeviceConfigPrama wired = start("CS-C6N", config("{\"support_device_wired\":1}"), false,
                AutoWifiLineConnectPrepareActivity.class);
        assertTrue(wired.isSupportLine());
        assertFalse(wired.isSupportWifi());
        // With a null configuration the type decides: the NVR type gets the cable screen here, and
        // the doorbell and cat-eye types below get their own pages.
        start("CS-NVR-104", null, false, AutoWifiLineConnectPrepareActivity.class);

        start("CS-DB1", null, false, ChimeInstallGuidActivity.class);
        start("CS-DH1", null, false, CatEyeDeviceAddPageActivity.class);
        // nothing known: the wireless preparation
        start("CS-C6N", null, false, AutoWifiPrepareStepOneActivity.class);
    }

    @Test
    public void aResetEnteredWhileAddingGoesOnToGatheringTheWifi() throws Exception {
        // This test clicks real buttons, so clicks are re-enabled before the first performClick.
        AddDeviceTestSupport.enableClicks();
        DeviceConfigPrama prama = new DeviceConfigPrama("F55667788", "ABCDEF", null, "CS-C6N", true);
        // The configuration rides inside the parameter object here, because the reset pages
        // receive only the intent.
        prama.setDeviceConfigration(config("{\"support_ap_mode\":2,\"support_wifi\":1}"));
        Intent intent = new Intent(activity, ResetIntroduceActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(prama))
                .putExtra(ResetIntroduceActivity.PAGE_FROM_KEY, ResetIntroduceActivity.PAGE_FROM_ADD);
        ResetIntroduceActivity reset = Robolectric.buildActivity(ResetIntroduceActivity.class, intent).setup().get();
        reset.findViewById(R.id.btnNext).performClick();
        // Each page is built from the intent its predecessor started, which chains the flow one
        // page at a time.
        ResetStepTwoActivity stepTwo = Robolectric.buildActivity(ResetStepTwoActivity.class,
                shadowOf(reset).getNextStartedActivity()).setup().get();
        stepTwo.findViewById(R.id.btnNext).performClick();
        assertEquals(GatherWifiInfoActivity.class.getName(),
                shadowOf(stepTwo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forcedWiredGoesStraightToWaitingForTheDevice() {
        DeviceConfigPrama prama = new DeviceConfigPrama("F55667788", "ABCDEF", null, "CS-C6N", true);
        // With the forcing flag set, the chooser goes straight to the connecting page; the checks
        // below expect the flag cleared and cable support set on the parameters handed on.
        prama.setFoceLineConnect(true);
        WifiConfigUtil.startConfigActivity(activity, null, prama);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoWifiConnectingActivity.class.getName(), next.getComponent().getClassName());
        DeviceConfigPrama handed = Parcels.unwrap(next.getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        assertTrue(handed.isSupportLine());
        assertFalse(handed.isFoceLineConnect());
    }
}
