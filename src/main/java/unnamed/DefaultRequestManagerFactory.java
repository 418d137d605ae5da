package unnamed;

import android.content.Context;

/**
 * Factory that makes every request manager a GlideRequestManager.
 */
final class DefaultRequestManagerFactory implements et.a {
    DefaultRequestManagerFactory() {
    }

    @Override
    public final q a(n glide, eq connectivityMonitor, eu lifecycle, Context context) {
        return new GlideRequestManager(glide, connectivityMonitor, lifecycle, context);
    }
}
