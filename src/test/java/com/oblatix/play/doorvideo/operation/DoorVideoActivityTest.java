/*
 * Checks that a door-bell call queued by startVideoCall opens the call page with its answer
 * controls, and that Answer starts voice talk with the door's device. signIn signs in and loads
 * the device list through LiveViewTestSupport, then grants the microphone permission that talking
 * needs. tearDown stops the stub server.
 */
package com.oblatix.play.doorvideo.operation;

import android.Manifest;
import android.view.View;

import com.google.gson.Gson;
import com.oblatix.R;
import com.oblatix.realplay.LiveViewTestSupport;
import com.videogo.alarm.DoorBellPushAlarm;
import com.videogo.main.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import com.oblatix.register.RegisterTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A door-bell push opens the call page; answering starts two-way talk with the door. */
@RunWith(RobolectricTestRunner.class)
public class DoorVideoActivityTest {

    @Before
    public void signIn() throws Exception {
        LiveViewTestSupport.signInAndLoadTheList();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        RegisterTestSupport.stopServer();
    }

    @Test
    public void answeringACallTalksToTheDoor() throws Exception {
        // Gson builds the push as it would arrive: device C12345678, channel 1, call id call-1 and
        // a maximum wait time.
        DoorBellPushAlarm call = new Gson().fromJson(
                "{\"deviceSerial\":\"C12345678\",\"channelNo\":1,\"callingId\":\"call-1\",\"maxWaitTime\":60}",
                DoorBellPushAlarm.class);
        // the push queues the call and starts the page (from the application the app keeps),
        // which takes the call from the queue
        DoorVideoActivity.startVideoCall(call);
        // Built without an intent: the page takes its call from the queue filled just above.
        DoorVideoActivity activity = Robolectric.buildActivity(DoorVideoActivity.class).setup().get();
        // A call that has not been answered shows the answer controls.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.answer_fl).getVisibility());
        activity.findViewById(R.id.answer).performClick();
        // Talk starts asynchronously; the loop allows up to 100 rounds of 100 ms of looper time
        // plus a 50 ms sleep.
        for (int i = 0; i < 100 && !AppManager.getInstance().isVoiceTalking("C12345678"); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(AppManager.getInstance().isVoiceTalking("C12345678"));
    }
}
