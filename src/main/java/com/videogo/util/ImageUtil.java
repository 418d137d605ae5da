/*
 * Decodes a picture from a content resolver uri into a Bitmap, returning null when it can't be
 * opened or decoded.
 */
package com.videogo.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Picture helpers.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** The picture at the uri, or null when it can't be read. */
    public static Bitmap getBitmapFromUri(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            // decodeStream yields null for data it can't decode.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.errorLog("ImageUtil", "read " + uri + ": " + e);
            return null;
        } finally {
            // Runs on every path; closeQuietly skips the null stream left when openInputStream
            // threw.
            IOUtil.closeQuietly(in);
        }
    }
}
