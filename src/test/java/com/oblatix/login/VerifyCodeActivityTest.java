/*
 * Drives the server's lockout after wrong passwords through LoginController, then through
 * VerifyCodeActivity. Each test starts the RegisterTestSupport server and clears the session.
 * openAfterRefusal makes three failing sign-ins with error 101014, then a fourth with the right
 * password that gets 101015, and opens the activity with the account and waits for the picture.
 * Entering the server's code signs in and opens MainTabActivity, while a wrong code brings the
 * error toast and a new picture code.
 */
package com.oblatix.login;

import android.content.Intent;
import android.view.View;

import com.oblatix.R;
import com.oblatix.main.MainTabActivity;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginController;
import unnamed.VideoGoApi;

import static com.oblatix.register.RegisterTestSupport.nextStarted;
import static com.oblatix.register.RegisterTestSupport.sentCode;
import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.register.RegisterTestSupport.type;
import static com.oblatix.register.RegisterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

/** The picture verify code the server asks for after wrong passwords (error 101015 at sign-in). */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeActivityTest {

    @Before
    public void setUp() {
        startServer();
        VideoGoApi.getInstance().setSessionId("");
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /**
     * Only a VideoGoNetSDKException counts as the expected refusal. fail throws an AssertionError,
     * which this catch does not take, so a sign-in that succeeds fails the test.
     */
    private static void signInFails(String password, int expected) {
        try {
            LoginController.getInstance().login("demo", password, null);
            fail("signed in");
        } catch (VideoGoNetSDKException e) {
            assertEquals(expected, e.getErrorCode());
        }
    }

    /** Three wrong passwords, then the sign-in page opens the picture screen for the 101015 answer. */
    private static VerifyCodeActivity openAfterRefusal() throws Exception {
        for (int i = 0; i < 3; i++) {
            signInFails("wrong-password", 101014);
        }
        // After three refusals even the right password is refused, now with 101015 instead of
        // 101014.
        signInFails("demo1234", 101015);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyCodeActivity.class)
                .putExtra("userName", "demo").putExtra("password", "demo1234");
        VerifyCodeActivity activity = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        // The picture loads asynchronously, and the test types the code only after it shows.
        waitFor(() -> activity.findViewById(R.id.verify_image_iv).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void pictureCodeLetsTheAccountSignIn() throws Exception {
        VerifyCodeActivity activity = openAfterRefusal();
        // sentCode returns the code RegisterTestSupport records under image|demo, which is the one
        // for the current picture.
        type(activity, R.id.verify_code_et, sentCode("image|demo"));
        activity.findViewById(R.id.certain_btn).performClick();

        // The sign-in task ends by opening the main tab: a task left running would hold the sign-in lock into the next test.
        assertEquals(MainTabActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(VideoGoApi.getInstance().sessionId.isEmpty());
    }

    @Test
    public void wrongPictureCodeLoadsAnotherPicture() throws Exception {
        VerifyCodeActivity activity = openAfterRefusal();
        // Read before the wrong entry, so a later change shows that another picture was requested.
        String first = sentCode("image|demo");
        type(activity, R.id.verify_code_et, "99999");
        activity.findViewById(R.id.certain_btn).performClick();

        String wrong = activity.getString(R.string.login_verify_code_error);
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        // Waits for the recorded picture code to change, which happens only when the activity asks
        // for a new picture after the refusal.
        waitFor(() -> !first.equals(sentCode("image|demo")));
        assertNotEquals(first, sentCode("image|demo"));
    }
}
