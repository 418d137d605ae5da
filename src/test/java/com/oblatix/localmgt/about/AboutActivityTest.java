/*
 * Checks the About page: the version text, the manual update check and the terms link. For the
 * first test a local server is started and the demo user signs in; the server is stopped after
 * each test. The update check is clicked, then the test polls for its dialog and expects the
 * no-update message. A second test switches to the zh-rCN locale and expects a different website
 * text.
 */
package com.oblatix.localmgt.about;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.oblatix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppSettings;
import unnamed.LoginController;
import unnamed.UserManager;

import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: the version shown, the manual version check (the stand-in has no newer version), the terms page. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void signIn() throws Exception {
        // The server starts first because login and fetchUserInfo talk to it.
        startServer();
        LoginController.getInstance().login("demo", "demo1234", null);
        UserManager.getInstance().fetchUserInfo();
    }

    @After
    public void stopStandIn() {
        stopServer();
    }

    @Test
    public void versionCheckSaysUpToDateAndTermsOpenAsWebPage() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version row shows "V" followed by AppSettings' versionName.
        assertEquals("V" + AppSettings.getInstance().versionName,
                ((TextView) about.findViewById(R.id.version_text)).getText().toString());

        about.findViewById(R.id.version_check_layout).performClick();
        AlertDialog dialog = null;
        // The check answers later, so the test polls up to 150 times, 20 ms apart (about three
        // seconds), for a dialog.
        for (int i = 0; i < 150 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertNotNull(dialog);
        assertEquals(about.getString(R.string.about_page_version_no_update),
                shadowOf(dialog).getMessage().toString());

        about.findViewById(R.id.service_terms_layout).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertTrue(web.getComponent().getClassName().endsWith("CommonWebActivity"));
        // Terms open as a web page whose URL extra ends in the terms-of-service path.
        assertTrue(web.getStringExtra("com.annkenova.EXTRA_URL").endsWith("/terms-of-service"));
        // Website text shown under the default locale.
        assertEquals("http://www.camlife.example",
                ((TextView) about.findViewById(R.id.about_page_web_tv)).getText().toString());
    }

    @Test
    @Config(qualifiers = "zh-rCN-w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chineseDeviceShowsTheCloudcamWebsite() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("http://www.cloudcam.example",
                ((TextView) about.findViewById(R.id.about_page_web_tv)).getText().toString());
    }
}
