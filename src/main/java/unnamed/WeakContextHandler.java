/*
 * A Handler that holds its owner through a weak reference, so queued messages do not keep that
 * owner reachable, and lets message code ask isFinishing before touching it.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakContextHandler extends Handler {
    private WeakReference<Object> reference;

    /**
     * Uses the no-argument Handler constructor, which binds to the calling thread's Looper.
     */
    public WeakContextHandler(Object context) {
        reference = new WeakReference<Object>(context);
    }


    /**
     * The callback handles the messages and is also the object held weakly as the context.
     */
    public WeakContextHandler(Callback callback) {
        super(callback);
        reference = new WeakReference<Object>(callback);
    }

    public Object getContext() {return (reference == null) ? null : reference.get();}


    /**
     * @return true if the context is gone or its activity is finishing
     */
    public boolean isFinishing() {
        Object context = this.getContext();
        if (context == null) {
            return true;
        }

        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }

        // A fragment with no activity attached counts as not finishing.
        if (context instanceof Fragment) {
            Activity activity = ((Fragment) context).getActivity();
            return (activity != null) && activity.isFinishing();
        }

        // Any other kind of live context is never reported as finishing.
        return false;
    }
}
