/*
 * Part of the stand-in for the app's cloud service (see StubCloudServer): the interfaces of the
 * account, "more", shares and web parts. StubCloudServer hands a request here before answering
 * 404: handle() returns null for paths that are not these. State lives in the same seed data:
 * "shareOffers" (per account: shares offered to it, {shareId, owner, deviceSerial, deviceName}),
 * "shares" (per receiving account: {owner, deviceSerial, channelNo}; /api/invite/quit ends one),
 * "devices", "cameras", "leaves", "accounts" (userDto, areaId/areaName, avatarPath),
 * "cloudDevices" (per account), "oauths" (per account: {oAuthId, oAuthType}), "feedback", "avatars" (uploaded
 * pictures in Base64 by the path they are served at).
 */
package com.oblatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static com.oblatix.stubserver.StubCloudServer.fail;
import static com.oblatix.stubserver.StubCloudServer.failV3;
import static com.oblatix.stubserver.StubCloudServer.find;
import static com.oblatix.stubserver.StubCloudServer.json;
import static com.oblatix.stubserver.StubCloudServer.list;
import static com.oblatix.stubserver.StubCloudServer.ok;
import static com.oblatix.stubserver.StubCloudServer.okV3;
import static com.oblatix.stubserver.StubCloudServer.str;
import static com.oblatix.stubserver.StubCloudServer.toInt;

public final class AccountEndpoints {

    private AccountEndpoints() {
    }

    /** Paths answered here without a session. */
    static boolean isOpen(String path) {
        return false;
    }

    /**
     * Answers one request of these interfaces for the signed-in account (never null here), or
     * returns null when the path is not one of them. baseUrl: this server, which is also every
     * area's domain.
     */
    static MockResponse handle(String method, String path, Map<String, String> p, String user, JsonObject data,
                               String baseUrl) {
        switch (path) {
            case "/api/user/area/save": {
                JsonObject dto = userDto(data, user);
                dto.addProperty("areaId", toInt(p.get("areaId"), 0));
                dto.addProperty("areaName", RegisterEndpoints.areaName(data, toInt(p.get("areaId"), 0)));
                JsonObject o = ok();
                // the area's domain: the same stand-in server
                o.addProperty("areaDomain", baseUrl);
                return json(o);
            }
            case "/api/user/avatar/upload": {
                if (p.get("data") == null || p.get("data").isEmpty()) {
                    return fail(1001, "no picture");
                }
                // kept (the app sends it URL-encoded Base64) and served at the address answered (a new one each time)
                if (!data.has("avatars")) {
                    data.add("avatars", new JsonObject());
                }
                String file = "/avatar/" + user + "/" + data.getAsJsonObject("avatars").size() + ".jpg";
                try {
                    String base64 = p.get("data").contains("%") ? URLDecoder.decode(p.get("data"), "UTF-8") : p.get("data");
                    data.getAsJsonObject("avatars").addProperty(file, base64);
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                userDto(data, user).addProperty("avatarPath", baseUrl + file);
                return json(ok());
            }
            case "/api/social/oauth/list": {
                JsonObject o = ok();
                o.add("oauths", list(data, "oauths", user));
                return json(o);
            }
            case "/api/social/oauth/unbind": {
                remove(list(data, "oauths", user), "oAuthId", p.get("oAuthId"));
                return json(ok());
            }
            case "/device/share/news": {
                JsonArray offers = list(data, "shareOffers", user);
                int start = toInt(p.get("pageStart"), 0);
                int size = toInt(p.get("pageSize"), 100);
                JsonArray page = new JsonArray();
                for (int i = start * size; i < offers.size() && i < (start + 1) * size; i++) {
                    JsonObject offer = offers.get(i).getAsJsonObject();
                    JsonObject info = new JsonObject();
                    info.addProperty("shareId", offer.get("shareId").getAsLong());
                    info.addProperty("subSerial", str(offer, "deviceSerial"));
                    info.addProperty("deviceName", str(offer, "deviceName"));
                    info.addProperty("devicePic", "");
                    info.addProperty("shareTime", str(offer, "shareTime"));
                    info.addProperty("owner", str(offer, "owner"));
                    page.add(info);
                }
                JsonObject o = ok();
                o.add("shareInfos", page);
                return json(o);
            }
            case "/api/device/share/accept": {
                JsonObject offer = remove(list(data, "shareOffers", user), "shareId", p.get("shareId"));
                if (offer == null) {
                    return fail(1001, "share not exist");
                }
                String owner = str(offer, "owner");
                String serial = str(offer, "deviceSerial");
                JsonObject device = find(list(data, "devices", owner), "deviceSerial", serial);
                JsonArray cameras = new JsonArray();
                for (JsonElement e : list(data, "cameras", owner)) {
                    if (serial != null && serial.equals(str(e.getAsJsonObject(), "deviceSerial"))) {
                        JsonObject camera = e.getAsJsonObject().deepCopy();
                        camera.addProperty("isShared", "1");
                        cameras.add(camera);
                        JsonObject share = new JsonObject();
                        share.addProperty("owner", owner);
                        share.addProperty("deviceSerial", serial);
                        share.addProperty("channelNo", camera.get("channelNo").getAsInt());
                        // a camera already shared to the account keeps its one share
                        if (!list(data, "shares", user).contains(share)) {
                            list(data, "cameras", user).add(camera.deepCopy());
                            list(data, "shares", user).add(share);
                        }
                    }
                }
                JsonObject o = ok();
                o.add("deviceInfo", device != null ? device.deepCopy() : new JsonObject());
                o.add("cameraInfos", cameras);
                return json(o);
            }
            case "/api/invite/quit": {
                // the account leaves a camera shared with it (the owner's cameraId): the owner's share to it ends,
                // with the copy of the camera that accepting the offer kept among the account's cameras
                String cameraId = p.get("cameraId");
                for (JsonElement e : list(data, "shares", user)) {
                    JsonObject share = e.getAsJsonObject();
                    JsonObject camera = find(list(data, "cameras", str(share, "owner")), "cameraId", cameraId);
                    if (camera != null && str(camera, "deviceSerial").equals(str(share, "deviceSerial"))
                            && (!share.has("channelNo") || share.get("channelNo").getAsInt() == camera.get("channelNo").getAsInt())) {
                        list(data, "shares", user).remove(share);
                        remove(list(data, "cameras", user), "cameraId", cameraId);
                        return json(ok());
                    }
                }
                return fail(1001, "share not exist");
            }
            case "/api/device/share/reject": {
                if (remove(list(data, "shareOffers", user), "shareId", p.get("shareId")) == null) {
                    return fail(1001, "share not exist");
                }
                return json(ok());
            }
            case "/api/cloud/v2/cloudDevices/getAll": {
                JsonObject o = ok();
                o.add("cloudDevices", list(data, "cloudDevices", user));
                return json(o);
            }
            case "/api/policy/set": {
                data.getAsJsonObject("settings").addProperty("agreeLabel", toInt(p.get("agreeLabel"), 0));
                return json(ok());
            }
            case "/feedback": {
                if (p.get("feedbackContent") == null || p.get("feedbackContent").isEmpty()) {
                    return fail(1001, "no content");
                }
                JsonObject item = new JsonObject();
                item.addProperty("account", user);
                item.addProperty("type", p.get("feedbackType"));
                item.addProperty("content", p.get("feedbackContent"));
                list(data, "feedback", user).add(item);
                return json(ok());
            }
            case "/api/message/leave/delete": {
                String ids = p.get("messageId");
                if (ids != null) {
                    for (String id : ids.split(",")) {
                        remove(list(data, "leaves", user), "messageId", id.trim());
                    }
                }
                return json(ok());
            }
            default:
                return null;
        }
    }

    /**
     * The v3 interfaces of account changes and deletion. Verification codes are made here
     * (6 random digits) and kept in "smsCodes" under "account|bizType" (or "address|bizType" for
     * a new phone/email), where a test finds them (StubCloudServer.dump()); nothing is sent.
     * Returns null for other paths.
     */
    static MockResponse handleV3(String method, String path, Map<String, String> p, String user, JsonObject data) {
        JsonObject codes = data.getAsJsonObject("smsCodes");
        if (codes == null) {
            codes = new JsonObject();
            data.add("smsCodes", codes);
        }
        switch (method + " " + path) {
            case "POST /v3/sms/login/checkcode":
                codes.addProperty(user + "|" + p.get("bizType"), newCode());
                return json(okV3());
            case "PUT /v3/sms/login/checkcode":
                return same(codes, user + "|" + p.get("bizType"), p.get("checkcode")) ? json(okV3()) : failV3(1011, "checkcode error");
            case "POST /v3/sms/nologin/checkcode": {
                // as at registration, a new e-mail must be one, and a new phone a number (spaces and dashes between its
                // digits let through), that no other account holds
                boolean email = "UPDATE_VALIDATE_NEW_EMAIL".equals(p.get("bizType"));
                String to = p.get("from") == null || email ? p.get("from") : p.get("from").replaceAll("[ -]", "");
                if (to == null || !RegisterEndpoints.isContact(to, email)) {
                    return failV3(RegisterEndpoints.ILLEGAL_CONTACT, "illegal address");
                }
                JsonObject holder = RegisterEndpoints.account(data, to);
                if (holder != null && !user.equalsIgnoreCase(str(holder, "account"))) {
                    return email ? failV3(RegisterEndpoints.EMAIL_USED, "email used") : failV3(RegisterEndpoints.PHONE_USED, "phone used");
                }
                codes.addProperty(p.get("from") + "|" + p.get("bizType"), newCode());
                return json(okV3());
            }
            case "PUT /v3/sms/nologin/checkcode":
                return same(codes, p.get("account") + "|" + p.get("bizType"), p.get("checkcode")) ? json(okV3()) : failV3(1011, "checkcode error");
            case "PUT /v3/users/info/phone":
            case "PUT /v3/users/info/email": {
                String kind = path.endsWith("phone") ? "Phone" : "Email";
                String newValue = p.get("new" + kind);
                if (!same(codes, user + "|" + p.get("oldBizType"), p.get("oldCheckcode"))) {
                    return failV3(1011, "old checkcode error");
                }
                boolean newOk = false;
                for (Map.Entry<String, JsonElement> e : codes.entrySet()) {
                    if (e.getKey().startsWith(newValue + "|") && e.getValue().getAsString().equals(p.get("new" + kind + "Checkcode"))) {
                        newOk = true;
                    }
                }
                if (!newOk) {
                    return failV3(1011, "new checkcode error");
                }
                // a phone is kept as its digits (its code went only to a number no other account held)
                String value = "Phone".equals(kind) ? newValue.replaceAll("[^0-9]", "") : newValue;
                userDto(data, user).addProperty(kind.toLowerCase(), value);
                userDto(data, user).addProperty("confused" + kind, RegisterEndpoints.blur(value));
                return json(okV3());
            }
            case "GET /v3/userdevices/v1/users/annul":
                if (list(data, "devices", user).size() > 0) {
                    return failV3(20000001, "account has devices");
                }
                if (list(data, "shares", user).size() > 0) {
                    return failV3(20000002, "account has shares");
                }
                return json(okV3());
            case "DELETE /v3/users": {
                boolean ok = false;
                for (Map.Entry<String, JsonElement> e : codes.entrySet()) {
                    if (e.getKey().startsWith(user + "|") && e.getValue().getAsString().equals(p.get("checkcode"))) {
                        ok = true;
                    }
                }
                if (!ok) {
                    return failV3(1011, "checkcode error");
                }
                Iterator<JsonElement> it = data.getAsJsonArray("accounts").iterator();
                while (it.hasNext()) {
                    if (user.equalsIgnoreCase(str(it.next().getAsJsonObject(), "account"))) {
                        it.remove();
                    }
                }
                return json(okV3());
            }
            default:
                return null;
        }
    }

    private static final java.util.Random RANDOM = new java.security.SecureRandom();

    private static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static boolean same(JsonObject codes, String key, String code) {
        return code != null && codes.has(key) && codes.get(key).getAsString().equals(code);
    }

    // ---------------------------------------------------------------- helpers

    /** GET of an avatar kept by /api/user/avatar/upload (at the address it answered), else null. */
    static MockResponse served(String path, JsonObject data) {
        JsonObject avatars = data.getAsJsonObject("avatars");
        if (avatars == null || !avatars.has(path)) {
            return null;
        }
        byte[] jpeg = Base64.getMimeDecoder().decode(avatars.get(path).getAsString());
        return new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(jpeg));
    }

    private static JsonObject userDto(JsonObject data, String user) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (user.equalsIgnoreCase(str(a, "account"))) {
                return a.getAsJsonObject("userDto");
            }
        }
        throw new IllegalStateException("no account " + user);
    }

    /** Removes and returns the first element whose key has the value, or null. */
    private static JsonObject remove(JsonArray arr, String key, String value) {
        Iterator<JsonElement> it = arr.iterator();
        while (it.hasNext()) {
            JsonObject o = it.next().getAsJsonObject();
            if (value != null && value.equals(str(o, key))) {
                it.remove();
                return o;
            }
        }
        return null;
    }
}
