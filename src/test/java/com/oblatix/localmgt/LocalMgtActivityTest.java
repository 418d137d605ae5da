/*
 * Checks the "more" tab. Before each test a local server from RegisterTestSupport is started and
 * the demo user signs in and loads user info; it is stopped after. The test clicks each row and
 * reads the started activity through next(). It then confirms sign-out and polls until the tab
 * finishes, the sign-in page starts and the session id is cleared.
 */
package com.oblatix.localmgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.oblatix.R;
import com.oblatix.accountmgt.AccountMgtActivity;
import com.oblatix.localmgt.about.AboutActivity;
import com.oblatix.localmgt.accountsecurity.AccountSecurityActivity;
import com.oblatix.localmgt.set.SetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.LoginController;
import unnamed.UserManager;
import unnamed.VideoGoApi;

import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "more" tab: its rows open their pages, and sign-out ends the session and opens sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LocalMgtActivityTest {

    @Before
    public void signIn() throws Exception {
        // The server must be up before login and fetchUserInfo, which talk to it.
        startServer();
        LoginController.getInstance().login("demo", "demo1234", null);
        UserManager.getInstance().fetchUserInfo();
    }

    @After
    public void stopStandIn() {
        stopServer();
    }

    /**
     * Looks on the activity's shadow first, then on the application's, for starts made through the
     * application context. It returns the started class name, or null when neither recorded one.
     */
    private static String next(LocalMgtActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirPagesAndSignOutOpensSignIn() throws Exception {
        LocalMgtActivity more = Robolectric.buildActivity(LocalMgtActivity.class).setup().get();

        // Each next() call takes the started intent, so every row's check sees only that row's
        // start.
        more.findViewById(R.id.account_manage_layout).performClick();
        assertEquals(AccountMgtActivity.class.getName(), next(more));
        more.findViewById(R.id.account_security_layout).performClick();
        assertEquals(AccountSecurityActivity.class.getName(), next(more));
        more.findViewById(R.id.setting_layout).performClick();
        assertEquals(SetActivity.class.getName(), next(more));
        more.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutActivity.class.getName(), next(more));

        more.findViewById(R.id.logout_button).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sign-out finishes the tab only later, so the test polls up to 100 times, idling the main
        // looper and sleeping 20 ms.
        for (int i = 0; i < 100 && !more.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(more.isFinishing());
        // The sign-in class is matched by name ending because it is not imported here.
        assertTrue(next(more).endsWith("LoginActivity"));
        // A cleared session may be null or empty; either passes.
        assertTrue(VideoGoApi.getInstance().sessionId == null || VideoGoApi.getInstance().sessionId.isEmpty());
    }
}
