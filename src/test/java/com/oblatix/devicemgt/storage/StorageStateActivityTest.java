/*
 * Seeds the stub cloud with one online camera whose support flags enable the cloud and the disk,
 * and whose disk status 2 the pages show as unformatted. The disk test follows a full round trip.
 * It taps the disk row where it is drawn, builds the storage page from the captured intent, and
 * presses initialize. It then waits for the formatting label and then the normal label, and checks
 * the stub cloud's stored disk status. Last, it hands the storage page's result back to the state
 * page, whose row must update. tearDown stops the stub after each test.
 */
package com.oblatix.devicemgt.storage;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Storage state of a camera that supports the cloud (first cloud version) and has an SD card: the
 * cloud row only introduces the service and asks for an update when tapped; the disk row shows the
 * card's state and opens the storage page, which initializes the card through the device. The page is
 * drawn at phone size, and the disk row is touched where it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StorageStateActivityTest {

    @Before
    public void setUp() throws Exception {
        // a camera with an SD card that is not formatted yet
        JsonArray camera = JsonParser.parseString("[{\"deviceSerial\":\"S22222222\",\"name\":\"Porch\",\"fullModel\":\"CS-C6N\","
                + "\"model\":\"CS-C6N\",\"deviceType\":\"CS-C6N\",\"status\":1,\"onlineStatus\":1,\"channelNumber\":1,"
                + "\"diskStatus\":2,\"supportExt\":\"{\\\"support_cloud\\\":1,\\\"support_disk\\\":1}\"}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), camera);
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void cloudRow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, StorageStateActivity.class).putExtra("com.annkenova.EXTRA_DEVICE_ID", "S22222222");
        // Only setup() is used here because the row is clicked with performClick, which does not
        // need the window laid out.
        StorageStateActivity activity = Robolectric.buildActivity(StorageStateActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.cloud_layout).getVisibility());
        assertEquals(app.getString(R.string.cloud_intro_1), ((TextView) activity.findViewById(R.id.cloud_note)).getText().toString());
        activity.findViewById(R.id.cloud_layout).performClick();
        // ShadowToast records the text of the latest toast shown, which is where the update prompt
        // is checked.
        assertEquals(app.getString(R.string.need_update_to_open_cloud), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDiskRowInitializesTheCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, StorageStateActivity.class).putExtra("com.annkenova.EXTRA_DEVICE_ID", "S22222222");
        // visible() is needed so the row has a place on screen for PhoneScreen.tap.
        StorageStateActivity activity = Robolectric.buildActivity(StorageStateActivity.class, intent).setup().visible().get();
        final TextView row = (TextView) activity.findViewById(R.id.disk_state);
        assertEquals(app.getString(R.string.storage_unformatted), row.getText().toString());
        assertTrue(PhoneScreen.tap(activity, row));
        ShadowActivity.IntentForResult storage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(StorageActivity.class.getName(), storage.intent.getComponent().getClassName());
        // Request code 2 is the one the state page starts the storage page with, and it is what
        // the result handed back at the end answers.
        assertEquals(2, storage.requestCode);

        // The storage page is built from the captured intent, so it gets the same serial extra.
        final StorageActivity page = Robolectric.buildActivity(StorageActivity.class, storage.intent).setup().get();
        final TextView state = (TextView) page.findViewById(R.id.storage_state);
        assertEquals(app.getString(R.string.storage_unformatted), state.getText().toString());
        page.findViewById(R.id.storage_init_btn).performClick();
        final String formatting = app.getString(R.string.storage_fomatting_dot);
        // The label must pass through formatting and then reach normal, each checked by its own
        // await.
        assertTrue(StubCloud.await(() -> formatting.equals(state.getText().toString())));
        final String normal = app.getString(R.string.status_normal);
        assertTrue(StubCloud.await(() -> normal.equals(state.getText().toString())));
        // The init reaches the stub cloud: the device's stored diskStatus moves from 2 to 0.
        assertEquals(0, StubCloud.device("S22222222").get("diskStatus").getAsInt());

        // The storage page's result is returned to the state page for the intent it started. The
        // row must then read normal without the page being reloaded.
        shadowOf(activity).receiveResult(storage.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(normal, row.getText().toString());
    }
}
