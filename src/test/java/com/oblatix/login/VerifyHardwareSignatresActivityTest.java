/*
 * Drives the screen that follows an untrusted-phone refusal at sign-in, against a stub cloud
 * server started for each test. setUp signs in as demo under another feature code and turns the
 * terminal check on, so this process's own phone is refused afterward. openAfterRefusal confirms
 * that refusal, opens the screen with the account and password it would receive, and waits until
 * the screen has requested its bind code. The tests then type that code or a wrong one and check
 * the result: the phone trusted and signing in, or a refusal toast.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppSettings;
import unnamed.LoginController;

import static com.oblatix.register.RegisterTestSupport.sentCode;
import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.register.RegisterTestSupport.type;
import static com.oblatix.register.RegisterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The terminal check at sign-in: a phone the account doesn't trust signs in with the SMS code sent for it. */
@RunWith(RobolectricTestRunner.class)
public class VerifyHardwareSignatresActivityTest {

    @Before
    public void setUp() throws Exception {
        // The raw requests below go to AppSettings.defaultDomain, so the server has to be running
        // before they are built.
        startServer();
        // another phone of "demo" turned the terminal check on (OpenTerminalTask's request)
        String base = AppSettings.defaultDomain;
        OkHttpClient http = new OkHttpClient();
        // The login form carries the password hashed with MD5Util, not the plain text.
        String md5 = com.videogo.util.MD5Util.md5("demo1234");
        Request login = new Request.Builder().url(base + "/api/user/login").post(new FormBody.Builder()
                .add("account", "demo").add("password", md5).add("featureCode", "another-phone").build()).build();
        String session;
        // try-with-resources closes the response once the session id has been read out of
        // loginResp.
        try (Response r = http.newCall(login).execute()) {
            session = new JSONObject(r.body().string()).getJSONObject("loginResp").getString("sessionId");
        }
        // Status 1, sent with the other phone's session and feature code, turns the check on for
        // the account; the current phone is not among the trusted ones.
        Request enable = new Request.Builder().url(base + "/api/user/terminal/enable").post(new FormBody.Builder()
                .add("sessionId", session).add("status", "1").add("featureCode", "another-phone").build()).build();
        // The answer is not read; closing it releases the connection.
        http.newCall(enable).execute().close();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /** The screen as VerifyCodeActivity.handleHardwareError opens it after error 106002. */
    private static VerifyHardwareSignatresActivity openAfterRefusal() throws Exception {
        try {
            // With the check on, sign-in from this phone must throw; returning normally fails the
            // test.
            LoginController.getInstance().login("demo", "demo1234", null);
            fail("an untrusted phone signed in");
        } catch (VideoGoNetSDKException e) {
            assertEquals(106002, e.getErrorCode());
        }
        Bundle bundle = new Bundle();
        bundle.putString("account", "demo");
        bundle.putString("password", "demo1234");
        // Only the account and the plain password go in as extras; the screen looks up the phone
        // and requests the code itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyHardwareSignatresActivity.class).putExtras(bundle);
        // setup runs create, start and resume, and that is what triggers the code request waited
        // for below.
        VerifyHardwareSignatresActivity activity = Robolectric.buildActivity(VerifyHardwareSignatresActivity.class, intent).setup().get();
        // the screen asks for the code as it opens
        waitFor(() -> sentCode("bind|demo") != null);
        return activity;
    }

    @Test
    public void smsCodeMakesThePhoneTrustedAndSignsIn() throws Exception {
        VerifyHardwareSignatresActivity activity = openAfterRefusal();
        // the code went to demo's phone: the tip names the phone
        String phoneTip = activity.getString(R.string.device_pwd_phone_tip, "138****0000");
        // The tip is filled in after the screen's request returns, so it is polled rather than
        // read once; 138****0000 is the masked number expected for demo.
        waitFor(() -> phoneTip.equals(((TextView) activity.findViewById(R.id.verify_hardware_tip_tv)).getText().toString()));
        type(activity, R.id.sms_code_et, sentCode("bind|demo"));
        activity.findViewById(R.id.finish_btn).performClick();

        // Finishing marks a successful bind: the server's dump must then list this phone's
        // hardware code, and a plain login returns a result instead of throwing 106002.
        waitFor(activity::isFinishing);
        assertTrue(StubCloudServer.dump().contains(AppSettings.getInstance().getHardwareCode()));
        assertNotNull(LoginController.getInstance().login("demo", "demo1234", null));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        VerifyHardwareSignatresActivity activity = openAfterRefusal();
        // A code that was never sent must be refused; startsWith still matches if text follows the
        // message in the toast.
        type(activity, R.id.sms_code_et, "0000000");
        activity.findViewById(R.id.finish_btn).performClick();

        String wrong = activity.getString(R.string.register_verify_code_is_incorrect);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(wrong));
    }
}
