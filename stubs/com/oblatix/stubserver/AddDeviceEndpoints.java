/*
 * Part of the stand-in for the app's cloud service (see StubCloudServer): the interfaces of the
 * add-device part that the server's own switch doesn't answer. StubCloudServer hands a request
 * here before answering 404: handle() / handleV3() return null for paths that are not these.
 * - /api/cloud/device/checkFreeopen, /api/cloud/device/enable: the free cloud-storage offer of a
 *   device of the account; enabling uses it up (device.cloudEnabled).
 * - v3 GET/POST /v3/alarms/device/chime/{serial}/{channelNo}: the doorbell's chime type and ring
 *   duration, kept on the device (chimeType, chimeDuration); a device never set answers type 0.
 */
package com.oblatix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static com.oblatix.stubserver.StubCloudServer.CODE_DEVICE_NOT_EXIST;
import static com.oblatix.stubserver.StubCloudServer.CODE_PARAM_ERROR;
import static com.oblatix.stubserver.StubCloudServer.fail;
import static com.oblatix.stubserver.StubCloudServer.failV3;
import static com.oblatix.stubserver.StubCloudServer.json;
import static com.oblatix.stubserver.StubCloudServer.ok;
import static com.oblatix.stubserver.StubCloudServer.okV3;
import static com.oblatix.stubserver.StubCloudServer.str;
import static com.oblatix.stubserver.StubCloudServer.toInt;

public final class AddDeviceEndpoints {
    private static final String CHIME = "/v3/alarms/device/chime/";

    private AddDeviceEndpoints() {
    }

    /** Answers one /api request of these interfaces for the signed-in account, or returns null. */
    static MockResponse handle(String method, String path, Map<String, String> p, String user, JsonObject data) {
        switch (path) {
            case "/api/cloud/device/checkFreeopen": {
                JsonObject d = device(data, user, p.get("deviceSerial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                JsonObject o = ok();
                o.addProperty("canFreeOpen", !(d.has("cloudEnabled") && d.get("cloudEnabled").getAsBoolean()));
                return json(o);
            }
            case "/api/cloud/device/enable": {
                JsonObject d = device(data, user, p.get("deviceSerial"));
                if (d == null) {
                    return fail(CODE_DEVICE_NOT_EXIST, "device not exist");
                }
                d.addProperty("cloudEnabled", "1".equals(p.get("enable")));
                return json(ok());
            }
            default:
                return null;
        }
    }

    /** Answers one v3 request of these interfaces (user is null on a GET without session), or returns null. */
    static MockResponse handleV3(String method, String path, Map<String, String> p, String user, JsonObject data) {
        if (!path.startsWith(CHIME)) {
            return null;
        }
        String[] rest = path.substring(CHIME.length()).split("/");
        if (rest.length != 2) {
            return failV3(CODE_PARAM_ERROR, "bad path");
        }
        JsonObject d = user != null ? device(data, user, rest[0]) : anyDevice(data, rest[0]);
        if (d == null) {
            return failV3(CODE_DEVICE_NOT_EXIST, "device not exist");
        }
        if ("GET".equals(method)) {
            JsonObject o = okV3();
            o.addProperty("type", d.has("chimeType") ? d.get("chimeType").getAsInt() : 0);
            o.addProperty("duration", d.has("chimeDuration") ? d.get("chimeDuration").getAsString() : "0");
            return json(o);
        }
        if (p.get("type") == null) {
            return failV3(CODE_PARAM_ERROR, "type missing");
        }
        d.addProperty("chimeType", toInt(p.get("type"), 0));
        if (p.get("duration") != null) {
            d.addProperty("chimeDuration", p.get("duration"));
        }
        return json(okV3());
    }

    private static JsonObject device(JsonObject data, String user, String serial) {
        JsonObject section = data.getAsJsonObject("devices");
        if (section == null || user == null || serial == null || !section.has(user)) {
            return null;
        }
        for (JsonElement e : section.getAsJsonArray(user)) {
            if (serial.equals(str(e.getAsJsonObject(), "deviceSerial"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject anyDevice(JsonObject data, String serial) {
        JsonObject section = data.getAsJsonObject("devices");
        if (section == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> account : section.entrySet()) {
            JsonObject d = device(data, account.getKey(), serial);
            if (d != null) {
                return d;
            }
        }
        return null;
    }
}
