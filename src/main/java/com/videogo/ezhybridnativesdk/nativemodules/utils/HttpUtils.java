/*
 * Performs the two GET requests of the hybrid SDK over HttpURLConnection. A status outside 2xx is
 * reported through the return value (null or false), while network errors propagate as
 * IOException. The connection is disconnected in a finally block in both methods. copy is also
 * used by FileUtil.
 */
package com.videogo.ezhybridnativesdk.nativemodules.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Plain HTTP(S) GETs of the update check and the bundle download. */
public class HttpUtils {

    /**
     * Applied separately to connecting and to each read, in milliseconds.
     */
    private static final int TIMEOUT = 15000;

    /** GET with the headers; the body as text, or null when the answer is not 2xx. */
    public static String httpsSend(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        // A null map sends no extra headers. Entries with a null value are skipped.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
        }
        try {
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 304
            // gives 3 and 404 gives 4 and return null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /** GET into the file; true when the whole body was written. */
    public static boolean download(String url, File into) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            // The directories and the file are only created after a 2xx status, so a rejected
            // request leaves nothing on disk.
            into.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(into);
            try {
                copy(in, out);
            } finally {
                in.close();
                out.close();
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Uses an 8 KB buffer and closes neither stream; callers own both.
     */
    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
