package com.oblatix.devicemgt;

import android.content.Intent;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.devicemgt.safemode.CheckOldSafeModeActivity;
import com.oblatix.devicemgt.safemode.SetNewSafeModeActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.util.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video encryption: setting a password turns encryption on with that password, on the server and
 * on the device, which keeps its double MD5; changing it starts by checking the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEncryptPasswordActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void savingAPasswordTurnsEncryptionOn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEncryptPasswordActivity.class)
                .putExtra("deviceID", "C12345678");
        final DeviceEncryptPasswordActivity activity =
                Robolectric.buildActivity(DeviceEncryptPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.password_et)).setText("secret88");
        activity.findViewById(R.id.password_save_btn).performClick();
        final DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial("C12345678");
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device.getEncryptStatus() == 1;
            }
        }));
        assertEquals(MD5Util.md5(MD5Util.md5("secret88")), device.getPasswordMd5());
        assertEquals(1, StubCloud.device("C12345678").get("isEncrypt").getAsInt());
        assertEquals("secret88", StubCloud.device("C12345678").get("encryptPwd").getAsString());
    }

    @Test
    public void modifyingThePasswordAcceptsTheCurrentOne() throws Exception {
        // the device's password is its verify code until one is set
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOldSafeModeActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        CheckOldSafeModeActivity activity = Robolectric.buildActivity(CheckOldSafeModeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.old_safemode_passwd_et)).setText("ABCDEF");
        activity.findViewById(R.id.next_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetNewSafeModeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("ABCDEF", started.getStringExtra("com.annkenova.EXTRA_OLD_SAFE_PWD"));
    }
}
