/*
 * Opens the history playback page on a stub cloud server at a chosen day and time, and checks what
 * it plays and shows. The cases are a day whose only recording is a cloud clip, the full-screen
 * speed list, a fisheye mode, and a capture and a recording saved to the image provider. signIn
 * prepares storage, the provider, the server, the Retrofit cache and ButterKnife's click gate,
 * then signs in and loads the device and camera managers from the server. open builds the page
 * from extras and keeps its controller in page for later configuration changes. waitFor, shows,
 * files and lineOffMinutes poll the page and measure it.
 */
package com.oblatix.playback;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.player.EZFECMediaPlayer;
import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.UploadVoiceParam;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.filesmgt.Image;
import com.videogo.filesmgt.ImageProvider;
import com.videogo.main.AppManager;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteFileTimeBar;
import com.videogo.pre.http.core.RetrofitFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.DeviceManager;
import unnamed.LoginController;
import unnamed.RemotePlayBackManager;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * History playback of a camera's day from the time the caller asks for, its calendar's marked days
 * and fisheye modes, with a capture and a recording taken while it plays, both ending in my files.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackActivityTest {

    private Application app;

    /**
     * Controller of the page opened last; the full-screen steps call configurationChange on it
     * after switching the qualifiers to landscape.
     */
    private ActivityController<PlaybackActivity> page;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Mounted external storage with registered StatFs figures, so captures and recordings have
        // a place with free space to be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        AppManager.getInstance().initialize(app);
        // Registers the image provider so that files() can query the saved captures and
        // recordings.
        Robolectric.setupContentProvider(ImageProvider.class, Image.Content.AUTHORITY);
        AppSettings.defaultDomain = StubCloudServer.start();
        // an earlier test may leave the area domain and the Retrofits on its own server
        AppSettings.getInstance().setDomainAddress(AppSettings.defaultDomain);
        // Clearing the cache makes the next calls build their Retrofits against this test's
        // server.
        RetrofitFactory.clearRetrofitCache();
        // ButterKnife drops clicks until the re-enable posted by the last one runs, which an
        // earlier test's looper never does: clicks start enabled
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        LoginController.getInstance().login("demo", "demo1234", null);
        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        // Page 0 of cameras and devices goes into fresh lists, which then replace whatever the
        // managers held, so the page can find C12345678 and K10000001.
        VideoGoApi.getInstance().getCamerasAndDevicesPage("", 0, cameras, devices);
        // Clearing before adding keeps entries left by an earlier test out of the managers.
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
        // Clears the area domain so a later test that starts another server is not pointed at this
        // stopped one.
        AppSettings.getInstance().setDomainAddress("");
    }

    /**
     * Polls for up to 60 seconds, idling the main looper before each check and sleeping 20 ms
     * after a miss. On timeout it returns false, so the assertTrue around it fails instead of
     * hanging.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search for a visible TextView whose text equals text. Visibility is checked
     * first, so a hidden group hides its whole subtree.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private int files(int type) {
        // Counts the provider rows of one type; the tests below expect a capture under type 0 and
        // a recording under type 1.
        return app.getContentResolver().query(Image.Content.imagesUri, null, "type=" + type, null, null).getCount();
    }

    private PlaybackActivity open(int day, int hour, int minute) {
        return open("C12345678", day, hour, minute);
    }

    private PlaybackActivity open(String serial, int day, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        // The seconds are fixed at 30, while the milliseconds are left at the current time; no
        // test compares them.
        at.set(2024, Calendar.MAY, day, hour, minute, 30);
        Intent intent = new Intent(app, PlaybackActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", serial)
                .putExtra("com.annkenova.EXTRA_CHANNEL_NO", 1)
                .putExtra("com.annkenova.EXTRA_INDEX", PlaybackActivity.PlaybackIndex.HISTORY.ordinal())
                .putExtra("com.annkenova.EXTRA_CALENDAR_TIME", at.getTimeInMillis());
        // visible() attaches the window, so views get the sizes and window locations that the taps
        // and measurements below rely on.
        page = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().visible();
        return page.get();
    }

    /**
     * Minutes between the time under a time bar's red line and the time its scroll position means
     * (RemoteFileSearch.positionToTime of the offset). The bar's 24 hours lie in its middle, 00:00 as far from its left
     * end as 24:00 from its right.
     */
    private static long lineOffMinutes(PlaybackActivity activity, int controls) {
        View page = activity.findViewById(controls);
        RemoteFileTimeBar bar = page.findViewById(R.id.time_bar);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // Screen x of 00:00: the bar's left edge plus half the width not taken by 24 hours. For
        // example, width 3000 and unitWidth 100 give (3000 − 2400) / 2 = 300, so 00:00 is 300 px
        // in from the left.
        float hourZero = at[0] + (bar.getWidth() - 24 * bar.unitWidth) / 2;
        float line = PhoneScreen.placeOf(page.findViewById(R.id.indicator)).exactCenterX();
        RemoteFileSearch search = activity.getPlaybackController().getRemoteFileSearch();
        // Time under the line is the search start plus the line's distance from 00:00 in hours;
        // 150 px right at unitWidth 100 is 1.5 h, or 5,400,000 ms.
        long lineTime = search.searchStartTime.getTimeInMillis() + (long) ((line - hourZero) / bar.unitWidth * 3600000);
        // Subtracts the time the scroll offset maps to and converts the result to whole minutes,
        // truncated toward zero; 0 means the line and the scroll agree to within a minute.
        return (lineTime - search.positionToTime(((View) bar.getParent()).getScrollX(), 1, bar.unitWidth).getTimeInMillis()) / 60000;
    }

    private static boolean playing(final PlaybackActivity activity) throws Exception {
        return waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // True once the controller reports PLAYING; false if waitFor's 60 seconds run out
                // first.
                return activity.getPlaybackController().getPlaybackStatus() == PlaybackStatus.PLAYING;
            }
        });
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDayWithOnlyACloudClipPlaysItFromThePlayButton() throws Exception {
        // 3 May: no card recordings, cloud clip f-2 from 19:05 to 19:06:30, its data in cloud storage
        EZStreamClient client = AppManager.getInstance().getEZStreamClientManager().createCASClient();
        // Uploads 4096 zero bytes as cloud file f-2 through a CAS client, so the stub has data to
        // serve for the clip.
        UploadVoiceParam clip = new UploadVoiceParam();
        clip.szFileID = "f-2";
        client.startUpload2Cloud(clip);
        client.inputData2Cloud(new byte[4096], 4096);
        client.stopUpload2Cloud();
        // reached from 4 May, a day without recordings, by the day-back arrow
        final PlaybackActivity activity = open(4, 19, 5);
        final String none = activity.getString(R.string.time_no_cloud_data);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(activity.getWindow().getDecorView(), none);
            }
        }));
        // The day-back arrow moves the page to 3 May, whose cloud clip has to load and enable
        // Play.
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.playback_time_left_iv)));
        final View play = activity.findViewById(R.id.play_button);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both Play enabled and the cloud search holding a file before tapping.
                return play.isEnabled() && !activity.getPlaybackController().getRemoteFileSearch().cloudFiles.isEmpty();
            }
        }));
        // Once the clip is found, the no-data text must be gone.
        assertFalse(shows(activity.getWindow().getDecorView(), none));
        assertTrue(PhoneScreen.tap(activity, play));
        // the stand-in player ends a cloud clip right after it starts: the page says so
        final String complete = activity.getString(R.string.cloudfiles_play_complete);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(activity.getWindow().getDecorView(), complete);
            }
        }));
        // the day's only recording, the clip that played
        assertEquals(1, activity.getPlaybackController().getRemoteFileSearch().cloudFiles.size());
        assertEquals("f-2", activity.getPlaybackController().getRemoteFileSearch().cloudFiles.get(0).getFileId());
        // After playing, the line on the upright time bar matches its scroll position to the
        // minute.
        assertEquals(0, lineOffMinutes(activity, R.id.control_layout));
        // Full screen turns the page; the phone then gives it the landscape configuration and its full-screen
        // controls lie over the picture; their Back turns it upright again
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.control_layout).findViewById(R.id.fullscreen_button)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The requested orientation by itself changes no configuration here, so the qualifiers are
        // switched and configurationChange is delivered by hand.
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange(activity.getResources().getConfiguration());
        PhoneScreen.draw(activity, "playback_full_screen");
        // its buttons say what they are, Play as the clip ended; its time bar's line stands on the bar's time
        View full = activity.findViewById(R.id.landscape_layout);
        assertTrue(PhoneScreen.showsPicture(((ImageButton) full.findViewById(R.id.capture_button)).getDrawable(), R.drawable.ph_word_capture));
        assertTrue(PhoneScreen.showsPicture(((ImageButton) full.findViewById(R.id.record_button)).getDrawable(), R.drawable.ph_word_record));
        assertTrue(PhoneScreen.showsPicture(((ImageButton) full.findViewById(R.id.play_button)).getDrawable(), R.drawable.ph_word_play));
        assertTrue(PhoneScreen.showsPicture(((ImageButton) full.findViewById(R.id.sound_button)).getDrawable(), R.drawable.ph_word_sound));
        assertTrue(PhoneScreen.showsPicture(((ImageButton) full.findViewById(R.id.back_button)).getDrawable(), R.drawable.ph_word_back));
        assertEquals(0, lineOffMinutes(activity, R.id.landscape_layout));
        // In landscape the title bar takes no place on screen, while the cloud side panel does.
        assertTrue(PhoneScreen.placeOf(activity.findViewById(R.id.title_bar)).isEmpty());
        assertFalse(PhoneScreen.placeOf(activity.findViewById(R.id.playback_cloud_land_right_layout)).isEmpty());
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.landscape_layout).findViewById(R.id.back_button)));
        // The full-screen Back asks for portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullScreensSpeedListTakesAFingerOnItsRowsAndSaysThePickedSpeed() throws Exception {
        // the main screen, which the user passes on the way, notes the screen's size (the speed list's width)
        AppSettings.getInstance().setScreenSize(app.getResources().getDisplayMetrics().widthPixels,
                app.getResources().getDisplayMetrics().heightPixels);
        final PlaybackActivity activity = open(1, 8, 30);
        assertTrue(playing(activity));
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.control_layout).findViewById(R.id.fullscreen_button)));
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange(activity.getResources().getConfiguration());
        View full = activity.findViewById(R.id.landscape_layout);
        assertTrue(PhoneScreen.tap(activity, full.findViewById(R.id.speed_button)));
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        PhoneScreen.draw(list, "playback_speed_list");
        // each speed's row is a finger's height, the chosen one (1X) marked beside its speed
        ListView speeds = list.findViewById(R.id.history_speed_list);
        View twice = null;
        for (int i = 0; i < speeds.getChildCount(); i++) {
            View row = speeds.getChildAt(i);
            // Every row is at least 48 dp tall in pixels; at xxhdpi, density 3, that is 144 px.
            assertTrue(row.getHeight() >= 48 * app.getResources().getDisplayMetrics().density);
            TextView speed = row.findViewById(R.id.speed_tv);
            // The check mark shows on the 1X row and on no other row.
            assertEquals("1X".contentEquals(speed.getText()), row.findViewById(R.id.speed_selected_image).isShown());
            // Keeps the last row reading 2X; if there is none it stays null and
            // getLocationInWindow below throws.
            twice = "2X".contentEquals(speed.getText()) ? row : twice;
        }
        int[] at = new int[2];
        twice.getLocationInWindow(at);
        // Taps the centre of the 2X row in window coordinates, as a finger would, rather than
        // calling performClick.
        PhoneScreen.tapAt(list, at[0] + twice.getWidth() / 2f, at[1] + twice.getHeight() / 2f);
        assertEquals("2X", ((TextView) full.findViewById(R.id.speed_text)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFisheyeModePickedInPlaybackIsShown() throws Exception {
        // Hall, the fisheye camera, recorded on its card on 1 May
        PlaybackActivity activity = open("K10000001", 1, 8, 30);
        assertTrue(playing(activity));
        // The panorama menu opens as a popup window, read back from the application's shadow.
        activity.findViewById(R.id.panorama_button).performClick();
        // clicks are taken again once the main thread has run
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.panorama_360_btn).performClick();

        // Reflection reaches the controller's playback manager and its data source to read the
        // fisheye sub-port, which stays −1 until the mode has been applied.
        RemotePlayBackManager manager = ReflectionHelpers.getField(activity.getPlaybackController(), "mRemotePlayBackManager");
        final Object fec = manager.dataSource;
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.<int[]>getField(fec, "subPorts")[0] != -1;
            }
        }));
        EZFECMediaPlayer player = ReflectionHelpers.getField(fec, "player");
        // the 360 view
        assertEquals(2, player.getFECModes(ReflectionHelpers.<int[]>getField(fec, "subPorts")[0])[1]);
        // full screen's panorama button says 360° too, as the upright one
        assertTrue(PhoneScreen.tap(activity, activity.findViewById(R.id.control_layout).findViewById(R.id.fullscreen_button)));
        RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange(activity.getResources().getConfiguration());
        PhoneScreen.draw(activity, "playback_full_screen_fisheye");
        ImageButton panorama = activity.findViewById(R.id.landscape_layout).findViewById(R.id.panorama_button);
        assertTrue(PhoneScreen.showsPicture(panorama.getDrawable(), R.drawable.ph_word_360));
    }

    @Test
    public void playsTheDayFromTheAskedTimeAndCapturesAndRecords() throws Exception {
        final PlaybackActivity activity = open(1, 8, 30);
        assertTrue(playing(activity));
        // The OSD time has to be 1 May 08:30, the time asked for in open.
        Calendar playing = activity.getPlaybackController().getOSDTime();
        assertEquals(1, playing.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MAY, playing.get(Calendar.MONTH));
        // from the asked time, not from the start of the day's recording
        assertEquals(8, playing.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, playing.get(Calendar.MINUTE));

        // A capture adds one provider row of type 0.
        activity.findViewById(R.id.capture_button).performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files(0) == 1;
            }
        }));

        final View record = activity.findViewById(R.id.record_button);
        record.performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The record button's tag turns TRUE once recording runs; no tag or FALSE means it
                // has not started yet.
                return Boolean.TRUE.equals(record.getTag(R.id.tag_key_value));
            }
        }));
        // full screen's Record says REC while recording, as the upright one
        View fullRecord = activity.findViewById(R.id.landscape_layout).findViewById(R.id.record_button);
        assertTrue(PhoneScreen.showsPicture(((ImageButton) fullRecord).getDrawable(), R.drawable.ph_word_rec));
        // The second click stops recording, which then saves one row of type 1.
        record.performClick();
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return files(1) == 1;
            }
        }));
        // the recording's thumbnail opens my files
        final View thumbnail = activity.findViewById(R.id.picture);
        assertTrue(waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return thumbnail.getVisibility() == View.VISIBLE;
            }
        }));
        // The thumbnail shows only after the file is saved; clicking it starts
        // ImagesManagerActivity.
        thumbnail.performClick();
        assertEquals(ImagesManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
