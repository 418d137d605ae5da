// Stand-in for com.facebook.share.widget.ShareDialog (posts to the social network): there is no signed-in
// account, so nothing can be shown or posted; show() only logs the refusal.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

public class ShareDialog {
    private static final String TAG = "ShareDialog";

    /** No account: sharing is never possible. */
    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public static void show(Activity activity, Object content) {
        Log.w(TAG, "not signed in to the social network: " + (content == null ? "null" : content.getClass().getSimpleName()) + " not shared");
    }
}
