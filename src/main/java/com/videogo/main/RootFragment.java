package com.videogo.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;

import unnamed.AppSettings;

/**
 * Base of the app's fragments: the wait dialog of the host screen, and resources that stay
 * readable while the fragment is detached.
 */
public class RootFragment extends Fragment {

    /** The host's resources, or the application's while the fragment is not attached. */
    public Resources getResourcesEx() {
        Activity activity = getActivity();
        return activity != null ? activity.getResources() : AppSettings.getInstance().application.getResources();
    }

    /** The string of resId from getResourcesEx, so it can be read while detached. */
    public String getStringEx(int resId) {
        return getResourcesEx().getString(resId);
    }

    /** True when the fragment has no activity (detached) or its activity is finishing. */
    public boolean isActivityFinishing() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing();
    }

    public void showWaitDialog() {
        Activity activity = getActivity();
        if (activity instanceof RootActivity) {
            ((RootActivity) activity).showWaitDialog();
        }
    }

    public void dismissWaitDialog() {
        Activity activity = getActivity();
        if (activity instanceof RootActivity) {
            ((RootActivity) activity).dismissWaitDialog();
        }
    }
}
