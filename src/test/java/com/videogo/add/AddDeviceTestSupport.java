package com.videogo.add;

import android.app.Activity;
import android.os.Looper;

import com.oblatix.stubserver.StubCloudServer;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppSettings;
import unnamed.DeviceManager;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** For the add-device tests: the stand-in cloud server with a signed-in account, and waiting on the app. */
public final class AddDeviceTestSupport {
    private AddDeviceTestSupport() {
    }

    /** Starts the stand-in server (fresh data), points the app at it and signs in as "demo" with no devices loaded. */
    public static String signInDemo() throws Exception {
        DeviceManager.getInstance().clearDevices();
        StubCloudServer.stop();
        String base = StubCloudServer.start();
        AppSettings.defaultDomain = base;
        // an earlier test's sign-in leaves its area domain (a server that may have moved) and its password (the
        // add page would send it as the device's code) in the settings
        AppSettings.getInstance().setDomainAddress(base);
        AppSettings.getInstance().prefsEditor.remove("user_pwd").commit();
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("demo1234".getBytes(StandardCharsets.UTF_8))));
        Request login = new Request.Builder().url(base + "/api/user/login")
                .post(new FormBody.Builder().add("account", "demo").add("password", md5).build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            String sessionId = new JSONObject(response.body().string()).getJSONObject("loginResp").getString("sessionId");
            VideoGoApi.getInstance().setSessionId(sessionId);
        }
        return base;
    }

    /**
     * ButterKnife drops a click until the main looper has run the re-enable posted by the last one;
     * a looper of an earlier test never runs it, so each clicking test starts with clicks enabled.
     */
    public static void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper (and lets background work go on) until done says true, for at most 10 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor(10000, done);
    }

    /**
     * Waits at most millis for the page to go on, and checks that it goes on to next. A worker of the add flows writes
     * its result (a device in the list, a setting on the server) before the page hears of it and goes on: waiting for
     * the page, not for the write, leaves no message of the flow to a later test's looper.
     */
    public static void goesOnTo(Activity page, long millis, Class<? extends Activity> next) throws Exception {
        waitFor(millis, () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(next.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** As waitFor(done), for at most millis; the looper's clock follows the real one. */
    public static void waitFor(long millis, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
