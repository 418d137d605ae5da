package com.oblatix.realplay;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.pre.http.core.RetrofitFactory;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.AppSettings;
import unnamed.CameraListController;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LoginController;
import unnamed.StreamClientController;

/** For the camera list and live view tests: the demo account signed in on the stand-in server, its list loaded. */
public final class LiveViewTestSupport {

    private LiveViewTestSupport() {
    }

    public static void signInAndLoadTheList() throws Exception {
        // ButterKnife drops clicks until the re-enable posted by the last one runs, which an earlier
        // test's looper (or a page never attached) never does: clicks start enabled
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the application sets the stream library up only with the storage permissions held (after the
        // splash asked for them); it is set up once per process
        StreamClientController.getInstance().init(RuntimeEnvironment.getApplication());
        AppSettings.defaultDomain = StubCloudServer.start();
        // an earlier test may leave the area domain and the Retrofits on its own server
        AppSettings.getInstance().setDomainAddress(AppSettings.defaultDomain);
        RetrofitFactory.clearRetrofitCache();
        LoginController.getInstance().login("demo", "demo1234", null);
        // an earlier test may leave devices without their cameras (live view would open another camera):
        // the list is loaded afresh
        DeviceManager.getInstance().clearDevices();
        CameraManager.getInstance().clearAddedCameras();
        CameraListController.getInstance().refreshCameraList(false);
    }

    /** Runs the main looper (background work goes on meanwhile) until the condition holds, for at most 15 s. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; !condition.call() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return condition.call();
    }
}
