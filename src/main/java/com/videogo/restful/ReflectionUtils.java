/*
 * Uses reflection to copy values between objects and JSON, and to flatten objects into name/value
 * pairs. Fields marked with the `Alias` annotation drive the JSON conversions, and fields marked
 * with `FieldName` drive the pair list. Every public method gets its field list from
 * `getClassInfo`. That method builds the list once per class with `getAllFields` and stores it in
 * a static cache. The JSON methods recurse into nested values whose class carries `Alias`. A
 * failure on one field is logged and skipped, and the remaining fields are still processed.
 */
package com.videogo.restful;

import android.text.TextUtils;

import com.videogo.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Alias;
import unnamed.FieldName;

/**
 * Reflection utilities class
 */
public class ReflectionUtils {

    public static final String TAG = ReflectionUtils.class.getSimpleName();

    /**
     * Keyed by the fully qualified class name. Entries are only added, never removed.
     */
    private static Map<String, ClassInfo> classInfoCache = new HashMap<String, ClassInfo>();

    /**
     * The first call for a class walks its hierarchy. Later calls reuse the cached list, so fields
     * are reflected only once per class name.
     */
    private static ClassInfo getClassInfo(Class<?> clazz) {
        ClassInfo classInfo = classInfoCache.get(clazz.getName());
        if (classInfo == null) {
            classInfo = new ClassInfo();
            classInfo.fields = getAllFields(clazz);
            classInfoCache.put(clazz.getName(), classInfo);
        }

        return classInfo;
    }

    /**
     * Sets only fields with a non-empty `Alias` whose key is present and non-null in the JSON.
     * Every other field keeps its current value. The branch is chosen by the field's declared
     * type.
     */
    public static void populateFromJson(JSONObject jsonObject, Object object) {
        ClassInfo classInfo = getClassInfo(object.getClass());

        for (Field field : classInfo.fields) {
            Alias alias = field.getAnnotation(Alias.class);
            if (alias == null || TextUtils.isEmpty(alias.value())) {
                continue;
            }

            String attrName = alias.value();
            // A missing key or a JSON null leaves the field untouched, so field initializers such
            // as defaults survive.
            if (!jsonObject.has(attrName) || jsonObject.isNull(attrName)) {
                continue;
            }
            // Needed so that private fields can be written.
            field.setAccessible(true);
            try {
                // Primitive and boxed types share one branch. The org.json opt getters coerce
                // values, so a JSON string "12" becomes 12 for an int field.
                if (field.getType() == String.class) {
                    field.set(object, jsonObject.optString(attrName));
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    field.set(object, jsonObject.optInt(attrName));
                } else if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(object, jsonObject.optLong(attrName));
                } else if (field.getType() == double.class || field.getType() == Double.class) {
                    field.set(object, jsonObject.optDouble(attrName));
                } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                    field.set(object, jsonObject.optBoolean(attrName));
                } else if (List.class.isAssignableFrom(field.getType())) {
                    Type itemType = field.getGenericType();
                    if (itemType instanceof ParameterizedType) {
                        itemType = ((ParameterizedType) itemType).getActualTypeArguments()[0];

                        Class<?> itemClass = (Class<?>) itemType;
                        List<Object> list = new ArrayList<Object>();

                        Object value = jsonObject.opt(attrName);
                        // JSON objects inside an array become new item instances filled
                        // recursively, while strings and numbers are added as they are. A lone
                        // object, or a lone scalar, becomes a one-element list.
                        if (value instanceof JSONArray) {
                            JSONArray array = (JSONArray) value;
                            for (int i = 0; i < array.length(); i++) {
                                Object element = array.opt(i);
                                if (element instanceof JSONObject) {
                                    // The item class must have an accessible no-argument
                                    // constructor, otherwise `newInstance` throws and the field is
                                    // skipped.
                                    Object item = itemClass.newInstance();
                                    populateFromJson((JSONObject) element, item);
                                    list.add(item);
                                } else {
                                    list.add(element);
                                }
                            }
                        } else if (value instanceof JSONObject) {
                            Object item = itemClass.newInstance();
                            populateFromJson((JSONObject) value, item);
                            list.add(item);
                        } else {
                            list.add(value);
                        }

                        field.set(object, list);
                    }
                } else if (field.getType().getAnnotation(Alias.class) != null) {
                    Object fieldObject = field.getType().newInstance();
                    populateFromJson(jsonObject.optJSONObject(attrName), fieldObject);
                    field.set(object, fieldObject);
                } else {
                    // Any other type receives the raw JSON value. If the types don't match, `set`
                    // throws and the error is logged.
                    field.set(object, jsonObject.opt(attrName));
                }
            } catch (Exception e) {
                LogUtil.errorLog(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Null fields are left out of the output. Iterables become a JSONArray, and each element whose
     * class has `Alias` is converted recursively.
     */
    public static JSONObject toJson(Object object) {
        JSONObject jsonObject = new JSONObject();

        ClassInfo classInfo = getClassInfo(object.getClass());

        for (Field field : classInfo.fields) {
            Alias alias = field.getAnnotation(Alias.class);
            if (alias == null || TextUtils.isEmpty(alias.value())) {
                continue;
            }

            String attrName = alias.value();
            field.setAccessible(true);

            try {
                Object value = field.get(object);
                if (value == null) {
                    continue;
                }

                if (value instanceof Iterable) {
                    Iterable<?> iterable = (Iterable<?>) value;
                    JSONArray array = new JSONArray();

                    for (Object o : iterable) {
                        if (o.getClass().getAnnotation(Alias.class) != null) {
                            array.put(toJson(o));
                        } else {
                            array.put(o);
                        }
                    }

                    jsonObject.put(attrName, array);
                } else if (field.getType().getAnnotation(Alias.class) != null) {
                    jsonObject.put(attrName, toJson(value));
                } else {
                    jsonObject.put(attrName, value);
                }
            } catch (Exception e) {
                LogUtil.errorLog(TAG, e.getMessage(), e);
            }
        }

        return jsonObject;
    }

    /**
     * Uses `FieldName` rather than `Alias` and skips null values. Iterables are spread into
     * indexed names: a field "ids" holding [7, 9] gives ids[0]=7 and ids[1]=9.
     */
    public static List<NameValue> toNameValuePairs(Object object) {
        List<NameValue> attrs = new ArrayList<NameValue>();

        ClassInfo classInfo = getClassInfo(object.getClass());

        for (Field field : classInfo.fields) {
            FieldName fieldName = field.getAnnotation(FieldName.class);
            if (fieldName == null || TextUtils.isEmpty(fieldName.value())) {
                continue;
            }

            String attrName = fieldName.value();
            field.setAccessible(true);

            try {
                Object value = field.get(object);
                if (value == null) {
                    continue;
                }

                if (value instanceof Iterable) {
                    Iterable<?> iterable = (Iterable<?>) value;
                    int index = 0;
                    for (Object o : iterable) {
                        attrs.add(new NameValue(attrName + "[" + index + "]", o));
                        index++;
                    }
                } else {
                    attrs.add(new NameValue(attrName, value));
                }
            } catch (Exception e) {
                LogUtil.errorLog(TAG, e.getMessage(), e);
            }
        }

        return attrs;
    }

    /**
     * Returns list of fields of the object class and it's all superclasses
     * 
     * @param clazz
     */
    private static final List<Field> getAllFields(Class<?> clazz) {
        List<Field> fieldList = new ArrayList<Field>();

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            fieldList.add(field);
        }

        Class<?> clazzSuperclass = clazz.getSuperclass();
        if (clazzSuperclass != null) {
            fieldList.addAll(getAllFields(clazzSuperclass));
        }

        return fieldList;
    }

    /**
     * A Date value is stored as text with millisecond precision, using a new formatter in the
     * default time zone. Other values are kept as given.
     */
    public static final class NameValue {

        public String name;

        public Object value;

        public NameValue(String name, Object value) {
            this.name = name;
            if (value instanceof Date) {
                Date date = (Date) value;
                this.value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(date);
            } else {
                this.value = value;
            }
        }
    }

    /**
     * Holds the cached field list for one class.
     */
    public static class ClassInfo {
        public List<Field> fields;

    }
}
