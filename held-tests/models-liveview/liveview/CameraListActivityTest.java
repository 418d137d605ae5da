package com.oblatix.cameralist;

import android.app.Application;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppSettings;
import unnamed.DeviceManager;
import unnamed.LoginController;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: the camera list tab shows the signed-in account's devices from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraListActivityTest {

    @Before
    public void signIn() throws Exception {
        AppSettings.init(RuntimeEnvironment.getApplication());
        AppSettings.defaultDomain = StubCloudServer.start();
        String session = LoginController.getInstance().loginWithPassword("demo", "demo1234");
        VideoGoApi.getInstance().setSessionId(session);
    }

    @After
    public void tearDown() {
        StubCloudServer.stop();
    }

    @Test
    public void listShowsTheAccountsDevices() throws Exception {
        CameraListActivity activity = Robolectric.buildActivity(CameraListActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.myPullRefreshListView)).refreshableView;
        // The list task runs on a pool thread and reports on the main looper.
        for (int i = 0; i < 100 && DeviceManager.getInstance().getDeviceList().size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(2, DeviceManager.getInstance().getDeviceList().size());
        ListAdapter adapter = list.getAdapter();
        assertTrue("rows: " + (adapter == null ? 0 : adapter.getCount()), adapter != null && adapter.getCount() >= 2);
    }
}
