/*
 * Configures Glide for the app through an AppGlideModule. It sets default request options, places
 * the disk cache under the app's external directory, and sets the view tag id Glide uses. It then
 * swaps in the app's own HTTP URL loader and adds decrypting loading for files.
 */
package com.videogo.glide;

import com.bumptech.glide.load.model.GlideUrl;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;
import com.videogosdk.R;

import java.io.File;
import java.io.InputStream;

import javax.crypto.CipherInputStream;

import unnamed.AppSettings;

public class OblatixGlideModule extends AppGlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Hardware bitmaps are disallowed, decoding prefers ARGB_8888, and both source and
        // transformed images are kept on disk.
        builder.setDefaultRequestOptions((new RequestOptions()).disallowHardwareConfig().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.ALL));
        // Called before getExternalDir; its return value is not used.
        AppSettings.getInstance();
        String cachePath = AppSettings.getExternalDir();
        // Glide's default size limit for a cache folder named ImageCache.
        builder.setDiskCache(new DiskLruCacheFactory(cachePath, "ImageCache", DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE));
        // Glide keeps its request in the view's tag under this id instead of the plain view tag.
        ViewTarget.setTagId(R.id.glide_tag_id);
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also loading GlideModules declared in the manifest.
        return false;
    }

    @Override
    public final void registerComponents(Context context, Glide imageLoader, Registry registry) {
        // replace drops Glide's built-in GlideUrl loaders in favour of this one. append adds
        // File-to-CipherInputStream alongside the existing file loaders.
        registry.replace(GlideUrl.class, InputStream.class, (new EZHttpGlideUrlLoader.Factory())).append(File.class, CipherInputStream.class, (new OblatixFileLoader.CipherStreamFactory()));
    }

}
