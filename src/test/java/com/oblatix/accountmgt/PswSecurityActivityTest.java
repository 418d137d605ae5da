package com.oblatix.accountmgt;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.main.CustomApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginController;

import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the password: the new-password rules, then the change on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class PswSecurityActivityTest {

    /**
     * Rebuilt before each test; submit fills and clicks this instance.
     */
    private PswSecurityActivity screen;

    @Before
    public void signIn() throws Exception {
        startServer();
        LoginController.getInstance().login("demo", "demo1234", null);
        screen = Robolectric.buildActivity(PswSecurityActivity.class).setup().get();
    }

    @After
    public void stopStandIn() {
        stopServer();
    }

    private String submit(String oldPwd, String newPwd, String confirm) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.old_password_et)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.new_password_et)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.confirmpsw_et)).setText(confirm);
        // Clearing recorded toasts makes the wait below start from zero, so a toast from an
        // earlier submit is never taken as this one's answer.
        ShadowToast.reset();
        screen.findViewById(R.id.modify_password_btn).performClick();
        // Up to 100 rounds of 20 ms (about two seconds), idling the main looper so a server answer
        // can post its toast; returns null if none appears.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void weakPasswordsAreRefused() throws Exception {
        // Each case breaks one rule: a single repeated character, digits only, letters only, and a
        // confirmation differing only in its last character.
        assertEquals(text(R.string.password_same_character), submit("demo1234", "aaaaaaaa", "aaaaaaaa"));
        assertEquals(text(R.string.pwd_all_digit), submit("demo1234", "12345678", "12345678"));
        assertEquals(text(R.string.pwd_all_letter), submit("demo1234", "abcdefgh", "abcdefgh"));
        assertEquals(text(R.string.password_no_equals), submit("demo1234", "abcd1234", "abcd1235"));
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        assertEquals(text(R.string.modify_password_success), submit("demo1234", "abcd1234", "abcd1234"));
        assertTrue(screen.isFinishing());
        // An exception from this sign-in with the new password fails the test.
        LoginController.getInstance().login("demo", "abcd1234", null);
    }
}
