package com.oblatix.accountmgt;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.oblatix.R;
import com.videogo.accountmgt.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LoginController;
import unnamed.UserManager;

import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account info: a changed contact is saved on the server and handed back to the account page. */
@RunWith(RobolectricTestRunner.class)
public class AccountModifyActivityTest {

    @Before
    public void signIn() throws Exception {
        startServer();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stopStandIn() {
        stopServer();
    }

    @Test
    public void contactChangeIsSavedAndReturned() throws Exception {
        UserInfo info = UserManager.getInstance().fetchUserInfo();
        info.setFlag(10);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountModifyActivity.class).putExtra("userInfo", info);
        AccountModifyActivity screen = Robolectric.buildActivity(AccountModifyActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.inputEt)).setText("Maria");
        screen.findViewById(R.id.save_btn).performClick();
        // Polls up to 150 times, 20 ms apart (about three seconds), idling the main looper so the
        // save's answer posted there can run; if nothing starts, back stays null and the next
        // assertion fails on it.
        Intent back = null;
        for (int i = 0; i < 150 && back == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            back = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(AccountMgtActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Maria", ((UserInfo) back.getSerializableExtra("userInfo")).getContact());
        assertTrue(screen.isFinishing());
        assertEquals("Maria", UserManager.getInstance().fetchUserInfo().getContact());
    }
}
