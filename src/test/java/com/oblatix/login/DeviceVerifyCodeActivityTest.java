/*
 * Exercises DeviceVerifyCodeActivity against the server started through RegisterTestSupport. Each
 * test signs in as demo and fetches device C12345678 first, then runs DeviceOpSmsCodeTask to get
 * the SMS response that the activity needs in its intent. Entering the code the server sent and
 * pressing next makes the activity finish with RESULT_OK, the device's encryptKey and the screen
 * index it was given.
 */
package com.oblatix.login;

import android.app.Activity;
import android.content.Intent;

import com.oblatix.R;
import com.videogo.cameralist.CameraMgtCtrl;
import com.videogo.restful.bean.resp.SmsRespInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.DeviceManager;
import unnamed.DeviceOpSmsCodeTask;
import unnamed.LoginController;

import static com.oblatix.register.RegisterTestSupport.deviceOpCode;
import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.register.RegisterTestSupport.type;
import static com.oblatix.register.RegisterTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device verify code of encrypted video: the SMS code of the device operation gets the device's key. */
@RunWith(RobolectricTestRunner.class)
public class DeviceVerifyCodeActivityTest {

    @Before
    public void setUp() throws Exception {
        startServer();
        // The order is kept: the server comes up, then demo signs in, then the device is fetched.
        LoginController.getInstance().login("demo", "demo1234", null);
        CameraMgtCtrl.fetchDevice("C12345678");
    }

    @After
    public void tearDown() {
        stopServer();
        // Clears the fetched device so the next test starts without it.
        DeviceManager.getInstance().clearDevices();
    }

    @Test
    public void smsCodeGetsTheDeviceKey() throws Exception {
        // as the player does before opening the screen: the code of the device operation is sent
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array is used because the anonymous listener can only write through an
        // effectively final reference.
        final SmsRespInfo[] sent = new SmsRespInfo[1];
        // Failures are ignored, so a failed request leaves sent[0] null for the wait below.
        new DeviceOpSmsCodeTask(player, new DeviceOpSmsCodeTask.DeviceOpSmsCodeListener() {
            @Override
            public void onGetDeviceOpSmsCodeFail(int errorCode, String errorDescription) {
            }

            @Override
            public void onGetDeviceOpSmsCodeSuccess(SmsRespInfo smsRespInfo) {
                sent[0] = smsRespInfo;
            }
        }).execute();
        waitFor(() -> sent[0] != null);

        // The index 2 given here must come back unchanged in the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceVerifyCodeActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678").putExtra("smsinfo", sent[0])
                .putExtra(DeviceVerifyCodeActivity.GET_SCREEN_INDEX, 2);
        DeviceVerifyCodeActivity activity = Robolectric.buildActivity(DeviceVerifyCodeActivity.class, intent).setup().get();
        type(activity, R.id.verify_code_et, deviceOpCode("demo"));
        activity.findViewById(R.id.next_btn).performClick();

        // Verification completes asynchronously, so the test waits for the activity to finish
        // before reading its result.
        waitFor(activity::isFinishing);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("ABCDEF", shadow.getResultIntent().getStringExtra("encryptKey"));
        assertEquals(2, shadow.getResultIntent().getIntExtra(DeviceVerifyCodeActivity.GET_SCREEN_INDEX, -1));
    }
}
