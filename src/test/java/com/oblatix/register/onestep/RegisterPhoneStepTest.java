/*
 * Drives the phone-registration screens in order against a stub server that is started on fresh
 * data before each test and stopped after. The main test types a number on the phone step and
 * reads the SMS code the server recorded for it through sentCode. It enters that code on the
 * verify step, sets a password, then signs in with the new account through LoginController. Each
 * later screen is built from the intent its predecessor started, as nextStarted returns it. The
 * other tests check that a number already held by the server gets only a toast and no next screen,
 * and that the password step refuses bad passwords with their toasts.
 */
package com.oblatix.register.onestep;

import android.content.Intent;

import com.oblatix.R;
import com.oblatix.util.ConstantLogin;
import com.videogo.accountmgt.UserInfo;
import com.videogo.restful.bean.resp.AreaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.LoginController;
import unnamed.UserManager;

import static com.oblatix.register.RegisterTestSupport.nextStarted;
import static com.oblatix.register.RegisterTestSupport.sentCode;
import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.register.RegisterTestSupport.type;
import static com.oblatix.register.RegisterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Registering by phone: number, SMS code, password; the new account then signs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneStepTest {

    @Before
    public void setUp() {
        // Fresh server data for each test, so a number registered in one test is not already used
        // in the next.
        startServer();
    }

    @After
    public void tearDown() {
        // The domain address is reset as well as the server stopped, as startServer does.
        stopServer();
    }

    /** The phone step as AreaSelectActivity forwards to it, with the chosen area. */
    private static RegisterPhoneStep openPhoneStep(String telephoneCode) {
        // The area item is passed as the "areaItem" extra; the tests pick its telephone code, and
        // the id and name only fill it out.
        AreaItem area = new AreaItem();
        area.setId(1);
        area.setName("Europe");
        area.setTelephoneCode(telephoneCode);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPhoneStep.class).putExtra("areaItem", area);
        // setup() runs create, start and resume, so the returned activity already has its views
        // and can be typed into.
        return Robolectric.buildActivity(RegisterPhoneStep.class, intent).setup().get();
    }

    @Test
    public void registersByPhoneAndTheAccountSignsIn() throws Exception {
        // a number of the US: the user types its calling code over the area's
        RegisterPhoneStep phoneStep = openPhoneStep("44");
        // Overwrites the calling code taken from the area, so the full number becomes 1 followed
        // by the digits.
        type(phoneStep, R.id.tel_code_et, "1");
        type(phoneStep, R.id.tel_no_et, "212 555 0123");
        phoneStep.findViewById(R.id.register_verify_btn).performClick();

        // nextStarted idles the main looper until the phone step has started another screen, so
        // the code request has gone through by then.
        Intent toVerify = nextStarted(phoneStep);
        assertEquals(RegisterVerifyStep.class.getName(), toVerify.getComponent().getClassName());
        RegisterVerifyStep verifyStep = Robolectric.buildActivity(RegisterVerifyStep.class, toVerify).setup().get();
        // The code is looked up under purpose "regist" and the full number: calling code 1 joined
        // to "212 555 0123" with the spaces dropped gives 12125550123.
        type(verifyStep, R.id.verify_code_et, sentCode("regist|12125550123"));
        verifyStep.findViewById(R.id.register_verify_next_btn).performClick();

        Intent toPassword = nextStarted(verifyStep);
        // Each step's started intent builds the next activity, so whatever extras an earlier step
        // passed on reach it.
        RegisterSetPasswdStep passwordStep = Robolectric.buildActivity(RegisterSetPasswdStep.class, toPassword).setup().get();
        type(passwordStep, R.id.password_et, "secret12");
        type(passwordStep, R.id.password_confirm_et, "secret12");
        passwordStep.findViewById(R.id.complete_btn).performClick();

        Intent welcome = nextStarted(passwordStep);
        // The welcome screen is checked by class name only.
        assertEquals("com.oblatix.password.RetrieveSuccessWelcomeActivity", welcome.getComponent().getClassName());
        assertEquals("12125550123", welcome.getStringExtra(ConstantLogin.KEY_USERNAME));
        // A non-null login result with the new password is taken as proof that the server stored
        // the account.
        assertNotNull(LoginController.getInstance().login("12125550123", "secret12", null));
        // the account page shows the number masked without its calling code, and the account's name as user name
        UserInfo account = UserManager.getInstance().fetchUserInfo();
        // The national number 2125550123 shows its first three and last four digits with four
        // asterisks between them, and the calling code 1 is left out.
        assertEquals("212****0123", account.getConfusedPhone());
        assertEquals("12125550123", account.getUserName());
    }

    @Test
    public void aRegisteredNumberGetsNoCode() throws Exception {
        // the demo account's phone is +44 13800000000
        RegisterPhoneStep phoneStep = openPhoneStep("44");
        // No calling code is typed, so the area's 44 goes with this number, matching the demo
        // account's phone.
        type(phoneStep, R.id.tel_no_et, "13800000000");
        phoneStep.findViewById(R.id.register_verify_btn).performClick();

        String used = phoneStep.getString(R.string.register_phone_used);
        // The toast appears only after the server answers, hence waitFor rather than an immediate
        // check.
        waitFor(() -> used.equals(ShadowToast.getTextOfLatestToast()));
        // No next screen was started, so the flow stops at the phone step.
        assertNull(shadowOf(phoneStep).getNextStartedActivity());
    }

    @Test
    public void passwordMustBeSixToSixteenAndRepeated() throws Exception {
        // The password step is opened directly with phone and SMS-code extras, skipping the
        // earlier steps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterSetPasswdStep.class)
                .putExtra("phone_no_key", "7700900123").putExtra("sms_code_key", "123456");
        RegisterSetPasswdStep step = Robolectric.buildActivity(RegisterSetPasswdStep.class, intent).setup().get();
        // Each row holds a password, its confirmation and the expected toast: 5 characters is too
        // short and 17 ("abcdefghijklmnopq") too long, so 6 to 16 is the allowed range; eight
        // copies of one letter, an empty confirmation and a one-character mismatch are each
        // refused too.
        String[][] cases = {
                {"abc12", "abc12", step.getString(R.string.password_too_short)},
                {"abcdefghijklmnopq", "abcdefghijklmnopq", step.getString(R.string.password_too_long)},
                {"aaaaaaaa", "aaaaaaaa", step.getString(R.string.password_same_character)},
                {"secret12", "", step.getString(R.string.confirm_password_is_null)},
                {"secret12", "secret13", step.getString(R.string.password_no_equals)},
        };
        for (String[] c : cases) {
            type(step, R.id.password_et, c[0]);
            type(step, R.id.password_confirm_et, c[1]);
            step.findViewById(R.id.complete_btn).performClick();
            // Only the latest toast is compared, so each case must raise its own toast on the
            // click.
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused cases leads on to another screen.
        assertNull(shadowOf(step).getNextStartedActivity());
    }
}
