package com.videogo.report;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;

import unnamed.Alias;
import unnamed.ReportField;

/**
 * Base of the statistics reports: a report line is the JSON object of the report's named fields
 * (@Alias or @ReportField, public or not, of the class and its superclasses) with the keys of the
 * given statistics added; statistics that are not a JSON object go in as "content".
 */
public abstract class ReportInfo {

    public String buildReportString(String jsonContent) {
        JSONObject report = new JSONObject();
        try {
            for (Class<?> c = getClass(); c != null && c != ReportInfo.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    String key = keyOf(field);
                    if (key == null || report.has(key)) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(this);
                    if (value != null) {
                        report.put(key, value);
                    }
                }
            }
            if (jsonContent != null) {
                try {
                    JSONObject content = new JSONObject(jsonContent);
                    for (java.util.Iterator<String> keys = content.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        report.put(key, content.get(key));
                    }
                } catch (JSONException notAnObject) {
                    report.put("content", jsonContent);
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return report.toString();
    }

    private static String keyOf(Field field) {
        Alias alias = field.getAnnotation(Alias.class);
        if (alias != null) {
            return alias.value().isEmpty() ? field.getName() : alias.value();
        }
        ReportField reportField = field.getAnnotation(ReportField.class);
        return reportField != null ? reportField.name() : null;
    }
}
