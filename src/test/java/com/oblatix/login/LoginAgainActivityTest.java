/*
 * Checks LoginAgainActivity signing in on its own with credentials saved in AppSettings, against
 * StubCloudServer. openWithSaved saves the account first, builds the page, and waits until the
 * page either finishes or shows login_again_rl. The right password closes the page with a session.
 * A changed password keeps the panel visible with the password error toast.
 */
package com.oblatix.login;

import android.os.Looper;
import android.view.View;

import com.oblatix.R;
import com.oblatix.stubserver.StubCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in again after the session ended: LoginAgainActivity signs in by itself with the saved account. */
@RunWith(RobolectricTestRunner.class)
public class LoginAgainActivityTest {

    @Before
    public void startStandIn() {
        AppSettings.defaultDomain = StubCloudServer.start();
        VideoGoApi.getInstance().setSessionId("");
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
    }

    private static LoginAgainActivity openWithSaved(String password) throws InterruptedException {
        // Saved before the activity is built, since the automatic sign-in uses what is saved when
        // the page starts.
        AppSettings.getInstance().saveCredentials("demo", password);
        LoginAgainActivity activity = Robolectric.buildActivity(LoginAgainActivity.class).setup().get();
        // Up to 100 rounds of 50 ms. Sleeping lets the sign-in progress, and idling runs its
        // results posted to the main thread.
        for (int i = 0; i < 100 && !activity.isFinishing()
                && activity.findViewById(R.id.login_again_rl).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void savedAccountSignsInAgainAndCloses() throws Exception {
        LoginAgainActivity activity = openWithSaved("demo1234");

        assertTrue(activity.isFinishing());
        assertFalse(VideoGoApi.getInstance().sessionId.isEmpty());
        // A successful sign-in leaves the saved password as it was.
        assertEquals("demo1234", AppSettings.getInstance().getSavedPassword());
    }

    @Test
    public void changedPasswordKeepsThePageWithItsMessage() throws Exception {
        LoginAgainActivity activity = openWithSaved("old-password");

        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_again_rl).getVisibility());
        assertEquals(activity.getString(R.string.common_passwd_error), ShadowToast.getTextOfLatestToast());
        assertTrue(VideoGoApi.getInstance().sessionId.isEmpty());
    }
}
