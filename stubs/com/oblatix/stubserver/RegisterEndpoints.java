/*
 * Part of the stand-in for the app's cloud service (see StubCloudServer): the interfaces of
 * registration, verify codes and password reset, which are called without a session. There is no
 * SMS or mail gateway: a code the server would send is kept in the data under "sentCodes"
 * ("<purpose>|<phone, e-mail or account>" -> code; purposes regist, reset, bind, image), where the
 * person holding the phone reads it (StubCloudServer.dump()). StubCloudServer hands every request
 * here first: handle() returns null for requests it leaves to the others.
 *
 * State in the seed data: "accounts" (a registration adds one, a reset changes its password;
 * "terminalCheck" and "trustedTerminals" after /api/user/terminal/enable), "oauths" (per account:
 * {oAuthId, oAuthType}), "areas", "loginFailures" (wrong passwords per account in a row),
 * "devices" and "deviceOpSmsCodes" (the device operation codes DeviceMgtEndpoints sent).
 */
package com.oblatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static com.oblatix.stubserver.StubCloudServer.fail;
import static com.oblatix.stubserver.StubCloudServer.json;
import static com.oblatix.stubserver.StubCloudServer.ok;
import static com.oblatix.stubserver.StubCloudServer.str;
import static com.oblatix.stubserver.StubCloudServer.toInt;

public final class RegisterEndpoints {

    /** Server result codes (the app reads them plus 100000). */
    static final int USER_EXISTS = 1002;
    static final int PHONE_USED = 1006;
    static final int ILLEGAL_CONTACT = 1008;
    static final int CODE_ERROR = 1011;
    static final int CODE_EXPIRED = 1012;
    static final int USER_NOT_EXIST = 1013;
    static final int PASSWORD_ERROR = 1014;
    static final int IMAGE_CODE_NEEDED = 1015;
    static final int PARAM_ERROR = 1021;
    static final int EMAIL_USED = 1026;
    static final int NO_CONTACT = 1060;
    static final int TERMINAL_NOT_TRUSTED = 6002;
    static final int OAUTH_ACCOUNT_ERROR = 9103;
    static final int OAUTH_BOUND_ELSEWHERE = 9105;

    /** Wrong passwords in a row after which signing in needs the picture code. */
    static final int FAILURES_BEFORE_IMAGE_CODE = 3;

    private static final Random RANDOM = new SecureRandom();

    private RegisterEndpoints() {
    }

    /**
     * Answers one request of these interfaces, or returns null when StubCloudServer answers it.
     * user: the session's account, null without a session.
     */
    static MockResponse handle(String method, String path, Map<String, String> p, String user, JsonObject data) {
        switch (path) {
            case "/api/other/smsCode/regist":
                return registerCode(data, p.get("phoneNumber"), false);
            case "/api/other/email/regist":
                return registerCode(data, p.get("email"), true);
            case "/api/user/sms/check": {
                String account = p.get("account");
                if (!codes(data).has("regist|" + account)) {
                    return fail(CODE_EXPIRED, "no code sent");
                }
                return sameCode(data, "regist|" + account, p.get("smsCode")) ? json(ok()) : fail(CODE_ERROR, "code error");
            }
            case "/api/user/regist":
                return register(data, p);
            case "/api/other/smsCode/reset": {
                JsonObject a = account(data, p.get("account"));
                if (a == null) {
                    return fail(USER_NOT_EXIST, "user not exist");
                }
                return sendToAccount(data, "reset|" + p.get("account"), a);
            }
            case "/api/user/password/reset": {
                JsonObject a = account(data, p.get("account"));
                if (a == null) {
                    return fail(USER_NOT_EXIST, "user not exist");
                }
                if (!sameCode(data, "reset|" + p.get("account"), p.get("smsCode"))) {
                    return fail(CODE_ERROR, "code error");
                }
                codes(data).remove("reset|" + p.get("account"));
                a.addProperty("password", p.get("newPassword"));
                a.addProperty("passwordIsMd5", true);
                return json(ok());
            }
            case "/checkcodeServlet": {
                String code = String.format("%04d", RANDOM.nextInt(10000));
                codes(data).addProperty("image|" + p.get("indexcode"), code);
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png(code)));
            }
            case "/api/other/smsCode/bind": {
                JsonObject a = account(data, p.get("account"));
                if (a == null) {
                    return fail(USER_NOT_EXIST, "user not exist");
                }
                if (!passwordOf(a).equalsIgnoreCase(String.valueOf(p.get("password")))) {
                    return fail(PASSWORD_ERROR, "password error");
                }
                return sendToAccount(data, "bind|" + p.get("account"), a);
            }
            case "/api/user/login":
                return checkLogin(data, p);
            case "/api/user/terminal/enable": {
                if (user == null) {
                    return null;
                }
                JsonObject a = account(data, user);
                boolean on = "1".equals(p.get("status"));
                a.addProperty("terminalCheck", on);
                if (on) {
                    trust(a, p.get("featureCode"));
                }
                return json(ok());
            }
            case "/api/social/oauth/bind":
                return bindOAuth(data, p);
            case "/api/device/query/encryptkey": {
                // the device verify code screen sends the SMS code of the device operation
                // (/api/other/smsCode/deviceOp) in place of the device's own verify code
                JsonObject sent = data.getAsJsonObject("deviceOpSmsCodes");
                if (user == null || sent == null || !sent.has(user) || !sent.get(user).getAsString().equals(p.get("validateCode"))) {
                    return null;
                }
                for (JsonElement e : section(data, "devices").has(user) ? data.getAsJsonObject("devices").getAsJsonArray(user) : new JsonArray()) {
                    JsonObject d = e.getAsJsonObject();
                    if (String.valueOf(p.get("deviceSerial")).equals(str(d, "deviceSerial"))) {
                        sent.remove(user);
                        JsonObject o = ok();
                        o.addProperty("encryptkey", str(d, "encryptPwd") == null ? "" : str(d, "encryptPwd"));
                        return json(o);
                    }
                }
                return null;
            }
            default:
                return null;
        }
    }

    /** A registration code to a phone number or e-mail that no account uses yet. */
    private static MockResponse registerCode(JsonObject data, String to, boolean email) {
        if (to == null || to.isEmpty()) {
            return fail(PARAM_ERROR, "no address");
        }
        if (!isContact(to, email)) {
            return fail(ILLEGAL_CONTACT, "illegal address");
        }
        if (account(data, to) != null) {
            return email ? fail(EMAIL_USED, "email used") : fail(PHONE_USED, "phone used");
        }
        codes(data).addProperty("regist|" + to, newCode());
        return json(withContact(email ? "email" : "phone", blur(to)));
    }

    /** Whether the text is an e-mail address (email) or a phone number, digits with an optional leading +. */
    static boolean isContact(String to, boolean email) {
        return email ? to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") : to.matches("\\+?[0-9]{5,20}");
    }

    /** A code to the phone (else the e-mail) of an account. */
    private static MockResponse sendToAccount(JsonObject data, String key, JsonObject a) {
        JsonObject dto = a.getAsJsonObject("userDto");
        String phone = str(dto, "phone");
        String email = str(dto, "email");
        if ((phone == null || phone.isEmpty()) && (email == null || email.isEmpty())) {
            return fail(NO_CONTACT, "no phone or e-mail");
        }
        codes(data).addProperty(key, newCode());
        boolean byPhone = phone != null && !phone.isEmpty();
        return json(withContact(byPhone ? "phone" : "email", blur(byPhone ? phone : email)));
    }

    private static MockResponse register(JsonObject data, Map<String, String> p) {
        String email = empty(p.get("email")) ? null : p.get("email");
        String phone = empty(p.get("phoneNumber")) ? null : p.get("phoneNumber");
        String name = !empty(p.get("userName")) ? p.get("userName") : email != null ? email : phone;
        if (name == null || empty(p.get("password"))) {
            return fail(PARAM_ERROR, "no account or password");
        }
        String codeKey = "regist|" + ("2".equals(p.get("regType")) || phone == null ? email : phone);
        if (!codes(data).has(codeKey)) {
            return fail(CODE_EXPIRED, "no code sent");
        }
        if (!sameCode(data, codeKey, p.get("smsCode"))) {
            return fail(CODE_ERROR, "code error");
        }
        if (account(data, name) != null || (email != null && account(data, email) != null)
                || (phone != null && account(data, phone) != null)) {
            return fail(USER_EXISTS, "user exists");
        }
        JsonArray accounts = data.getAsJsonArray("accounts");
        int userId = 1000;
        for (JsonElement e : accounts) {
            userId = Math.max(userId, toInt(str(e.getAsJsonObject(), "userId"), 0));
        }
        int areaId = toInt(p.get("areaId"), 0);
        JsonObject dto = accounts.get(0).getAsJsonObject().getAsJsonObject("userDto").deepCopy();
        dto.addProperty("indexCode", name);
        dto.addProperty("homeTitle", "Home");
        dto.addProperty("contact", "");
        dto.addProperty("email", email == null ? "" : email);
        dto.addProperty("phone", phone == null ? "" : phone);
        dto.addProperty("userType", toInt(p.get("userType"), 0));
        dto.addProperty("areaId", areaId);
        dto.addProperty("areaName", areaName(data, areaId));
        dto.addProperty("lastLoginTime", "");
        dto.addProperty("registerTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        dto.addProperty("confusedPhone", phone == null ? "" : blur(phone));
        dto.addProperty("confusedEmail", email == null ? "" : blur(email));
        JsonObject a = new JsonObject();
        a.addProperty("account", name);
        a.addProperty("password", p.get("password"));
        a.addProperty("passwordIsMd5", true);
        a.addProperty("userId", String.valueOf(userId + 1));
        a.add("userDto", dto);
        accounts.add(a);
        codes(data).remove(codeKey);
        if (!empty(p.get("oAuthId"))) {
            addOAuth(data, name, p.get("oAuth"), p.get("oAuthId"));
        }
        JsonObject o = ok();
        o.addProperty("userName", name);
        return json(o);
    }

    /**
     * What the server checks of a sign-in before StubCloudServer signs the account in: the picture
     * code (asked for after FAILURES_BEFORE_IMAGE_CODE wrong passwords, or once a picture was
     * fetched for the account), and on an account with the terminal check, that the phone
     * (featureCode) is trusted or brings the SMS code sent for it, which makes it trusted.
     */
    private static MockResponse checkLogin(JsonObject data, Map<String, String> p) {
        String name = p.get("account");
        JsonObject a = account(data, name);
        if (a == null || !empty(p.get("oAuth"))) {
            return null;
        }
        String imageKey = "image|" + name;
        String imageCode = p.get("imageCode");
        if (!empty(imageCode)) {
            if (!sameCode(data, imageKey, imageCode)) {
                return fail(CODE_ERROR, "image code error");
            }
            codes(data).remove(imageKey);
            failures(data).remove(name);
        } else if (codes(data).has(imageKey) || toInt(str(failures(data), name), 0) >= FAILURES_BEFORE_IMAGE_CODE) {
            return fail(IMAGE_CODE_NEEDED, "image code needed");
        }
        if (!passwordOf(a).equalsIgnoreCase(String.valueOf(p.get("password")))) {
            failures(data).addProperty(name, toInt(str(failures(data), name), 0) + 1);
            return null;
        }
        failures(data).remove(name);
        if (a.has("terminalCheck") && a.get("terminalCheck").getAsBoolean() && !trusted(a, p.get("featureCode"))) {
            String smsCode = p.get("smCode");
            if (empty(smsCode)) {
                return fail(TERMINAL_NOT_TRUSTED, "terminal not trusted");
            }
            if (!sameCode(data, "bind|" + name, smsCode)) {
                return fail(CODE_ERROR, "code error");
            }
            codes(data).remove("bind|" + name);
            trust(a, p.get("featureCode"));
        }
        return null;
    }

    /** Links a third-party sign-in (oAuth type, oAuthId) to an account given by name and password. */
    private static MockResponse bindOAuth(JsonObject data, Map<String, String> p) {
        JsonObject a = account(data, p.get("userName"));
        // the link page answers an unknown account and a wrong password alike
        if (a == null || !passwordOf(a).equalsIgnoreCase(String.valueOf(p.get("password")))) {
            return fail(OAUTH_ACCOUNT_ERROR, "account or password error");
        }
        String name = str(a, "account");
        JsonObject all = data.getAsJsonObject("oauths");
        if (all != null) {
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                for (JsonElement o : e.getValue().getAsJsonArray()) {
                    JsonObject link = o.getAsJsonObject();
                    if (p.get("oAuthId") != null && p.get("oAuthId").equals(str(link, "oAuthId"))
                            && String.valueOf(p.get("oAuth")).equals(str(link, "oAuthType"))
                            && !e.getKey().equalsIgnoreCase(name)) {
                        return fail(OAUTH_BOUND_ELSEWHERE, "linked to another account");
                    }
                }
            }
        }
        addOAuth(data, name, p.get("oAuth"), p.get("oAuthId"));
        return json(ok());
    }

    private static void addOAuth(JsonObject data, String name, String type, String id) {
        JsonObject all = data.getAsJsonObject("oauths");
        if (all == null) {
            all = new JsonObject();
            data.add("oauths", all);
        }
        if (!all.has(name)) {
            all.add(name, new JsonArray());
        }
        for (JsonElement o : all.getAsJsonArray(name)) {
            if (String.valueOf(id).equals(str(o.getAsJsonObject(), "oAuthId"))) {
                return;
            }
        }
        JsonObject link = new JsonObject();
        link.addProperty("oAuthId", id);
        link.addProperty("oAuthType", type);
        all.getAsJsonArray(name).add(link);
    }

    // ---------------------------------------------------------------- accounts

    /** The account with this name, phone or e-mail (as StubCloudServer finds it at sign-in). */
    static JsonObject account(JsonObject data, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject dto = a.getAsJsonObject("userDto");
            if (name.equalsIgnoreCase(str(a, "account")) || name.equals(str(dto, "phone"))
                    || name.equalsIgnoreCase(str(dto, "email"))) {
                return a;
            }
        }
        return null;
    }

    /** The password's MD5, as the app sends it. */
    private static String passwordOf(JsonObject a) {
        String stored = str(a, "password");
        return a.has("passwordIsMd5") ? stored : StubCloudServer.md5(stored);
    }

    private static boolean trusted(JsonObject a, String featureCode) {
        if (featureCode == null || !a.has("trustedTerminals")) {
            return false;
        }
        for (JsonElement e : a.getAsJsonArray("trustedTerminals")) {
            if (featureCode.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void trust(JsonObject a, String featureCode) {
        if (featureCode == null || trusted(a, featureCode)) {
            return;
        }
        if (!a.has("trustedTerminals")) {
            a.add("trustedTerminals", new JsonArray());
        }
        a.getAsJsonArray("trustedTerminals").add(featureCode);
    }

    static String areaName(JsonObject data, int areaId) {
        JsonArray areas = data.getAsJsonArray("areas");
        if (areas != null) {
            for (JsonElement e : areas) {
                if (toInt(str(e.getAsJsonObject(), "id"), 0) == areaId) {
                    return str(e.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    // ---------------------------------------------------------------- codes

    private static JsonObject codes(JsonObject data) {
        return section(data, "sentCodes");
    }

    private static JsonObject failures(JsonObject data) {
        return section(data, "loginFailures");
    }

    private static JsonObject section(JsonObject data, String name) {
        JsonObject o = data.getAsJsonObject(name);
        if (o == null) {
            o = new JsonObject();
            data.add(name, o);
        }
        return o;
    }

    private static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    private static boolean sameCode(JsonObject data, String key, String code) {
        JsonObject codes = codes(data);
        return code != null && codes.has(key) && codes.get(key).getAsString().equals(code.trim());
    }

    /**
     * A phone as the app sends it (calling code of an area, then the number: "8613812345678") blurred without its
     * calling code ("138****5678"), whatever the area; "someone@mail.example" -> "s***@mail.example". Calling codes
     * (ITU E.164) never begin one another: 1 and 7 have one digit, the two-digit ones are those below, every other
     * code has three.
     */
    static String blur(String contact) {
        Matcher code = CALLING_CODE.matcher(contact);
        if (code.matches()) {
            contact = contact.substring(code.end(1));
        }
        int at = contact.indexOf('@');
        if (at > 0) {
            return contact.charAt(0) + "***" + contact.substring(at);
        }
        if (contact.length() <= 7) {
            return contact;
        }
        return contact.substring(0, 3) + "****" + contact.substring(contact.length() - 4);
    }

    private static final Pattern CALLING_CODE =
            Pattern.compile("(1|7|2[07]|3[0-469]|4[013-9]|5[1-8]|6[0-6]|8[1246]|9[0-58]|[0-9]{3})[0-9]{8,}");

    /** The code drawn as seven-segment digits, dark on light, as a PNG. */
    private static byte[] png(String code) {
        // segments a-g of 0-9, bit 6 = a (top) ... bit 0 = g (middle)
        int[] segments = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2, 0xF2, 0xF2));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(new Color(0x20, 0x20, 0x60));
        for (int i = 0; i < code.length(); i++) {
            int s = segments[code.charAt(i) - '0'];
            int x = 6 + 24 * i;
            int y = 4;
            if ((s & 0x40) != 0) g.fillRect(x + 2, y, 12, 3);            // a
            if ((s & 0x20) != 0) g.fillRect(x + 14, y + 2, 3, 14);       // b
            if ((s & 0x10) != 0) g.fillRect(x + 14, y + 17, 3, 14);      // c
            if ((s & 0x08) != 0) g.fillRect(x + 2, y + 30, 12, 3);       // d
            if ((s & 0x04) != 0) g.fillRect(x - 1, y + 17, 3, 14);       // e
            if ((s & 0x02) != 0) g.fillRect(x - 1, y + 2, 3, 14);        // f
            if ((s & 0x01) != 0) g.fillRect(x + 2, y + 15, 12, 3);       // g
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- answers

    private static JsonObject withContact(String type, String fuzzy) {
        JsonObject o = ok();
        JsonObject contact = new JsonObject();
        contact.addProperty("type", type);
        contact.addProperty("fuzzyContact", fuzzy);
        o.add("contact", contact);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
