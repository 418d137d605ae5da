package com.oblatix.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.stubserver.StubCloudServer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** For the registration, verify-code and password tests: the stand-in server and waiting on the screens. */
public final class RegisterTestSupport {

    private RegisterTestSupport() {
    }

    /** Starts the stand-in server on fresh data and points the app at it. */
    public static void startServer() {
        StubCloudServer.stop();
        AppSettings.defaultDomain = StubCloudServer.start();
        AppSettings.getInstance().setDomainAddress("");
    }

    public static void stopServer() {
        StubCloudServer.stop();
        AppSettings.getInstance().setDomainAddress("");
    }

    /** The code the server sent (to the phone, mailbox or picture) under "purpose|address", or null. */
    public static String sentCode(String key) {
        JsonObject codes = JsonParser.parseString(StubCloudServer.dump()).getAsJsonObject().getAsJsonObject("sentCodes");
        return codes == null || !codes.has(key) ? null : codes.get(key).getAsString();
    }

    /** The device-operation code the server last sent to the account and has not taken yet, or null. */
    public static String deviceOpCode(String account) {
        JsonObject codes = JsonParser.parseString(StubCloudServer.dump()).getAsJsonObject().getAsJsonObject("deviceOpSmsCodes");
        return codes == null || !codes.has(account) ? null : codes.get(account).getAsString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper (background work goes on meanwhile) until done says true, for at most 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
