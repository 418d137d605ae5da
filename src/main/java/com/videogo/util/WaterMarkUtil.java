package com.videogo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Marks pictures with the device's logo.
 */
public final class WaterMarkUtil {

    private WaterMarkUtil() {
    }

    /**
     * A copy of the picture with the logo in its bottom right corner (inset by a twentieth of
     * the picture's width), or null when the copy can't be made.
     */
    public static Bitmap addWaterMark(Bitmap source, Bitmap logo) {
        if (source == null || logo == null) {
            return null;
        }
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return null;
        }
        int margin = source.getWidth() / 20;
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(logo, result.getWidth() - logo.getWidth() - margin,
                result.getHeight() - logo.getHeight() - margin, null);
        return result;
    }
}
