/*
 * Checks that push broadcasts handled by AndroidpnReceiver become notifications whose tap opens
 * the right screen, or are shown by NotifierActivity. Before each test the app is reset to a
 * background state and the push service is started. The receive helper builds the push intent and
 * calls onReceive directly. The push helper then reads the posted notification from Robolectric's
 * shadow NotificationManager, and tapTarget reads the class its content intent opens. The last
 * test instead puts screens in front and inspects the activity the receiver starts.
 */
package com.oblatix.androidpn;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblatix.login.LoadingActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.message.MessageActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.reactnative.EZReactBizActivity;
import com.videogo.util.GlobalVariable;
import com.videogo.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import unnamed.AppSettings;
import unnamed.CacheCleaner;
import unnamed.LoginController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A push received while the app is in the background becomes a notification whose tap opens the right screen; in the app it is listed by the notifier. */
@RunWith(RobolectricTestRunner.class)
public class AndroidpnReceiverTest {

    /**
     * Application context set before each test; every helper uses it for system services and as
     * the receiver's context.
     */
    private Context app;

    @Before
    public void appInBackground() {
        app = RuntimeEnvironment.getApplication();
        // With an empty process list the ActivityManager reports no running app process, so
        // nothing of the app counts as in front; the last test brings screens forward itself.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        // what earlier tests in this JVM left: a shown main screen or hybrid page, the policy page, received alarms, push off
        Utils.onActivityDestroy(null);
        AppSettings.getInstance().initialized = false;
        GlobalVariable.IS_OPEN_POLICY_WEBVIEW.set(false);
        CacheCleaner.getInstance().clean(app);
        // Message push is switched on here, before the push service is started on the next line,
        // so the service starts from this test's settings rather than an earlier test's.
        AppSettings.getInstance().setMessagePush(true, false);
        AndroidpnUtils.startPushService(app);
    }

    /** Sends the push broadcast the push service sends. */
    private void receive(String message, String ext) {
        // The notification id comes from ext's hashCode, so pushes whose ext differ only in
        // alarmLogId ("a-4" and "a-5") still get different ids.
        Intent push = new Intent("com.videogo.androidpn.NOTIFICATION_RECEIVED_ACTION")
                .putExtra("NOTIFICATION_ID", "n-" + ext.hashCode())
                .putExtra("NOTIFICATION_MESSAGE", message)
                .putExtra("NOTIFICATION_EXT", ext)
                .putExtra("NOTIFICATION_T", System.currentTimeMillis());
        // A fresh receiver is called directly, so no broadcast registration or looper round is
        // involved.
        new AndroidpnReceiver().onReceive(app, push);
    }

    /** Sends the push broadcast and returns the notification it left. */
    private Notification push(String message, String ext) {
        receive(message, ext);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 0, which is the one this document's tests assert
        // on after each push; if nothing was posted there, the assert names the ext that caused
        // it.
        Notification n = shadowOf(nm).getNotification(0);
        assertNotNull("no notification for " + ext, n);
        return n;
    }

    private static String tapTarget(Notification n) {
        // The PendingIntent's shadow keeps the Intent it was built from, so the tap target is read
        // without sending it.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void alarmPushNotifiesAndTapOpensMessagesOrStart() {
        Notification door = push("Door opened", "{\"messageType\":1,\"alarmType\":10004,"
                + "\"deviceSerial\":\"C12345678\",\"channelNo\":1,\"alarmLogId\":\"a-1\"}");
        assertEquals("Door opened", shadowOf(door).getContentText().toString());
        assertEquals(MessageActivity.class.getName(), tapTarget(door));
        // A default of 0 makes a missing extra fail rather than pass; the expected 1 matches
        // messageType 1 in the ext.
        assertEquals(1, shadowOf(door.contentIntent).getSavedIntent().getIntExtra("NOTIFICATION_TYPE", 0));

        // a camera alarm for a camera this phone doesn't know: the tap starts the app
        Notification motion = push("Motion", "{\"messageType\":1,\"alarmType\":10000,"
                + "\"deviceSerial\":\"Z99999999\",\"channelNo\":1,\"alarmLogId\":\"a-2\"}");
        assertEquals(LoadingActivity.class.getName(), tapTarget(motion));
    }

    @Test
    public void pushOnceTheMainScreenIsGoneIsANotificationAndShownOnReturn() throws Exception {
        // The stub server's address becomes the default domain before login, so the sign-in below
        // is answered by the stub.
        AppSettings.defaultDomain = StubCloudServer.start();
        try {
            LoginController.getInstance().login("demo", "demo1234", null);
            shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The main tab goes through its whole lifecycle to destroyed, so no main screen exists
            // when the push arrives.
            Robolectric.buildActivity(MainTabActivity.class).setup().pause().stop().destroy();
            // Drops what the main tab's setup started, so the null check below only sees what the
            // push started.
            shadowOf((Application) app).clearNextStartedActivities();

            push("Door opened", "{\"messageType\":1,\"alarmType\":10004,"
                    + "\"deviceSerial\":\"C12345678\",\"channelNo\":1,\"alarmLogId\":\"a-3\"}");
            assertNull(shadowOf((Application) app).getNextStartedActivity());
            // back on the main tab, the notifier shows the alarm that waited
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            assertEquals(NotifierActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Stopped in finally so a failed assertion still frees the server for later tests.
            StubCloudServer.stop();
        }
    }

    @Test
    public void sharePushAfterAnAlarmReadsItsOwnText() {
        push("Door opened", "{\"messageType\":1,\"alarmType\":10004,"
                + "\"deviceSerial\":\"C12345678\",\"channelNo\":1,\"alarmLogId\":\"a-3\"}");
        // The share push follows an unread alarm, yet its notification must carry its own message,
        // not text about the earlier alarm.
        Notification share = push("Anna shares a camera with you", "{\"messageType\":4,\"messageSubType\":10}");
        assertEquals("Anna shares a camera with you", shadowOf(share).getContentText().toString());
    }

    @Test
    public void alarmsClosedInTheNotifierAreNoLongerCounted() {
        push("Door opened", "{\"messageType\":1,\"alarmType\":10004,"
                + "\"deviceSerial\":\"C12345678\",\"channelNo\":1,\"alarmLogId\":\"a-4\"}");
        push("Door opened", "{\"messageType\":1,\"alarmType\":10004,"
                + "\"deviceSerial\":\"C12345678\",\"channelNo\":1,\"alarmLogId\":\"a-5\"}");
        NotifierActivity notifier = Robolectric.buildActivity(NotifierActivity.class).setup().get();
        // The notifier's list is the first child of its content view.
        ViewGroup list = (ViewGroup) ((ViewGroup) notifier.findViewById(android.R.id.content)).getChildAt(0);
        // One click on the last row must leave neither earlier alarm counted, as the next push is
        // expected to read only its own text.
        list.getChildAt(list.getChildCount() - 1).performClick();
        // the next alarm is the only new one: its notification reads its own text, not "3 new"
        Notification next = push("Window opened", "{\"messageType\":1,\"alarmType\":10004,"
                + "\"deviceSerial\":\"C12345678\",\"channelNo\":1,\"alarmLogId\":\"a-6\"}");
        assertEquals("Window opened", shadowOf(next).getContentText().toString());
    }

    @Test
    public void alarmInTheAppWithoutADeviceIsListedWithoutAName() {
        // in the app: the main screen shown, a hybrid page in front
        Utils.onActivityResume(null);
        Robolectric.buildActivity(EZReactBizActivity.class).setup();
        // This ext has no deviceSerial and carries an alarmTime, so the listed row has no device
        // name to show.
        receive("Door opened", "{\"messageType\":1,\"alarmType\":10004,\"alarmTime\":\"2026-12-17 10:00:00\"}");
        // In the app the receiver starts NotifierActivity instead of posting a notification; its
        // intent is what the notifier lists from.
        Intent shown = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(NotifierActivity.class.getName(), shown.getComponent().getClassName());
        NotifierActivity notifier = Robolectric.buildActivity(NotifierActivity.class, shown).setup().get();
        ViewGroup list = (ViewGroup) ((ViewGroup) notifier.findViewById(android.R.id.content)).getChildAt(0);
        // The row is the message, one space and the alarmTime, with nothing before the message.
        assertEquals("Door opened 2026-12-17 10:00:00", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
