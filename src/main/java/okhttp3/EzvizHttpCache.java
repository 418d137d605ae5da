package okhttp3;

import android.content.Context;

import java.io.File;

import okhttp3.internal.cache.InternalCache;

/**
 * The app's HTTP response cache, kept in the application's cache folder. It sits in the okhttp3
 * package to hand out the cache's InternalCache, which callers install with
 * Internal.instance.setCache(builder, cache.internalCache).
 */
public final class EzvizHttpCache {
    private static final long MAX_SIZE = 10L * 1024 * 1024;

    public final Cache cache;
    public final InternalCache internalCache;

    public EzvizHttpCache(Context context) {
        cache = new Cache(new File(context.getCacheDir(), "okhttp"), MAX_SIZE);
        internalCache = cache.internalCache;
    }
}
