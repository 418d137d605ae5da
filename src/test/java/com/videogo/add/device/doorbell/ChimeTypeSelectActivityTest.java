/*
 * Opens the chime choice page the way the add flow does, through startFromAdd on a plain activity,
 * picks the mechanical chime, moves on to the installation guide and presses its next button. The
 * test waits for the guide to move on to the main tab before reading the server dump, because the
 * page moves on only after the setting has been written.
 */
package com.videogo.add.device.doorbell;

import android.content.Intent;

import com.oblatix.main.MainTabActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.add.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.videogo.add.AddDeviceTestSupport.signInDemo;
import static com.videogo.add.AddDeviceTestSupport.goesOnTo;
import static com.videogo.add.AddDeviceTestSupport.enableClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing the doorbell's chime after adding it; the choice is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ChimeTypeSelectActivityTest {

    @Before
    public void setUp() throws Exception {
        // Both pages are driven by clicks, so clicks are enabled before every test.
        enableClicks();
    }

    @After
    public void tearDown() {
        // Stopped after every test so that a failure still frees the server started by signInDemo.
        StubCloudServer.stop();
    }

    @Test
    public void mechanicalChimeIsSavedForTheDoorbell() throws Exception {
        signInDemo();
        android.app.Activity added = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // startFromAdd only starts the page; its intent is then taken from the caller's shadow and
        // used to build the page.
        ChimeTypeSelectActivity.startFromAdd(added, "C12345678");
        Intent intent = shadowOf(added).getNextStartedActivity();
        ChimeTypeSelectActivity select = Robolectric.buildActivity(ChimeTypeSelectActivity.class, intent).setup().get();
        select.findViewById(R.id.chime_machine).performClick();

        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(ChimeNoInstallActivity.class.getName(), next.getComponent().getClassName());
        ChimeNoInstallActivity guide = Robolectric.buildActivity(ChimeNoInstallActivity.class, next).setup().get();
        guide.findViewById(R.id.btn_next).performClick();

        goesOnTo(guide, 10000, MainTabActivity.class);
        // The mechanical choice is expected to reach the server as chimeType 1.
        assertTrue(StubCloudServer.dump().contains("\"chimeType\":1"));
    }
}
