/*
 * Walks a camera's video password through three values: it is set on the encrypt page, changed
 * twice through the check-old and set-new pages, and finally used by a live view to play the
 * camera. checkOld and change are the two halves of each change and must run in that order,
 * because change expects the set-new intent that a correct checkOld returns. State is shared
 * through the stub server's device record and the local DeviceManager entry, and both are read
 * after the steps.
 */
package com.oblatix.devicemgt;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.widget.EditText;

import com.oblatix.R;
import com.oblatix.realplay.LiveViewTestSupport;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.realplay.RealPlayerControl;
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

import unnamed.DeviceManager;
import unnamed.StreamClientController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Video encryption: setting a password turns encryption on with that password, on the server and
 * on the device, which keeps its double MD5; changing it starts by checking the current one, and
 * live view plays with the newest.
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
    public void thePasswordSetHereIsChangedTwiceAndPlays() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceEncryptPasswordActivity.class)
                .putExtra("deviceID", "C12345678");
        DeviceEncryptPasswordActivity activity = Robolectric.buildActivity(DeviceEncryptPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.password_et)).setText("secret88");
        // Saving goes through the server asynchronously, so the local device is polled until its
        // encrypt status becomes 1. Only then are the hash and the server record checked.
        activity.findViewById(R.id.password_save_btn).performClick();
        final DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial("C12345678");
        assertTrue(StubCloud.await(() -> device.getEncryptStatus() == 1));
        // The device keeps MD5 of MD5 of the password, so the expected value is built the same way
        // instead of being written out.
        assertEquals(MD5Util.md5(MD5Util.md5("secret88")), device.getPasswordMd5());
        assertEquals(1, StubCloud.device("C12345678").get("isEncrypt").getAsInt());
        assertEquals("secret88", StubCloud.device("C12345678").get("encryptPwd").getAsString());

        // A wrong current password starts no page, so checkOld returns null, and the refusal does
        // not block the changes that follow.
        assertNull(checkOld("wrong000"));
        change(checkOld("secret88"), "newpass99");
        // After a change, the previous password is refused too, so each check has to use the
        // newest value.
        assertNull(checkOld("secret88"));
        change(checkOld("newpass99"), "third777");
        assertEquals("third777", StubCloud.device("C12345678").get("encryptPwd").getAsString());

        // live view of the camera plays with the newest password
        StreamClientController.getInstance().init(RuntimeEnvironment.getApplication());
        MultiRealPlayActivity live = Robolectric.buildActivity(MultiRealPlayActivity.class,
                new Intent().putExtra("deviceSerial", "C12345678").putExtra("channelNo", 1)).setup().get();
        // A single channel gives one player, so the first control is the camera's; it needs a
        // surface before it can start.
        final RealPlayerControl control = live.getmRealPlayControlList().get(0);
        control.getmRealPlayMgr().setSurfaceTexture(new SurfaceTexture(false));
        // waitFor polls because playing starts on other threads.
        assertTrue(LiveViewTestSupport.waitFor(() -> control.getmStatus() == 3));
    }

    /** The first step of a change: the page that the current password opens, or null when it is refused. */
    private static Intent checkOld(String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckOldSafeModeActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        CheckOldSafeModeActivity activity = Robolectric.buildActivity(CheckOldSafeModeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.old_safemode_passwd_et)).setText(password);
        activity.findViewById(R.id.next_btn).performClick();
        // getNextStartedActivity returns the intent the next button started, or null when nothing
        // was started, which is the refused case.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void change(Intent next, String password) throws Exception {
        // A null next, from a refused password, throws here before any field is filled.
        assertEquals(SetNewSafeModeActivity.class.getName(), next.getComponent().getClassName());
        final SetNewSafeModeActivity activity = Robolectric.buildActivity(SetNewSafeModeActivity.class, next).setup().get();
        ((EditText) activity.findViewById(R.id.new_safemode_passwd_et)).setText(password);
        ((EditText) activity.findViewById(R.id.confirm_safemode_passwd_et)).setText(password);
        // The same value goes into both boxes so the confirm check passes; the page finishes once
        // the server has taken the new password.
        activity.findViewById(R.id.complete_btn).performClick();
        assertTrue(StubCloud.await(activity::isFinishing));
    }
}
