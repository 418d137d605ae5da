/*
 * Stand-in for android.databinding.ViewDataBinding of the Android data binding runtime
 * (com.android.databinding:library, an AAR no registry here serves). Only the members that the
 * app's generated-style binding (com.oblatix.databinding.ActivityAboutDeviceInfoBinding) and its
 * activity call: find the bound views of an inflated layout by their "binding_N" / layout root
 * tags and ids, keep the root, and run executeBindings on the main thread after a change.
 */
package android.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    /** Layouts included with bindings of their own; the app's bound layout has none. */
    protected static class IncludedLayouts {
    }

    private final View mRoot;
    /** The objects that the binding's variables hold, by local field id. */
    private final Object[] mLocalFieldObservers;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private boolean mPendingRebind;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new Object[localFieldCount];
    }

    /** The root view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    /** Called when an object held in local field localFieldId reports that its property fieldId changed. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Writes the changed values to the views. */
    protected abstract void executeBindings();

    /** Runs the pending bindings now (on the calling thread, which must be the main thread). */
    public void executePendingBindings() {
        synchronized (this) {
            mPendingRebind = false;
        }
        mUiHandler.removeCallbacks(mRebindRunnable);
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    /** Schedules one executePendingBindings on the main thread, however many changes come before it. */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUiHandler.post(mRebindRunnable);
    }

    /**
     * Puts object into local field localFieldId; true when it differs from the one held before.
     * The app's bound models are plain objects that report no property changes, so nothing is
     * listened to and onFieldChange is reached only through a subclass.
     */
    protected boolean updateRegistration(int localFieldId, Object object) {
        Object old = mLocalFieldObservers[localFieldId];
        mLocalFieldObservers[localFieldId] = object;
        return old != object;
    }

    /** Tells observers of this binding that a variable changed; nothing in the app observes a binding. */
    public void notifyPropertyChanged(int fieldId) {
    }

    /** Marks root as the root of this binding. */
    protected void setRootTag(View root) {
        root.setTag(this);
    }

    /**
     * Finds the bound views of the layout under root: slot N for a view tagged "binding_N", the slot
     * after the last '_' of the root's "layout/..._N" tag, and viewsWithIds' slot for an untagged
     * view with that id. Each slot takes the first view found for it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            index = parseTagInt(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseTagInt(tag, BINDING_TAG_PREFIX.length());
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseTagInt(String tag, int start) {
        try {
            return Integer.parseInt(tag.substring(start));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return -1;
        }
    }
}
