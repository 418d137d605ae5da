/*
 * Renames camera C12345678 on the rename page and checks the new name everywhere it is kept: the
 * page's result intent, the stub server's camera and device records, and the local CameraManager
 * and DeviceManager entries. The stub server is signed in fresh before the test and stopped after
 * it.
 */
package com.oblatix.devicemgt;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.oblatix.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import unnamed.CameraManager;
import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rename: the new camera name reaches the server, the local camera and the caller (EXTRA_NAME). */
@RunWith(RobolectricTestRunner.class)
public class ModifyDeviceNameActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void renameSavesTheNameAndReturnsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyDeviceNameActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "C12345678");
        final Activity activity = Robolectric.buildActivity(ModifyDeviceNameActivity.class, intent).setup().get();
        EditText name = (EditText) activity.findViewById(R.id.name_edit);
        // The field opens on the loaded device's current name, so the test first checks what the
        // page starts from.
        assertEquals("Front door", name.getText().toString());
        name.setText("Porch");
        activity.findViewById(R.id.save_button).performClick();

        // The page finishes after the save comes back, so the checks below can read the stored
        // name.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        }));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Porch", shadowOf(activity).getResultIntent().getStringExtra("com.annkenova.EXTRA_NAME"));
        // The new name has to land on both the server's camera record and its device record, since
        // different pages read each one.
        assertEquals("Porch", StubCloud.camera("cam-1").get("cameraName").getAsString());
        // the settings page, opened again, reads the device record
        assertEquals("Porch", StubCloud.device("C12345678").get("name").getAsString());
        // The local copies are checked as well, so pages that read from memory show the new name
        // without reloading.
        assertEquals("Porch", CameraManager.getInstance().getCameraByChannel("C12345678", 1).getCameraName());
        assertEquals("Porch", DeviceManager.getInstance().getDeviceBySerial("C12345678").getName());
    }
}
