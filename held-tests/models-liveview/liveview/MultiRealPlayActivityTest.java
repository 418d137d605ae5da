package com.oblatix.realplay;

import android.app.Application;
import android.content.Intent;

import com.oblatix.stubserver.StubCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;
import unnamed.CameraListController;
import unnamed.LoginController;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;

/** Job 3: live view of a camera of the list plays through the player stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiRealPlayActivityTest {

    @Before
    public void signInAndLoadTheList() throws Exception {
        AppSettings.init(RuntimeEnvironment.getApplication());
        AppSettings.defaultDomain = StubCloudServer.start();
        String session = LoginController.getInstance().loginWithPassword("demo", "demo1234");
        VideoGoApi.getInstance().setSessionId(session);
        CameraListController.getInstance().refreshCameraList(false);
    }

    @After
    public void tearDown() {
        StubCloudServer.stop();
    }

    @Test
    public void openingACameraPlaysIt() throws Exception {
        Intent intent = new Intent().putExtra("deviceSerial", "C12345678").putExtra("channelNo", 1);
        MultiRealPlayActivity activity = Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup().get();
        RealPlayerControl control = activity.getmRealPlayControlList().get(0);
        for (int i = 0; i < 100 && control.getmStatus() != 3; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals(3, control.getmStatus());
    }
}
