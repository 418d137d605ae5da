package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.videogo.glide.OblatixGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Combines the okhttp3 library module with OblatixGlideModule as the app module.
 */
final class GeneratedGlideModule extends k {
    private final OblatixGlideModule oblatixGlideModule = new OblatixGlideModule();


    @Override
    final et.a b() {
        return new m();
    }

    GeneratedGlideModule() {
        // Logs only when Glide debug logging is enabled for that tag.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.videogo.glide.OblatixGlideModule");
            Log.d("Glide", "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
        }
    }

    @Override
    public final void a(Context context, GlideBuilder builder) {
        oblatixGlideModule.a(context, builder);
    }

    @Override
    public final void a(Context context, n imageLoader, Registry registry) {
        // The OkHttp module registers first, so OblatixGlideModule's registrations are applied after
        // it.
        new OkHttpLibraryGlideModule().a(context, imageLoader, registry);
        oblatixGlideModule.a(context, imageLoader, registry);
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    @NonNull
    public final Set<Class<?>> a() {
        return Collections.emptySet();
    }
}
