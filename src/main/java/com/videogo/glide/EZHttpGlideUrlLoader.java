package com.videogo.glide;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelCache;

import java.io.InputStream;

import unnamed.HttpUrlFetcher;
import unnamed.ModelLoader;
import unnamed.ModelLoaderFactory;
import unnamed.MultiModelLoaderFactory;
import unnamed.Option;

public class EZHttpGlideUrlLoader implements ModelLoader {

    /**
     * Default read timeout is 5000 ms. The key string matches Glide's own HTTP loader timeout
     * option.
     */
    public static final Option<Integer> TIMEOUT_KEY = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader" +
            ".Timeout", 5000);
    @Nullable
    private final ModelCache<unnamed.GlideUrl, unnamed.GlideUrl> urlCache;

    /**
     * All loaders built by one factory share a single URL cache of 500 entries.
     */
    public static class Factory implements ModelLoaderFactory<unnamed.GlideUrl, InputStream> {

        private final ModelCache<unnamed.GlideUrl, unnamed.GlideUrl> modelCache = new ModelCache<>(500);

        @Override
        public ModelLoader<unnamed.GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new EZHttpGlideUrlLoader(modelCache);
        }

    }

    /**
     * Built this way the loader has no URL cache and uses the model URL as given.
     */
    public EZHttpGlideUrlLoader() {
        this(null);
    }

    public EZHttpGlideUrlLoader(ModelCache<unnamed.GlideUrl, unnamed.GlideUrl> urlCache) {
        this.urlCache = urlCache;
    }

    @Override
    public final boolean handles(Object p1) {
        return true;
    }


    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        unnamed.GlideUrl url = (unnamed.GlideUrl) model;
        if (urlCache != null) {
            unnamed.GlideUrl cached = urlCache.a(url);
            if (cached == null) {
                urlCache.a(url, url);
            } else {
                url = cached;
            }
        }

        int timeoutMs = options.get(TIMEOUT_KEY);
        return new ModelLoader.LoadData(url, new HttpUrlFetcher((unnamed.GlideUrl) url, timeoutMs));
    }

}
