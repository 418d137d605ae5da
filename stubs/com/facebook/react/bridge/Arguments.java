// Stand-in for com.facebook.react.bridge.Arguments: makes the map and array holders and turns a map into a Bundle.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** Strings, numbers, booleans, nested maps (as Bundles) and arrays (as ArrayLists); null for a null map. */
    public static Bundle toBundle(ReadableMap map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> e : map.toHashMap().entrySet()) {
            put(bundle, e.getKey(), e.getValue());
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    private static void put(Bundle bundle, String key, Object v) {
        if (v == null) {
            bundle.putString(key, null);
        } else if (v instanceof String) {
            bundle.putString(key, (String) v);
        } else if (v instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) v);
        } else if (v instanceof Integer) {
            // Values put with putInt stay ints here and go into the Bundle as ints; React Native
            // holds every map number as a double, so its toBundle stores doubles.
            bundle.putInt(key, (Integer) v);
        } else if (v instanceof Number) {
            bundle.putDouble(key, ((Number) v).doubleValue());
        } else if (v instanceof Map) {
            Bundle nested = new Bundle();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                put(nested, e.getKey(), e.getValue());
            }
            bundle.putBundle(key, nested);
        } else if (v instanceof ArrayList) {
            bundle.putSerializable(key, (ArrayList<Object>) v);
        }
    }
}
