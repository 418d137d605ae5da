package com.oblatix.login;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.open.common.OpenAccessInfoKeeper;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.util.ThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import unnamed.AppSettings;
import unnamed.VideoGoApi;

import static com.oblatix.register.RegisterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook and Google sign-in on the sign-in page (LoginFragment): the platforms' stand-ins never
 * authenticate, so the page stays, with no session and no kept platform account.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    @Before
    public void startStandIn() {
        AppSettings.defaultDomain = StubCloudServer.start();
        VideoGoApi.getInstance().setSessionId("");
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
    }

    private static Activity openWithArea() {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.tvArea)).setText("United States");
        return activity;
    }

    private static void assertStillSignedOut(Activity activity, String authType) {
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertTrue(VideoGoApi.getInstance().sessionId.isEmpty());
        assertNull(OpenAccessInfoKeeper.read(activity, authType).getUserId());
    }

    @Test
    public void facebookCancelledStaysOnThePage() throws Exception {
        Activity activity = openWithArea();
        assertTrue(activity.findViewById(R.id.loginFacebook).isShown());
        activity.findViewById(R.id.loginFacebook).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertStillSignedOut(activity, "facebook");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void googleAccountWithoutTokenStaysOnThePage() throws Exception {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        Activity activity = openWithArea();
        activity.findViewById(R.id.loginGoogle).performClick();

        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null,
                null, null).getComponent(), picker.getComponent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        long done = pool.getCompletedTaskCount();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "someone@example.com"));
        waitFor(() -> pool.getCompletedTaskCount() > done && pool.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertStillSignedOut(activity, "google");
    }

    @Test
    public void googleWithoutPlayServicesSaysSo() throws Exception {
        Activity activity = openWithArea();
        activity.findViewById(R.id.loginGoogle).performClick();

        assertEquals(activity.getString(R.string.no_google_service), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
