/*
 * Checks account deletion while devices remain. A local server is started, the Retrofit cache is
 * cleared and the demo user signs in before each test. The delete row of account security starts
 * PermanentlyDeleteAccountActivity. Its delete button is expected to end in a toast saying an
 * account with devices cannot be deleted.
 */
package com.oblatix.localmgt.accountsecurity;

import android.content.Intent;
import android.os.Looper;

import com.oblatix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginController;

import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Account security: the delete row opens deletion, which the server refuses while the account still has devices. */
@RunWith(RobolectricTestRunner.class)
public class PermanentlyDeleteAccountActivityTest {

    @Before
    public void signIn() throws Exception {
        // Started before the cache is cleared and login runs, so new Retrofits are built for this
        // server.
        startServer();
        // the Retrofits an earlier test made keep that test's server address
        com.videogo.pre.http.core.RetrofitFactory.clearRetrofitCache();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stopStandIn() {
        stopServer();
    }

    @Test
    public void accountWithDevicesCannotBeDeleted() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        security.findViewById(R.id.delete_layout).performClick();
        Intent toDelete = shadowOf(security).getNextStartedActivity();
        assertEquals(PermanentlyDeleteAccountActivity.class.getName(), toDelete.getComponent().getClassName());

        PermanentlyDeleteAccountActivity delete = Robolectric.buildActivity(PermanentlyDeleteAccountActivity.class, toDelete).setup().get();
        // Clears earlier toasts so the count starts at zero and the wait below sees only this
        // page's toast.
        ShadowToast.reset();
        delete.findViewById(R.id.delete_btn).performClick();
        // Polls up to 150 times, 20 ms apart, idling the main looper, until a toast appears.
        for (int i = 0; i < 150 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The expected toast is the string resource cannot_delete_20000001.
        assertEquals(delete.getString(R.string.cannot_delete_20000001), ShadowToast.getTextOfLatestToast());
    }
}
