/*
 * Signs in through LoginController against the stub cloud server and checks what VideoGoApi keeps
 * afterwards. Each test starts the server and empties the session id, so a session left by an
 * earlier test cannot satisfy the next; the server is stopped once after all tests. The last test
 * plants an expired session and checks that both list calls still return devices by signing in
 * again with the saved credentials.
 */
package unnamed;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.restful.exception.VideoGoNetSDKException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Sign-in through the app's client (LoginController, VideoGoApi, RestfulUtils) against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

    @Before
    public void pointAppAtStandIn() {
        AppSettings.defaultDomain = StubCloudServer.start();
        VideoGoApi.getInstance().setSessionId("");
    }

    /**
     * Runs once after the last test, while the Before method starts the server for each test.
     */
    @AfterClass
    public static void stopStandIn() {
        StubCloudServer.stop();
    }

    @Test
    public void signInFillsSession() throws Exception {
        String indexCode = LoginController.getInstance().login("demo", "demo1234", null);

        VideoGoApi api = VideoGoApi.getInstance();
        // For this account, login returns the account name as the index code.
        assertEquals("demo", indexCode);
        assertFalse(api.sessionId.isEmpty());
        assertEquals("1001", api.loginData.getUserId());
    }

    @Test
    public void wrongPasswordAndUnknownAccountGetTheirCodes() {
        try {
            LoginController.getInstance().login("demo", "wrong-password", null);
            fail("signed in with a wrong password");
        } catch (VideoGoNetSDKException e) {
            // The two failures are told apart by code: 101014 for the wrong password, 101013 for
            // the unknown account.
            assertEquals(101014, e.getErrorCode());
        }
        try {
            LoginController.getInstance().login("nobody", "demo1234", null);
            fail("signed in an unknown account");
        } catch (VideoGoNetSDKException e) {
            assertEquals(101013, e.getErrorCode());
        }
        // Neither failed attempt leaves a session behind.
        assertTrue(VideoGoApi.getInstance().sessionId.isEmpty());
    }

    @Test
    public void expiredSessionSignsInAgainWithTheSavedPassword() throws Exception {
        LoginController.getInstance().login("demo", "demo1234", null);
        // as the sign-in screen keeps them
        AppSettings.getInstance().saveCredentials("demo", "demo1234");
        // a session the server has dropped
        VideoGoApi.getInstance().setSessionId("expired");

        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        VideoGoApi.getInstance().getCameraAndDeviceList(cameras, devices);
        assertFalse(devices.isEmpty());

        // The session is expired again, so the paged call must sign in anew on its own.
        VideoGoApi.getInstance().setSessionId("expired");
        devices.clear();
        VideoGoApi.getInstance().getCamerasAndDevicesPage("", 0, cameras, devices);
        assertFalse(devices.isEmpty());
    }
}
