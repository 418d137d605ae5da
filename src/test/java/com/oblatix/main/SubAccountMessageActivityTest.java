/*
 * Checks that the sub-account message page, run as a child of the main tab, shows its title and
 * switches the main tab's buttons so that the message tab is marked as current. Setup signs in as
 * demo against the stub server and points the area domain at it; teardown stops the server and
 * clears the domain.
 */
package com.oblatix.main;

import android.Manifest;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.stubserver.StubCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSettings;
import unnamed.LoginController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A sub-account's message page, hosted as a tab of the main tab. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountMessageActivityTest {

    @Before
    public void signIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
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
    public void showsMessagesTitleAndMarksTheMessageTab() {
        MainTabActivity mainTab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Before the page runs, the camera tab is current: its button is disabled and the message
        // button enabled. The page has to swap both.
        assertFalse(mainTab.findViewById(R.id.tab_myvstone_layout).isEnabled());
        assertTrue(mainTab.findViewById(R.id.tab_message_layout).isEnabled());

        ActivityController<SubAccountMessageActivity> page = Robolectric.buildActivity(SubAccountMessageActivity.class);
        // The parent is set before setup, so the page's resume can already reach the main tab's
        // buttons.
        shadowOf(page.get()).setParent(mainTab);
        page.setup();

        // The title comes from the tab_message string, the same label the tab itself uses.
        assertEquals(page.get().getString(R.string.tab_message),
                ((TextView) page.get().findViewById(R.id.title_bar_title)).getText().toString());
        // on resume the page marks the message tab as the current one
        assertTrue(mainTab.findViewById(R.id.tab_myvstone_layout).isEnabled());
        assertFalse(mainTab.findViewById(R.id.tab_message_layout).isEnabled());
    }
}
