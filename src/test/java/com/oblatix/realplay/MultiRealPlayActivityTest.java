package com.oblatix.realplay;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.hik.CASClient.CASClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.R;
import com.oblatix.login.DeviceVerifyCodeActivity;
import com.oblatix.player.EZMediaPlayer;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.filesmgt.Image;
import com.videogo.filesmgt.ImageProvider;
import com.videogo.main.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import unnamed.RealPlayerHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import com.oblatix.register.RegisterTestSupport;

import static com.oblatix.realplay.LiveViewTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live view of a camera of the list (with the encrypted-video password), the windows kept per account and the quality
 * switch, two-way talk, PTZ and its presets, device switches
 * and capture and recording, through the player and stream stand-ins and the stand-in cloud server.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiRealPlayActivityTest {

    @Before
    public void signInAndLoadTheList() throws Exception {
        LiveViewTestSupport.signInAndLoadTheList();
    }

    @After
    public void tearDown() {
        RegisterTestSupport.stopServer();
    }

    /** Opens the live view page of a camera, shown as on a phone. */
    private static ActivityController<MultiRealPlayActivity> open(String serial) {
        Intent intent = new Intent().putExtra("deviceSerial", serial).putExtra("channelNo", 1);
        return Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup();
    }

    /** The selected window, played: the player waits for a valid surface, which a texture stands in for. */
    private static RealPlayerControl play(MultiRealPlayActivity activity) throws Exception {
        final RealPlayerControl control = activity.getmRealPlayControlList().get(0);
        control.getmRealPlayMgr().setSurfaceTexture(new SurfaceTexture(false));
        waitFor(() -> control.getmStatus() == 3);
        return control;
    }

    @Test
    public void openingACameraPlaysIt() throws Exception {
        MultiRealPlayActivity activity = open("C12345678").get();
        assertEquals(3, play(activity).getmStatus());
    }

    @Test
    public void aCameraWithEightOperatorButtonsPlays() throws Exception {
        // Living room shows eight: correction, PTZ, siren, talk, capture, record, quality, light
        MultiRealPlayActivity activity = open("P10000001").get();
        assertEquals(3, play(activity).getmStatus());
    }

    @Test
    public void liveViewComesBackUnderTheOpenHistoryPanel() throws Exception {
        ActivityController<MultiRealPlayActivity> page = open("C12345678");
        RealPlayerControl control = play(page.get());
        // the cloud button slides the history panel up over the operation area
        page.get().findViewById(R.id.realplay_playback_ly).performClick();
        page.pause().stop();
        assertEquals(2, control.getmStatus());
        // the panel stays up over the operation area: back on the page, live view starts again
        page.start();
        assertEquals(3, play(page.get()).getmStatus());
    }

    @Test
    public void backStopsTheWindowsAndTheNextPageKeepsThem() throws Exception {
        MultiRealPlayActivity first = open("C12345678").get();
        RealPlayerControl control = play(first);
        first.onBackPressed();
        assertEquals(2, control.getmStatus());

        // the next camera goes first, the remembered one follows
        List<String> windows = new ArrayList<>();
        for (RealPlayerControl c : open("D87654321").get().getmRealPlayControlList()) {
            if (c.getmCameraInfoEx() != null) {
                windows.add(c.getmCameraInfoEx().getDeviceSerial());
            }
        }
        assertEquals("[D87654321, C12345678]", windows.toString());
    }

    @Test
    public void qualitySwitchSetsTheLevelOnTheServer() throws Exception {
        MultiRealPlayActivity activity = open("C12345678").get();
        final RealPlayerControl control = play(activity);
        // the quality button offers the levels that the camera's record lists
        activity.findViewById(R.id.realplay_quality_btn).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.quality_flunet_btn).performClick();

        assertTrue(waitFor(() -> control.getmCameraInfoEx().getVideoLevel() == 0));
        JsonObject camera = null;
        for (JsonElement e : JsonParser.parseString(StubCloudServer.dump()).getAsJsonObject()
                .getAsJsonObject("cameras").getAsJsonArray("demo")) {
            if ("C12345678".equals(e.getAsJsonObject().get("deviceSerial").getAsString())) {
                camera = e.getAsJsonObject();
            }
        }
        assertEquals(0, camera.get("videoLevel").getAsInt());
    }

    @Test
    public void talkStartsOnTheDevice() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MultiRealPlayActivity activity = open("C12345678").get();
        play(activity);
        activity.getOpControl().startVoiceTalk();
        assertTrue(waitFor(() -> AppManager.getInstance().isVoiceTalking("C12345678")));
    }

    @Test
    public void dragOnThePadTurnsTheCamera() throws Exception {
        MultiRealPlayActivity activity = open("C12345678").get();
        play(activity);
        activity.getOpControl().startDrag(3, 0, 0, false);
        assertTrue(waitFor(() -> String.valueOf(CASClient.getInstance().getSetting("C12345678", "ptz/1")).startsWith("UP/")));
    }

    @Test
    public void privacyButtonSwitchesTheDevice() throws Exception {
        MultiRealPlayActivity activity = open("C12345678").get();
        play(activity);
        activity.getOpControl().onClick(activity.findViewById(R.id.realplay_privacy_btn));
        assertTrue(waitFor(() -> "1".equals(CASClient.getInstance().getSetting("C12345678", "switch/1/7"))));
    }

    @Test
    public void sirenTappedTwiceBeforeTheReplyStaysOn() throws Exception {
        MultiRealPlayActivity activity = open("P10000001").get();
        RealPlayerControl control = play(activity);
        View siren = activity.findViewById(R.id.realplay_alarm_btn);
        // both taps ask the device to sound (the first reply has not come yet)
        activity.getOpControl().onClick(siren);
        activity.getOpControl().onClick(siren);
        // the device commands run one after another: once a later task has run, both replies are queued
        CountDownLatch sent = new CountDownLatch(1);
        RealPlayerHelper.getInstance(activity.getApplication()).commandExecutor.execute(sent::countDown);
        assertTrue(sent.await(15, TimeUnit.SECONDS));
        ShadowLooper.idleMainLooper();
        assertEquals("1", String.valueOf(CASClient.getInstance().getSetting("P10000001", "switch/1/9")));
        assertTrue(control.isAlarm());
        // a third tap turns it off (and ends the count-down)
        activity.getOpControl().onClick(siren);
        assertTrue(waitFor(() -> !control.isAlarm()));
        assertEquals("0", String.valueOf(CASClient.getInstance().getSetting("P10000001", "switch/1/9")));
    }

    /** My files on a mounted card. */
    private static void mountMyFiles() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Robolectric.setupContentProvider(ImageProvider.class, Image.Content.AUTHORITY);
    }

    /** How many pictures (type 0) or videos (1) my files lists. */
    private static int myFiles(Activity activity, int type) {
        try (Cursor files = activity.getContentResolver().query(Image.Content.imagesUri, null, "type=" + type, null, null)) {
            return files.getCount();
        }
    }

    @Test
    public void captureSavesAPictureIntoMyFiles() throws Exception {
        mountMyFiles();
        MultiRealPlayActivity activity = open("C12345678").get();
        play(activity).onCaptureRlClick();
        assertTrue(waitFor(() -> myFiles(activity, 0) == 1));
    }

    @Test
    public void secondTapOnRecordStopsTheRecordingIntoMyFiles() throws Exception {
        mountMyFiles();
        MultiRealPlayActivity activity = open("C12345678").get();
        RealPlayerControl control = play(activity);
        View record = activity.findViewById(R.id.realplay_video_btn);
        activity.getOpControl().onClick(record);
        assertTrue(waitFor(() -> myFiles(activity, 1) == 1));
        ShadowLooper.idleMainLooper();

        activity.getOpControl().onClick(record);
        EZMediaPlayer player = ReflectionHelpers.getField(control.getmRealPlayMgr().getPlayer(), "player");
        assertTrue(waitFor(() -> !player.isRecording()));
        assertEquals(1, myFiles(activity, 1));
    }

    @Test
    public void encryptedVideoAsksItsPasswordAndPlaysOnlyWithTheRightOne() throws Exception {
        // Garden encrypts its video: without its password the window waits for it
        MultiRealPlayActivity activity = open("D87654321").get();
        final RealPlayerControl control = activity.getmRealPlayControlList().get(0);
        control.getmRealPlayMgr().setSurfaceTexture(new SurfaceTexture(false));
        assertTrue(waitFor(() -> control.getmStatus() == 5));
        // another camera's password fails as the camera refuses it
        control.setPassWordInfo("ABCDEF");
        control.getmRealPlayMgr().setSurfaceTexture(new SurfaceTexture(false));
        assertTrue(waitFor(() -> control.getmStatus() == 5));

        // the window shows the encrypt icon, which sends the code of the device operation and opens the
        // verify-code screen for the page
        AdapterView<?> pages = activity.findViewById(R.id.multi_realplay_pages_gallery);
        View encrypt = pages.getSelectedView().findViewById(R.id.realplay_encrypt_iv);
        assertTrue(waitFor(encrypt::isShown));
        encrypt.performClick();
        assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(35, asked.requestCode);
        DeviceVerifyCodeActivity verify = Robolectric.buildActivity(DeviceVerifyCodeActivity.class, asked.intent).setup().get();
        ((EditText) verify.findViewById(R.id.verify_code_et)).setText(RegisterTestSupport.deviceOpCode("demo"));
        verify.findViewById(R.id.next_btn).performClick();
        assertTrue(waitFor(verify::isFinishing));
        // the device's key it returns plays the window
        shadowOf(activity).receiveResult(asked.intent, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        control.getmRealPlayMgr().setSurfaceTexture(new SurfaceTexture(false));
        assertTrue(waitFor(() -> control.getmStatus() == 3));
        // Garden records: its history panel, the way into playback, comes up
        assertTrue(waitFor(() -> activity.getmHistoryManager().isHistoryShowing()));
    }

    @Test
    public void quickLocateTabFetchesThePresets() throws Exception {
        MultiRealPlayActivity activity = open("C12345678").get();
        final RealPlayerControl control = play(activity);
        activity.getOpControl().onClick(activity.findViewById(R.id.realplay_ptz_btn));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.quickly_locate_tab).performClick();
        assertTrue(waitFor(() -> control.getmCameraInfoEx().presetList != null));
    }
}
