/*
 * Supplies the list of time zones for the app's current language and caches it in one shared
 * instance. getTimeZones picks a raw JSON resource by locale language and reloads only when the
 * language differs from the cached one. parseTimeZones reads the whole stream through
 * readStreamBytes and builds one TimeZoneData for each array element. getTimeZoneByCode searches
 * that cached list.
 */
package unnamed;

import android.content.Context;

import com.videogo.add.R;
import com.videogo.add.device.setting.TimeZoneData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TimeZoneManager {
    private static TimeZoneManager                      instance;
    /**
     * Taken once, when the single instance is built, and used for every later resource read.
     */
    private Context                                     context = AppSettings.getInstance().application;
    private List<TimeZoneData> timeZones;
    private String                                      language;

    private TimeZoneManager() {

    }

    public static TimeZoneManager getInstance() {
        if (instance == null) {
            instance = new TimeZoneManager();
        }
        return instance;
    }

    public final List<TimeZoneData> getTimeZones() {
        String language = AppSettings.getInstance().application.getResources().getConfiguration().locale.getLanguage();
        // Reloads on the first call or when the locale language changed since the last load;
        // otherwise the cached list is returned as is.
        if (timeZones == null || !language.equals(this.language)) {
            this.language = language;
            // The language is matched by suffix: "zh" loads the simplified Chinese list, "it" the
            // Italian one, and any other language, for example "fr", falls back to English.
            if (this.language.endsWith("zh")) {
                timeZones = parseTimeZones(context.getResources().openRawResource(R.raw.timezone_simpcn));
            } else if (this.language.endsWith("it")) {
                timeZones = parseTimeZones(context.getResources().openRawResource(R.raw.timezone_italy));
            } else {
                timeZones = parseTimeZones(context.getResources().openRawResource(R.raw.timezone_english));
            }
        }

        return timeZones;
    }

    private static List<TimeZoneData> parseTimeZones(InputStream inStream) {
        List<TimeZoneData> timeZones = new ArrayList<TimeZoneData>();
        byte[] buffer= readStreamBytes(inStream);
        // Decodes with the platform default charset.
        String text = new String(buffer);
        // A JSONException ends parsing but keeps what was built so far; if the third element lacks
        // "enable", the list holds only the first two entries.
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject timeZoneObject = array.getJSONObject(i);
                int tzCode = timeZoneObject.getInt("tzCode");
                String tzValue = timeZoneObject.getString("tzValue");
                String disPlayName = timeZoneObject.getString("disPlayName");
                // Only 1 counts as enabled; 0 or any other number gives false.
                boolean enable = timeZoneObject.getInt("enable") == 1;
                TimeZoneData timeZoneData = new TimeZoneData(tzCode, tzValue, disPlayName,enable);
                timeZones.add(timeZoneData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timeZones;
    }

    private static byte[] readStreamBytes(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        try {
            // Reads 1024 bytes at a time until end of stream; after an IOException, the bytes read
            // so far are still returned.
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            inStream.close();
            outStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return outStream.toByteArray();
    }

    /**
     * Loads the list only if none is cached and does not recheck the language, so after a locale
     * change it searches the old list until getTimeZones is called again.
     */
    public final TimeZoneData getTimeZoneByCode(int tzCode) {
        if (timeZones == null) {
            getTimeZones();
        }
        Iterator<TimeZoneData> iterator = timeZones.iterator();
        while (iterator.hasNext()) {
            TimeZoneData item = iterator.next();
            if (item.getTzCode() == tzCode) {
                return item;
            }
        }
        // When no entry has the code, the first entry is returned, which needs a non-empty list.
        return timeZones == null ? null : timeZones.get(0);
    }
}
