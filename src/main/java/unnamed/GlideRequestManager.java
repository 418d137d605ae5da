package unnamed;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.videogo.glide.GlideOptions;

/**
 * Request manager that creates GlideRequestBuilder instances.
 */
public final class GlideRequestManager extends q {
    @Override
    @CheckResult
    @NonNull
    public final p a(@NonNull Class cls) {
        return new GlideRequestBuilder(this.a, this, cls, this.b);
    }

    public GlideRequestManager(n glide, eq connectivityMonitor, eu lifecycle, Context context) {
        super(glide, connectivityMonitor, lifecycle, context);
    }

    @Override
    protected final void a(@NonNull RequestOptions requestOptions) {
        // GlideOptions are passed through unchanged. Other options are handed to b() of a new
        // GlideOptions, and the result is passed to the parent.
        if (requestOptions instanceof GlideOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideOptions().b(requestOptions));
        }
    }
}
