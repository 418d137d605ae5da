/*
 * Supplies Glide with its app-level module. Options come only from OblatixGlideModule, while
 * components come from the OkHttp library module followed by OblatixGlideModule. Request managers
 * are built by DefaultRequestManagerFactory. Manifest module parsing is off and no module class is
 * excluded, so these two modules make up the whole configuration.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.videogo.glide.OblatixGlideModule;

import java.util.Collections;
import java.util.Set;

import unnamed.DefaultRequestManagerFactory;

/**
 * Combines the okhttp3 library module with OblatixGlideModule as the app module. Glide looks it up
 * under this name.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance is created with this object and used by both applyOptions and
     * registerComponents, so any state it keeps carries over from one call to the other.
     */
    private final OblatixGlideModule oblatixGlideModule = new OblatixGlideModule();


    @Override
    final RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new DefaultRequestManagerFactory();
    }

    GeneratedAppGlideModuleImpl() {
        // The discovery messages are written only when the Glide tag is loggable at DEBUG level,
        // so normal builds stay quiet.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.videogo.glide.OblatixGlideModule");
            Log.d("Glide", "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
        }
    }

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        oblatixGlideModule.applyOptions(context, builder);
    }

    @Override
    public final void registerComponents(Context context, Glide imageLoader, Registry registry) {
        // The OkHttp module registers first, so OblatixGlideModule's registrations are applied after
        // it.
        new OkHttpLibraryGlideModule().registerComponents(context, imageLoader, registry);
        oblatixGlideModule.registerComponents(context, imageLoader, registry);
    }

    @Override
    public final boolean isManifestParsingEnabled() {
        // Returning false keeps Glide from also reading modules declared in the manifest, leaving
        // the two modules wired in above as the full set.
        return false;
    }

    @NonNull
    @Override
    public final Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
