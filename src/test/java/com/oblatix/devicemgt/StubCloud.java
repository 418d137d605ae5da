package com.oblatix.devicemgt;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.util.MD5Util;

import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import unnamed.AppSettings;
import unnamed.CameraManager;
import unnamed.CloudSessionConfig;
import unnamed.DeviceManager;
import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test fixture: points the app at the stand-in cloud server, signs the seed account "demo" in and
 * loads its devices and cameras the way the camera list does (/api/device/pagelist).
 */
public final class StubCloud {

    private StubCloud() {
    }

    public static void signInAndLoadDevices(Application app) throws Exception {
        signInAndLoadDevices(app, null);
    }

    public static void signInAndLoadDevices(Application app, JsonArray extraDevices) throws Exception {
        signInAndLoadDevices(app, extraDevices, null);
    }

    /**
     * As signInAndLoadDevices(app), with extra devices of "demo" (server records, e.g. a hub with
     * its "detectors") and their cameras added to the seed data for this test only.
     */
    public static void signInAndLoadDevices(Application app, JsonArray extraDevices, JsonArray extraCameras) throws Exception {
        StubCloudServer.stop();
        if (extraDevices != null) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/stubserver-data.json").toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            seed.getAsJsonObject("devices").getAsJsonArray("demo").addAll(extraDevices);
            if (extraCameras != null) {
                seed.getAsJsonObject("cameras").getAsJsonArray("demo").addAll(extraCameras);
            }
            File data = File.createTempFile("stubserver-data", ".json");
            data.deleteOnExit();
            Files.write(data.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty(StubCloudServer.DATA_PROPERTY, data.getPath());
        }
        String base;
        try {
            base = StubCloudServer.start();
        } finally {
            System.clearProperty(StubCloudServer.DATA_PROPERTY);
        }
        AppSettings.defaultDomain = base;
        AppManager.getInstance().initialize(app);
        // an earlier test's sign-in leaves its area domain, a server that may have moved to another port
        AppSettings.getInstance().setDomainAddress(base);
        RestfulUtils.init(app);
        // RetrofitFactory keeps its Retrofits (with their base URL) for the process; each test's
        // server has a new port, so the ones an earlier test made are dropped
        RetrofitFactory.clearRetrofitCache();
        // ButterKnife drops a click until the main looper runs the re-enable posted by the last
        // one; the looper of an earlier test never runs it, so clicks start enabled
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the common request fields that the app start fills (CommonParamsInterceptor adds them to
        // every form the v3 interfaces send)
        CloudSessionConfig config = CloudSessionConfig.getInstance();
        config.clientType = "342";
        config.osVersion = android.os.Build.VERSION.RELEASE;
        config.clientVersion = "1.0";
        config.netType = "1";
        config.clientNo = "test";
        Response r = new OkHttpClient().newCall(new Request.Builder().url(base + "/api/user/login")
                .post(new FormBody.Builder().add("account", "demo").add("password", MD5Util.md5("demo1234")).build())
                .build()).execute();
        JSONObject login = new JSONObject(r.body().string());
        VideoGoApi.getInstance().setSessionId(login.getJSONObject("loginResp").getString("sessionId"));

        List<CameraInfoEx> cameras = new ArrayList<>();
        List<DeviceInfoEx> devices = new ArrayList<>();
        loadEveryPage(cameras, devices);
        DeviceManager.getInstance().clearDevices();
        CameraManager.getInstance().clearAddedCameras();
        for (DeviceInfoEx device : devices) {
            DeviceManager.getInstance().addDevice(device, false);
        }
        CameraManager.getInstance().addAddedCameraList(cameras);
    }

    /** The account's cameras and devices, every page, as the camera list loads them (10 devices a page). */
    public static void loadEveryPage(List<CameraInfoEx> cameras, List<DeviceInfoEx> devices) throws Exception {
        for (int page = 0; devices.size() == page * 10; page++) {
            VideoGoApi.getInstance().getCamerasAndDevicesPage("", page, cameras, devices);
        }
    }

    public static void stop() {
        StubCloudServer.stop();
    }

    /** The server's current record of a device of "demo". */
    public static JsonObject device(String serial) {
        JsonObject data = JsonParser.parseString(StubCloudServer.dump()).getAsJsonObject();
        for (JsonElement e : data.getAsJsonObject("devices").getAsJsonArray("demo")) {
            if (serial.equals(e.getAsJsonObject().get("deviceSerial").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The server's current record of a camera of "demo". */
    public static JsonObject camera(String cameraId) {
        JsonObject data = JsonParser.parseString(StubCloudServer.dump()).getAsJsonObject();
        for (JsonElement e : data.getAsJsonObject("cameras").getAsJsonArray("demo")) {
            if (cameraId.equals(e.getAsJsonObject().get("cameraId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (background tasks post back to it); false after 10 s. */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
