/*
 * Part of the stand-in for the app's cloud service (see StubCloudServer): the cloud storage
 * interfaces of history playback and my files. StubCloudServer hands a request here before
 * answering 404: handle() returns null for paths that are not these.
 * - /api/cloud/files/delete (segIds "a,b,"): removes the account's "cloudFiles" entries with those
 *   fileIds; ids not found come back in failIds (result 2000, "file not exist").
 * - /api/cloud/v2/files/searchByIds (segIds, deviceSerial): the entries with those fileIds, as
 *   hikCloudFiles.
 * The clips keep "startTime"/"stopTime" (yyyy-MM-dd HH:mm:ss); answers add startMillis and
 * stopMillis from them (local time zone), as the app's time bar reads those.
 */
package com.oblatix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;

import static com.oblatix.stubserver.StubCloudServer.json;
import static com.oblatix.stubserver.StubCloudServer.list;
import static com.oblatix.stubserver.StubCloudServer.ok;
import static com.oblatix.stubserver.StubCloudServer.str;

public final class PlaybackEndpoints {

    private PlaybackEndpoints() {
    }

    static MockResponse handle(String method, String path, Map<String, String> p, String user, JsonObject data) {
        switch (path) {
            case "/api/cloud/files/delete": {
                JsonArray files = cloudFiles(data, user);
                Set<String> ids = ids(p.get("segIds"));
                Iterator<JsonElement> it = files.iterator();
                while (it.hasNext()) {
                    JsonObject file = it.next().getAsJsonObject();
                    if (ids.remove(str(file, "fileId"))) {
                        it.remove();
                    }
                }
                if (ids.isEmpty()) {
                    return json(ok());
                }
                JsonObject o = new JsonObject();
                o.addProperty("resultCode", 2000);
                o.addProperty("resultDes", "file not exist");
                JsonArray fail = new JsonArray();
                for (String id : ids) {
                    fail.add(id);
                }
                o.add("failIds", fail);
                return json(o);
            }
            case "/api/cloud/v2/files/searchByIds": {
                Set<String> ids = ids(p.get("segIds"));
                JsonArray out = new JsonArray();
                for (JsonElement e : cloudFiles(data, user)) {
                    JsonObject file = e.getAsJsonObject();
                    if (ids.contains(str(file, "fileId"))) {
                        out.add(withMillis(file));
                    }
                }
                JsonObject o = ok();
                o.add("hikCloudFiles", out);
                return json(o);
            }
            default:
                return null;
        }
    }

    /** A copy of a clip with startMillis/stopMillis taken from its times. */
    static JsonObject withMillis(JsonObject file) {
        JsonObject copy = file.deepCopy();
        copy.addProperty("startMillis", millis(str(file, "startTime")));
        copy.addProperty("stopMillis", millis(str(file, "stopTime")));
        return copy;
    }

    private static long millis(String time) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static JsonArray cloudFiles(JsonObject data, String user) {
        return list(data, "cloudFiles", String.valueOf(user));
    }

    private static Set<String> ids(String segIds) {
        Set<String> ids = new HashSet<>();
        if (segIds != null) {
            for (String id : Arrays.asList(segIds.split(","))) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }
}
