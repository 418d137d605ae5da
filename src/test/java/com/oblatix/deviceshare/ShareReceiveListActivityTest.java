/*
 * Writes a copy of the stub server's seed data with two share offers for account friend. It points
 * the server at that copy through a system property, starts the server as the app's default
 * domain, and signs in as that account. The test waits for both offers to list, then accepts the
 * one with share id 7 and rejects the other. After the accept it checks that the list shrinks to
 * one and that the camera manager knows the accepted camera's channel 1, and after the reject that
 * the list is empty. The teardown stops the server and clears the stored domain and the property,
 * so later tests start from the unmodified seed.
 */
package com.oblatix.deviceshare;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.R;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.LoginController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Device shares offered to the user: listed, one accepted (its camera joins the user's), one rejected. */
@RunWith(RobolectricTestRunner.class)
public class ShareReceiveListActivityTest {

    @Before
    public void offerTwoSharesToFriend() throws Exception {
        // The seed path is relative to the working directory. The offers are added to a copy, so
        // the seed file on disk stays unchanged.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/stubserver-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray offers = new JsonArray();
        offers.add(offer(7, "C12345678", "Front door"));
        offers.add(offer(8, "D87654321", "Garden"));
        JsonObject byAccount = new JsonObject();
        byAccount.add("friend", offers);
        // Offers are keyed by account name, so they are meant for the signed-in friend account.
        data.add("shareOffers", byAccount);
        File file = File.createTempFile("stubserver-data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The property tells the server which data file to load, so it is set before start().
        System.setProperty(StubCloudServer.DATA_PROPERTY, file.getPath());

        // start() returns the address that the app then uses as its default domain.
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("friend", "friend1234", null);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        // the area domain points at this server; later tests start another one
        AppSettings.getInstance().setDomainAddress("");
        System.clearProperty(StubCloudServer.DATA_PROPERTY);
    }

    private static JsonObject offer(long id, String serial, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("shareId", id);
        o.addProperty("owner", "demo");
        o.addProperty("deviceSerial", serial);
        o.addProperty("deviceName", name);
        o.addProperty("shareTime", "2024-05-02 08:00:00");
        return o;
    }

    /**
     * Polls up to 150 rounds, idling the main looper and sleeping 20 ms each round, which is about
     * 3 seconds plus idle time. It returns quietly on timeout, so the caller's assertEquals
     * reports any failure.
     */
    private static void waitFor(ListAdapter adapter, int count) throws InterruptedException {
        for (int i = 0; i < 150 && adapter.getCount() != count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void sharesAreListedAcceptedAndRejected() throws Exception {
        ShareReceiveListActivity screen = Robolectric.buildActivity(ShareReceiveListActivity.class).setup().get();
        // The pull-to-refresh wrapper's inner list is the view that holds the adapter.
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.myPullRefreshListView)).refreshableView;
        ListAdapter adapter = list.getAdapter();
        waitFor(adapter, 2);
        assertEquals(2, adapter.getCount());

        NewShareInfo first = null;
        NewShareInfo second = null;
        // Adapter order is not relied on: id 7 is taken as the first offer and any other id as the
        // second.
        for (int i = 0; i < adapter.getCount(); i++) {
            NewShareInfo info = (NewShareInfo) adapter.getItem(i);
            if (info.getShareId() == 7) first = info; else second = info;
        }
        assertEquals("Front door", first.getDeviceName());

        // The accept handler is called directly with the offer rather than through a tap.
        screen.onAccept(first);
        waitFor(adapter, 1);
        assertEquals(1, adapter.getCount());
        // Once accepted, the shared camera is found by its serial and channel 1.
        assertNotNull(CameraManager.getInstance().getCameraByChannel("C12345678", 1));

        screen.onReject(second);
        waitFor(adapter, 0);
        assertEquals(0, adapter.getCount());
    }
}
