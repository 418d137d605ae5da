/*
 * Drives DownloadHelper end to end. Clips are written into the process's cloud file store through
 * a stream client, looked up as CloudFile records from the stub server, queued with
 * addDownloadTask, and followed through the externalListener callbacks. The listener records each
 * task's end in ends (0 when finished, otherwise the error code), and waitForEnd polls that map
 * from the test thread while the download runs elsewhere. The first test checks the file on disk,
 * its provider row and the results of repeat and null adds; the second breaks a download midway
 * and retries it from the files page.
 */
package unnamed;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.filesmgt.ImagesManagerActivity;

import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.EZStreamClientManager;
import com.oblatix.stream.UploadVoiceParam;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.device.DeviceInfoEx;
import com.videogo.filesmgt.Image;
import com.videogo.filesmgt.ImageProvider;
import com.videogo.main.AppManager;
import com.videogo.restful.bean.req.CloudDetailInfo;
import com.videogo.restful.bean.resp.CloudFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloading cloud clips to the phone: the clip's bytes land in the day folder of my
 * files and its row is marked complete; a clip the cloud lacks fails and is not queued twice.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {

    /**
     * A concurrent map, because listener callbacks write it on the download thread while the test
     * thread polls it.
     */
    private final Map<String, Integer> ends = new ConcurrentHashMap<>();
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // External storage is marked as mounted before anything resolves the download folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppManager.getInstance().initialize(app);
        // Registers the image provider, so the row the helper writes for a finished clip can be
        // queried below.
        Robolectric.setupContentProvider(ImageProvider.class, Image.Content.AUTHORITY);
        // the stand-in cloud storage lives for the process; earlier tests stored clips (f-2 among them)
        Field stored = EZStreamClientManager.class.getDeclaredField("cloudFiles");
        stored.setAccessible(true);
        ((Map<?, ?>) stored.get(AppManager.getInstance().getEZStreamClientManager())).clear();
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stop() {
        // DownloadHelper is one shared instance whose queue outlives each test, so its workers are
        // stopped between tests.
        DownloadHelper.getInstance().stop();
        StubCloudServer.stop();
        AppSettings.getInstance().setDomainAddress("");
    }

    private static CloudFile cloudFile(String id) throws Exception {
        CloudDetailInfo info = new CloudDetailInfo();
        info.setFileIds(id);
        return VideoGoApi.getInstance().getCloudFileDetails(info).get(0);
    }

    /**
     * start names the file id, input appends the bytes and stop ends the session; the same id is
     * what cloudFile and the download later look up.
     */
    private static void putIntoCloud(String id, byte[] data) {
        EZStreamClient client = AppManager.getInstance().getEZStreamClientManager().createCASClient();
        UploadVoiceParam param = new UploadVoiceParam();
        param.szFileID = id;
        client.startUpload2Cloud(param);
        client.inputData2Cloud(data, data.length);
        client.stopUpload2Cloud();
    }

    /**
     * Polls at most 250 times with 20 ms sleeps, about five seconds, and returns without failing;
     * a timeout shows up as a null in the assert that follows.
     */
    private void waitForEnd(String id) throws InterruptedException {
        for (int i = 0; i < 250 && !ends.containsKey(id); i++) {
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadsTheClipIntoMyFilesAndRefusesAFailedOneTwice() throws Exception {
        // 70000 bytes in a repeating 0 to 255 pattern (the byte cast wraps), so a dropped or
        // misplaced piece changes the compared content.
        byte[] clip = new byte[70000];
        for (int i = 0; i < clip.length; i++) {
            clip[i] = (byte) i;
        }
        putIntoCloud("f-1", clip);
        DownloadHelper helper = DownloadHelper.getInstance();
        helper.externalListener = new DownloadTaskListener() {
            public void started(DownloadTask task) { }
            public void resumed(DownloadTask task) { }
            public void onProgressChanged(DownloadTask task, long downloadedSize, long totalSize) { }
            public void onCoverDownloadFinished(DownloadTask task) { }
            public void canceled(DownloadTask task) { }
            public void ready(DownloadTask task) { }

            public void error(DownloadTask task, int errorCode) {
                ends.put(task.cloudFile.getFileId(), errorCode);
            }

            public void finished(DownloadTask task) {
                ends.put(task.cloudFile.getFileId(), 0);
            }
        };

        assertEquals(0, helper.addDownloadTask(new DeviceInfoEx(), cloudFile("f-1")));
        waitForEnd("f-1");
        assertEquals(Integer.valueOf(0), ends.get("f-1"));
        // Selects the row marked with type 1 and complete download; moveToFirst fails the test if
        // the helper wrote no such row.
        Cursor row = app.getContentResolver().query(Image.Content.imagesUri, null,
                "type=1 AND downloadComplete=1", null, null);
        assertTrue(row.moveToFirst());
        File file = new File(row.getString(row.getColumnIndexOrThrow("filePath")));
        assertTrue(file.getPath().startsWith(AppSettings.getDownloadFolderPath()));
        assertTrue(file.getName().endsWith("_f-1.mp4"));
        assertArrayEquals(clip, Files.readAllBytes(file.toPath()));

        // f-2 was never stored in the cloud: it fails (10003) and stays for a retry, not a second add
        CloudFile missing = cloudFile("f-2");
        assertEquals(0, helper.addDownloadTask(new DeviceInfoEx(), missing));
        waitForEnd("f-2");
        assertEquals(Integer.valueOf(10003), ends.get("f-2"));
        // A second add of the same failed CloudFile returns 1002 instead of 0, a null file returns
        // 1003, and the failed task's file is still on disk.
        assertEquals(1002, helper.addDownloadTask(new DeviceInfoEx(), missing));
        assertEquals(1003, helper.addDownloadTask(new DeviceInfoEx(), null));
        assertTrue(new File(taskOf(helper, "f-2").filePath).exists());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDownloadBrokenOffShowsItsRetryInMyFiles() throws Exception {
        // 10000 bytes, so there is a progress callback in which to break the connection.
        putIntoCloud("f-1", new byte[10000]);
        final DownloadHelper helper = DownloadHelper.getInstance();
        final CountDownLatch failed = new CountDownLatch(1);
        helper.externalListener = new DownloadTaskListener() {
            public void started(DownloadTask task) { }
            public void resumed(DownloadTask task) { }
            public void onCoverDownloadFinished(DownloadTask task) { }
            public void canceled(DownloadTask task) { }
            public void ready(DownloadTask task) { }
            public void finished(DownloadTask task) { }

            public void onProgressChanged(DownloadTask task, long downloadedSize, long totalSize) {
                // the connection drops after the first piece
                Object downloader = ReflectionHelpers.<Object[]>getField(helper, "downloaders")[0];
                ReflectionHelpers.<EZStreamClient>getField(downloader, "mClient").stopDownloadFromCloud();
            }

            public void error(DownloadTask task, int errorCode) {
                failed.countDown();
            }
        };
        assertEquals(0, helper.addDownloadTask(new DeviceInfoEx(), cloudFile("f-1")));
        // The latch hands the failure from the download thread to the test thread, waiting up to
        // 60 seconds.
        assertTrue(failed.await(60, TimeUnit.SECONDS));

        ImagesManagerActivity activity = Robolectric.buildActivity(ImagesManagerActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.listView);
        // The list fills asynchronously: the loop idles the main looper until a row appears and
        // fails after 60 seconds.
        for (long end = System.currentTimeMillis() + 60000; list.getChildCount() == 0; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View retry = list.getChildAt(0).findViewById(R.id.imgRetry1);
        assertEquals(View.VISIBLE, retry.getVisibility());

        // the retry fetches the clip in full: the cell then drops its ring and "Waiting to download"
        assertTrue(PhoneScreen.tap(activity, retry));
        // the task turns 3 on the download's thread before the page hears of it: wait for the page's redraw
        for (long end = System.currentTimeMillis() + 60000;
                list.getChildAt(0).findViewById(R.id.download_layout).getVisibility() != View.GONE; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The task's state is read only after the page has redrawn, which follows the state change
        // on the download thread.
        assertEquals(3, taskOf(helper, "f-1").state);
    }

    /**
     * Linear search of runningTasks by file id; it returns null when nothing matches, so a caller
     * that dereferences the result then throws.
     */
    private static DownloadTask taskOf(DownloadHelper helper, String id) {
        for (DownloadTask task : helper.runningTasks) {
            if (id.equals(task.cloudFile.getFileId())) {
                return task;
            }
        }
        return null;
    }
}
