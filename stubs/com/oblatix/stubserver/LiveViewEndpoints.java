/*
 * Part of the stand-in for the app's cloud service (see StubCloudServer): the interfaces of the
 * camera list and live view. StubCloudServer hands a request here before answering 404: handle()
 * and handleV3() return null for paths that are not these. State is kept on the seed data:
 * - /api/camera/setVideoLevel (deviceSerialNo, channelNo, videoLevel): the camera's "videoLevel".
 * - /api/device/preset/list|set|config (subSerial, channelNo; set: name, the picture file;
 *   config: configPreset CLE_PRESET / GOTO_PRESET, index): the camera's "presets"
 *   [{subSerial, channelNo, index, name, picUrl}], indexes from 1; GOTO_PRESET keeps "presetAt".
 * - /api/invite/getInitInfo: who offers the account shares it has not answered ("shareOffers"): the
 *   owner's userId for each offer.
 * - /api/user/trans/percent: the account's "transPercent" (100 when not set).
 * - /api/panoramic/devices/pics/upload (subSerial, file): the device's "panoramicPicUrl".
 * - /api/panoramic/devices/pics/progress (subSerial): the cloud's panorama of the device: each call
 *   advances "panoramicProgress" by 50 up to 100; at 100 the level pictures are listed.
 * - /api/panoramic/devices/operation (subSerial, x, y): the point aimed at, "panoramicAim".
 * - /api/panoramic/devices/ptz/coordinate/mark (subSerial, detectorSubSerial, x, y, markType):
 *   the detector's "ptzPos" ("x,y" for mark type 1, cleared for 2).
 * - /api/detectors/byIpc (subSerial): the account's detectors (device "detectors" [{serial, name,
 *   type, ptzPos}]) that "ipcBind" ties to that camera, as ipcDetectorInfos.
 * - v3: POST /v3/calling/updateCallingStatus (callingId, callStatus) and GET
 *   /v3/calling/{serial}/list (leastTime, msgStatus, pageSize): the device's door-bell calls "callings"
 *   [{callingId, deviceSerial, callingTime, callingStatus, ...}], newest first as stored.
 * - v3: GET /v3/alarmExtLogs/{callingId}: that call as an alarm (its device, channel 1, callingTime as
 *   alarmStartTime; recState 1 when stubs/device-records.json lists the call's day for the device).
 */
package com.oblatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import standin.StandInData;

import static com.oblatix.stubserver.StubCloudServer.CODE_DEVICE_NOT_EXIST;
import static com.oblatix.stubserver.StubCloudServer.CODE_PARAM_ERROR;
import static com.oblatix.stubserver.StubCloudServer.fail;
import static com.oblatix.stubserver.StubCloudServer.failV3;
import static com.oblatix.stubserver.StubCloudServer.find;
import static com.oblatix.stubserver.StubCloudServer.json;
import static com.oblatix.stubserver.StubCloudServer.list;
import static com.oblatix.stubserver.StubCloudServer.ok;
import static com.oblatix.stubserver.StubCloudServer.okV3;
import static com.oblatix.stubserver.StubCloudServer.str;
import static com.oblatix.stubserver.StubCloudServer.toInt;

public final class LiveViewEndpoints {

    private LiveViewEndpoints() {
    }

    static MockResponse handle(String method, String path, Map<String, String> p, String user, JsonObject data,
                               String baseUrl) {
        switch (path) {
            case "/api/camera/setVideoLevel": {
                JsonObject c = camera(data, user, p.get("deviceSerialNo"), p.get("channelNo"));
                if (c == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "camera not exist");
                }
                c.addProperty("videoLevel", toInt(p.get("videoLevel"), 0));
                return json(ok());
            }
            case "/api/device/preset/list": {
                JsonObject c = camera(data, user, p.get("subSerial"), p.get("channelNo"));
                if (c == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "camera not exist");
                }
                JsonObject o = ok();
                o.add("data", presets(c));
                return json(o);
            }
            case "/api/device/preset/set": {
                JsonObject c = camera(data, user, p.get("subSerial"), p.get("channelNo"));
                if (c == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "camera not exist");
                }
                JsonArray presets = presets(c);
                int index = 1;
                for (JsonElement e : presets) {
                    index = Math.max(index, e.getAsJsonObject().get("index").getAsInt() + 1);
                }
                JsonObject preset = new JsonObject();
                preset.addProperty("subSerial", p.get("subSerial"));
                preset.addProperty("channelNo", toInt(p.get("channelNo"), 1));
                preset.addProperty("index", index);
                preset.addProperty("name", p.get("name"));
                preset.addProperty("picUrl", "");
                presets.add(preset);
                JsonObject o = ok();
                o.add("Preset", preset);
                return json(o);
            }
            case "/api/device/preset/config": {
                JsonObject c = camera(data, user, p.get("subSerial"), p.get("channelNo"));
                if (c == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "camera not exist");
                }
                JsonArray presets = presets(c);
                JsonObject preset = find(presets, "index", p.get("index"));
                if (preset == null) {
                    return fail(CODE_PARAM_ERROR, "preset not exist");
                }
                if ("CLE_PRESET".equals(p.get("configPreset"))) {
                    presets.remove(preset);
                } else if ("GOTO_PRESET".equals(p.get("configPreset"))) {
                    c.addProperty("presetAt", preset.get("index").getAsInt());
                } else {
                    return fail(CODE_PARAM_ERROR, "unknown preset command");
                }
                return json(ok());
            }
            case "/api/invite/getInitInfo": {
                JsonObject o = ok();
                JsonArray invites = new JsonArray();
                for (JsonElement e : list(data, "shareOffers", user)) {
                    JsonObject owner = find(data.getAsJsonArray("accounts"), "account", str(e.getAsJsonObject(), "owner"));
                    JsonObject invite = new JsonObject();
                    invite.addProperty("userId", owner != null ? str(owner, "userId") : str(e.getAsJsonObject(), "owner"));
                    invites.add(invite);
                }
                o.add("inviteInfos", invites);
                return json(o);
            }
            case "/api/user/trans/percent": {
                JsonObject account = find(data.getAsJsonArray("accounts"), "account", user);
                JsonObject o = ok();
                o.addProperty("percent", account != null && account.has("transPercent")
                        ? account.get("transPercent").getAsInt() : 100);
                return json(o);
            }
            case "/api/panoramic/devices/pics/upload": {
                JsonObject d = device(data, user, p.get("subSerial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                String url = baseUrl + "/panoramic/" + p.get("subSerial") + "/" + System.currentTimeMillis() + ".jpg";
                d.addProperty("panoramicPicUrl", url);
                JsonObject picInfo = new JsonObject();
                picInfo.addProperty("index", 0);
                picInfo.addProperty("picUrl", url);
                JsonObject o = ok();
                o.add("picInfo", picInfo);
                return json(o);
            }
            case "/api/panoramic/devices/pics/progress": {
                JsonObject d = device(data, user, p.get("subSerial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                int progress = Math.min(100, (d.has("panoramicProgress") ? d.get("panoramicProgress").getAsInt() : 0) + 50);
                d.addProperty("panoramicProgress", progress);
                JsonObject picInfo = new JsonObject();
                picInfo.addProperty("progress", progress);
                if (progress >= 100) {
                    if (!d.has("panoramicPicUrl")) {
                        d.addProperty("panoramicPicUrl", baseUrl + "/panoramic/" + p.get("subSerial") + "/0.jpg");
                    }
                    JsonArray levels = new JsonArray();
                    JsonObject level = new JsonObject();
                    level.addProperty("index", 0);
                    level.addProperty("picUrl", str(d, "panoramicPicUrl"));
                    levels.add(level);
                    picInfo.add("levelPicInfoList", levels);
                }
                JsonObject o = ok();
                o.add("picInfo", picInfo);
                return json(o);
            }
            case "/api/panoramic/devices/operation": {
                JsonObject d = device(data, user, p.get("subSerial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                d.addProperty("panoramicAim", p.get("x") + "," + p.get("y"));
                return json(ok());
            }
            case "/api/panoramic/devices/ptz/coordinate/mark": {
                JsonObject detector = detector(data, user, p.get("detectorSubSerial"));
                if (detector == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "detector not exist");
                }
                detector.addProperty("ptzPos", toInt(p.get("markType"), 0) == 1 ? p.get("x") + "," + p.get("y") : "");
                return json(ok());
            }
            case "/api/detectors/byIpc": {
                String ipc = p.get("subSerial");
                JsonArray infos = new JsonArray();
                for (JsonElement de : list(data, "devices", user)) {
                    JsonObject d = de.getAsJsonObject();
                    if (!d.has("detectors")) {
                        continue;
                    }
                    JsonObject binds = d.has("ipcBind") ? d.getAsJsonObject("ipcBind") : new JsonObject();
                    for (JsonElement e : d.getAsJsonArray("detectors")) {
                        JsonObject detector = e.getAsJsonObject();
                        JsonArray bound = binds.getAsJsonArray(String.valueOf(str(detector, "serial")));
                        if (bound == null || find(bound, "devSubSerial", ipc) == null) {
                            continue;
                        }
                        JsonObject info = new JsonObject();
                        info.addProperty("detectorSubSerial", str(detector, "serial"));
                        info.addProperty("detectorType", str(detector, "type"));
                        info.addProperty("location", str(detector, "name"));
                        info.addProperty("detectorStatus", detector.has("status") ? detector.get("status").getAsInt() : 1);
                        info.addProperty("ptzPos", detector.has("ptzPos") ? str(detector, "ptzPos") : "");
                        infos.add(info);
                    }
                }
                JsonObject o = ok();
                o.add("ipcDetectorInfos", infos);
                return json(o);
            }
            default:
                return null;
        }
    }

    static MockResponse handleV3(String method, String path, Map<String, String> p, String user, JsonObject data) {
        String[] seg = path.substring(1).split("/");
        // GET /v3/alarmExtLogs/{callingId} (no session): a door-bell call as the alarm whose recording plays;
        // the device recorded it (recState 1) when device-records.json lists the call's day for it
        if ("GET".equals(method) && seg.length == 3 && "alarmExtLogs".equals(seg[1])) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("devices").entrySet()) {
                for (JsonElement de : e.getValue().getAsJsonArray()) {
                    JsonObject d = de.getAsJsonObject();
                    JsonObject call = d.has("callings") ? find(d.getAsJsonArray("callings"), "callingId", seg[2]) : null;
                    if (call != null) {
                        String time = String.valueOf(str(call, "callingTime"));
                        JsonObject alarm = new JsonObject();
                        alarm.addProperty("alarmId", seg[2]);
                        alarm.addProperty("deviceSerial", str(d, "deviceSerial"));
                        alarm.addProperty("channelNo", 1);
                        alarm.addProperty("alarmStartTime", time);
                        alarm.addProperty("alarmPicUrl", str(call, "picUrl"));
                        alarm.addProperty("recState", time.length() >= 10 && StandInData.recordDays(str(d, "deviceSerial"), 1,
                                toInt(time.substring(0, 4), 0), toInt(time.substring(5, 7), 0)).contains(toInt(time.substring(8, 10), 0)) ? 1 : 0);
                        JsonObject o = okV3();
                        o.add("alarm", alarm);
                        return json(o);
                    }
                }
            }
            return failV3(2000, "alarm not exist");
        }
        if (seg.length < 3 || !"calling".equals(seg[1])) {
            return null;
        }
        if ("POST".equals(method) && "updateCallingStatus".equals(seg[2]) && user != null) {
            for (JsonElement de : list(data, "devices", user)) {
                JsonObject d = de.getAsJsonObject();
                JsonObject calling = d.has("callings") ? find(d.getAsJsonArray("callings"), "callingId", p.get("callingId")) : null;
                if (calling != null) {
                    calling.addProperty("callingStatus", toInt(p.get("callStatus"), 0));
                    return json(okV3());
                }
            }
            return failV3(2000, "calling not exist");
        }
        // GET /v3/calling/{serial}/list: the app's GET calls carry no session, the serial names the device
        if ("GET".equals(method) && seg.length == 4 && "list".equals(seg[3])) {
            JsonObject d = device(data, user, seg[2]);
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            JsonArray all = d.has("callings") ? d.getAsJsonArray("callings") : new JsonArray();
            int pageSize = toInt(p.get("pageSize"), all.size());
            // the page after the call at leastTime (older ones); msgStatus -1: read or not, else only those (unread 0)
            String least = p.get("leastTime");
            int msgStatus = toInt(p.get("msgStatus"), -1);
            JsonArray page = new JsonArray();
            for (int i = 0; i < all.size() && page.size() < pageSize; i++) {
                JsonObject call = all.get(i).getAsJsonObject();
                if ((least == null || least.isEmpty() || String.valueOf(str(call, "callingTime")).compareTo(least) < 0)
                        && (msgStatus == -1 || toInt(str(call, "msgStatus"), 0) == msgStatus)) {
                    page.add(call);
                }
            }
            JsonObject o = okV3();
            o.add("data", page);
            return json(o);
        }
        return null;
    }

    /** The device of the account; without a session (v3 GET) the device of whichever account has it. */
    private static JsonObject device(JsonObject data, String user, String serial) {
        if (user != null) {
            return find(list(data, "devices", user), "deviceSerial", serial);
        }
        JsonObject all = data.getAsJsonObject("devices");
        for (Map.Entry<String, JsonElement> e : all.entrySet()) {
            JsonObject d = find(e.getValue().getAsJsonArray(), "deviceSerial", serial);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /** The account's camera of that device and channel (channel 1 when not given). */
    private static JsonObject camera(JsonObject data, String user, String serial, String channelNo) {
        int channel = toInt(channelNo, 1);
        for (JsonElement e : list(data, "cameras", user)) {
            JsonObject c = e.getAsJsonObject();
            if (serial != null && serial.equals(str(c, "deviceSerial")) && c.get("channelNo").getAsInt() == channel) {
                return c;
            }
        }
        return null;
    }

    private static JsonArray presets(JsonObject camera) {
        if (!camera.has("presets")) {
            camera.add("presets", new JsonArray());
        }
        return camera.getAsJsonArray("presets");
    }

    private static JsonObject detector(JsonObject data, String user, String detectorSerial) {
        for (JsonElement de : list(data, "devices", user)) {
            JsonObject d = de.getAsJsonObject();
            JsonObject detector = d.has("detectors") ? find(d.getAsJsonArray("detectors"), "serial", detectorSerial) : null;
            if (detector != null) {
                return detector;
            }
        }
        return null;
    }
}
