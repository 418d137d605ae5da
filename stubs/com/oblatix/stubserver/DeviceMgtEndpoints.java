/*
 * Part of the stand-in for the app's cloud service (see StubCloudServer): the device settings
 * interfaces (video encryption, detector names and modes, motion detection area and sensitivity,
 * safe-mode plans, detector-camera binding, offline notice, device-operation SMS code, commands
 * passed through to the device, camera visibility, cameras linked to a storage hub, camera signal,
 * a hub's detector list)
 * and, in handleV3, the siren, cat-eye detection, alarm light, device switch, base-station (managed
 * cameras) and doorbell (do-not-disturb, calls read) interfaces.
 * StubCloudServer hands a request here before answering 404: handle() returns null for paths that
 * are not these. State is kept on the device objects of the seed data ("devices" per account):
 * "isEncrypt"/"encryptPwd" (per account "deviceOpSmsCodes"), "detectors" [{serial, name, homeGuard...}], "motionDetectArea"
 * {width, height, data}, "algorithm" (sensitivity per channel), "safeModePlan" [schedules],
 * "ipcBind" (detector serial -> [ipc serials]), "offlineNotify", "whistle", "channelWhistles", "switchStatus",
 * "extStatus".hole_sensitivity, "extStatus".Alarm_Light ({luminance} as text), "videoMode", "batteryMode", "auIn"/"auOut", "relatedIpcs" (also set
 * by addIpc/deleteIpc), "channelNet", "noDisturb", "callings"[].msgStatus; on cameras "visible".
 */
package com.oblatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

import static com.oblatix.stubserver.StubCloudServer.extStatus;
import static com.oblatix.stubserver.StubCloudServer.fail;
import static com.oblatix.stubserver.StubCloudServer.find;
import static com.oblatix.stubserver.StubCloudServer.failV3;
import static com.oblatix.stubserver.StubCloudServer.json;
import static com.oblatix.stubserver.StubCloudServer.list;
import static com.oblatix.stubserver.StubCloudServer.ok;
import static com.oblatix.stubserver.StubCloudServer.okV3;
import static com.oblatix.stubserver.StubCloudServer.str;
import static com.oblatix.stubserver.StubCloudServer.toInt;

public final class DeviceMgtEndpoints {

    /** The code a wrong device-operation SMS code gets (the app adds 100000). */
    public static final int CODE_SMS_CODE_ERROR = 1011;

    private static final Random RANDOM = new SecureRandom();

    private DeviceMgtEndpoints() {
    }

    static boolean isOpen(String path) {
        return false;
    }

    static MockResponse handle(String method, String path, Map<String, String> p, String user, JsonObject data) {
        switch (path) {
            case "/api/device/channel/net": {
                // the signal of each camera linked to a hub, as the device last reported it
                // ("channelNet": [{channel, rfSign}]); none reported: an empty list
                JsonObject d = device(data, user, p.get("subSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                JsonObject o = ok();
                o.add("status", d.has("channelNet") ? d.getAsJsonArray("channelNet") : new JsonArray());
                return json(o);
            }
            case "/api/camera/visible": {
                // hides or shows a camera of a hub in the lists ("visible" on the camera record)
                for (JsonElement e : list(data, "cameras", user)) {
                    JsonObject c = e.getAsJsonObject();
                    if (String.valueOf(p.get("deviceSerialNo")).equals(str(c, "deviceSerial"))
                            && toInt(str(c, "channelNo"), 1) == toInt(p.get("channelNo"), 1)) {
                        c.addProperty("visible", toInt(p.get("visible"), 1));
                        return json(ok());
                    }
                }
                return fail(2000, "camera not exist");
            }
            case "/api/device/addIpc":
            case "/api/device/deleteIpc": {
                // links a camera to a storage hub or unlinks it: the hub's "relatedIpcs"
                JsonObject hub = device(data, user, p.get("deviceSerial"));
                if (hub == null) {
                    return fail(2000, "device not exist");
                }
                if (!hub.has("relatedIpcs")) {
                    hub.add("relatedIpcs", new JsonArray());
                }
                JsonArray ipcs = hub.getAsJsonArray("relatedIpcs");
                JsonObject linked = find(ipcs, "deviceSerial", p.get("ipcSerial"));
                if (path.endsWith("addIpc") && linked == null) {
                    JsonObject ipc = new JsonObject();
                    ipc.addProperty("deviceSerial", p.get("ipcSerial"));
                    JsonObject own = device(data, user, p.get("ipcSerial"));
                    ipc.addProperty("deviceName", own == null ? p.get("ipcSerial") : str(own, "name"));
                    ipc.addProperty("status", own == null || !own.has("status") ? 0 : own.get("status").getAsInt());
                    ipcs.add(ipc);
                } else if (path.endsWith("deleteIpc") && linked != null) {
                    ipcs.remove(linked);
                }
                return json(ok());
            }
            case "/api/device/updateEncrypt": {
                JsonObject d = device(data, user, p.get("deviceSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                int isEncrypt = toInt(p.get("isEncrypt"), 0);
                // turning encryption off needs the SMS code sent for this operation
                if (isEncrypt == 0) {
                    JsonObject codes = data.getAsJsonObject("deviceOpSmsCodes");
                    String code = codes == null ? null : str(codes, user);
                    if (code == null || !code.equals(p.get("validateCode"))) {
                        return fail(CODE_SMS_CODE_ERROR, "sms code error");
                    }
                    codes.remove(user);
                }
                d.addProperty("isEncrypt", isEncrypt);
                String pwd = p.get("password");
                if (isEncrypt == 1 && pwd != null && !pwd.isEmpty()) {
                    d.addProperty("encryptPwd", pwd);
                }
                return json(ok());
            }
            case "/api/other/smsCode/deviceOp": {
                // no SMS gateway here: the code that would be sent to the account (6 random digits, a
                // new one each time, used once) is kept for it; the answer names the account's phone
                // (else e-mail) blurred
                if (!data.has("deviceOpSmsCodes")) {
                    data.add("deviceOpSmsCodes", new JsonObject());
                }
                data.getAsJsonObject("deviceOpSmsCodes").addProperty(user, String.format("%06d", RANDOM.nextInt(1000000)));
                JsonObject o = ok();
                JsonObject contact = new JsonObject();
                JsonObject dto = RegisterEndpoints.account(data, user).getAsJsonObject("userDto");
                String phone = str(dto, "phone");
                boolean byPhone = phone != null && !phone.isEmpty();
                contact.addProperty("type", byPhone ? "phone" : "email");
                contact.addProperty("fuzzyContact", RegisterEndpoints.blur(byPhone ? phone : String.valueOf(str(dto, "email"))));
                o.add("contact", contact);
                return json(o);
            }
            case "/api/device/detectors": {
                // the detectors of a hub as kept ("detectors"), each naming its hub
                JsonObject d = device(data, user, p.get("deviceSerialNo"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                JsonArray detectors = new JsonArray();
                if (d.has("detectors")) {
                    for (JsonElement e : d.getAsJsonArray("detectors")) {
                        JsonObject det = e.getAsJsonObject().deepCopy();
                        det.addProperty("deviceSerial", str(d, "deviceSerial"));
                        detectors.add(det);
                    }
                }
                JsonObject o = ok();
                o.add("detectors", detectors);
                return json(o);
            }
            case "/api/device/detector/update": {
                JsonObject det = detector(data, user, p.get("deviceSerial"), p.get("channelSerial"));
                if (det == null) {
                    return fail(2000, "detector not exist");
                }
                det.addProperty("customName", p.get("name"));
                return json(ok());
            }
            case "/api/deviceSafeMode/configDetectorMode": {
                JsonObject det = detector(data, user, p.get("serial"), p.get("detectorSerial"));
                if (det == null) {
                    return fail(2000, "detector not exist");
                }
                // safe mode 0 home, 1 away, 2 sleep: the detector's fields of that mode, under each name the pages read
                int mode = toInt(p.get("safeMode"), -1);
                if (mode < 0 || mode > 2) {
                    return fail(1001, "no such safe mode");
                }
                boolean on = toInt(p.get("oper"), 0) == 1;
                for (String key : new String[][]{{"homeModeEnabled", "inHomeDefence", "homeGuard"},
                        {"outdoorModeEnabled", "outHomeDefence", "awayGuard"}, {"sleepModeEnabled", "closeDefence", "sleepGuard"}}[mode]) {
                    det.addProperty(key, on);
                }
                return json(ok());
            }
            case "/api/device/queryMotionDetectArea": {
                JsonObject d = device(data, user, firstOf(p, "subSerial", "deviceSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                JsonObject o = ok();
                o.add("data", motionArea(d));
                return json(o);
            }
            case "/api/device/configMotionDetectArea": {
                JsonObject d = device(data, user, firstOf(p, "subSerial", "deviceSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                JsonObject area = motionArea(d);
                area.addProperty("width", toInt(p.get("width"), area.get("width").getAsInt()));
                area.addProperty("height", toInt(p.get("height"), area.get("height").getAsInt()));
                area.addProperty("data", p.get("area"));
                return json(ok());
            }
            case "/api/device/queryAlgorithmConfig": {
                JsonObject d = device(data, user, p.get("subSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                JsonObject config = new JsonObject();
                config.add("algorithmList", algorithms(d));
                JsonObject o = ok();
                o.add("algorithmConfig", config);
                return json(o);
            }
            case "/api/device/configAlgorithm": {
                JsonObject d = device(data, user, p.get("subSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                String channel = String.valueOf(toInt(p.get("channelNo"), 1));
                JsonObject item = null;
                for (JsonElement e : algorithms(d)) {
                    if (channel.equals(str(e.getAsJsonObject(), "channel"))) {
                        item = e.getAsJsonObject();
                    }
                }
                if (item == null) {
                    item = new JsonObject();
                    item.addProperty("channel", channel);
                    item.addProperty("type", "0");
                    algorithms(d).add(item);
                }
                item.addProperty("value", p.get("value"));
                return json(ok());
            }
            case "/api/deviceSafeMode/querySafeMode": {
                JsonObject d = device(data, user, p.get("serial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                JsonArray plans = new JsonArray();
                JsonObject plan = new JsonObject();
                plan.add("schedules", d.has("safeModePlan") ? d.get("safeModePlan") : new JsonArray());
                plans.add(plan);
                JsonObject o = ok();
                o.add("safeModePlan", plans);
                return json(o);
            }
            case "/api/deviceSafeMode/configSafeMode": {
                JsonObject d = device(data, user, p.get("serial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                String plan = p.get("safeModePlan");
                d.add("safeModePlan", plan == null ? new JsonArray() : JsonParser.parseString(plan).getAsJsonArray());
                return json(ok());
            }
            case "/api/deviceConnect/ipcBind": {
                JsonObject d = device(data, user, p.get("deviceSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                JsonArray bound = bindList(d, p.get("peripheralSerial"));
                String ipc = p.get("ipcSerial");
                for (int i = bound.size() - 1; i >= 0; i--) {
                    if (ipc != null && ipc.equals(str(bound.get(i).getAsJsonObject(), "devSubSerial"))) {
                        bound.remove(i);
                    }
                }
                if ("1".equals(p.get("operation"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("devSubSerial", ipc);
                    bound.add(item);
                }
                return json(ok());
            }
            case "/api/deviceConnect/ipcBindList": {
                JsonObject d = device(data, user, p.get("deviceSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                JsonObject o = ok();
                o.add("ipcBindList", bindList(d, p.get("peripheralSerial")));
                return json(o);
            }
            case "/api/device/notify/switch": {
                JsonObject d = device(data, user, firstOf(p, "serial", "deviceSerial"));
                if (d == null) {
                    return fail(2000, "device not exist");
                }
                d.addProperty("offlineNotify", toInt(p.get("enable"), 0));
                return json(ok());
            }
            case "/api/device/transmit":
                return transmit(data, user, p);
            default:
                return null;
        }
    }

    /**
     * Commands passed through to a device. With a cmdId they are the device's XML commands: 18817/18819
     * read/set the video standard (1 PAL, 2 NTSC), 18821/18823 read/set the battery mode (1..3); the
     * answer data is "<Response><Mode>n</Mode></Response>". Without one, an empty JSON object reads the
     * doorbell's microphone and speaker volume ({rc:1, auIn, auOut}) and {type, value} sets one
     * (type 0 microphone, 1 speaker). Other commands are not these pages' (null).
     */
    private static MockResponse transmit(JsonObject data, String user, Map<String, String> p) {
        JsonObject d = device(data, user, p.get("subSerial"));
        if (d == null) {
            return fail(2000, "device not exist");
        }
        String body = p.get("transmissionData") == null ? "" : p.get("transmissionData");
        int cmd = toInt(p.get("cmdId"), -1);
        String answer;
        if (cmd == 18817 || cmd == 18821) {
            String key = cmd == 18817 ? "videoMode" : "batteryMode";
            answer = "<Response><Mode>" + (d.has(key) ? d.get(key).getAsInt() : 1) + "</Mode></Response>";
        } else if (cmd == 18819 || cmd == 18823) {
            Matcher m = MODE.matcher(body);
            if (!m.find()) {
                return fail(1001, "no mode");
            }
            d.addProperty(cmd == 18819 ? "videoMode" : "batteryMode", Integer.parseInt(m.group(1)));
            answer = "<Response><Result>0</Result></Response>";
        } else if (cmd == -1 && body.trim().startsWith("{")) {
            JsonObject req = JsonParser.parseString(body).getAsJsonObject();
            JsonObject voice = new JsonObject();
            if (req.size() == 0) {
                voice.addProperty("rc", 1);
                voice.addProperty("auIn", d.has("auIn") ? d.get("auIn").getAsInt() : 5);
                voice.addProperty("auOut", d.has("auOut") ? d.get("auOut").getAsInt() : 5);
            } else if (req.size() == 2 && req.has("type") && req.has("value")) {
                d.addProperty(req.get("type").getAsInt() == 1 ? "auIn" : "auOut", req.get("value").getAsInt());
                voice.addProperty("rc", 1);
            } else {
                return null;
            }
            answer = voice.toString();
        } else {
            return null;
        }
        JsonObject o = ok();
        o.addProperty("data", answer);
        return json(o);
    }

    /** The mode value of a set command. */
    private static final Pattern MODE = Pattern.compile("<Mode[^>]*>(\\d+)</Mode>");


    /**
     * The v3 interfaces of these pages (siren, cat-eye detection, alarm light, device switches), or
     * null when the path is not one of them. Paths name the device; values are kept on it.
     */
    static MockResponse handleV3(String method, String path, Map<String, String> p, String user, JsonObject data) {
        String[] seg = path.substring(1).split("/");
        // v3/devices/{serial}/alarm/{getWhistleStatusByDevice|getWhistleStatusByChannel|setDeviceWhistle|setChannelWhistle|stopWhistle}
        if (seg.length == 5 && "devices".equals(seg[1]) && "alarm".equals(seg[3])) {
            JsonObject d = device(data, user, seg[2]);
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            JsonObject whistle = whistle(d);
            switch (seg[4]) {
                case "getWhistleStatusByDevice": {
                    JsonObject o = okV3();
                    o.add("getWhistleStatusByDevice", whistle);
                    return json(o);
                }
                case "getWhistleStatusByChannel": {
                    // the siren of each linked camera, as last set ("channelWhistles"); none set: empty
                    JsonObject byChannel = new JsonObject();
                    byChannel.add("channelWhistleList", d.has("channelWhistles") ? d.getAsJsonArray("channelWhistles") : new JsonArray());
                    JsonObject o = okV3();
                    o.add("getWhistleStatusByChannel", byChannel);
                    return json(o);
                }
                case "setDeviceWhistle":
                    whistle.addProperty("status", toInt(p.get("status"), 0));
                    whistle.addProperty("duration", toInt(p.get("duration"), 0));
                    whistle.addProperty("volume", toInt(p.get("volume"), 0));
                    return json(okV3());
                case "setChannelWhistle":
                    // the app sends the whole list (JSON body {channelWhistleList: [{deviceSerial, channel, status}]})
                    d.add("channelWhistles", JsonParser.parseString(p.get("channelWhistleList")).getAsJsonArray());
                    return json(okV3());
                case "stopWhistle":
                    whistle.addProperty("sounding", 0);
                    return json(okV3());
                default:
                    return null;
            }
        }
        // v3/userdevices/v1/managed/{serial}/{ipcs|base}: cameras linked to a base station
        // ("relatedIpcs" on it: [{deviceSerial, deviceName, status}]) and a camera's base station
        // (the device whose relatedIpcs name it)
        if (seg.length == 6 && "userdevices".equals(seg[1]) && "managed".equals(seg[3])) {
            JsonObject d = device(data, user, seg[4]);
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            JsonObject o = okV3();
            if ("ipcs".equals(seg[5])) {
                o.add("relatedIpcInfos", d.has("relatedIpcs") ? d.get("relatedIpcs") : new JsonArray());
                return json(o);
            }
            if ("base".equals(seg[5])) {
                for (Map.Entry<String, JsonElement> acc : data.getAsJsonObject("devices").entrySet()) {
                    for (JsonElement e : acc.getValue().getAsJsonArray()) {
                        JsonObject base = e.getAsJsonObject();
                        if (base.has("relatedIpcs") && find(base.getAsJsonArray("relatedIpcs"), "deviceSerial", seg[4]) != null) {
                            JsonObject info = new JsonObject();
                            info.addProperty("deviceSerial", str(base, "deviceSerial"));
                            info.addProperty("deviceName", str(base, "name"));
                            info.addProperty("status", base.has("status") ? base.get("status").getAsInt() : 0);
                            o.add("managedDeviceInfo", info);
                        }
                    }
                }
                return json(o);
            }
            return null;
        }
        // v3/calling/{serial}/nodisturb (switchStatus) and /updateAllMsgStatus (msgStatus): the
        // doorbell's do-not-disturb switch and the read state of all its calls ("callings")
        if (seg.length == 4 && "calling".equals(seg[1])
                && ("nodisturb".equals(seg[3]) || "updateAllMsgStatus".equals(seg[3]))) {
            JsonObject d = device(data, user, seg[2]);
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            if ("nodisturb".equals(seg[3])) {
                d.addProperty("noDisturb", toInt(p.get("switchStatus"), 0));
            } else if (d.has("callings")) {
                for (JsonElement e : d.getAsJsonArray("callings")) {
                    e.getAsJsonObject().addProperty("msgStatus", toInt(p.get("msgStatus"), 1));
                }
            }
            return json(okV3());
        }
        // v3/devices/{serial}/switch?channelNo&enable&switchType
        if (seg.length == 4 && "devices".equals(seg[1]) && "switch".equals(seg[3])) {
            JsonObject d = device(data, user, seg[2]);
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            setSwitch(d, toInt(p.get("switchType"), -1), toInt(p.get("enable"), 0));
            return json(okV3());
        }
        // v3/faceservice/cateye/{switch|sensitivity}
        if (seg.length == 4 && "faceservice".equals(seg[1]) && "cateye".equals(seg[2])) {
            JsonObject d = device(data, user, p.get("deviceSerial"));
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            if ("switch".equals(seg[3])) {
                setSwitch(d, toInt(p.get("type"), -1), toInt(p.get("enable"), 0));
            } else {
                extStatus(d).addProperty("hole_sensitivity", toInt(p.get("value"), 0));
            }
            return json(okV3());
        }
        // v3/alarms/device/alarmLight/{serial}/{channel}
        if (seg.length == 6 && "alarms".equals(seg[1]) && "alarmLight".equals(seg[3])) {
            JsonObject d = device(data, user, seg[4]);
            if (d == null) {
                return failV3(2000, "device not exist");
            }
            JsonObject light = new JsonObject();
            light.addProperty("luminance", toInt(p.get("luminance"), 0));
            extStatus(d).addProperty("Alarm_Light", light.toString());
            return json(okV3());
        }
        return null;
    }

    private static JsonObject whistle(JsonObject d) {
        if (!d.has("whistle")) {
            JsonObject w = new JsonObject();
            w.addProperty("deviceSerial", str(d, "deviceSerial"));
            w.addProperty("status", 0);
            w.addProperty("duration", 60);
            w.addProperty("volume", 1);
            d.add("whistle", w);
        }
        return d.getAsJsonObject("whistle");
    }

    /** Same list as /api/device/switchStatus keeps: [{type, status}]. */
    private static void setSwitch(JsonObject d, int type, int enable) {
        if (!d.has("switchStatus")) {
            d.add("switchStatus", new JsonArray());
        }
        JsonObject item = null;
        for (JsonElement e : d.getAsJsonArray("switchStatus")) {
            if (e.getAsJsonObject().get("type").getAsInt() == type) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("type", type);
            d.getAsJsonArray("switchStatus").add(item);
        }
        item.addProperty("status", enable);
    }

    private static String firstOf(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (p.get(k) != null) {
                return p.get(k);
            }
        }
        return null;
    }

    /** The device of the account; the app's v3 GET calls carry no session: then the device's owner. */
    private static JsonObject device(JsonObject data, String user, String serial) {
        if (user == null) {
            JsonObject all = data.getAsJsonObject("devices");
            if (all == null) {
                return null;
            }
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                JsonObject d = find(e.getValue().getAsJsonArray(), "deviceSerial", serial);
                if (d != null) {
                    return d;
                }
            }
            return null;
        }
        return find(list(data, "devices", user), "deviceSerial", serial);
    }

    private static JsonObject detector(JsonObject data, String user, String deviceSerial, String detectorSerial) {
        JsonObject d = device(data, user, deviceSerial);
        if (d == null || !d.has("detectors")) {
            return null;
        }
        return find(d.getAsJsonArray("detectors"), "serial", detectorSerial);
    }

    /** The device's motion detection grid; 22 x 18 cells, all detected, until it is set. */
    private static JsonObject motionArea(JsonObject d) {
        if (!d.has("motionDetectArea")) {
            JsonObject area = new JsonObject();
            area.addProperty("width", 22);
            area.addProperty("height", 18);
            StringBuilder sb = new StringBuilder();
            for (int row = 0; row < 18; row++) {
                sb.append("FFFFFC");
            }
            area.addProperty("data", sb.toString());
            area.addProperty("partAreaSelect", false);
            d.add("motionDetectArea", area);
        }
        return d.getAsJsonObject("motionDetectArea");
    }

    /** The motion detection sensitivity of each channel (type "0"); 3 of 1..6 until it is set. */
    private static JsonArray algorithms(JsonObject d) {
        if (!d.has("algorithm")) {
            JsonArray list = new JsonArray();
            int channels = d.has("channelNumber") ? d.get("channelNumber").getAsInt() : 1;
            for (int channel = 1; channel <= channels; channel++) {
                JsonObject item = new JsonObject();
                item.addProperty("channel", String.valueOf(channel));
                item.addProperty("type", "0");
                item.addProperty("value", "3");
                list.add(item);
            }
            d.add("algorithm", list);
        }
        return d.getAsJsonArray("algorithm");
    }

    private static JsonArray bindList(JsonObject d, String detectorSerial) {
        if (!d.has("ipcBind")) {
            d.add("ipcBind", new JsonObject());
        }
        JsonObject all = d.getAsJsonObject("ipcBind");
        String key = String.valueOf(detectorSerial);
        if (!all.has(key)) {
            all.add(key, new JsonArray());
        }
        return all.getAsJsonArray(key);
    }
}
