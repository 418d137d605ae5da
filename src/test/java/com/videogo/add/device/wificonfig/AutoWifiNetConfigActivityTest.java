package com.videogo.add.device.wificonfig;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.EditText;

import com.google.gson.Gson;
import com.oblatix.ezvizlog.OblatixLog;
import com.oblatix.main.MainTabActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.tencent.mars.xlog.Xlog;
import com.videogo.add.R;
import com.videogo.add.device.apconfig.ApConnectDeviceActivity;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.add.device.step.AutoWifiVoiceWavePrepareActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInData;
import unnamed.DeviceManager;

import static com.videogo.add.AddDeviceTestSupport.signInDemo;
import static com.videogo.add.AddDeviceTestSupport.goesOnTo;
import static com.videogo.add.AddDeviceTestSupport.waitFor;
import static com.videogo.add.AddDeviceTestSupport.enableClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home Wi-Fi page: on to the set-up by smart config, or through the device's hotspot (AP). */
@RunWith(RobolectricTestRunner.class)
public class AutoWifiNetConfigActivityTest {
    /**
     * Robolectric's application for this test; system services and permission grants are taken
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        enableClicks();
        StandInData.reload();
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Every test begins with the phone on "HomeNet"; the hotspot test later switches networks
        // with phoneOn.
        phoneOn("HomeNet");
    }

    @After
    public void tearDown() {
        StubCloudServer.stop();
    }

    /**
     * Fakes the phone's network: an active, connected Wi-Fi entry in ConnectivityManager and a
     * WifiInfo with the given SSID in WifiManager, so the page reads ssid as the current network.
     */
    private void phoneOn(String ssid) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(info);
    }

    private AutoWifiNetConfigActivity open(DeviceConfigPrama prama) {
        // Grants fine location and sets location mode to high accuracy before the start, so the
        // config page opens instead of the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // start needs an Activity to launch from; a bare one is built so its shadow records what
        // start launches.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle args = new Bundle();
        args.putParcelable("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(prama));
        AutoWifiNetConfigActivity.start(caller, args);
        // start must launch the config page itself, and its recorded intent, carrying the Bundle's
        // extras, is then used to build that page.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(AutoWifiNetConfigActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AutoWifiNetConfigActivity.class, intent).setup().get();
    }

    /**
     * Takes the next page started by activity, checks it is the expected class and returns the
     * DeviceConfigPrama it was handed; each call removes that intent from the queue, so repeated
     * calls consume pages in order.
     */
    private static DeviceConfigPrama next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Parcels.unwrap(next.getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
    }

    @Test
    public void homeWifiAndPasswordGoOnToTheSetUp() {
        AutoWifiNetConfigActivity activity = open(new DeviceConfigPrama("F55667788", "ABCDEF", null, "CS-C6N", true));
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("home-pass");
        activity.findViewById(R.id.btnNext).performClick();

        // The SSID comes from the faked connection and the password from the field, and both are
        // handed on in the config.
        DeviceConfigPrama handed = next(activity, AutoWifiConnectingActivity.class);
        assertEquals("HomeNet", handed.getWiwiSSid());
        assertEquals("home-pass", handed.getWifiPassword());
    }

    @Test
    public void aDeviceWhoseConfigurationHasSoundWaveGoesToTheSoundWavePageJoinsAndIsAdded() throws Exception {
        signInDemo();
        // S10000001 has not reached the cloud; its configuration (support_new_sound_wave 1) has the sound wave
        DeviceConfigPrama prama = new DeviceConfigPrama("S10000001", "ABCDEF", null, "CS-C1C-W", true);
        prama.setSupportWifi(true);
        // supportExt is itself a JSON string inside the JSON, hence the escaped quotes;
        // supportNewSoundCapcity is set alongside it.
        prama.setDeviceConfigration(new Gson().fromJson("{\"supportExt\":\"{\\\"support_wifi\\\":3,\\\"support_new_sound_wave\\\":1}\","
                + "\"supportNewSoundCapcity\":true}", DeviceConfigInfo.class));
        AutoWifiNetConfigActivity activity = open(prama);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("home-pass");
        activity.findViewById(R.id.btnNext).performClick();

        // With this configuration, Next leads to the sound-wave page rather than straight to the
        // connecting page.
        Intent wave = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoWifiVoiceWavePrepareActivity.class.getName(), wave.getComponent().getClassName());
        AutoWifiVoiceWavePrepareActivity prepare = Robolectric.buildActivity(AutoWifiVoiceWavePrepareActivity.class, wave).setup().get();
        // the wave is sent at full volume
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        // Next on the sound-wave page must then start the connecting page.
        prepare.findViewById(R.id.btnNext).performClick();
        Intent connecting = shadowOf(prepare).getNextStartedActivity();
        assertEquals(AutoWifiConnectingActivity.class.getName(), connecting.getComponent().getClassName());
        AutoWifiConnectingActivity page = Robolectric.buildActivity(AutoWifiConnectingActivity.class, connecting).setup().get();
        goesOnTo(page, 30000, MainTabActivity.class);
        assertNotNull(DeviceManager.getInstance().getDeviceBySerial("S10000001"));
    }

    @Test
    public void thePagesOperationRecordsReachTheCollectionLog() throws Exception {
        // the server's log and collection settings on
        Xlog.setLogLevel(Xlog.LEVEL_VERBOSE);
        // Collection logging is switched on before the page opens, since the records are written
        // during its location checks.
        OblatixLog.enable(true);
        // the page records its location checks; each also leaves an operation record of the add scene
        open(new DeviceConfigPrama("F55667788", "ABCDEF", null, "CS-C6N", true));
        // waitFor keeps polling until some log line under the tag OblatixLog holds both the
        // operation-record key and the location-permission scene.
        waitFor(() -> ShadowLog.getLogsForTag("OblatixLog").stream().anyMatch(line -> line.msg.contains("app_operation_info")
                && line.msg.contains("config_wifi-location_permission")));
        // Puts the Xlog level back to none once the records have been seen.
        Xlog.setLogLevel(Xlog.LEVEL_NONE);
    }

    @Test
    public void withoutLocationPermissionTheUserIsAskedFirst() {
        // open() is not used here, so no location permission is granted and an empty Bundle is
        // passed.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AutoWifiNetConfigActivity.start(caller, new Bundle());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(AutowifiOpenLocationPermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The same launch also sits on the for-result list, with request code 1000.
        assertEquals(1000, shadowOf(caller).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backOnTheLocationPermissionScreenSendsTheApDeviceToTheManualConnection() {
        DeviceConfigPrama prama = new DeviceConfigPrama("A10000001", "ABCDEF", null, "CS-C3-AP", true);
        prama.setDeviceConfigration(new Gson().fromJson("{\"supportExt\":\"{\\\"support_wifi\\\":1,\\\"support_ap_mode\\\":2}\"}",
                DeviceConfigInfo.class));
        AutoWifiNetConfigActivity activity = open(prama);
        // Permission is taken back only after the page is open, so it is the Next click that meets
        // the missing permission.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.btnNext).performClick();
        // The permission screen is built from the page's started intent and left with back; that
        // launch is consumed here, so next() sees the one after it.
        Robolectric.buildActivity(AutowifiOpenLocationPermissionActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get().onBackPressed();
        // For this hotspot-capable configuration (support_ap_mode 2), back leads to the manual
        // hotspot connection page.
        next(activity, ApConnectDeviceActivity.class);
    }

    @Test
    public void apDeviceGetsTheWifiThroughItsHotspotJoinsAndIsAdded() throws Exception {
        signInDemo();
        // A10000001 has not reached the cloud; its configuration (support_ap_mode 2) names its hotspot
        DeviceConfigPrama prama = new DeviceConfigPrama("A10000001", "ABCDEF", null, "CS-C3-AP", true);
        prama.setSupportWifi(true);
        prama.setDeviceConfigration(new Gson().fromJson("{\"supportExt\":\"{\\\"support_wifi\\\":1,\\\"support_ap_mode\\\":2}\"}",
                DeviceConfigInfo.class));
        final AutoWifiNetConfigActivity activity = open(prama);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText("home-pass");
        // After Next, the test moves the phone onto the device's hotspot, and only then is the
        // connecting page expected.
        activity.findViewById(R.id.btnNext).performClick();
        // the phone joins the device's hotspot
        phoneOn("ACMECAM_A10000001");

        // The start comes asynchronously, so waitFor polls with peek, which leaves the intent in
        // the queue for the get that follows.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent connecting = shadowOf(activity).getNextStartedActivity();
        assertEquals(AutoWifiConnectingActivity.class.getName(), connecting.getComponent().getClassName());
        AutoWifiConnectingActivity page = Robolectric.buildActivity(AutoWifiConnectingActivity.class, connecting).setup().get();
        goesOnTo(page, 30000, MainTabActivity.class);
        assertNotNull(DeviceManager.getInstance().getDeviceBySerial("A10000001"));
    }
}
