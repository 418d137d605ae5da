/*
 * Tests the password-change screen for the signed-in demo account against the stub server. setUp
 * starts the server, signs in, saves the credentials the screen works with and opens it. One test
 * sets a valid password; the other checks the length limits.
 */
package com.oblatix.password;

import com.oblatix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.LoginController;

import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.register.RegisterTestSupport.type;
import static com.oblatix.register.RegisterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The forced password change of an invited account (opened by the main tab): the new password replaces the saved one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPassWordActivityTest {

    private ResetPassWordActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        LoginController.getInstance().login("demo", "demo1234", null);
        // The saved password is what the screen replaces; the first test reads it back through
        // getSavedPassword.
        AppSettings.getInstance().saveCredentials("demo", "demo1234");
        activity = Robolectric.buildActivity(ResetPassWordActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void newPasswordIsSetAndSaved() throws Exception {
        type(activity, R.id.reset_pwd_edit, "newpass1");
        activity.findViewById(R.id.complete_btn).performClick();

        // The screen finishes only after the change succeeds; the toast and the saved value are
        // checked after that.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.account_modify_update_success), ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", AppSettings.getInstance().getSavedPassword());
        // Signing in with the new password shows the server accepted it.
        assertNotNull(LoginController.getInstance().login("demo", "newpass1", null));
    }

    @Test
    public void newPasswordMustBeSixToSixteenCharacters() {
        // Six spaces get the too-short message, so spaces do not count toward the minimum of six.
        type(activity, R.id.reset_pwd_edit, "      ");
        activity.findViewById(R.id.complete_btn).performClick();
        assertEquals(activity.getString(R.string.new_password_too_short), ShadowToast.getTextOfLatestToast());

        // Seventeen letters, one over the limit of sixteen, get the too-long message, and the
        // screen stays open.
        type(activity, R.id.reset_pwd_edit, "abcdefghijklmnopq");
        activity.findViewById(R.id.complete_btn).performClick();
        assertEquals(activity.getString(R.string.new_password_too_long), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
