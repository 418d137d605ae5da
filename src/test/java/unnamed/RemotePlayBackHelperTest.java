/*
 * Plays the 08:00–09:00 card recording of 1 May 2024 from 08:30 through RemotePlayBackHelper and
 * RemotePlayBackManager, and captures a picture while it plays. setUp builds a manager with a
 * camera, a surface, a file search and a handler that records every message it gets. Each test
 * calls the helper, then uses waitFor to pump the main looper until a given message arrives, and
 * checks the messages' order, the manager's state and times, or the saved picture.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.google.gson.Gson;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.filesmgt.Image;
import com.videogo.filesmgt.ImageProvider;
import com.videogo.main.AppManager;
import com.videogo.player.PlayState;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * History playback of a day's card recording through the helper, the manager and the player,
 * and a capture during it into my files.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePlayBackHelperTest {

    /**
     * Copies of every message the manager's handler got, in order of arrival; waitFor reads their
     * what codes.
     */
    private final List<Message> messages = new ArrayList<>();
    private RemotePlayBackManager manager;
    private RemotePlayBackHelper helper;
    private Calendar day;

    /**
     * Fixed on 1 May 2024 with zero seconds and milliseconds, so two calls with the same hour and
     * minute give equal getTimeInMillis. Without the MILLISECOND reset, each instance would keep
     * the current milliseconds and the equality checks below would fail.
     */
    private static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, 1, hour, minute, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().initialize(app);
        // Registers the image provider so the capture test can query Image.Content.imagesUri for
        // the saved picture.
        Robolectric.setupContentProvider(ImageProvider.class, Image.Content.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The camera is read from JSON, which sets cameraId, deviceSerial and channelNo directly.
        CameraInfoEx camera = new Gson().fromJson(
                "{\"cameraId\":\"cam1\",\"deviceSerial\":\"C12345678\",\"channelNo\":1}", CameraInfoEx.class);
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("C12345678");
        manager = new RemotePlayBackManager(app, 0, false);
        manager.setCameraAndDevice(camera, device);
        manager.setSurface(new SurfaceView(activity).getHolder());
        // This handler runs on the main looper, so its messages arrive only when waitFor idles
        // that looper.
        manager.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Stores a copy because the looper recycles the original message after dispatch,
                // which would clear its what and obj.
                messages.add(Message.obtain(msg));
            }
        });
        RemoteFileSearch search = new RemoteFileSearch();
        day = at(12, 0);
        search.setSearchDate(day);
        // One card file from 08:00 to 09:00 on that day; with searched set, the helper plays from
        // this list instead of searching.
        search.setLocalFiles(Collections.singletonList(new RemoteFileInfo(at(8, 0), at(9, 0))));
        search.searched = true;
        manager.fileSearch = search;
        helper = RemotePlayBackHelper.getInstance(app);
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s in all). Each round idles the main looper and
     * rebuilds the list of all what codes seen so far. Returns on the first round that contains
     * the wanted code, or after the last round without it, so a failed assertion prints every code
     * that did arrive.
     */
    private List<Integer> waitFor(int what) throws InterruptedException {
        List<Integer> whats = new ArrayList<>();
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            whats.clear();
            for (Message m : messages) {
                whats.add(m.what);
            }
            if (whats.contains(what)) {
                break;
            }
            Thread.sleep(20);
        }
        return whats;
    }

    @Test
    public void playsTheCardRecordingFromTheChosenTime() throws Exception {
        // 08:30 lies inside the 08:00–09:00 file, so playback begins partway into it.
        helper.startPlayBack(manager, null, at(8, 30), manager.fileSearch.searchStopTime);

        // found (211), starting (214), playing (216)
        assertEquals(Arrays.asList(211, 214, 216), waitFor(216));
        // The played file's start is 08:30, not 08:00, and the playing time must fall in [08:30,
        // 08:31).
        assertEquals(PlayState.PLAYING_STAGE, manager.getState());
        assertEquals(at(8, 30).getTimeInMillis(), manager.getRemoteFile().startTime.getTimeInMillis());
        Calendar playing = manager.getCalendar();
        assertTrue(playing.getTimeInMillis() >= at(8, 30).getTimeInMillis());
        assertTrue(playing.getTimeInMillis() < at(8, 31).getTimeInMillis());
    }

    @Test
    public void aDayNotSearchedYetPlaysFromTheChosenTimeToo() throws Exception {
        // the day's lookups have not been made: the helper searches the cloud and the card (a
        // recording the whole day), then plays from 08:30, not from 00:00
        AppSettings.defaultDomain = StubCloudServer.start();
        // Points the app at StubCloudServer. Clearing the Retrofit cache makes clients get built
        // again for that address.
        AppSettings.getInstance().setDomainAddress(AppSettings.defaultDomain);
        RetrofitFactory.clearRetrofitCache();
        try {
            LoginController.getInstance().login("demo", "demo1234", null);
            // A new search with no files and no searched flag, so the helper must run the lookups
            // itself.
            RemoteFileSearch search = new RemoteFileSearch();
            search.setSearchDate(day);
            manager.fileSearch = search;
            helper.startPlayBack(manager, null, at(8, 30), search.searchStopTime);

            assertEquals(Arrays.asList(211, 214, 216), waitFor(216));
            // Even though the card recording covers the whole day, the file is expected to start
            // at the chosen 08:30, not at 00:00.
            assertEquals(at(8, 30).getTimeInMillis(), manager.getRemoteFile().startTime.getTimeInMillis());
        } finally {
            // Runs in finally, so a failed assertion still stops the server and resets the domain
            // address for later tests.
            StubCloudServer.stop();
            AppSettings.getInstance().setDomainAddress("");
        }
    }

    @Test
    public void capturesThePlayedPictureIntoMyFiles() throws Exception {
        helper.startPlayBack(manager, null, at(8, 30), manager.fileSearch.searchStopTime);
        waitFor(216);

        // The capture is taken only after 216, when the manager has reached the playing stage.
        helper.capturePicture(manager);
        waitFor(202);
        // The last recorded message must be 202; its obj is read as the saved picture's path.
        Message captured = messages.get(messages.size() - 1);
        assertEquals(202, captured.what);
        File picture = new File((String) captured.obj);
        assertTrue(picture.length() > 0);
        // Exactly one row of the image provider must have that path and type 0.
        assertEquals(1, RuntimeEnvironment.getApplication().getContentResolver().query(Image.Content.imagesUri,
                null, "filePath=? AND type=0", new String[]{picture.getPath()}, null).getCount());
    }
}
