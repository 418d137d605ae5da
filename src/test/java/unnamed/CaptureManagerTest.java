package unnamed;


import com.oblatix.realplay.LiveViewTestSupport;
import com.videogo.camera.CameraInfoEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import com.oblatix.register.RegisterTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The camera list's covers are captured through the CAS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CaptureManagerTest {

    @Before
    public void signIn() throws Exception {
        LiveViewTestSupport.signInAndLoadTheList();
    }

    @After
    public void tearDown() {
        RegisterTestSupport.stopServer();
    }

    @Test
    public void captureOfAnOnlineCameraSucceeds() throws Exception {
        // the server info (picture server) is fetched afresh for this sign-in
        com.videogo.main.AppManager.getInstance().clearServerInfo();
        // an earlier test's cover captures may still wait for its main looper (Glide hands results on there):
        // they hold the serial capture pool and their cameras' pending entries
        CaptureManager.getInstance().release();
        CameraInfoEx camera = CameraManager.getInstance().getCameraByChannel("C12345678", 1);
        final List<String> finished = new ArrayList<>();
        CaptureManager.getInstance().capture(camera, DeviceManager.getInstance().getDeviceBySerial("C12345678"), null,
                new CaptureCallback() {
                    @Override
                    public void onFinish(String camId, boolean succ, int code) {
                        finished.add(camId + ":" + succ + ":" + code);
                    }
                });
        LiveViewTestSupport.waitFor(() -> !finished.isEmpty());
        assertEquals("[cam-1:true:0]", finished.toString());
        // the picture came from the picture server that the server info names
        assertTrue(camera.captured);
    }
}
