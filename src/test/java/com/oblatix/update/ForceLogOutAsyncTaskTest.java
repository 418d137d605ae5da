/*
 * Signs the demo account in against the stub server before each test and keeps its session id,
 * then ends the session in one of two ways: LoginController.logout or ForceLogOutAsyncTask run for
 * an activity. After either, the app must report no session and the server must refuse a user-info
 * request sent with the kept id. The forced path must also finish the activity and kill the
 * process, which Robolectric records rather than doing.
 */
package com.oblatix.update;

import android.app.Activity;
import android.os.Looper;
import android.os.Process;

import com.oblatix.main.CustomApplication;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.GetUserInfoReq;
import com.videogo.restful.model.accountmgr.GetUserInfoResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import unnamed.AppSettings;
import unnamed.LoginController;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Log out after a sign-in: LoginController.logout, and the forced log-out task of the update screen. */
@RunWith(RobolectricTestRunner.class)
public class ForceLogOutAsyncTaskTest {

    /**
     * Session id from sign-in, kept so it can be replayed after log-out.
     */
    private String session;

    @Before
    public void signIn() throws Exception {
        AppSettings.defaultDomain = StubCloudServer.start();
        // Emptied first, so the non-empty check below proves that this login set the session.
        VideoGoApi.getInstance().setSessionId("");
        LoginController.getInstance().login("demo", "demo1234", null);
        session = VideoGoApi.getInstance().sessionId;
        assertFalse(session.isEmpty());
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
    }

    /** The server no longer knows the old session when a call comes with it. */
    private void assertServerDroppedSession() {
        // The old session is put back for this one request only, and the finally block empties it
        // again whatever happens.
        VideoGoApi.getInstance().setSessionId(session);
        try {
            // Any call needing a session would do; a VideoGoNetSDKException is taken as the server
            // refusing the session, and a normal return fails the test.
            RestfulUtils.postForm(new GetUserInfoReq().buidParams(new BaseInfo()), "/api/user/get", new GetUserInfoResp());
            fail("the server still accepts the session after log-out");
        } catch (VideoGoNetSDKException expected) {
        } finally {
            VideoGoApi.getInstance().setSessionId("");
        }
    }

    @Test
    public void logoutClearsSessionAndTellsServer() {
        LoginController.getInstance().logout(RuntimeEnvironment.getApplication(), true);

        assertFalse(AppSettings.hasSession());
        assertServerDroppedSession();
    }

    @Test
    public void forcedLogOutEndsSessionScreenAndProcess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The task runs in the background; the loop below polls up to 100 times at 50 ms, about 5
        // s, idling the main looper so the task's result reaches the activity.
        new ForceLogOutAsyncTask((CustomApplication) RuntimeEnvironment.getApplication(), activity).execute();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill of the test's own pid instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AppSettings.hasSession());
        assertServerDroppedSession();
    }
}
