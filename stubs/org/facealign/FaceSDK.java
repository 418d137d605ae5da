// Stand-in for org.facealign.FaceSDK (native face detector with a model file): loads when the model file is there
// and counts faces with android.media.FaceDetector.
package org.facealign;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

public class FaceSDK {
    private static final int MAX_FACES = 16;

    private boolean loaded;

    /** Loads the model; false when the file is missing or empty. */
    public boolean init(String modelPath) {
        File model = modelPath == null ? null : new File(modelPath);
        loaded = model != null && model.isFile() && model.length() > 0;
        return loaded;
    }

    /**
     * Counts the faces in a width x height image given as 4 (ARGB), 3 (RGB) or 1 (grey) bytes per pixel.
     * Returns -1 when no model is loaded or the data does not fit the size. Eye midpoints go into points,
     * two floats per face.
     */
    public int face_detection(byte[] data, int width, int height, float threshold, float[] points) {
        if (!loaded || data == null || width <= 0 || height <= 0) {
            return -1;
        }
        int pixels = width * height;
        int step = data.length / pixels;
        if (data.length % pixels != 0 || (step != 1 && step != 3 && step != 4)) {
            return -1;
        }
        int[] colors = new int[pixels];
        for (int i = 0; i < pixels; i++) {
            int o = i * step;
            if (step == 1) {
                int g = data[o] & 0xff;
                colors[i] = Color.rgb(g, g, g);
            } else if (step == 3) {
                colors[i] = Color.rgb(data[o] & 0xff, data[o + 1] & 0xff, data[o + 2] & 0xff);
            } else {
                colors[i] = Color.rgb(data[o + 1] & 0xff, data[o + 2] & 0xff, data[o + 3] & 0xff);
            }
        }
        // android.media.FaceDetector needs an even width and an RGB_565 bitmap
        int w = width & ~1;
        Bitmap bitmap = Bitmap.createBitmap(colors, 0, width, w, height, Bitmap.Config.RGB_565);
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[MAX_FACES];
        int found = new android.media.FaceDetector(w, height, MAX_FACES).findFaces(bitmap, faces);
        int count = 0;
        android.graphics.PointF mid = new android.graphics.PointF();
        for (int i = 0; i < found; i++) {
            if (faces[i] == null || faces[i].confidence() < threshold) {
                continue;
            }
            if (points != null && 2 * count + 1 < points.length) {
                faces[i].getMidPoint(mid);
                points[2 * count] = mid.x;
                points[2 * count + 1] = mid.y;
            }
            count++;
        }
        return count;
    }

    public void release() {
        loaded = false;
    }
}
