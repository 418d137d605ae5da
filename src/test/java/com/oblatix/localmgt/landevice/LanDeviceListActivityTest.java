/*
 * Checks the LAN device screen end to end. Before each test StandInData is reloaded and a
 * connected Wi-Fi network is reported active. The test lets the search run, unwraps the list
 * adapter and opens an unactivated device, expecting activation. It then signs in to C12345678
 * with a wrong password, refreshes and signs in again. Finally it builds the live view from the
 * started intent and waits for the player window's status to reach 3.
 */
package com.oblatix.localmgt.landevice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.realplay.LiveViewTestSupport;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.realplay.RealPlayerControl;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import standin.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LAN devices: the search lists what the SADP stand-in finds; a new device goes to activation; a signed-in single-channel device plays over the LAN with the user's login, also after a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class LanDeviceListActivityTest {

    @Before
    public void onWifi() {
        StandInData.reload();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is connected Wi-Fi for each test.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void searchActivationAndSignIn() throws Exception {
        LanDeviceListActivity screen = Robolectric.buildActivity(LanDeviceListActivity.class).setup().get();
        // The list inside the pull-to-refresh widget.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.device_view)).refreshableView;
        // Advancing the main looper clock by three seconds lets search ticks run and fill the
        // list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ListAdapter listAdapter = list.getAdapter();
        // A list with header views wraps its adapter, so the wrapped one is taken when present.
        LandeviceAdapter adapter = (LandeviceAdapter) (listAdapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) listAdapter).getWrappedAdapter() : listAdapter);
        // The search lists eight devices.
        assertEquals(8, adapter.getCount());

        View newDevice = adapter.getView(indexOf(adapter, "G10000002"), null, list);
        // Tapping the unactivated device opens activation.
        newDevice.performClick();
        Intent activate = shadowOf(screen).getNextStartedActivity();
        assertEquals(LandeviceActivateActivity.class.getName(), activate.getComponent().getClassName());

        // a wrong password first; a search tick lists the device anew while the error shows; Refresh asks again
        adapter.getView(indexOf(adapter, "C12345678"), null, list).performClick();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) first.findViewById(R.id.login_name)).setText("admin");
        ((EditText) first.findViewById(R.id.login_pwd)).setText("wrong");
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits for a newer dialog than the login one: the error.
        assertTrue(LiveViewTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first));
        // Two seconds of looper time let a search tick relist the device while the error is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The error's positive button, Refresh, opens the login dialog again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.login_name)).setText("admin");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("ABCDEF");
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent play = null;
        // Polls up to 150 times, 20 ms apart, for the live view start.
        for (int i = 0; i < 150 && play == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            play = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(MultiRealPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("C12345678", play.getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
        assertEquals(1, play.getIntExtra("com.annkenova.EXTRA_CHANNEL_NO", 0));
        // The intent asks for channel 1 over the LAN.
        assertTrue(play.getBooleanExtra("com.annkenova.EXTRA_LAN_FLAG", false));

        MultiRealPlayActivity live = Robolectric.buildActivity(MultiRealPlayActivity.class, play).create().start().resume().get();
        RealPlayerControl window = live.getmRealPlayControlList().get(0);
        // The player is given a SurfaceTexture to render into; the test then waits until its
        // status becomes 3.
        window.getmRealPlayMgr().setSurfaceTexture(new SurfaceTexture(false));
        assertTrue(LiveViewTestSupport.waitFor(() -> window.getmStatus() == 3));
    }

    /**
     * Linear search by serial; an absent serial throws an AssertionError naming it, failing the
     * test.
     */
    private static int indexOf(LandeviceAdapter adapter, String serial) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (serial.equals(adapter.getItem(i).serial)) {
                return i;
            }
        }
        throw new AssertionError(serial + " not listed");
    }
}
