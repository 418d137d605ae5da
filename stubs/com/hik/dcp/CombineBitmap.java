// Stand-in for com.hik.dcp.CombineBitmap (the vendor's native stitcher of panorama pictures): puts the pictures side
// by side, left to right, top-aligned.
package com.hik.dcp;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class CombineBitmap {

    /** Returns null when there is no picture; mode 0 is side by side, the only mode there is here. */
    public static Bitmap combineBitmap(Bitmap[] bitmaps, int mode) {
        if (bitmaps == null) {
            return null;
        }
        int width = 0;
        int height = 0;
        for (Bitmap b : bitmaps) {
            if (b != null) {
                width += b.getWidth();
                height = Math.max(height, b.getHeight());
            }
        }
        if (width == 0 || height == 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int left = 0;
        for (Bitmap b : bitmaps) {
            if (b != null) {
                canvas.drawBitmap(b, left, 0, null);
                left += b.getWidth();
            }
        }
        return result;
    }
}
