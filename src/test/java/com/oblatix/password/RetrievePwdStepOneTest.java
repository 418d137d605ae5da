/*
 * Walks the forgotten-password flow against a stub server started for each test. Step one takes a
 * user name and asks for a code; step two takes the code and the new password twice. codeSentTo
 * clicks through step one and builds step two from the intent step one started. The tests check
 * that only the new password signs in afterward, and that an unknown user or a wrong code each get
 * their own toast.
 */
package com.oblatix.password;

import android.content.Intent;

import com.oblatix.R;
import com.oblatix.util.ConstantLogin;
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

import static com.oblatix.register.RegisterTestSupport.nextStarted;
import static com.oblatix.register.RegisterTestSupport.sentCode;
import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.register.RegisterTestSupport.type;
import static com.oblatix.register.RegisterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** A forgotten password: the account, the code sent to it, the new password; only the new one signs in. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePwdStepOneTest {

    @Before
    public void setUp() {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /** Step one as the sign-in page opens it, with the name typed there. */
    private static RetrievePwdStepOne open(String userName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetrievePwdStepOne.class).putExtra("userName", userName);
        // userName is the name typed on the sign-in page; step one starts with it already filled
        // in.
        return Robolectric.buildActivity(RetrievePwdStepOne.class, intent).setup().get();
    }

    private static RetrievePwdStepTwo codeSentTo(String userName) throws Exception {
        RetrievePwdStepOne stepOne = open(userName);
        stepOne.findViewById(R.id.complete_btn).performClick();
        // nextStarted returns the intent step one launched after the click, and step two is built
        // from it.
        Intent toStepTwo = nextStarted(stepOne);
        return Robolectric.buildActivity(RetrievePwdStepTwo.class, toStepTwo).setup().get();
    }

    @Test
    public void resetPasswordIsTheOneThatSignsIn() throws Exception {
        RetrievePwdStepTwo stepTwo = codeSentTo("demo");
        // sentCode reads back the code recorded under reset|demo, the reset request for demo.
        type(stepTwo, R.id.verify_code_et, sentCode("reset|demo"));
        type(stepTwo, R.id.password_et, "newpass1");
        type(stepTwo, R.id.password_confirm_et, "newpass1");
        stepTwo.findViewById(R.id.complete_btn).performClick();

        Intent welcome = nextStarted(stepTwo);
        assertEquals("com.oblatix.password.RetrieveSuccessWelcomeActivity", welcome.getComponent().getClassName());
        // The welcome screen receives the new password under KEY_PASSWORD.
        assertEquals("newpass1", welcome.getStringExtra(ConstantLogin.KEY_PASSWORD));
        assertNotNull(LoginController.getInstance().login("demo", "newpass1", null));
        try {
            LoginController.getInstance().login("demo", "demo1234", null);
            fail("the old password still signs in");
        } catch (VideoGoNetSDKException e) {
            // The old password must now be refused with 101014 instead of giving a session.
            assertEquals(101014, e.getErrorCode());
        }
    }

    @Test
    public void serverRefusalsShowTheirMessages() throws Exception {
        RetrievePwdStepOne unknown = open("nobody");
        unknown.findViewById(R.id.complete_btn).performClick();
        String noUser = unknown.getString(R.string.user_phone_not_exist);
        // The toast appears only after the request returns, so it is polled.
        waitFor(() -> noUser.equals(ShadowToast.getTextOfLatestToast()));

        RetrievePwdStepTwo stepTwo = codeSentTo("demo");
        // A code that was never sent, with matching valid passwords, so the refusal can only come
        // from the code.
        type(stepTwo, R.id.verify_code_et, "0000000");
        type(stepTwo, R.id.password_et, "newpass1");
        type(stepTwo, R.id.password_confirm_et, "newpass1");
        stepTwo.findViewById(R.id.complete_btn).performClick();
        String wrongCode = stepTwo.getString(R.string.verify_code_error_sms);
        waitFor(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()));
    }
}
