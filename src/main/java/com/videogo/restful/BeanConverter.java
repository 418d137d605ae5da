package com.videogo.restful;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Turns a bean into the JSON object of its fields; the data reports send beans as JSON text.
 */
public final class BeanConverter {

    private static final Gson GSON = new Gson();

    private BeanConverter() {
    }

    public static JsonObject toJsonObject(Object bean) {
        return GSON.toJsonTree(bean).getAsJsonObject();
    }
}
