/*
 * Drives the detection-area settings page end to end against StubCloud. Each test loads the
 * camera's motion area through VideoGoApi and hands it to the page in the intent extras. The first
 * test writes a small PNG at the capture path as the cover image, erases one cell with the rubber,
 * saves, and checks the hex data the stub stored. The second test deletes both capture paths so
 * the page shows its cover-failed state, and checks that saving still finishes without changing
 * the stored data. findByText locates the title bar's save button by its label.
 */
package com.oblatix.devicemgt.area;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.videogo.camera.CameraInfoEx;
import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import unnamed.CameraManager;
import unnamed.CaptureManager;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Detection area: over the camera's last snapshot, erasing the top-left cell of the (all selected)
 * grid and saving sends the new grid to the server and closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDetectAreaSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void erasingACellAndSavingStoresTheGrid() throws Exception {
        // the detection page hands over the area it loaded; live view left a snapshot of the camera
        AlarmMotionDetectAreaInfo area = VideoGoApi.getInstance().getMotionDetectArea("C12345678", 1);
        CameraInfoEx camera = CameraManager.getInstance().getCameraByChannel("C12345678", 1);
        File snapshot = new File(CaptureManager.getNewImagePath(camera));
        // The capture folder may not exist yet; without it, opening the output stream would throw.
        snapshot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            // Any image that decodes will do as the cover. Its pixels are never checked.
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The two extras carry the device serial and the loaded area object.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmDetectAreaSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678")
                .putExtra("com.annkenova.EXTRA_ALARM_INFO", area);
        final AlarmDetectAreaSettingActivity activity =
                Robolectric.buildActivity(AlarmDetectAreaSettingActivity.class, intent).setup().get();
        // everything is selected: nothing to clear yet
        assertFalse(activity.findViewById(R.id.clean_btn).isEnabled());

        activity.findViewById(R.id.rubber_btn).performClick();
        View grid = activity.findViewById(R.id.alarm_area_select);
        long now = SystemClock.uptimeMillis();
        // A down and up at (1,1) fall inside the top-left cell whatever the grid's pixel size.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Once a cell has been erased, the clean button becomes usable.
        assertTrue(activity.findViewById(R.id.clean_btn).isEnabled());

        findByText(activity.findViewById(R.id.title_bar), activity.getString(R.string.save_txt)).performClick();
        // Saving runs in the background, so the test polls until the page finishes instead of
        // checking right after the click.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        String data = StubCloud.device("C12345678").getAsJsonObject("motionDetectArea").get("data").getAsString();
        // The top-left cell is the high bit of the first digit, so erasing it turns F into 7. The
        // rest of the first row stays set.
        assertEquals("7FFFFC", data.substring(0, 6));
        // The second group of six digits stays as it was loaded, so the erase reached only the
        // first row.
        assertEquals("FFFFFC", data.substring(6, 12));
    }

    @Test
    public void savingWithoutACoverKeepsTheLoadedArea() throws Exception {
        AlarmMotionDetectAreaInfo area = VideoGoApi.getInstance().getMotionDetectArea("C12345678", 1);
        // The stored data is read before the page opens, to compare after saving.
        String before = StubCloud.device("C12345678").getAsJsonObject("motionDetectArea").get("data").getAsString();
        // no snapshot of the camera yet
        CameraInfoEx camera = CameraManager.getInstance().getCameraByChannel("C12345678", 1);
        // Both the old and the new capture paths are deleted, so no cover image can be found.
        new File(CaptureManager.getOldImagePath(camera)).delete();
        new File(CaptureManager.getNewImagePath(camera)).delete();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlarmDetectAreaSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678")
                .putExtra("com.annkenova.EXTRA_ALARM_INFO", area);
        final AlarmDetectAreaSettingActivity activity =
                Robolectric.buildActivity(AlarmDetectAreaSettingActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_cover_fail).getVisibility());

        findByText(activity.findViewById(R.id.title_bar), activity.getString(R.string.save_txt)).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        // Saving with no cover must leave the server's data exactly as it was loaded.
        assertEquals(before, StubCloud.device("C12345678").getAsJsonObject("motionDetectArea").get("data").getAsString());
    }

    /**
     * Searches the tree depth first and returns the first TextView, or subclass such as a Button,
     * whose text equals the given string, or null if there is none. text must not be null, since
     * it is the receiver of equals.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
