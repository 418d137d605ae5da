package com.videogo.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds one report line: the system name, the business tag and the statistics, which stay as
 * given when they are not a JSON object.
 */
final class ReportStrings {

    private ReportStrings() {
    }

    static String wrap(String systemName, String bizTag, String jsonContent) {
        JSONObject report = new JSONObject();
        try {
            report.put("systemName", systemName);
            if (bizTag != null) {
                report.put("bizTag", bizTag);
            }
            Object content = jsonContent;
            if (jsonContent != null) {
                try {
                    content = new JSONObject(jsonContent);
                } catch (JSONException notAnObject) {
                    content = jsonContent;
                }
            }
            report.put("content", content);
        } catch (JSONException e) {
            // put fails only on NaN or infinite numbers; none are put here.
        }
        return report.toString();
    }
}
