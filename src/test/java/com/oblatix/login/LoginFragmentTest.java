/*
 * Tests the platform sign-in buttons on LoginActivity's page against StubCloudServer, with
 * openWithArea building the page with an area chosen. The loginFacebook button signs the linked
 * user straight in. The loginGoogle button first needs the com.google.android.gms package
 * installed in Robolectric's package manager and an account picked through an activity result. An
 * unlinked account leads to AccountConfirmActivity, and without that package the page shows a
 * toast and starts nothing.
 */
package com.oblatix.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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

import static com.oblatix.register.RegisterTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook and Google sign-in on the sign-in page (LoginFragment) with the platform users of the stand-ins
 * (stubs/platform-users.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Before
    public void startStandIn() {
        AppSettings.defaultDomain = StubCloudServer.start();
        // Cleared so that the session check after a platform sign-in shows the sign-in created
        // one.
        VideoGoApi.getInstance().setSessionId("");
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        // a platform sign-in stays the app's way of signing in (and its saved account) until the sign-in page opens again
        AppSettings.getInstance().setOauth("");
        AppSettings.getInstance().saveCredentials("", "");
    }

    private static Activity openWithArea() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tvArea)).setText("United States");
        return activity;
    }

    /** Facebook's user is linked to demo: a tap opens the main tab; Google's picked account is linked to none. */
    @Test
    public void platformUserSignsInOrIsAskedToLink() throws Exception {
        Activity activity = openWithArea();
        activity.findViewById(R.id.loginFacebook).performClick();
        assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(VideoGoApi.getInstance().sessionId.isEmpty());

        // Registering a package under this name lets the page find Play services.
        // googleWithoutPlayServicesSaysSo relies on its absence, which holds because Robolectric
        // gives each test a fresh package manager.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        Activity google = openWithArea();
        google.findViewById(R.id.loginGoogle).performClick();
        // The next started activity is the account picker. Answering it with RESULT_OK and an
        // account name plays the user's pick.
        shadowOf(google).receiveResult(shadowOf(google).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "new.example@gmail.example"));
        Intent link = nextStarted(google);
        assertEquals(AccountConfirmActivity.class.getName(), link.getComponent().getClassName());
        // The link page is told which platform the account came from.
        assertEquals("google", link.getStringExtra("com.annkenova.EXTRA_LOGIN_OAUTH"));
    }

    @Test
    public void googleWithoutPlayServicesSaysSo() throws Exception {
        Activity activity = openWithArea();
        activity.findViewById(R.id.loginGoogle).performClick();

        assertEquals(activity.getString(R.string.no_google_service), ShadowToast.getTextOfLatestToast());
        // No activity was started for a result, so no account picker opened.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
