// Stand-in for com.facebook.react.bridge.ReactApplicationContext (the context of a React Native instance): wraps
// the application and keeps the activity the host last resumed, until the host is destroyed.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

public class ReactApplicationContext extends ContextWrapper {
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public ReactApplicationContext(Context base) {
        super(base.getApplicationContext() != null ? base.getApplicationContext() : base);
    }

    /** The host calls this when one of its activities comes to the front. */
    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * The host calls this when its activity leaves the front. As in React Native, the activity stays current
     * (modules still finish it or start pages from it while a page opened on top is shown); only onHostDestroy
     * clears it.
     */
    public void onHostPause() {
    }

    /** The host calls this when its activity goes away. */
    public void onHostDestroy() {
        currentActivity = new WeakReference<>(null);
    }

    public boolean hasCurrentActivity() {
        return currentActivity.get() != null;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
