/*
 * Checks that playback for an alarm starts at the alarm time minus the pre-alarm seconds. Before
 * each test the stub server starts and the demo account signs in. The cameras and devices from the
 * account's first page then replace whatever DeviceManager and CameraManager held, and only after
 * that is the activity opened with a device id and channel number. The test idles the main looper
 * until the playback controller reports PLAYING, then reads its on-screen time.
 */
package com.oblatix.remoteplayback;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LoginController;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A doorbell call's recording: history playback of its day, from the pre-alarm time before the call. */
@RunWith(RobolectricTestRunner.class)
public class RemotePlayBackActivityTest {

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppManager.getInstance().initialize(app);
        AppSettings.defaultDomain = StubCloudServer.start();
        // Sign-in must succeed before the device list below can be fetched with the account's
        // session.
        LoginController.getInstance().login("demo", "demo1234", null);
        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        // Empty first argument and page 0: fetches the first page, filling the two lists passed
        // in.
        VideoGoApi.getInstance().getCamerasAndDevicesPage("", 0, cameras, devices);
        // Clearing first leaves the managers holding only this sign-in's lists, not anything an
        // earlier test added.
        DeviceManager.getInstance().clearDevices();
        CameraManager.getInstance().clearAddedCameras();
        for (DeviceInfoEx device : devices) {
            DeviceManager.getInstance().addDevice(device, false);
        }
        CameraManager.getInstance().addAddedCameraList(cameras);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        // The domain address is reset along with stopping the server.
        AppSettings.getInstance().setDomainAddress("");
    }

    @Test
    public void playsFromThePreAlarmTime() throws Exception {
        // An alarm at 08:30:00 with a pre-alarm of 600 seconds, so playback should begin at
        // 08:20:00.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemotePlayBackActivity.class)
                .putExtra("com.annkenova.EXTRA_ALARM_TIME", "2024-05-01 08:30:00")
                .putExtra("com.annkenova.EXTRA_ALARM_PRE_TIME", 600)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678")
                .putExtra("com.annkenova.EXTRA_CHANNEL_NO", 1);
        RemotePlayBackActivity activity = Robolectric.buildActivity(RemotePlayBackActivity.class, intent).setup().get();
        // At most 300 rounds of idling the main looper and sleeping 20 ms, about 6 s in all,
        // ending early once the status is PLAYING.
        for (int i = 0; i < 300 && activity.getPlaybackController().getPlaybackStatus() != PlaybackStatus.PLAYING; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(PlaybackStatus.PLAYING, activity.getPlaybackController().getPlaybackStatus());
        // The on-screen time the controller reports while playing, read once the wait above ends.
        Calendar playing = activity.getPlaybackController().getOSDTime();
        // 08:30 minus 600 s is 08:20; the minute check accepts any time within 08:20, as playback
        // may have moved on a few seconds.
        assertEquals(8, playing.get(Calendar.HOUR_OF_DAY));
        // ten minutes before the call
        assertTrue(playing.get(Calendar.MINUTE) >= 20 && playing.get(Calendar.MINUTE) < 21);
    }
}
