/*
 * Carries Glide's shared loading parts alongside a Context so code given it can reach both. These
 * parts are the engine, registry, array pool, default request and transition options, and log
 * level. It wraps the application context of whatever context is passed in, and makes a
 * main-looper Handler when constructed. All fields are final and set once here.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Registry;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTargetFactory;

import java.util.Map;

/**
 * Context for loading and displaying resources in Glide.
 */
public final class GlideContext extends ContextWrapper {
  /** A default {@link com.bumptech.glide.TransitionOptions}. */
  @VisibleForTesting
  static final TransitionOptions<?, ?> DEFAULT_TRANSITION_OPTIONS = new GenericTransitionOptions<>();

  final ArrayPool arrayPool;
  private final ImageViewTargetFactory imageViewTargetFactory;
  final RequestOptions defaultRequestOptions;
  final Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions;
  public final Engine engine;
  public final Registry registry;
  final Handler mainHandler;
  public final int logLevel;

  public GlideContext(
      @NonNull Context context,
      @NonNull Engine engine,
      @NonNull Registry registry,
      @NonNull ImageViewTargetFactory imageViewTargetFactory,
      @NonNull RequestOptions defaultRequestOptions,
      @NonNull Map<Class<?>, TransitionOptions<?, ?>> defaultTransitionOptions,
      @NonNull ArrayPool arrayPool,
      int logLevel) {
    // The application context outlives any Activity passed in, so holding this wrapper does not
    // keep that Activity alive.
    super(context.getApplicationContext());

    this.engine = engine;
    this.registry = registry;
    this.imageViewTargetFactory = imageViewTargetFactory;
    this.defaultRequestOptions = defaultRequestOptions;
    this.defaultTransitionOptions = defaultTransitionOptions;
    this.arrayPool = arrayPool;
    this.logLevel = logLevel;

    // Work posted to this handler runs on the main thread, whichever thread built the context.
    mainHandler = new Handler(Looper.getMainLooper());
  }
}
