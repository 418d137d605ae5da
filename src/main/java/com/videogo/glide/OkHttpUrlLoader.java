/*
 * Deprecated Glide loader that fetches a GlideUrl as an InputStream through ProgressHttpFetcher
 * using an OkHttp client. Its Factory builds that client lazily, once per process, with 30-second
 * connect, read and write timeouts and the SSL socket factory, trust manager and hostname verifier
 * from HttpsUtils. Every loader built by any Factory shares the same client.
 */
package com.videogo.glide;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.Options;
import com.videogo.util.HttpsUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import unnamed.ProgressHttpFetcher;

@Deprecated
public final class OkHttpUrlLoader implements ModelLoader {

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * volatile makes the fully built client visible to threads that read it outside the lock.
         */
        private static volatile OkHttpClient sharedClient;
        /**
         * Read at construction, so each Factory holds the one shared client.
         */
        private OkHttpClient client = getSharedClient();

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
        }

        /**
         * Double-checked locking: the unsynchronized check skips the lock once the client exists.
         * The second check inside the lock stops two threads from each building a client.
         */
        private static OkHttpClient getSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        HttpsUtils.SSLParams sslParams = HttpsUtils.getSslParams();
                        sharedClient = new OkHttpClient.Builder()
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .writeTimeout(30, TimeUnit.SECONDS)
                                .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
                                .hostnameVerifier(HttpsUtils.hostnameVerifier)
                                .build();

                    }
                }
            }
            return sharedClient;
        }
    }

    private final OkHttpClient client;


    public OkHttpUrlLoader(OkHttpClient okHttpClient) {
        this.client = okHttpClient;
    }


    @Override
    public final boolean handles(Object model) {
        return true;
    }

    @Override
    public final ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        GlideUrl glideUrl = (GlideUrl) model;
        // The GlideUrl itself is the cache key, so equal URLs share cached results.
        return new ModelLoader.LoadData(glideUrl, new ProgressHttpFetcher(client, glideUrl));
    }

}
