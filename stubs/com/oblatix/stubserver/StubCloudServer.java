/*
 * Stand-in for the app's cloud service (the REST back end behind AppSettings' base URL): a small
 * HTTP server on this machine (OkHttp's MockWebServer) that answers the form-POST interfaces
 * (api/..., {"resultCode":0,...}) and the Retrofit ones (v3/..., {"meta":{"code":200}}) that the
 * jobs call. Its state is seeded from stubs/stubserver-data.json (accounts, devices and cameras
 * per account, settings, messages, shares) and changed by the calls, in memory.
 *
 * Start: String baseUrl = StubCloudServer.start(); AppSettings.defaultDomain = baseUrl;
 */
package com.oblatix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import standin.StandInData;

public final class StubCloudServer {

    /** Result codes of the legacy interfaces; the app adds 100000 (so 1014 reaches it as 101014). */
    public static final int CODE_OK = 0;
    public static final int CODE_SESSION_INVALID = -3;
    public static final int CODE_PARAM_ERROR = 1001;
    public static final int CODE_USER_NOT_EXIST = 1013;
    public static final int CODE_PASSWORD_ERROR = 1014;
    public static final int CODE_DEVICE_NOT_EXIST = 2000;
    public static final int CODE_DEVICE_OFFLINE = 2003;
    public static final int CODE_DEVICE_ADDED_BY_SELF = 5000;
    public static final int CODE_DEVICE_ADDED_BY_OTHER = 5001;
    public static final int CODE_VALIDATE_CODE_ERROR = 5002;

    /** System property naming another data file. */
    public static final String DATA_PROPERTY = "stubserver.data";

    private static StubCloudServer running;
    /** The port of the first start: later starts take it again, as the cloud keeps its address. */
    private static int port;

    private final MockWebServer server = new MockWebServer();
    private final JsonObject data;
    /** sessionId -> account name */
    private final Map<String, String> sessions = new HashMap<>();
    /** path -> the hold on its next answer (hold) */
    private static final Map<String, CountDownLatch> HELD = new ConcurrentHashMap<>();

    private StubCloudServer(JsonObject data) {
        this.data = data;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                CountDownLatch held = HELD.remove(request.getRequestUrl().encodedPath());
                if (held != null) {
                    held.countDown();
                    held.await(15, TimeUnit.SECONDS);
                }
                try {
                    return handle(request);
                } catch (RuntimeException e) {
                    return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
                }
            }
        });
    }

    /**
     * Starts the server once (later calls return the same one) and returns its base URL, without a trailing slash.
     * After a stop it starts again on the same port (a domain that the app saved from a sign-in still reaches it),
     * or on a free one when that port is taken.
     */
    public static synchronized String start() {
        if (running == null) {
            java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
            JsonObject data = loadData();
            StubCloudServer s = new StubCloudServer(data);
            try {
                try {
                    s.server.start(port != 0 ? port : freePort());
                } catch (java.net.BindException e) {
                    s = new StubCloudServer(data);
                    s.server.start(freePort());
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            port = s.server.getPort();
            running = s;
        }
        return running.baseUrl();
    }

    /**
     * A free port to start on by number: MockWebServer lets only such a port be bound again while the closed
     * connections of the last server on it wait out their time (it picks its own port without address reuse).
     */
    private static int freePort() throws IOException {
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            return free.getLocalPort();
        }
    }

    /**
     * Holds the next answer to path, as a slow network does: the returned latch drops to 1 when the request comes,
     * and the answer goes out once the caller counts it down to 0.
     */
    public static CountDownLatch hold(String path) {
        CountDownLatch held = new CountDownLatch(2);
        HELD.put(path, held);
        return held;
    }

    /** Stops the server; the next start() reads the data file again. */
    public static synchronized void stop() {
        HELD.clear();
        if (running != null) {
            try {
                running.server.shutdown();
            } catch (IOException ignored) {
            }
            running = null;
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty(DATA_PROPERTY, args[0]);
        }
        System.out.println(start());
        Thread.currentThread().join();
    }

    private String baseUrl() {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    // ---------------------------------------------------------------- data

    private static JsonObject loadData() {
        String path = System.getProperty(DATA_PROPERTY);
        try {
            if (path == null) {
                File f = new File("stubs/stubserver-data.json");
                if (f.exists()) {
                    path = f.getPath();
                }
            }
            if (path != null) {
                return JsonParser.parseString(new String(Files.readAllBytes(new File(path).toPath()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
            }
            InputStream in = StubCloudServer.class.getResourceAsStream("/stubserver-data.json");
            if (in == null) {
                throw new IllegalStateException("stubserver-data.json not found; set -D" + DATA_PROPERTY);
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject account(String name) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (name != null && (name.equalsIgnoreCase(str(a, "account")) || name.equals(str(a.getAsJsonObject("userDto"), "phone"))
                    || name.equalsIgnoreCase(str(a.getAsJsonObject("userDto"), "email")))) {
                return a;
            }
        }
        return null;
    }

    /** The per-account array in a section such as "devices" or "cameras", created when absent. */
    private JsonArray list(String section, String account) {
        return list(data, section, account);
    }

    /** The same over the given data (used by the part files). */
    static JsonArray list(JsonObject data, String section, String account) {
        JsonObject sec = data.getAsJsonObject(section);
        if (sec == null) {
            sec = new JsonObject();
            data.add(section, sec);
        }
        JsonArray arr = sec.getAsJsonArray(account);
        if (arr == null) {
            arr = new JsonArray();
            sec.add(account, arr);
        }
        return arr;
    }

    static JsonObject find(JsonArray arr, String key, String value) {
        for (JsonElement e : arr) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A device record's extended status (/api/device/{serial}/ext/status), made empty when it has none. */
    static JsonObject extStatus(JsonObject d) {
        if (!d.has("extStatus")) {
            d.add("extStatus", new JsonObject());
        }
        return d.getAsJsonObject("extStatus");
    }

    static int toInt(String s, int def) {
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- requests

    private static Map<String, String> params(RecordedRequest request) {
        Map<String, String> p = new LinkedHashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            p.put(name, url.queryParameter(name));
        }
        Headers h = request.getHeaders();
        for (String name : Arrays.asList("sessionId", "clientType", "clientVersion", "osVersion", "netType", "clientNo")) {
            if (h.get(name) != null) {
                p.put(name, h.get(name));
            }
        }
        String type = request.getHeader("Content-Type");
        String body = request.getBody().readUtf8();
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            for (String part : body.split("--" + boundary)) {
                int nameAt = part.indexOf("name=\"");
                int sep = part.indexOf("\r\n\r\n");
                if (nameAt < 0 || sep < 0 || part.substring(0, sep).contains("filename=")) {
                    continue;
                }
                String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
                String value = part.substring(sep + 4);
                p.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        } else if (body.startsWith("{")) {
            // a JSON body (Retrofit @Body): its fields, lists and objects as their JSON text
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else if (!body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                    p.put(k, v);
                } catch (IOException ignored) {
                }
            }
        }
        return p;
    }

    static MockResponse json(JsonObject o) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(o.toString());
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", CODE_OK);
        o.addProperty("resultDes", "");
        return o;
    }

    static MockResponse fail(int code, String des) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultDes", des);
        return json(o);
    }

    static JsonObject okV3() {
        JsonObject o = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 200);
        meta.addProperty("message", "ok");
        o.add("meta", meta);
        return o;
    }

    static MockResponse failV3(int code, String message) {
        JsonObject o = new JsonObject();
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("message", message);
        o.add("meta", meta);
        return json(o);
    }

    /** Interfaces answered without a session. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "/api/user/login", "/api/area/list", "/api/other/version/check", "/api/policy/check",
            "/api/user/verify", "/api/other/smsCode/regist", "/api/other/smsCode/reset", "/api/user/regist",
            "/api/user/password/reset", "/api/user/sms/check", "/api/other/data/client/report",
            "/api/version/isNeedReview", "/checkcodeServlet", "/api/server/info/get"));

    private synchronized MockResponse handle(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        Map<String, String> p = params(request);
        String user = sessions.get(p.get("sessionId"));
        boolean v3 = path.startsWith("/v3/");
        // The app's GET calls to v3 carry no session; they name the device in the path.
        boolean deviceGet = v3 && "GET".equals(request.getMethod());
        // the registration, verify-code and password-reset interfaces, and the sign-in checks (RegisterEndpoints)
        MockResponse registering = RegisterEndpoints.handle(request.getMethod(), path, p, user, data);
        if (registering != null) {
            return registering;
        }
        // pictures and guides, fetched without a session
        MockResponse picture = "GET".equals(request.getMethod()) ? served(path) : null;
        if (picture != null) {
            return picture;
        }
        if (user == null && !OPEN.contains(path) && !deviceGet) {
            return v3 ? failV3(401, "session invalid").setResponseCode(401) : fail(CODE_SESSION_INVALID, "session invalid");
        }
        if (v3) {
            return handleV3(request.getMethod(), path, p, user);
        }
        switch (path) {
            case "/api/user/login":
                return login(p);
            case "/api/user/logout":
                sessions.remove(p.get("sessionId"));
                return json(ok());
            case "/api/user/get": {
                JsonObject o = ok();
                o.add("user", userDto(user));
                return json(o);
            }
            case "/api/user/update": {
                JsonObject dto = account(user).getAsJsonObject("userDto");
                for (String k : Arrays.asList("contact", "homeTitle", "location", "phone", "email", "companyAddress", "fixedPhone")) {
                    if (p.get(k) != null) {
                        dto.addProperty(k, p.get(k));
                    }
                }
                return json(ok());
            }
            case "/api/user/password/modify": {
                JsonObject a = account(user);
                if (!md5(str(a, "password")).equalsIgnoreCase(String.valueOf(p.get("oldPassword")))) {
                    return fail(CODE_PASSWORD_ERROR, "password error");
                }
                a.addProperty("password", p.get("newPassword"));
                a.addProperty("passwordIsMd5", true);
                // an invited account's forced change is done
                a.remove("authType");
                return json(ok());
            }
            case "/api/user/token/get": {
                JsonObject o = ok();
                JsonArray tokens = new JsonArray();
                for (int i = 0, n = toInt(p.get("count"), 50); i < n; i++) {
                    tokens.add(UUID.randomUUID().toString().replace("-", ""));
                }
                o.add("tokenArray", tokens);
                return json(o);
            }
            case "/api/user/notices/get": {
                JsonObject o = ok();
                o.add("notices", copyOrEmpty(data.getAsJsonObject("notices"), user));
                return json(o);
            }
            case "/api/area/list": {
                JsonObject o = ok();
                o.add("areas", data.getAsJsonArray("areas"));
                return json(o);
            }
            case "/api/policy/check": {
                JsonObject o = ok();
                o.addProperty("agreeLabel", settings().get("agreeLabel").getAsInt());
                return json(o);
            }
            case "/api/other/version/check": {
                // a client that has the newest version (or a later one) gets no update
                JsonObject version = data.getAsJsonObject("version").deepCopy();
                if (!newer(str(version, "newestVersion"), p.get("clientVersion"))) {
                    version.addProperty("updateType", 0);
                }
                JsonObject o = ok();
                o.add("versionResp", version);
                return json(o);
            }
            case "/api/server/info/get": {
                // the picture server (pmsAddr/pmsPort) is this one
                JsonObject info = data.getAsJsonObject("serverInfo").deepCopy();
                info.addProperty("pmsAddr", server.getHostName());
                info.addProperty("pmsPort", server.getPort());
                JsonObject o = ok();
                o.add("serverResp", info);
                return json(o);
            }
            case "/api/cloud/cloudDevice/get": {
                // the account's cloud storage of this camera ("cloudDevices"); none: no cloudDevice
                JsonObject o = ok();
                for (JsonElement e : list("cloudDevices", user)) {
                    JsonObject c = e.getAsJsonObject();
                    if (String.valueOf(p.get("serial")).equals(str(c, "serial"))
                            && toInt(str(c, "channelNo"), 1) == toInt(p.get("channelNo"), 1)) {
                        o.add("cloudDevice", c);
                    }
                }
                return json(o);
            }
            case "/api/device/cameras/analog": {
                // the cameras (channels) of the device
                JsonArray cameras = new JsonArray();
                for (JsonObject c : camerasOf(user, String.valueOf(p.get("deviceSerialNo")))) {
                    cameras.add(c);
                }
                JsonObject o = ok();
                o.add("cameras", cameras);
                return json(o);
            }
            case "/api/device/cameras/digital": {
                // the devices linked to the hub ("relatedIpcs"), as their records
                JsonObject hub = find(list("devices", user), "deviceSerial", p.get("deviceSerialNo"));
                if (hub == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                JsonArray devices = new JsonArray();
                for (JsonElement e : hub.has("relatedIpcs") ? hub.getAsJsonArray("relatedIpcs") : new JsonArray()) {
                    JsonObject d = find(list("devices", user), "deviceSerial", str(e.getAsJsonObject(), "deviceSerial"));
                    devices.add(d != null ? d : e);
                }
                JsonObject o = ok();
                o.add("cameras", devices);
                return json(o);
            }
            case "/api/other/data/client/report":
            case "/api/other/data/report":
            case "/api/push/regist":
            case "/api/push/logout":
                return json(ok());
            case "/api/camera/list": {
                JsonObject o = ok();
                o.add("cameraInfos", list("cameras", user));
                return json(o);
            }
            case "/api/device/list": {
                JsonObject o = ok();
                o.add("deviceInfos", list("devices", user));
                return json(o);
            }
            case "/api/device/pagelist":
                return devicePage(user, toInt(p.get("pageStart"), 0), toInt(p.get("pageSize"), 10));
            case "/api/camera/infos":
                return cameraInfos(user, p.get("serials"));
            case "/api/camera/share":
                return sharedCameras(user);
            case "/api/device/get": {
                JsonObject d = find(list("devices", user), "deviceSerial", p.get("deviceSerialNo"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                JsonObject o = ok();
                o.add("device", d);
                return json(o);
            }
            case "/api/device/getStatus": {
                JsonObject d = find(list("devices", user), "deviceSerial", p.get("deviceSerialNo"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                deviceWorks(d);
                JsonObject o = ok();
                for (String k : Arrays.asList("defence", "diskStatus", "onlineStatus", "privateStatus", "upgradeProgress", "upgradeStatus")) {
                    o.addProperty(k, d.has(k) ? d.get(k).getAsInt() : 0);
                }
                return json(o);
            }
            case "/api/device/search":
                return searchDevice(user, p.get("deviceSerialNo"));
            case "/api/device/add":
                return addDevice(user, p.get("deviceSerialNo"), p.get("validateCode"));
            case "/api/device/delete":
                return deleteDevice(user, p.get("deviceSerialNo"));
            case "/api/camera/updateName": {
                JsonObject c = find(list("cameras", user), "cameraId", p.get("cameraId"));
                if (c == null) {
                    return fail(CODE_PARAM_ERROR, "camera not exist");
                }
                c.addProperty("cameraName", p.get("name"));
                // the camera of a one-camera device names the device too
                if (camerasOf(user, str(c, "deviceSerial")).size() == 1) {
                    find(list("devices", user), "deviceSerial", str(c, "deviceSerial")).addProperty("name", p.get("name"));
                }
                return json(ok());
            }
            case "/api/device/querySwitchStatus": {
                JsonObject d = find(list("devices", user), "deviceSerial", p.get("serial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                JsonObject o = ok();
                o.add("statusList", switches(d));
                return json(o);
            }
            case "/api/device/switchStatus": {
                JsonObject d = find(list("devices", user), "deviceSerial", p.get("serial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                int type = toInt(p.get("type"), -1);
                JsonArray sw = switches(d);
                JsonObject item = null;
                for (JsonElement e : sw) {
                    if (e.getAsJsonObject().get("type").getAsInt() == type) {
                        item = e.getAsJsonObject();
                    }
                }
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("type", type);
                    sw.add(item);
                }
                boolean enable = "1".equals(p.get("enable")) || "true".equalsIgnoreCase(p.get("enable"));
                item.addProperty("status", enable ? 1 : 0);
                return json(ok());
            }
            case "/api/device/configTimeZone":
            case "/api/device/configLanguage":
                return deviceSettings(user, path.substring(path.lastIndexOf('/') + 1), p);
            case "/api/device/defence/plan2": {
                // the device keeps the plan it is sent (devTimingPlan names it: subSerial) and the
                // device list answers it as its defencePlan
                JsonObject plan = JsonParser.parseString(p.get("devTimingPlan")).getAsJsonObject();
                JsonObject d = find(list("devices", user), "deviceSerial", str(plan, "subSerial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                d.add("defencePlan", plan);
                return json(ok());
            }
            case "/api/device/upgrade/info/get": {
                JsonObject d = find(list("devices", user), "deviceSerial", p.get("deviceSerialNo"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                JsonObject o = ok();
                JsonObject upgrade = d.has("upgrade") ? d.getAsJsonObject("upgrade") : new JsonObject();
                o.add("deviceVersions", upgrade.has("deviceVersions") ? upgrade.get("deviceVersions") : new JsonArray());
                o.add("ftpInfo", upgrade.has("ftpInfo") ? upgrade.get("ftpInfo") : new JsonObject());
                if (upgrade.has("upgradePacketInfo")) {
                    o.add("upgradePacketInfo", upgrade.get("upgradePacketInfo"));
                }
                return json(o);
            }
            case "/api/device/configuration": {
                JsonObject configs = data.getAsJsonObject("deviceConfigs");
                String type = p.get("deviceType");
                JsonObject o = ok();
                o.add("deviceConfigInfo", configs != null && type != null && configs.has(type)
                        ? configs.get(type) : new JsonObject());
                return json(o);
            }
            case "/api/device/query/encryptkey": {
                JsonObject d = find(list("devices", user), "deviceSerial", p.get("deviceSerial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                if (d.has("validateCode") && !str(d, "validateCode").equals(p.get("validateCode"))) {
                    return fail(CODE_VALIDATE_CODE_ERROR, "validate code error");
                }
                JsonObject o = ok();
                o.addProperty("encryptkey", str(d, "encryptPwd") == null ? "" : str(d, "encryptPwd"));
                return json(o);
            }
            case "/api/device/share/news/count": {
                JsonObject o = ok();
                o.addProperty("count", list("shareOffers", user).size());
                return json(o);
            }
            case "/api/message/unreadCount":
                return unreadCount(user);
            case "/api/message/alarms/get":
            case "/api/message/alarms/getPage":
                return alarms(user, p);
            case "/api/message/alarm/read": {
                for (String id : String.valueOf(p.get("alarmId")).split(",")) {
                    JsonObject a = find(list("alarms", user), "alarmLogId", id);
                    if (a != null) {
                        a.addProperty("readStatus", 1);
                    }
                }
                return json(ok());
            }
            case "/api/message/alarms/delete": {
                JsonArray arr = list("alarms", user);
                for (String id : String.valueOf(p.get("alarmIds")).split(",")) {
                    JsonObject a = find(arr, "alarmLogId", id);
                    if (a != null) {
                        arr.remove(a);
                    }
                }
                return json(ok());
            }
            case "/api/message/leaves/get": {
                JsonObject o = ok();
                JsonArray leaves = list("leaves", user);
                o.add("leaves", leaves);
                o.addProperty("totalCount", leaves.size());
                o.addProperty("recvCount", leaves.size());
                return json(o);
            }
            case "/api/cloud/v2/files/get": {
                // files of the device and channel that start within [startTime, endTime]
                JsonArray files = new JsonArray();
                for (JsonObject file : cloudFiles(user, p.get("deviceSerial"), p.get("channelNo"))) {
                    String start = str(file, "startTime");
                    if ((p.get("startTime") == null || start.compareTo(p.get("startTime")) >= 0)
                            && (p.get("endTime") == null || start.compareTo(p.get("endTime")) <= 0)) {
                        files.add(PlaybackEndpoints.withMillis(file));
                    }
                }
                JsonObject o = ok();
                o.add("hikCloudFiles", files);
                return json(o);
            }
            case "/api/cloud/hasDateTime/search": {
                // the days of the searched month that have files
                String month = String.valueOf(p.get("searchDate"));
                month = month.length() >= 7 ? month.substring(0, 7) : month;
                Set<String> days = new java.util.TreeSet<>();
                for (JsonObject file : cloudFiles(user, p.get("deviceSerial"), p.get("channelNo"))) {
                    String start = str(file, "startTime");
                    if (start.startsWith(month)) {
                        days.add(start.substring(0, 10));
                    }
                }
                JsonArray list = new JsonArray();
                for (String day : days) {
                    list.add(day);
                }
                JsonObject o = ok();
                o.add("dateList", list);
                return json(o);
            }
            case "/api/version/isNeedReview": {
                JsonObject o = ok();
                o.addProperty("needReview", settings().get("needReview").getAsBoolean());
                return json(o);
            }
            case "/api/user/fetchConfig": {
                JsonObject o = ok();
                o.add("config", settings().getAsJsonObject("userConfig"));
                return json(o);
            }
            default:
                // /api/device/{serial}/ext/status
                if (path.startsWith("/api/device/") && path.endsWith("/ext/status")) {
                    String serial = path.substring("/api/device/".length(), path.length() - "/ext/status".length());
                    JsonObject d = find(list("devices", user), "deviceSerial", serial);
                    if (d == null) {
                        return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                    }
                    JsonObject o = ok();
                    o.add("status", extStatus(d));
                    return json(o);
                }
                // the account part's interfaces (AccountEndpoints), else unknown
                MockResponse account = AccountEndpoints.handle(request.getMethod(), path, p, user, data, baseUrl());
                if (account != null) {
                    return account;
                }
                // the add-device part's interfaces (AddDeviceEndpoints)
                MockResponse adding = AddDeviceEndpoints.handle(request.getMethod(), path, p, user, data);
                if (adding != null) {
                    return adding;
                }
                // the playback part's interfaces (PlaybackEndpoints)
                MockResponse playback = PlaybackEndpoints.handle(request.getMethod(), path, p, user, data);
                if (playback != null) {
                    return playback;
                }
                // the device settings part's interfaces (DeviceMgtEndpoints)
                MockResponse deviceMgt = DeviceMgtEndpoints.handle(request.getMethod(), path, p, user, data);
                if (deviceMgt != null) {
                    return deviceMgt;
                }
                // the camera list and live view interfaces (LiveViewEndpoints)
                MockResponse liveView = LiveViewEndpoints.handle(request.getMethod(), path, p, user, data, baseUrl());
                if (liveView != null) {
                    return liveView;
                }
                return new MockResponse().setResponseCode(404).setBody("no such interface: " + path);
        }
    }

    /**
     * GET files: a camera's picture (/capture/{serial}/{channel}.jpg, the path the CAS stand-in hands
     * out) and the cloud's panorama of a device (/panoramic/{serial}/...), the plain frame, for a device
     * some account has; an uploaded avatar (/avatar/..., AccountEndpoints); a set-up guide
     * (/device/image/....pdf), a one-page placeholder PDF. Else null.
     */
    private MockResponse served(String path) {
        String[] seg = path.substring(1).split("/");
        if (seg.length == 3 && ("capture".equals(seg[0]) || "panoramic".equals(seg[0])) && ownerOf(seg[1]) != null) {
            boolean wide = "panoramic".equals(seg[0]);
            BufferedImage frame = new BufferedImage(wide ? 1280 : 640, 360, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = frame.createGraphics();
            g.setColor(new Color(0x80, 0x80, 0x80));
            g.fillRect(0, 0, frame.getWidth(), frame.getHeight());
            g.dispose();
            Buffer jpeg = new Buffer();
            try {
                ImageIO.write(frame, "jpg", jpeg.outputStream());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(jpeg);
        }
        if (path.startsWith("/avatar/")) {
            return AccountEndpoints.served(path, data);
        }
        if (path.startsWith("/device/image/") && path.endsWith(".pdf")) {
            String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                    "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>"};
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
            for (int i = 0; i < objects.length; i++) {
                xref.append(String.format("%010d 00000 n \n", pdf.length()));
                pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
            }
            int at = pdf.length();
            pdf.append(xref).append("trailer\n<</Size 4/Root 1 0 R>>\nstartxref\n").append(at).append("\n%%EOF\n");
            return new MockResponse().setHeader("Content-Type", "application/pdf").setBody(pdf.toString());
        }
        return null;
    }

    /** Whether dotted version a is later than b ("1.0.1" > "1.0"; a missing b is older than any). */
    private static boolean newer(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = toInt(i < x.length ? x[i].replaceAll("\\D", "") : "0", 0) - toInt(i < y.length ? y[i].replaceAll("\\D", "") : "0", 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    private static JsonArray copyOrEmpty(JsonObject section, String user) {
        return section != null && section.has(user) ? section.getAsJsonArray(user) : new JsonArray();
    }

    private JsonObject userDto(String user) {
        JsonObject a = account(user);
        JsonObject dto = a.getAsJsonObject("userDto").deepCopy();
        // an account with an area is served by this server (every area's domain); one without has none yet
        dto.addProperty("areaDomain", toInt(str(dto, "areaId"), 0) > 0 ? baseUrl() : "");
        return dto;
    }

    private MockResponse login(Map<String, String> p) {
        // a Facebook/Google sign-in names the platform's user id: the account that a bind linked it to
        String oAuth = p.get("oAuth");
        boolean social = oAuth != null && !oAuth.isEmpty();
        JsonObject a = social ? linkedAccount(oAuth, p.get("account")) : account(p.get("account"));
        if (social && !String.valueOf(p.get("password")).equals(platformToken(oAuth, p.get("account")))) {
            return fail(CODE_PASSWORD_ERROR, "token is not this platform user's");
        }
        if (a == null) {
            return fail(CODE_USER_NOT_EXIST, "user not exist");
        }
        String stored = str(a, "password");
        String expected = a.has("passwordIsMd5") ? stored : md5(stored);
        if (!social && !expected.equalsIgnoreCase(String.valueOf(p.get("password")))) {
            return fail(CODE_PASSWORD_ERROR, "password error");
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        String name = str(a, "account");
        sessions.put(session, name);
        JsonObject resp = new JsonObject();
        resp.addProperty("sessionId", session);
        resp.addProperty("userId", str(a, "userId"));
        resp.addProperty("userCode", str(a, "userId"));
        resp.addProperty("enableP2PNew", 0);
        resp.addProperty("https", 1);
        resp.addProperty("ssp", 1);
        resp.addProperty("isBindTerminal", 0);
        resp.addProperty("isOpenTerminal", 0);
        resp.addProperty("authType", a.has("authType") ? str(a, "authType") : "");
        resp.addProperty("userBindType", 0);
        resp.addProperty("cloudserviceShield", 0);
        resp.addProperty("transferring", false);
        resp.add("userDto", userDto(name));
        JsonObject o = ok();
        o.add("loginResp", resp);
        return json(o);
    }

    /** The token that the sign-in platform's stand-ins hand its user of this id (platform-users.json), or null. */
    private static String platformToken(String type, String id) {
        JsonObject user = id == null ? null : StandInData.platformUser(type, id);
        return user == null ? null : str(user, "token");
    }

    /** The account whose "oauths" entry (stored by /api/social/oauth/bind or a registration) has this id and type. */
    private JsonObject linkedAccount(String type, String id) {
        JsonObject all = data.getAsJsonObject("oauths");
        for (Map.Entry<String, JsonElement> e : all == null ? new JsonObject().entrySet() : all.entrySet()) {
            for (JsonElement link : e.getValue().getAsJsonArray()) {
                if (id != null && id.equals(str(link.getAsJsonObject(), "oAuthId"))
                        && type.equals(str(link.getAsJsonObject(), "oAuthType"))) {
                    return account(e.getKey());
                }
            }
        }
        return null;
    }

    private List<JsonObject> camerasOf(String user, String serial) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("cameras", user)) {
            if (serial.equals(str(e.getAsJsonObject(), "deviceSerial"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private MockResponse devicePage(String user, int pageStart, int pageSize) {
        JsonArray devices = list("devices", user);
        JsonArray pageDevices = new JsonArray();
        JsonArray pageCameras = new JsonArray();
        for (int i = pageStart * pageSize; i < devices.size() && i < (pageStart + 1) * pageSize; i++) {
            JsonObject d = devices.get(i).getAsJsonObject();
            pageDevices.add(d);
            for (JsonObject c : camerasOf(user, str(d, "deviceSerial"))) {
                pageCameras.add(c);
            }
        }
        JsonObject o = ok();
        o.add("cameraInfos", pageCameras);
        o.add("deviceInfos", pageDevices);
        return json(o);
    }

    private MockResponse cameraInfos(String user, String serials) {
        JsonArray cameras = new JsonArray();
        JsonArray devices = new JsonArray();
        for (String serial : String.valueOf(serials).split(",")) {
            JsonObject d = find(list("devices", user), "deviceSerial", serial.trim());
            if (d != null) {
                devices.add(d);
                for (JsonObject c : camerasOf(user, serial.trim())) {
                    cameras.add(c);
                }
            }
        }
        JsonObject o = ok();
        o.add("cameraInfos", cameras);
        o.add("deviceInfos", devices);
        return json(o);
    }

    /** Cameras that other accounts share with this one ("shares": {receiver: [{owner, deviceSerial, channelNo}]}). */
    private MockResponse sharedCameras(String user) {
        JsonArray cameras = new JsonArray();
        JsonArray devices = new JsonArray();
        for (JsonElement e : list("shares", user)) {
            JsonObject share = e.getAsJsonObject();
            String owner = str(share, "owner");
            String serial = str(share, "deviceSerial");
            JsonObject d = find(list("devices", owner), "deviceSerial", serial);
            if (d == null) {
                continue;
            }
            if (find(devices, "deviceSerial", serial) == null) {
                devices.add(d);
            }
            for (JsonObject c : camerasOf(owner, serial)) {
                if (!share.has("channelNo") || share.get("channelNo").getAsInt() == c.get("channelNo").getAsInt()) {
                    // the owner's camera, shared with this account
                    JsonObject shared = c.deepCopy();
                    shared.addProperty("isShared", 1);
                    shared.addProperty("sharerName", owner);
                    cameras.add(shared);
                }
            }
        }
        JsonObject o = ok();
        o.add("cameraInfos", cameras);
        o.add("deviceInfos", devices);
        return json(o);
    }

    private String ownerOf(String serial) {
        JsonObject all = data.getAsJsonObject("devices");
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            if (find(e.getValue().getAsJsonArray(), "deviceSerial", serial) != null) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Devices not bound to any account are in "newDevices" (serial -> {device, cameras, validateCode}). */
    private MockResponse searchDevice(String user, String serial) {
        // serials are upper case; a typed one may not be
        serial = serial == null ? null : serial.toUpperCase(java.util.Locale.ROOT);
        String owner = ownerOf(serial);
        JsonObject fresh = data.getAsJsonObject("newDevices").getAsJsonObject(serial == null ? "" : serial);
        JsonObject source = owner != null ? find(list("devices", owner), "deviceSerial", serial)
                : fresh != null ? fresh.getAsJsonObject("device") : null;
        if (source == null) {
            return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
        }
        // a new device that has not reached the cloud yet (offline record) is answered as offline, with its record
        boolean offline = owner == null && toInt(str(source, "onlineStatus"), 1) == 0;
        JsonObject o = owner == null && !offline ? ok() : new JsonObject();
        if (owner != null) {
            o.addProperty("resultCode", user.equals(owner) ? CODE_DEVICE_ADDED_BY_SELF : CODE_DEVICE_ADDED_BY_OTHER);
            o.addProperty("resultDes", "device added");
        } else if (offline) {
            o.addProperty("resultCode", CODE_DEVICE_OFFLINE);
            o.addProperty("resultDes", "device offline");
        }
        for (Map.Entry<String, JsonElement> e : source.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        // the search answer names the serial "serial" (the Wi-Fi add flow reads "serialNo") and counts the
        // channels that may be added; addStatus 1: may be added, 0: in an account; passwordType
        // (the record's: "DEFAULT" while the device has its factory password, else the label's code)
        o.addProperty("serial", serial);
        o.addProperty("serialNo", serial);
        o.addProperty("channelCount", source.has("channelNumber") ? source.get("channelNumber").getAsInt() : 0);
        o.addProperty("addStatus", owner == null ? 1 : 0);
        if (fresh != null && fresh.has("passwordType")) {
            o.addProperty("passwordType", str(fresh, "passwordType"));
        }
        return json(o);
    }

    private MockResponse addDevice(String user, String serial, String validateCode) {
        serial = serial == null ? null : serial.toUpperCase(java.util.Locale.ROOT);
        if (ownerOf(serial) != null) {
            return fail(user.equals(ownerOf(serial)) ? CODE_DEVICE_ADDED_BY_SELF : CODE_DEVICE_ADDED_BY_OTHER, "device added");
        }
        JsonObject fresh = data.getAsJsonObject("newDevices").getAsJsonObject(serial == null ? "" : serial);
        if (fresh == null) {
            return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
        }
        if (!str(fresh, "validateCode").equals(validateCode)) {
            return fail(CODE_VALIDATE_CODE_ERROR, "validate code error");
        }
        data.getAsJsonObject("newDevices").remove(serial);
        JsonObject device = fresh.getAsJsonObject("device");
        list("devices", user).add(device);
        JsonArray cameras = fresh.getAsJsonArray("cameras");
        for (JsonElement c : cameras) {
            list("cameras", user).add(c);
        }
        JsonObject o = ok();
        o.add("deviceInfo", device);
        o.add("cameraInfos", cameras);
        return json(o);
    }

    private MockResponse deleteDevice(String user, String serial) {
        JsonObject d = find(list("devices", user), "deviceSerial", serial);
        if (d == null) {
            return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
        }
        list("devices", user).remove(d);
        for (JsonObject c : camerasOf(user, serial)) {
            list("cameras", user).remove(c);
        }
        return json(ok());
    }

    private List<JsonObject> cloudFiles(String user, String serial, String channelNo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("cloudFiles", user)) {
            JsonObject file = e.getAsJsonObject();
            if (String.valueOf(serial).equals(str(file, "serial"))
                    && (channelNo == null || channelNo.equals(str(file, "channelNo")))) {
                out.add(file);
            }
        }
        return out;
    }

    private static JsonArray switches(JsonObject device) {
        if (!device.has("switchStatus")) {
            device.add("switchStatus", new JsonArray());
        }
        return device.getAsJsonArray("switchStatus");
    }

    /**
     * Keeps what the time zone and language interfaces send on the device record, under the names
     * the device list answers (timeZoneNo -> timeZoneCode, timeFormat -> timePattern and timeFormat).
     */
    private MockResponse deviceSettings(String user, String name, Map<String, String> p) {
        JsonObject d = find(list("devices", user), "deviceSerial", p.get("deviceSerialNo"));
        if (d == null) {
            return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
        }
        if ("configLanguage".equals(name)) {
            d.addProperty("language", p.get("language"));
        } else {
            d.addProperty("timeZoneCode", toInt(p.get("timeZoneNo"), 0));
            d.addProperty("daylightSaving", toInt(p.get("daylightSaving"), 0));
            d.addProperty("timePattern", toInt(p.get("timeFormat"), 0));
            d.addProperty("timeFormat", toInt(p.get("timeFormat"), 0));
        }
        return json(ok());
    }

    private MockResponse unreadCount(String user) {
        int alarms = 0;
        for (JsonElement e : list("alarms", user)) {
            if (!e.getAsJsonObject().has("readStatus") || e.getAsJsonObject().get("readStatus").getAsInt() == 0) {
                alarms++;
            }
        }
        int leaves = 0;
        for (JsonElement e : list("leaves", user)) {
            if (e.getAsJsonObject().get("status").getAsInt() == 0) {
                leaves++;
            }
        }
        JsonObject o = ok();
        o.addProperty("alarmCount", alarms);
        o.addProperty("leaveCount", leaves);
        o.addProperty("bullentinCount", 0);
        o.addProperty("totalCount", alarms + leaves);
        return json(o);
    }

    private MockResponse alarms(String user, Map<String, String> p) {
        JsonArray all = list("alarms", user);
        int pageSize = toInt(p.get("pageSize"), all.size());
        JsonArray page = new JsonArray();
        for (int i = 0; i < all.size() && page.size() < pageSize; i++) {
            page.add(all.get(i));
        }
        JsonObject o = ok();
        o.add("alarms", page);
        o.addProperty("totalCount", all.size());
        o.addProperty("recvCount", page.size());
        return json(o);
    }

    // ---------------------------------------------------------------- v3

    private MockResponse handleV3(String method, String path, Map<String, String> p, String user) {
        String[] seg = path.substring(1).split("/");
        // v3/devconfig/v1/keyValue/{serial}/{channel}/op
        if (seg.length == 7 && "devconfig".equals(seg[1]) && "keyValue".equals(seg[3])) {
            String owner = user != null ? user : ownerOf(seg[4]);
            JsonObject d = owner == null ? null : find(list("devices", owner), "deviceSerial", seg[4]);
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            // the device's values are those its extended status answers
            JsonObject kv = extStatus(d);
            String key = p.get("key");
            if ("GET".equals(method)) {
                JsonObject o = okV3();
                o.addProperty("valueInfo", kv.has(key) ? kv.get(key).getAsString() : "");
                return json(o);
            }
            String value = p.get("value");
            if ("PIN_Info".equals(key)) {
                // the SIM card takes a change only with its PIN (the record's "simPin", else the usual 1234) and keeps
                // no PIN in its state; a wrong one uses up a try, and the device answers exception 2; the right
                // one unlocks a SIM that asked for it (4G status 3), which then connects (status 1)
                JsonObject pin = JsonParser.parseString(value).getAsJsonObject();
                JsonObject state = JsonParser.parseString(kv.has(key) ? kv.get(key).getAsString() : "{\"status\":0,\"enable\":0,\"leftunlock\":3}").getAsJsonObject();
                if (!(d.has("simPin") ? str(d, "simPin") : "1234").equals(str(pin, "code"))) {
                    state.addProperty("leftunlock", Math.max(0, state.get("leftunlock").getAsInt() - 1));
                    kv.addProperty(key, state.toString());
                    return json(JsonParser.parseString("{\"meta\":{\"code\":6002,\"message\":\"device exception\","
                            + "\"moreInfo\":{\"DEVICE_EXCEPTION\":\"2\"}}}").getAsJsonObject());
                }
                state.addProperty("status", 0);
                state.add("enable", pin.get("enable"));
                state.addProperty("leftunlock", 3);
                value = state.toString();
                JsonObject cellular = JsonParser.parseString(kv.has("4G_Info") ? kv.get("4G_Info").getAsString() : "{}").getAsJsonObject();
                if (cellular.has("status") && cellular.get("status").getAsInt() == 3) {
                    cellular.addProperty("status", 1);
                    kv.addProperty("4G_Info", cellular.toString());
                }
            }
            kv.addProperty(key, value);
            return json(okV3());
        }
        // v3/streaming/vtm/{serial}/{channel}: the stream server a camera is played through
        if (seg.length == 5 && "streaming".equals(seg[1]) && "vtm".equals(seg[2])) {
            String owner = user != null ? user : ownerOf(seg[3]);
            JsonObject d = owner == null ? null : find(list("devices", owner), "deviceSerial", seg[3]);
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            JsonObject o = okV3();
            o.add("streamServerConfig", d.has("vtm") ? d.get("vtm") : new JsonObject());
            return json(o);
        }
        // the add-device part's v3 interfaces (AddDeviceEndpoints; the chime GET comes without session)
        MockResponse adding = AddDeviceEndpoints.handleV3(method, path, p, user, data);
        if (adding != null) {
            return adding;
        }
        // the account part's v3 interfaces (AccountEndpoints)
        if (user != null) {
            MockResponse account = AccountEndpoints.handleV3(method, path, p, user, data);
            if (account != null) {
                return account;
            }
        }
        // the device settings part's v3 interfaces (DeviceMgtEndpoints; GETs come without session)
        MockResponse deviceMgt = DeviceMgtEndpoints.handleV3(method, path, p, user, data);
        if (deviceMgt != null) {
            return deviceMgt;
        }
        // the camera list and live view v3 interfaces (LiveViewEndpoints; the list GET comes without session)
        MockResponse liveView = LiveViewEndpoints.handleV3(method, path, p, user, data);
        if (liveView != null) {
            return liveView;
        }
        return failV3(404, "no such interface").setResponseCode(404);
    }

    /**
     * A device's defence as it reports it to the cloud after a command through the CAS stand-in
     * (com.hik.CASClient.CASClient calls this): off 0; "AtHome" 8, "OutDoor" 16 (a hub's modes), else the status.
     */
    public static synchronized void deviceDefence(String serial, String type, int status) {
        if (running == null) {
            return;
        }
        synchronized (running) {
            String owner = running.ownerOf(serial);
            if (owner != null) {
                int defence = status == 0 ? 0 : "AtHome".equals(type) ? 8 : "OutDoor".equals(type) ? 16 : status;
                find(running.list("devices", owner), "deviceSerial", serial).addProperty("defence", defence);
            }
        }
    }

    /** A device's disk status as it reports it to the cloud (the CAS stand-in's formatDisk calls this; see deviceWorks). */
    public static synchronized void deviceDiskStatus(String serial, int status) {
        if (running == null) {
            return;
        }
        synchronized (running) {
            String owner = running.ownerOf(serial);
            if (owner != null) {
                find(running.list("devices", owner), "deviceSerial", serial).addProperty("diskStatus", status);
            }
        }
    }

    /**
     * A device takes an upgrade command (the CAS stand-in's devUpgrade calls this): online, it starts downloading
     * the version the cloud offers its model ("upgrade".deviceVersions), kept as "upgradeTo"; offline, it never
     * hears of it.
     */
    public static synchronized void deviceUpgrade(String serial) {
        if (running == null) {
            return;
        }
        synchronized (running) {
            String owner = running.ownerOf(serial);
            JsonObject d = owner == null ? null : find(running.list("devices", owner), "deviceSerial", serial);
            if (d == null || toInt(str(d, "status"), 0) != 1 || !d.has("upgrade")) {
                return;
            }
            for (JsonElement e : d.getAsJsonObject("upgrade").getAsJsonArray("deviceVersions")) {
                if (String.valueOf(str(d, "model")).equalsIgnoreCase(str(e.getAsJsonObject(), "model"))) {
                    d.addProperty("upgradeStatus", 0);
                    d.addProperty("upgradeProgress", 0);
                    d.addProperty("upgradeTo", str(e.getAsJsonObject(), "version"));
                }
            }
        }
    }

    /**
     * A device at work moves on a step each time the cloud reads its status: a disk formatting (3) is half done
     * ("formatProgress"), then normal (0); an upgrade ("upgradeTo") downloads (status 0, progress 50, then 100),
     * installs (1), then runs the new version (2).
     */
    private static void deviceWorks(JsonObject d) {
        if (toInt(str(d, "diskStatus"), 0) == 3) {
            int progress = toInt(str(d, "formatProgress"), 0) + 50;
            d.addProperty("formatProgress", progress);
            if (progress >= 100) {
                d.remove("formatProgress");
                d.addProperty("diskStatus", 0);
            }
        }
        String version = str(d, "upgradeTo");
        if (version != null) {
            if (toInt(str(d, "upgradeStatus"), 0) == 0) {
                int progress = toInt(str(d, "upgradeProgress"), 0) + 50;
                d.addProperty("upgradeProgress", progress);
                d.addProperty("upgradeStatus", progress >= 100 ? 1 : 0);
            } else {
                d.remove("upgradeTo");
                d.addProperty("upgradeStatus", 2);
                d.addProperty("version", version);
                d.addProperty("needUpgrade", 0);
            }
        }
    }

    /**
     * A device that has joined a network registers with the cloud (the device stand-ins in standin.StandInData
     * call this): its record, new or in an account, is online from then on.
     */
    public static synchronized void deviceOnline(String serial) {
        if (running == null) {
            return;
        }
        synchronized (running) {
            String owner = running.ownerOf(serial);
            JsonObject fresh = running.data.getAsJsonObject("newDevices").getAsJsonObject(serial);
            JsonObject device = owner != null ? find(running.list("devices", owner), "deviceSerial", serial)
                    : fresh != null ? fresh.getAsJsonObject("device") : null;
            if (device != null) {
                device.addProperty("status", 1);
                device.addProperty("onlineStatus", 1);
            }
        }
    }

    /** The length (seconds) of an account's leave message of this id, whose device keeps its recording; else 0. */
    public static synchronized int leaveMessageDuration(String messageId) {
        if (running == null || !running.data.has("leaves")) {
            return 0;
        }
        synchronized (running) {
            for (Map.Entry<String, JsonElement> e : running.data.getAsJsonObject("leaves").entrySet()) {
                JsonObject message = find(e.getValue().getAsJsonArray(), "messageId", messageId);
                if (message != null) {
                    return toInt(str(message, "duration"), 0);
                }
            }
        }
        return 0;
    }

    /** For tests: a copy of the current state, as JSON text. */
    public static synchronized String dump() {
        if (running == null) {
            return null;
        }
        synchronized (running) {
            return new Gson().toJson(running.data);
        }
    }
}
