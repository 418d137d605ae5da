package com.oblatix.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.stubserver.StubCloudServer;
import com.oblatix.util.ConstantLogin;
import com.videogo.restful.bean.resp.AreaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import unnamed.LoginController;

import static com.oblatix.register.RegisterTestSupport.nextStarted;
import static com.oblatix.register.RegisterTestSupport.sentCode;
import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.register.RegisterTestSupport.type;
import static com.oblatix.register.RegisterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering by e-mail: e-mail, password, area and terms; the e-mail code; the new account signs in. */
@RunWith(RobolectricTestRunner.class)
public class NewRegStepOneActivityTest {

    @Before
    public void setUp() {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /** The e-mail path of the registration choice, with the form filled in and the area chosen. */
    private static NewRegStepOneActivity openFilled(String email) {
        RegisterSelectUserType choice = Robolectric.buildActivity(RegisterSelectUserType.class).setup().get();
        // The enterprise_type button leads to the e-mail path, and the intent it starts is what
        // builds step one, so step one gets whatever extras the choice page set.
        choice.findViewById(R.id.enterprise_type).performClick();
        Intent intent = shadowOf(choice).getNextStartedActivity();
        NewRegStepOneActivity stepOne = Robolectric.buildActivity(NewRegStepOneActivity.class, intent).setup().get();
        type(stepOne, R.id.email_et, email);
        type(stepOne, R.id.password_et, "secret12");
        type(stepOne, R.id.password_confirm_et, "secret12");
        stepOne.findViewById(R.id.area_tv).performClick();
        // The area picker is never run: the test answers its request directly with an area of id
        // 2, which step one later passes on as NEWREG_AREAID "2".
        ShadowActivity.IntentForResult areaChoice = shadowOf(stepOne).getNextStartedActivityForResult();
        AreaItem area = new AreaItem();
        area.setId(2);
        area.setName("Asia");
        shadowOf(stepOne).receiveResult(areaChoice.intent, Activity.RESULT_OK, new Intent().putExtra("areaItem", area));
        // Draining the intents already started leaves the queue empty, so a later
        // getNextStartedActivity returns only what the next tap starts.
        while (shadowOf(stepOne).getNextStartedActivity() != null) {
            // the area choice is done with
        }
        return stepOne;
    }

    @Test
    public void registersByEmailAndTheAccountSignsIn() throws Exception {
        NewRegStepOneActivity stepOne = openFilled("new@mail.example");
        ((CheckBox) stepOne.findViewById(R.id.agree_cb)).setChecked(true);
        stepOne.findViewById(R.id.next_btn).performClick();

        Intent toStepTwo = shadowOf(stepOne).getNextStartedActivity();
        assertEquals("2", toStepTwo.getStringExtra("NEWREG_AREAID"));
        NewRegStepTwoActivity stepTwo = Robolectric.buildActivity(NewRegStepTwoActivity.class, toStepTwo).setup().get();
        stepTwo.findViewById(R.id.get_code_btn).performClick();
        waitFor(() -> sentCode("regist|new@mail.example") != null);
        TextView codeButton = stepTwo.findViewById(R.id.get_code_btn);
        // The code button goes disabled once the page has handled the code reply and its countdown
        // starts; typing the code before this could race that reply.
        waitFor(() -> !codeButton.isEnabled()); // the page has the code's answer: the countdown runs
        type(stepTwo, R.id.verify_code_et, sentCode("regist|new@mail.example"));
        // a slow answer: the code button's countdown ticks on, the wait dialog stays up until the answer comes
        CountDownLatch register = StubCloudServer.hold("/api/user/regist");
        stepTwo.findViewById(R.id.next_btn).performClick();
        String shown = codeButton.getText().toString();
        // A change in the button's text shows the countdown still ticking while the register
        // request is pending, and the wait dialog is checked as still showing.
        waitFor(() -> !shown.equals(codeButton.getText().toString()));
        assertTrue(stepTwo.isDialogShowing());
        register.countDown();

        Intent welcome = nextStarted(stepTwo);
        assertEquals("com.oblatix.password.RetrieveSuccessWelcomeActivity", welcome.getComponent().getClassName());
        assertEquals("new@mail.example", welcome.getStringExtra(ConstantLogin.KEY_USERNAME));
        // A non-null login with the new e-mail and password shows that the server stored the
        // account.
        assertNotNull(LoginController.getInstance().login("new@mail.example", "secret12", null));
    }

    @Test
    public void formIsCheckedBeforeTheCodeStep() {
        // "new@mail" is rejected by the e-mail check, and the terms box is not ticked.
        NewRegStepOneActivity stepOne = openFilled("new@mail");
        stepOne.findViewById(R.id.next_btn).performClick();
        assertEquals(stepOne.getString(R.string.register_email_illeagel), ShadowToast.getTextOfLatestToast());

        // With a valid e-mail the next check is the terms box, so the e-mail check comes first;
        // the null at the end shows step two never started.
        type(stepOne, R.id.email_et, "new@mail.example");
        stepOne.findViewById(R.id.next_btn).performClick();
        assertEquals(stepOne.getString(R.string.register_must_agree), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(stepOne).getNextStartedActivity());
    }

    @Test
    public void aRegisteredEmailGetsNoCode() throws Exception {
        // This e-mail already belongs to an account, which step one does not check, so step two
        // still opens and the code request is refused with the e-mail-used message.
        NewRegStepOneActivity stepOne = openFilled("demo@mail.example");
        ((CheckBox) stepOne.findViewById(R.id.agree_cb)).setChecked(true);
        stepOne.findViewById(R.id.next_btn).performClick();
        NewRegStepTwoActivity stepTwo = Robolectric.buildActivity(NewRegStepTwoActivity.class,
                shadowOf(stepOne).getNextStartedActivity()).setup().get();
        stepTwo.findViewById(R.id.get_code_btn).performClick();
        String used = stepTwo.getString(R.string.register_email_used);
        waitFor(() -> used.equals(ShadowToast.getTextOfLatestToast()));
    }
}
