/*
 * Checks how the signed-in main tab follows connectivity broadcasts: first a new Wi-Fi connection,
 * then the loss of every connection. signIn starts the stub server, signs in as demo and points
 * the area domain at the server; stopStandIn stops it and clears the domain. The test fakes the
 * Wi-Fi info and the active network through Robolectric shadows, broadcasts CONNECTIVITY_ACTION
 * and idles the main looper. It then reads what AppManager and CloudSessionConfig recorded.
 */
package com.oblatix.main;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.main.AppManager;
import com.videogo.util.ConnectionDetector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.AppSettings;
import unnamed.CloudSessionConfig;
import unnamed.LoginController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Network changes while signed in: the main tab's NetworkStateReceiver follows the connection. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
        AppSettings.getInstance().setDomainAddress(AppSettings.defaultDomain);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        AppSettings.getInstance().setDomainAddress("");
    }

    @Test
    public void switchToAnotherWifiRefreshesTheNetworkAndLossIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Building the main tab puts its NetworkStateReceiver in place; without it the broadcasts
        // below reach nothing.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        AppManager appManager = AppManager.getInstance();

        // another Wi-Fi network comes up
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:00:00:aa:bb:cc");
        // The MAC address is set on the WifiManager's connection info, which is where the
        // receiver's result is expected to come from.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast is delivered on the main looper, so the idle that follows is needed before
        // anything is checked.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("02:00:00:aa:bb:cc", appManager.getWifiMacAddress());
        assertEquals(String.valueOf(ConnectionDetector.NET_WIFI), CloudSessionConfig.getInstance().netType);
        // the network info is refreshed in the background
        for (int i = 0; i < 100 && appManager.getNetType() != ConnectionDetector.WIFI; i++) {
            Thread.sleep(20);
        }
        assertEquals(ConnectionDetector.WIFI, appManager.getNetType());

        // the connection is lost
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", CloudSessionConfig.getInstance().netType);
    }
}
