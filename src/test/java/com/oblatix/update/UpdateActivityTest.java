/*
 * Runs the whole update path. The stub server's data file is copied with its version block changed
 * to offer 9.9 with a chosen update type and the server restarts on that copy. The demo account
 * then signs in and MainTabActivity is built and idled until it starts UpdateActivity. Each test
 * builds UpdateActivity from that intent and works its AlertDialog. Type 2 offers download or
 * exit, and exit must finish the screen, kill the process and empty the session; type 1 offers
 * cancel and keeps the session; a package already in the app's downloads folder with a matching
 * MD5 is installed from there. After each test the server stops and the data property and domain
 * address are reset.
 */
package com.oblatix.update;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.R;
import com.oblatix.main.MainTabActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.FileProvider7;
import com.videogo.util.MD5Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.AppSettings;
import unnamed.LoginController;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App update: after sign-in the main tab checks the version (CheckVersionTask), its VersionCallback
 * opens UpdateActivity, whose dialog offers the download and, for a forced update, only exit.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        // With the property cleared, the next server start in another test reads its default data
        // again rather than this class's temporary file.
        System.clearProperty(StubCloudServer.DATA_PROPERTY);
        AppSettings.getInstance().setDomainAddress("");
    }

    /** Signs in against a stand-in that offers a new version of the given update type; returns the update screen's intent. */
    private static Intent updateIntentAfterSignIn(int updateType) throws Exception {
        // An empty MD5 is given for the package.
        return updateIntentAfterSignIn(updateType, "");
    }

    /** The same, the new version's package having the given MD5. */
    private static Intent updateIntentAfterSignIn(int updateType, String md5) throws Exception {
        // Reads the stored server data, found relative to the working directory, and edits only
        // its version block.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                new File("stubs/stubserver-data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject version = data.getAsJsonObject("version");
        version.addProperty("newestVersion", "9.9");
        version.addProperty("updateType", updateType);
        version.addProperty("updataUrl", "/download/Oblatix.apk");
        version.addProperty("updataSize", 2048);
        // In the JSON this is a backslash followed by n, not a newline; the forced test expects
        // the dialog to show a real line break there.
        version.addProperty("changeLog", "Faster start\\nFixes");
        // option1 carries the package MD5; the third test puts there the hash of a file already on
        // disk.
        version.addProperty("option1", md5);
        // The edits go to a temporary copy, deleted when the JVM exits, so the stored data file
        // stays as it is.
        File file = File.createTempFile("stubserver-update", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The running server is stopped before the property is set, so the start below loads the
        // edited copy.
        StubCloudServer.stop();
        System.setProperty(StubCloudServer.DATA_PROPERTY, file.getPath());

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppSettings.defaultDomain = StubCloudServer.start();
        // Cached clients are cleared after the restart so requests go to the address that start
        // just returned.
        RetrofitFactory.clearRetrofitCache();
        LoginController.getInstance().login("demo", "demo1234", null);
        AppSettings.getInstance().setDomainAddress(AppSettings.defaultDomain);
        // no automatic check within the last 12 hours
        AppSettings.getInstance().lastAutoCheckTime = 0;

        // Building the main tab runs the version check; each of up to 100 rounds idles the looper,
        // drains every intent the tab started and returns the first one aimed at UpdateActivity,
        // so other screens it opens are skipped, then sleeps 50 ms.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(main).getNextStartedActivity()) != null) {
                if (UpdateActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the version check did not open the update screen");
    }

    @Test
    public void forcedUpdateOffersDownloadOrExitAndExitLogsOut() throws Exception {
        Intent intent = updateIntentAfterSignIn(2);
        // Update type 2 must arrive as update_force true.
        assertTrue(intent.getBooleanExtra("update_force", false));

        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        // The dialog is the latest AlertDialog Robolectric saw created.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        String content = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        // Only the end of the content is compared: the change log, its escaped \n now a real line
        // break.
        assertTrue(content, content.endsWith("Faster start\nFixes"));
        // In the forced dialog the negative button downloads and the positive button exits.
        assertEquals(activity.getString(R.string.update_download_now), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(activity.getString(R.string.update_exit), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exit may finish the activity only after background work, so the looper is idled up to
        // 100 times at 50 ms until it does.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Exiting also logs out: the session id is left empty.
        assertTrue(VideoGoApi.getInstance().sessionId.isEmpty());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void optionalUpdateCanBeCancelled() throws Exception {
        Intent intent = updateIntentAfterSignIn(1);
        // The default here is true, so the check passes only when update_force is present and
        // false.
        assertFalse(intent.getBooleanExtra("update_force", true));

        // visible() attaches the activity's window, giving the dialog's views real sizes to draw.
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().visible().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For the optional update the positive button is Cancel instead of exit.
        assertEquals(activity.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // the update's text is readable: drawn, its letters stand out from the dialog's dark frame behind them
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's decor view is drawn into a bitmap; the native graphics mode set on the test
        // gives real pixels.
        View frame = dialog.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(shot));
        TextView content = dialog.findViewById(R.id.content);
        int[] at = new int[2];
        content.getLocationInWindow(at);
        // The background is sampled at the text view's bottom-right pixel, taken as lying behind
        // the letters.
        float behind = Color.luminance(shot.getPixel(at[0] + content.getWidth() - 1, at[1] + content.getHeight() - 1));
        float contrast = 0;
        // Every second pixel in both directions within the text's bounds is compared; luminance
        // runs 0 to 1, so a largest gap above 0.5 means some pixel differs from the background by
        // more than half that range.
        for (int x = at[0]; x < at[0] + content.getWidth(); x += 2) {
            for (int y = at[1]; y < at[1] + content.getHeight(); y += 2) {
                contrast = Math.max(contrast, Math.abs(Color.luminance(shot.getPixel(x, y)) - behind));
            }
        }
        assertTrue("contrast " + contrast, contrast > 0.5f);

        // The same positive button, here Cancel.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Cancel only finishes the screen: no process kill, and the session stays.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(VideoGoApi.getInstance().sessionId.isEmpty());
    }

    @Test
    public void aPackageDownloadedBeforeIsInstalledFromTheAppsOwnFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The file sits in the app's own external downloads folder named Oblatix.apk, the last
        // part of the download URL written into the version data.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Oblatix.apk");
        Files.write(apk.toPath(), "version 9.9".getBytes(StandardCharsets.UTF_8));
        // Giving the version this file's MD5 makes the check treat the file as already downloaded,
        // so update_is_exist must be true.
        Intent intent = updateIntentAfterSignIn(1, MD5Util.md5(apk));
        assertTrue(intent.getBooleanExtra("update_is_exist", false));

        // Storage is mounted and package installs allowed before the install button is pressed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.update_intstall_now), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The install intent's data must be the URI FileProvider7 gives for that same file.
        assertEquals(FileProvider7.getUriForFile(apk), shadowOf(activity).getNextStartedActivity().getData());
    }
}
