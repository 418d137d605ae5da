package com.oblatix.main;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Crash capture: the app installs its CrashHandler; a native crash opens NativeCrashActivity, which saves
 * the crash file and ends the process. (The Java-crash path, uncaughtException, can't run here: it reads
 * every field of android.os.Build statically, and Robolectric adds an instance field to that class.)
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    private static File[] reports(Application app) {
        return app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-") && name.endsWith(".cr"));
    }

    @Test
    public void nativeCrashOpensCrashPageWhichSavesLogAndEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // installed by CustomApplication.onCreate
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        CrashHandler.onNativeCrashed();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(NativeCrashActivity.class.getName(), intent.getComponent().getClassName());

        NativeCrashActivity page = Robolectric.buildActivity(NativeCrashActivity.class, intent).setup().get();
        for (int i = 0; i < 120 && !page.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(1, reports(app).length);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
