package com.videogo.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.oblatix.login.LoadingActivity;
import com.oblatix.login.LoginActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.main.RootActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityStack;
import unnamed.AppSettings;
import unnamed.LoginController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runtime permissions: the forced storage permissions that the splash asks for when the main tab
 * opens without them, and the rules of PermissionHelper's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Before
    public void signIn() throws Exception {
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
        AppSettings.getInstance().setDomainAddress(AppSettings.defaultDomain);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        AppSettings.getInstance().setDomainAddress("");
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The system's answer to the last permission request, delivered as Android delivers it. */
    private static void answer(Activity screen, int requestCode, String[] permissions, int... results) {
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", permissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    private static List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return names;
    }

    /**
     * The main tab, opened from the sign-in page without storage permission, hands over to the
     * splash (not the first screen, so past its launch check), which asks for both forced
     * permissions in one request.
     */
    private static LoadingActivity splashAskingForStorage() {
        ActivityStack.getInstance().activities.clear();
        Robolectric.buildActivity(LoginActivity.class).setup();
        shadowOf(app()).clearNextStartedActivities();

        MainTabActivity mainTab = Robolectric.buildActivity(MainTabActivity.class).create().get();
        assertTrue(mainTab.isFinishing());
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), next.getComponent().getClassName());

        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, next).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(PermissionsRequest.READ_EXTERNAL_STORAGE.getRequestCode(), asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        return splash;
    }

    @Test
    public void grantedStorageLetsTheSplashGoOnToTheMainTab() {
        LoadingActivity splash = splashAskingForStorage();
        new File(AppSettings.getExternalDir()).delete();

        shadowOf(app()).grantPermissions(STORAGE);
        answer(splash, 1, STORAGE, GRANTED);

        // permissionsGrantedLoad made the app's folder; the signed-in user goes on to the main tab
        assertTrue(new File(AppSettings.getExternalDir()).isDirectory());
        assertTrue(startedScreens().contains(MainTabActivity.class.getName()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedStorageEndsTheApp() {
        LoadingActivity splash = splashAskingForStorage();
        ShadowProcess.clearKilledProcesses();
        // refused once: the system would still explain the permission next time
        for (String permission : STORAGE) {
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }

        answer(splash, 1, STORAGE, DENIED);

        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertFalse(startedScreens().contains(MainTabActivity.class.getName()));
    }

    /**
     * Refused for good ("don't ask again"): one dialog for the two permissions offers the app's
     * settings page; coming back from it without the permission asks again; a second refusal
     * shows the dialog again, and its cancel ends the app.
     */
    @Test
    public void refusedForGoodOffersTheSettingsPageThenAsksAgain() {
        LoadingActivity splash = splashAskingForStorage();
        ShadowProcess.clearKilledProcesses();

        answer(splash, 1, STORAGE, DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(com.videogosdk.R.string.storage_permission_hint),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(1, settings.requestCode);

        // back from the settings page, still without storage: the request is made again
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());

        answer(splash, 1, STORAGE, DENIED);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /** Rules of a single request: held permissions answer at once; only the Root screens are served. */
    @Test
    public void singleRequestRules() {
        final List<String> answers = new ArrayList<>();
        PermissionHelper.PermissionResultListener listener = new PermissionHelper.PermissionResultListener() {
            @Override
            public void permissionGranted(int requestCode) {
                answers.add("granted " + requestCode);
            }

            @Override
            public void permissionDenied(int requestCode) {
                answers.add("denied " + requestCode);
            }

            @Override
            public void permissionRationale(int requestCode) {
                answers.add("rationale " + requestCode);
            }

            @Override
            public void permissionSetting(int requestCode) {
                answers.add("setting " + requestCode);
            }

            @Override
            public void permissionCancel(int requestCode) {
                answers.add("cancel " + requestCode);
            }
        };
        RootActivity screen = Robolectric.buildActivity(RootActivity.class).setup().get();

        // already held: answered at once, the system is not asked
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.requestCameraPermission(screen, listener);
        assertEquals("granted 3", answers.remove(0));
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // not held: the system is asked under the entry's code; a refusal with rationale is a denial
        PermissionHelper.requestRecordAudioPermission(screen, listener);
        assertEquals(8, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        answer(screen, 8, new String[]{Manifest.permission.RECORD_AUDIO}, PackageManager.PERMISSION_DENIED);
        assertEquals("denied 8", answers.remove(0));

        // refused for good but granted meanwhile (in the settings page): granted, no dialog
        PermissionHelper.requestLocationPermission(screen, listener);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer(screen, 2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PackageManager.PERMISSION_DENIED);
        assertEquals("granted 2", answers.remove(0));
        assertNull(ShadowDialog.getLatestDialog());

        // a screen outside the Root family: neither asked nor answered
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.requestCallPhonePermission(plain, listener);
        assertNull(shadowOf(plain).getLastRequestedPermission());
        assertTrue(answers.isEmpty());

        // the forced set counts as held only when both storage permissions are
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(PermissionHelper.hasForcePermissions(app()));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PermissionHelper.hasForcePermissions(app()));

        // refused for good on a screen that closes with the settings dialog up: the next screen still gets its dialog
        ActivityController<RootActivity> closing = Robolectric.buildActivity(RootActivity.class).setup();
        PermissionHelper.requestCallPhonePermission(closing.get(), listener);
        answer(closing.get(), 7, new String[]{Manifest.permission.CALL_PHONE}, PackageManager.PERMISSION_DENIED);
        Dialog left = ShadowDialog.getLatestDialog();
        assertTrue(left.isShowing());
        closing.pause().stop().destroy();
        RootActivity next = Robolectric.buildActivity(RootActivity.class).setup().get();
        PermissionHelper.requestCallPhonePermission(next, listener);
        answer(next, 7, new String[]{Manifest.permission.CALL_PHONE}, PackageManager.PERMISSION_DENIED);
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(asked != left && asked.isShowing());
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel 7", answers.remove(0));
    }
}
