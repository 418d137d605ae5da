package com.videogo.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP requests outside the service's API (e.g. a geocoding lookup).
 */
public final class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private HttpUtils() {
    }

    /** The body of a GET, or null when the request fails or isn't answered with 2xx. */
    public static String get(String url) {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                LogUtil.errorLog("HttpUtils", "GET " + url + ": " + response.code());
                return null;
            }
            return response.body().string();
        } catch (IOException e) {
            LogUtil.errorLog("HttpUtils", "GET " + url + ": " + e);
            return null;
        }
    }
}
