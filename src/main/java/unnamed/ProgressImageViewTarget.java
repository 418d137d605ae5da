/*
 * An image target that registers itself as the progress listener for its URL and view when a load
 * starts. It unregisters when the load fails, is cleared or completes. Subclasses supply
 * onProgress.
 */
package unnamed;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.videogo.glide.progress.ProgressManager;

/**
 * Progress ImageViewTarget
 *
 */

public abstract class ProgressImageViewTarget<T> extends ImageViewTarget<T> implements ProgressListener {

    private String targetUrl;

    public ProgressImageViewTarget(String url, ImageView view) {
        super(view);
        targetUrl = url;
    }

    @Override
    protected void setResource(@Nullable T resource) {
        // A null resource, or one that is neither a Bitmap nor a Drawable, leaves the view
        // untouched.
        if (resource instanceof Bitmap) {
            view.setImageBitmap((Bitmap) resource);
        } else if (resource instanceof Drawable) {
            view.setImageDrawable((Drawable) resource);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // Runs after super, so the placeholder is shown before progress reports begin.
        start();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Each terminal callback unregisters, so a finished target no longer receives reports.
        cleanup();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        super.onLoadCleared(placeholder);
        cleanup();
    }

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        super.onResourceReady(resource, transition);
        cleanup();
    }

    private void start() {
        ProgressManager.registerProgressListener(targetUrl, view, this);
    }

    private void cleanup() {
        // Registering null in place of this listener is how the target unregisters.
        ProgressManager.registerProgressListener(targetUrl, view, null);
    }
}
