/*
 * Checks the picture and video viewer. picture() writes a file and its thumbnail into the day
 * folder and inserts a matching store row. handOver() writes the index and list into the "bundle"
 * file that ImageDetailActivity reads when it is created. Each test hands over its list, builds
 * the activity and drives it: one plays a video until its surface shows, the other deletes both
 * pictures through the confirm dialog and reads the result intent.
 */
package com.oblatix.filesmgt.preview;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.videogo.filesmgt.Image;
import com.videogo.filesmgt.ImageProvider;
import com.videogo.util.DatabaseUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One picture of my files: the viewer opens on the item handed over, its Save (for videos only)
 * disabled and grey, delete removes the row, the file and its thumbnail, and the viewer closes with the
 * deleted paths once none is left.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailActivityTest {

    private Application app;
    private File day;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.init(app);
        Robolectric.setupContentProvider(ImageProvider.class, Image.Content.AUTHORITY);
        day = new File(AppSettings.getExternalDir(), "20240501");
        new File(day, "thumbnails").mkdirs();
    }

    /**
     * Each call inserts one store row with type 0 and returns an Image carrying the same paths and
     * the folder name "2024.05.01".
     */
    private Image picture(String name) throws IOException {
        Image image = new Image();
        image.filePath = new File(day, name).getPath();
        image.thumbPath = new File(day, "thumbnails/" + name).getPath();
        for (String path : Arrays.asList(image.filePath, image.thumbPath)) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        image.folderName = "2024.05.01";
        DatabaseUtil.insertImage(app, "cam1", "C12345678", Calendar.getInstance(), image.filePath, image.thumbPath, 0);
        return image;
    }

    /**
     * Writes the same layout the files list writes: an int index followed by the list, marshalled
     * into files/bundle. It must run before the activity is built.
     */
    private void handOver(int index, List<Image> images) throws IOException {
        Parcel p = Parcel.obtain();
        p.writeInt(index);
        p.writeList(images);
        try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), "bundle"))) {
            out.write(p.marshall());
        }
        p.recycle();
    }

    /**
     * Clicks delete, confirms with the positive button of the newest dialog, then idles the main
     * looper so the deletion's follow-up work runs before the caller checks.
     */
    private static void confirmDelete(ImageDetailActivity activity) {
        activity.findViewById(R.id.imagedetail_delete_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int rows() {
        // Counts every row in the store, across all folders.
        return app.getContentResolver().query(Image.Content.imagesUri, null, null, null, null).getCount();
    }

    @Test
    public void playsAVideo() throws Exception {
        Image video = picture("c.mp4");
        // The type is set after insertion, so only the handed-over Image says video; the stored
        // row keeps 0.
        video.type = 1;
        handOver(0, new ArrayList<>(Arrays.asList(video)));

        ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class).setup().get();
        activity.findViewById(R.id.imagedetail_play_btn).performClick();
        View surface = activity.findViewById(R.id.imagedetail_playback_wnd_sv);
        // Polls up to 100 times, 20 ms apart, until the playback surface becomes visible; a last
        // idle follows before the asserts.
        for (int i = 0; i < 100 && surface.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, surface.getVisibility());
        // A width above zero shows the surface was laid out, not only made visible.
        assertTrue(surface.getWidth() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletesTheShownPictureAndClosesWhenNoneIsLeft() throws Exception {
        Image first = picture("a.jpg");
        Image second = picture("b.jpg");
        // Index 1 opens the viewer on the second picture.
        handOver(1, new ArrayList<>(Arrays.asList(first, second)));

        ImageDetailActivity activity = Robolectric.buildActivity(ImageDetailActivity.class).setup().get();
        ImageView save = activity.findViewById(R.id.imagedetail_download_btn);
        // For a picture, Save is disabled and shows the disabled drawable.
        assertFalse(save.isEnabled());
        assertTrue(PhoneScreen.showsPicture(save.getDrawable(), R.drawable.ph_word_save_disabled));

        // The first delete removes the shown picture, the second one, with its file and thumbnail;
        // one row is left and the viewer stays open.
        confirmDelete(activity);
        assertEquals(1, rows());
        assertFalse(new File(second.filePath).exists());
        assertFalse(new File(second.thumbPath).exists());
        assertTrue(new File(first.filePath).exists());
        assertFalse(activity.isFinishing());

        // The second delete removes the last picture, after which the viewer finishes.
        confirmDelete(activity);
        assertEquals(0, rows());
        assertTrue(activity.isFinishing());
        List<?> deleted = (List<?>) shadowOf(activity).getResultIntent().getSerializableExtra("deletData");
        // The deletData extra lists the deleted file paths in deletion order: second, then first.
        assertEquals(Arrays.asList(second.filePath, first.filePath), deleted);
    }
}
