/*
 * Checks the my-files list against the real ImageProvider. setUp mounts external storage,
 * initialises AppSettings, registers the provider and creates a day folder with its thumbnails
 * subfolder. Tests insert rows through DatabaseUtil, pointing at files written by file(), then
 * build ImagesManagerActivity and poll the main looper until its list fills. The first test also
 * reads the file the activity writes for the preview. The second test swaps in HeldImageProvider
 * to stall the per-day read while storage is removed.
 */
package com.oblatix.filesmgt;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.oblatix.filesmgt.preview.ImageDetailActivity;
import com.videogo.filesmgt.Image;
import com.videogo.filesmgt.ImageProvider;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.ThreadManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My files: the captures and recordings recorded in the store, listed by day folder; rows
 * whose file is gone are dropped; a tap hands the list to the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagesManagerActivityTest {

    private Application app;
    /**
     * The day folder "20240501" under AppSettings' external directory; every file the tests write
     * lives in it or in its thumbnails subfolder.
     */
    private File day;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Storage starts out mounted for each test; the second test later switches it to removed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.init(app);
        // Registers the provider under the content authority, so DatabaseUtil inserts and resolver
        // queries both reach it.
        Robolectric.setupContentProvider(ImageProvider.class, Image.Content.AUTHORITY);
        day = new File(AppSettings.getExternalDir(), "20240501");
        new File(day, "thumbnails").mkdirs();
    }

    /**
     * Writes three bytes so the file exists; the name is relative to the day folder, so
     * "thumbnails/a.jpg" lands in the subfolder.
     */
    private String file(String name) throws IOException {
        File f = new File(day, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f.getPath();
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds, idling the main looper each time
     * so results posted from background work are delivered. It ends early once the adapter has
     * rows and does not fail on timeout; the caller's asserts do.
     */
    private void waitForList(ListView list) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheDayFolderDropsVanishedFilesAndOpensThePreview() throws Exception {
        Calendar now = Calendar.getInstance();
        String picture = file("a.jpg");
        String thumb = file("thumbnails/a.jpg");
        // The last argument is 0 for the .jpg rows and 1 for the .mp4 row.
        DatabaseUtil.insertImage(app, "cam1", "C12345678", now, picture, thumb, 0);
        String video = file("b.mp4");
        DatabaseUtil.insertImage(app, "cam1", "C12345678", now, video, file("thumbnails/b.jpeg"), 1);
        // A row whose picture and thumbnail are never written, so the list must drop it.
        DatabaseUtil.insertImage(app, "cam1", "C12345678", now, new File(day, "gone.jpg").getPath(),
                new File(day, "thumbnails/gone.jpg").getPath(), 0);

        // 195 MB free in blocks of 4096 bytes
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 49920, 49920);
        ImagesManagerActivity activity = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        // 49920 free blocks times 4096 bytes is 204,472,320 bytes, exactly 195 times 1,048,576, so
        // the memory text is formatted with 195.
        assertEquals(activity.getString(R.string.image_manage_botton, 195),
                ((TextView) activity.findViewById(R.id.tvMemory)).getText().toString());
        ListView list = activity.findViewById(R.id.listView);
        waitForList(list);

        // One adapter row per day folder, holding the two files that still exist, with the folder
        // shown as "2024.05.01".
        assertEquals(1, list.getAdapter().getCount());
        ImagesManagerActivity.Item item = (ImagesManagerActivity.Item) list.getAdapter().getItem(0);
        assertEquals(2, item.mImageList.size());
        assertEquals("2024.05.01", item.mImageList.get(0).folderName);
        assertEquals(View.VISIBLE, list.getVisibility());
        // the vanished row is gone from the store
        assertEquals(2, app.getContentResolver().query(Image.Content.imagesUri, null, null, null, null).getCount());

        // a tap on the picture's thumbnail writes the list for the preview and opens it
        View row = list.getAdapter().getView(0, null, list);
        // The thumbnail view is found by its tag, which is the thumbnail path passed at insertion.
        row.findViewWithTag(thumb).performClick();
        Intent next = null;
        // The preview starts only after the list has been written, so the test polls up to 100
        // times for the started intent.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(ImageDetailActivity.class.getName(), next.getComponent().getClassName());
        // The preview list is a marshalled Parcel in the "bundle" file: an int index followed by
        // the list of Image. setDataPosition(0) is needed after unmarshall, or the reads would
        // start at the end of the data.
        byte[] data = Files.readAllBytes(new File(activity.getFilesDir(), "bundle").toPath());
        Parcel p = Parcel.obtain();
        p.unmarshall(data, 0, data.length);
        p.setDataPosition(0);
        int index = p.readInt();
        List<Image> images = new ArrayList<>();
        p.readList(images, Image.class.getClassLoader());
        assertEquals(thumb, images.get(index).thumbPath);
        assertFalse(images.get(index).downloading);
        // Only the two rows with files are handed over; the vanished one is absent.
        assertTrue(images.size() == 2);
    }

    /** The store, holding the loader's read of a day's files until the test lets it go. */
    public static class HeldImageProvider extends ImageProvider {
        /**
         * reading opens when the per-day query begins; release is what the test opens to let that
         * query go on.
         */
        static final CountDownLatch reading = new CountDownLatch(1);
        static final CountDownLatch release = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the query selecting by "folderName=?" is held; all other queries pass straight
            // through.
            if ("folderName=?".equals(selection)) {
                reading.countDown();
                try {
                    // Waits at most ten seconds, so a test that never releases does not hang the
                    // loader thread for good.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // query cannot throw a checked exception, so an interruption is rethrown
                    // unchecked.
                    throw new RuntimeException(e);
                }
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    @Test
    public void storageRemovedWhileTheListLoadsShowsNoList() throws Exception {
        DatabaseUtil.insertImage(app, "cam1", "C12345678", Calendar.getInstance(), file("a.jpg"),
                file("thumbnails/a.jpg"), 0);
        // Replaces the provider that setUp registered for this authority with the holding one,
        // before the activity starts loading.
        Robolectric.setupContentProvider(HeldImageProvider.class, Image.Content.AUTHORITY);
        ImagesManagerActivity activity = Robolectric.buildActivity(ImagesManagerActivity.class).setup().get();
        // Continues only once the loader is inside the per-day query.
        assertTrue(HeldImageProvider.reading.await(10, TimeUnit.SECONDS));

        // the card is taken out while the day's files are being read
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The state change and the media-removed broadcast both happen while the read is held.
        // Releasing afterwards makes the loader finish after the storage is gone.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(Environment.getExternalStorageDirectory())));
        HeldImageProvider.release.countDown();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        // Waits until no task pool thread is still running the load.
        assertTrue(StubCloud.await(() -> tasks.getActiveCount() == 0));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_Images_tip_Layout).getVisibility());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
