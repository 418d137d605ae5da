/*
 * Glide model loader that turns a GlideUrl into an InputStream fetched by HttpUrlFetcher. Loaders
 * made by the nested Factory share one ModelCache, so equal URLs resolve to a single GlideUrl
 * instance. The fetch timeout comes from the request's TIMEOUT_KEY option.
 */
package com.videogo.glide;

import com.bumptech.glide.load.model.GlideUrl;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;

import java.io.InputStream;

import unnamed.HttpUrlFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Option;

public class EZHttpGlideUrlLoader implements ModelLoader {

    /**
     * Memory-only request option holding the fetch timeout in milliseconds, 5000 when a request
     * does not set it.
     */
    public static final Option<Integer> TIMEOUT_KEY = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader" +
            ".Timeout", 5000);
    @Nullable
    private final ModelCache<GlideUrl, GlideUrl> urlCache;

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        /**
         * One cache of up to 500 URLs per Factory, shared by every loader that factory builds.
         */
        private final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new EZHttpGlideUrlLoader(modelCache);
        }

        @Override
        public void teardown() {
        }

    }

    public EZHttpGlideUrlLoader() {
        this(null);
    }

    public EZHttpGlideUrlLoader(ModelCache<GlideUrl, GlideUrl> urlCache) {
        this.urlCache = urlCache;
    }

    @Override
    public final boolean handles(Object model) {
        // Claims every model; buildLoadData then casts the model to GlideUrl.
        return true;
    }


    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        GlideUrl url = (GlideUrl) model;
        if (urlCache != null) {
            // Width and height are fixed at 0, so the cache keys on the URL alone. The first
            // instance seen is stored, and later equal URLs are swapped for it.
            GlideUrl cached = urlCache.get(url, 0, 0);
            if (cached == null) {
                urlCache.put(url, 0, 0, url);
            } else {
                url = cached;
            }
        }

        int timeoutMs = options.get(TIMEOUT_KEY);
        return new ModelLoader.LoadData(url, new HttpUrlFetcher((GlideUrl) url, timeoutMs));
    }

}
