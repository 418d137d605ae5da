/*
 * Exercises the leave-message flow against the stub cloud server after sign-in. The first test
 * loads messages into LeaveMessageManager, then uses LeaveMediaPlayer with a LeaveMessageExecute
 * to upload a voice file and download it back, while a main-looper Handler records each message
 * code the executors post. The second test drives LeaveMessageListActivity. A tap on a message
 * whose recording is not in the cloud ends with a toast and no local file, and a tap after
 * uploading the recording fetches and plays it and keeps the file.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.message.LeaveMessageListActivity;
import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.UploadVoiceParam;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.leavemessage.LeaveMessageExecute;
import com.videogo.leavemessage.LeaveMessageItem;
import com.videogo.main.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Leave messages: the account's messages listed by device, a voice reply sent to the
 * cloud, and a message fetched to the phone for playing.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMediaPlayerTest {

    /**
     * Handler message codes in arrival order; read only after the main looper has been idled.
     */
    private final List<Integer> whats = new ArrayList<>();
    private Application app;

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppManager.getInstance().initialize(app);
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        AppSettings.getInstance().setDomainAddress("");
    }

    @Test
    public void listsSendsAndFetchesAMessage() throws Exception {
        LeaveMessageManager manager = LeaveMessageManager.getInstance();
        // The manager is a shared instance, so it is cleared first to keep messages from other
        // tests out of the checks.
        manager.clearMessages();
        manager.addMessages(VideoGoApi.getInstance().getLeaveMessages(null, 15, 0));
        // the serial matches in any case; m-1 is unread (status 0) and from a visitor (sender type 1)
        assertEquals("m-1", manager.getMessagesBySerial("c12345678", 0).get(0).getMessageId());
        assertEquals(0, manager.getMessagesBySerial("C12345678", 1).size());
        assertEquals(1, manager.getSenderMessages().size());

        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
            }
        };
        LeaveMessageItem reply = new LeaveMessageItem();
        reply.setMessageId("r-1");
        reply.setDeviceSerial("C12345678");
        byte[] voice = new byte[10000];
        Arrays.fill(voice, (byte) 7);
        // The file is named by the reply's id, r-1, which is the id the download below fetches.
        File voiceFile = new File(LeaveMessageManager.getVoiceDirectory(app), "r-1");
        voiceFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(voiceFile)) {
            out.write(voice);
        }

        LeaveMediaPlayer player = new LeaveMediaPlayer(app);
        LeaveMessageExecute send = new LeaveMessageExecute(reply, handler);
        player.setMessageExecutor(send);
        player.uploadVoiceToCloud(voiceFile);
        // uploadComplete is already set when uploadVoiceToCloud returns, so the upload runs on the
        // calling thread.
        assertTrue(send.uploadComplete);

        // The local copy is named with a leading # before the message id, the same form the list
        // page uses for m-1 below.
        File local = new File(LeaveMessageManager.getMessagePath(), "#r-1");
        local.getParentFile().mkdirs();
        // The download gets a fresh executor instead of the one used for the upload.
        player.setMessageExecutor(new LeaveMessageExecute(reply, handler));
        player.downloadFromCloud(local);
        // Comparing the whole file shows that the 10000 bytes went up and came back unchanged.
        assertArrayEquals(voice, Files.readAllBytes(local.toPath()));
        // With the file present, updateMessageStatus sets status 7 and records the file's path.
        LeaveMessageManager.updateMessageStatus(reply);
        assertEquals(7, reply.downloadStatus);
        assertEquals(local.getPath(), reply.localPath);

        // The handler runs on the main looper, so codes reach whats only once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // sending (201), download started (204), done (205)
        assertEquals(Arrays.asList(201, 204, 205), whats);
    }

    @Test
    public void aTapOnAMessagePlaysIt() throws Exception {
        LeaveMessageListActivity activity = Robolectric.buildActivity(LeaveMessageListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.message_list);
        // a day's section, then m-1
        for (long end = System.currentTimeMillis() + 60000; list.getAdapter().getCount() < 2; Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a tap before the device has put m-1's recording in the cloud: the user is told, nothing is kept
        list.getAdapter().getView(1, null, list).findViewById(R.id.message_layout).performClick();
        // The tap opens a dialog that closes after the fetch fails; the toast then starts with the
        // download-failed text.
        Dialog window = ShadowDialog.getLatestDialog();
        for (long end = System.currentTimeMillis() + 60000; window.isShowing(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.download_failed_file_other)));
        assertFalse(new File(LeaveMessageManager.getMessagePath(), "#m-1").exists());
        // m-1's recording in the cloud storage, then a tap again
        byte[] video = new byte[5000];
        Arrays.fill(video, (byte) 3);
        // start, input and stop store the 5000 bytes under m-1, the id the tapped row fetches.
        EZStreamClient client = AppManager.getInstance().getEZStreamClientManager().createCASClient();
        UploadVoiceParam clip = new UploadVoiceParam();
        clip.szFileID = "m-1";
        client.startUpload2Cloud(clip);
        client.inputData2Cloud(video, video.length);
        client.stopUpload2Cloud();
        list.getAdapter().getView(1, null, list).findViewById(R.id.message_layout).performClick();
        window = ShadowDialog.getLatestDialog();
        // The dialog is checked right after the tap, before the looper runs.
        assertTrue(window.isShowing());
        // the window closes when the message has played to its end
        for (long end = System.currentTimeMillis() + 60000; window.isShowing(); Thread.sleep(20)) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // fetched to the phone, and kept (a play that fails deletes it)
        assertArrayEquals(video, Files.readAllBytes(new File(LeaveMessageManager.getMessagePath(), "#m-1").toPath()));
    }
}
