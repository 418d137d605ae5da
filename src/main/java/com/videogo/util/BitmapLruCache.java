package com.videogo.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of bitmaps using an eighth of the app's memory, sized by the bitmaps' bytes.
 *
 * @param <K> the key type
 */
public class BitmapLruCache<K> extends LruCache<K, Bitmap> {

    public BitmapLruCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /** Size in kilobytes. */
    @Override
    protected int sizeOf(K key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }
}
