/*
 * Checks ImageProvider as DatabaseUtil and a ContentResolver use it: inserted captures, recordings
 * and downloads become rows, the folders URI lists distinct folder names, and the images URI
 * filters rows by a selection such as type. setUp registers the provider with Robolectric under
 * Image.Content.AUTHORITY so the resolver can reach it, and the strings helper turns the first
 * projected column into a list.
 */
package com.videogo.filesmgt;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;

import com.videogo.util.DatabaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The store of my files as captures, recordings and downloads use it through DatabaseUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageProviderTest {

    private Application app;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ImageProvider.class, Image.Content.AUTHORITY);
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads column 0 of every row and closes the cursor, so each query must project the wanted
     * column first.
     */
    private List<String> strings(Cursor cursor) {
        List<String> out = new ArrayList<>();
        while (cursor.moveToNext()) {
            out.add(cursor.getString(0));
        }
        cursor.close();
        return out;
    }

    @Test
    public void foldersAreTheDistinctDaysAndDeleteRemovesTheRow() {
        Calendar now = Calendar.getInstance();
        // Two rows share one folder and the third has another, so the folder list must collapse
        // duplicates to two names.
        assertTrue(DatabaseUtil.insertImage(app, "cam1", "C1", now, "/x/20240501/a.jpg", "/x/20240501/t/a.jpg", 0));
        // The last argument 1 puts this recording in the only row the type=? query with "1"
        // returns.
        assertTrue(DatabaseUtil.insertImage(app, "cam1", "C1", now, "/x/20240501/b.mp4", "/x/20240501/t/b.jpeg", 1));
        assertTrue(DatabaseUtil.insertImage(app, "cam1", "C1", now, "/x/20240502/c.jpg", "/x/20240502/t/c.jpg", 0));
        ContentResolver cr = app.getContentResolver();

        // The sort order passed to the query is applied, so the later folder name comes first.
        assertEquals(java.util.Arrays.asList("20240502", "20240501"), strings(cr.query(Image.Content.foldersUri,
                new String[]{"folderName"}, null, null, "folderName DESC")));
        assertEquals(java.util.Arrays.asList("/x/20240501/b.mp4"), strings(cr.query(Image.Content.imagesUri,
                new String[]{"filePath"}, "type=?", new String[]{"1"}, null)));

        // deleteImage returns the row count, 1, and with that folder's only row gone its name
        // drops out of the folder list.
        assertEquals(1, DatabaseUtil.deleteImage(app, "/x/20240502/c.jpg"));
        assertEquals(java.util.Arrays.asList("20240501"), strings(cr.query(Image.Content.foldersUri,
                new String[]{"folderName"}, null, null, null)));
    }

    @Test
    public void unfinishedDownloadsComeBackAsTasks() {
        // Both rows are downloads with file ids; only the one inserted with false as the last
        // argument comes back as unfinished.
        DatabaseUtil.insertImage(app, "cam1", "C1", Calendar.getInstance(), "/x/20240501/f-1.mp4",
                "/x/20240501/thumbnails/f-1.jpeg", 1, 1, "f-1", false);
        DatabaseUtil.insertImage(app, "cam1", "C1", Calendar.getInstance(), "/x/20240501/f-2.mp4",
                "/x/20240501/thumbnails/f-2.jpeg", 1, 1, "f-2", true);

        // Each task carries the stored file path and a cloud file rebuilt with the stored file id.
        List<unnamed.DownloadTask> tasks = DatabaseUtil.getUnfinishedDownloadTasks(app);
        assertEquals(1, tasks.size());
        assertEquals("/x/20240501/f-1.mp4", tasks.get(0).filePath);
        assertEquals("f-1", tasks.get(0).cloudFile.getFileId());
    }
}
