// Helper of the stand-ins in stubs/ (no outside counterpart): reads their data files (stubs/*.json, on the class
// path; platform-users.json holds the sign-in platforms' users), draws the plain frame that the stand-in cameras
// show, and has a device that joins a network (or whose cable is plugged in) register with the stand-in cloud.
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class StandInData {

    private static final java.util.concurrent.ExecutorService LATER =
            java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "stand-in events");
                t.setDaemon(true);
                return t;
            });

    private StandInData() {
    }

    /** Runs the event on the stand-ins' own thread, after the call that caused it has returned. */
    public static void later(Runnable event) {
        LATER.execute(event);
    }

    /** The parsed file, or null when it is not on the class path or unreadable. */
    public static JsonElement load(String name) {
        try (InputStream in = StandInData.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The user of a sign-in platform ("facebook", "google") in platform-users.json whose id or e-mail is key (the
     * one signed in on the phone when key is null), or null.
     */
    public static JsonObject platformUser(String platform, String key) {
        JsonElement root = load("platform-users.json");
        JsonArray users = root == null || !root.getAsJsonObject().has(platform) ? new JsonArray()
                : root.getAsJsonObject().getAsJsonArray(platform);
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (key == null || key.equals(u.get("id").getAsString()) || key.equals(u.get("email").getAsString())) {
                return u;
            }
        }
        return null;
    }

    private static List<LanDevice> lanDevices;

    /**
     * The devices that lan-devices.json says are on the local network, read once: the stand-ins share these
     * objects, so an activation through one is seen by the others.
     */
    public static synchronized List<LanDevice> lanDevices() {
        if (lanDevices == null) {
            lanDevices = readLanDevices();
        }
        return lanDevices;
    }

    /** Reads lan-devices.json again, forgetting activations made since (for a fresh start). */
    public static synchronized void reload() {
        lanDevices = null;
    }

    private static List<LanDevice> readLanDevices() {
        List<LanDevice> devices = new ArrayList<>();
        JsonElement root = load("lan-devices.json");
        JsonArray list = root != null && root.isJsonObject() && root.getAsJsonObject().has("devices")
                ? root.getAsJsonObject().getAsJsonArray("devices") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            LanDevice d = new LanDevice();
            d.serial = str(o, "serial", "");
            d.model = str(o, "model", "");
            d.ip = str(o, "ip", "");
            d.port = o.has("port") ? o.get("port").getAsInt() : 8000;
            d.mac = str(o, "mac", "");
            d.user = str(o, "user", "admin");
            d.password = str(o, "password", "");
            d.activated = !o.has("activated") || o.get("activated").getAsBoolean();
            d.setupMode = o.has("setupMode") && o.get("setupMode").getAsBoolean();
            d.channels = o.has("channels") ? o.get("channels").getAsInt() : 1;
            d.softwareVersion = str(o, "softwareVersion", "");
            if (o.has("accessPoints")) {
                for (JsonElement ap : o.getAsJsonArray("accessPoints")) {
                    JsonObject a = ap.getAsJsonObject();
                    AccessPoint point = new AccessPoint();
                    point.ssid = str(a, "ssid", "");
                    point.security = a.has("security") ? a.get("security").getAsInt() : 0;
                    point.signal = a.has("signal") ? a.get("signal").getAsInt() : 0;
                    point.password = a.has("password") ? a.get("password").getAsString() : null;
                    d.accessPoints.add(point);
                }
            }
            devices.add(d);
        }
        return devices;
    }

    public static synchronized LanDevice lanDevice(String serial) {
        for (LanDevice d : lanDevices()) {
            if (d.serial.equals(serial)) {
                return d;
            }
        }
        return null;
    }

    /** Several devices in set-up mode have their hotspot's address: there, the one whose hotspot the phone is on. */
    public static synchronized LanDevice lanDeviceAt(String ip, int port) {
        LanDevice found = null;
        for (LanDevice d : lanDevices()) {
            if (d.ip.equals(ip) && d.port == port && (found == null || phoneNetwork().endsWith(d.serial))) {
                found = d;
            }
        }
        return found;
    }

    /** The name of the Wi-Fi network that the phone is on, "" when none. */
    private static String phoneNetwork() {
        android.app.Application app = android.app.ActivityThread.currentApplication();
        android.net.wifi.WifiManager wifi = app == null ? null
                : (android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    /**
     * The device is told a Wi-Fi network (by one-step set-up, its hotspot or a code it reads): in set-up mode and
     * seeing that network (with that password, where the data gives one), it joins and registers with the cloud.
     */
    public static boolean join(LanDevice device, String ssid, String password) {
        if (device == null || !device.setupMode) {
            return false;
        }
        for (AccessPoint point : device.accessPoints) {
            if (point.ssid.equals(ssid) && (point.password == null || point.password.equals(password))) {
                com.oblatix.stubserver.StubCloudServer.deviceOnline(device.serial);
                return true;
            }
        }
        return false;
    }

    /** The user plugs the network cable of a device on the local network in: it registers with the cloud. */
    public static void plugIn(String serial) {
        if (lanDevice(serial) != null) {
            com.oblatix.stubserver.StubCloudServer.deviceOnline(serial);
        }
    }

    /**
     * The device's lens reads a Wi-Fi code that the phone shows ("WIFI:T:..;S:name;P:password;" or the name and
     * password on lines) and joins that network as join() says.
     */
    public static boolean readCode(String serial, String code) {
        java.util.regex.Matcher name = java.util.regex.Pattern.compile("[:;]S:([^;]*)").matcher(code);
        java.util.regex.Matcher key = java.util.regex.Pattern.compile("[:;]P:([^;]*)").matcher(code);
        String[] lines = code.split("\r\n");
        return code.startsWith("WIFI:") ? join(lanDevice(serial), name.find() ? name.group(1) : "", key.find() ? key.group(1) : "")
                : join(lanDevice(serial), lines[0], lines.length > 1 ? lines[1] : "");
    }

    /** The days (1..31) of year/month on which device-records.json lists recordings for serial and channel. */
    public static List<Integer> recordDays(String serial, int channel, int year, int month) {
        List<Integer> days = new ArrayList<>();
        JsonElement root = load("device-records.json");
        if (root == null || !root.isJsonObject() || !root.getAsJsonObject().has("records")) {
            return days;
        }
        String prefix = String.format(java.util.Locale.US, "%04d-%02d-", year, month);
        for (JsonElement e : root.getAsJsonObject().getAsJsonArray("records")) {
            JsonObject o = e.getAsJsonObject();
            int ch = o.has("channel") ? o.get("channel").getAsInt() : 1;
            if (!str(o, "serial", "").equals(serial) || ch != channel) {
                continue;
            }
            for (JsonElement day : o.getAsJsonArray("days")) {
                String s = day.getAsString();
                if (s.startsWith(prefix)) {
                    int d = Integer.parseInt(s.substring(prefix.length()));
                    if (!days.contains(d)) {
                        days.add(d);
                    }
                }
            }
        }
        java.util.Collections.sort(days);
        return days;
    }

    private static String str(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    /** A plain frame: one mid-grey picture. */
    public static Bitmap plainFrame(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    /** The plain frame as JPEG bytes. */
    public static byte[] plainFrameJpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        plainFrame(width, height).compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    /** The plain frame as I420 (YUV 4:2:0) bytes: mid grey. */
    public static byte[] plainFrameYuv(int width, int height) {
        byte[] yuv = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) 128);
        return yuv;
    }

    /** Draws the plain frame on a SurfaceHolder or SurfaceTexture; false when there is nothing to draw on. */
    public static boolean render(Object surface) {
        try {
            if (surface instanceof android.view.SurfaceHolder) {
                android.view.SurfaceHolder holder = (android.view.SurfaceHolder) surface;
                android.graphics.Canvas canvas = holder.lockCanvas();
                if (canvas == null) {
                    return false;
                }
                canvas.drawColor(Color.GRAY);
                holder.unlockCanvasAndPost(canvas);
                return true;
            }
            if (surface instanceof android.graphics.SurfaceTexture) {
                android.view.Surface s = new android.view.Surface((android.graphics.SurfaceTexture) surface);
                try {
                    android.graphics.Canvas canvas = s.lockCanvas(null);
                    canvas.drawColor(Color.GRAY);
                    s.unlockCanvasAndPost(canvas);
                } finally {
                    s.release();
                }
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    /** A device on the local network, as listed in lan-devices.json. */
    public static final class LanDevice {
        public String serial;
        public String model;
        public String ip;
        public int port;
        public String mac;
        public String user;
        public String password;
        public boolean activated;
        /** Waiting for its Wi-Fi settings (answers one-step set-up). */
        public boolean setupMode;
        public int channels;
        public String softwareVersion;
        public final List<AccessPoint> accessPoints = new ArrayList<>();
    }

    /** A Wi-Fi network that a LAN device sees. */
    public static final class AccessPoint {
        public String ssid;
        public int security;
        public int signal;
        /** The network's password, when the data gives it. */
        public String password;
    }
}
