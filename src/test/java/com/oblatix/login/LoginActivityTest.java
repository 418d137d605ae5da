/*
 * Runs sign-in through LoginActivity against StubCloudServer. Each test points
 * AppSettings.defaultDomain at the server and clears the session, then uses submit to fill in the
 * area, account and password and press login. The right password must start MainTabActivity,
 * create a session and finish. A wrong password or an empty account must leave a toast and no
 * session.
 */
package com.oblatix.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.main.MainTabActivity;
import com.oblatix.stubserver.StubCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in on the sign-in page (LoginActivity hosting LoginFragment) against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startStandIn() {
        AppSettings.defaultDomain = StubCloudServer.start();
        // An empty session id before each test lets the sessionId checks tell whether this sign-in
        // created one.
        VideoGoApi.getInstance().setSessionId("");
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
    }

    /**
     * Returns once a toast or a started activity appears, or after about 5 s (100 rounds of 50
     * ms), without failing on a timeout. Each test's assertions judge the outcome.
     */
    private static Activity submit(String user, String password) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tvArea)).setText("United States");
        ((EditText) activity.findViewById(R.id.edtUserName)).setText(user);
        ((EditText) activity.findViewById(R.id.edtPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            // Sleeping lets background work progress, and idling runs whatever it posted to the
            // main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void rightPasswordOpensTheMainTab() throws Exception {
        Activity activity = submit("demo", "demo1234");

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(VideoGoApi.getInstance().sessionId.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordStaysWithItsMessage() throws Exception {
        Activity activity = submit("demo", "wrong-password");

        assertEquals(activity.getString(R.string.common_passwd_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(VideoGoApi.getInstance().sessionId.isEmpty());
    }

    @Test
    public void emptyAccountIsRefusedBeforeAnyCall() throws Exception {
        Activity activity = submit("", "demo1234");

        assertEquals(activity.getString(R.string.login_user_name_is_null), ShadowToast.getTextOfLatestToast());
        assertTrue(VideoGoApi.getInstance().sessionId.isEmpty());
    }
}
