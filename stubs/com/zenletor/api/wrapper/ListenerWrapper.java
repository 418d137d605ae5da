// Stand-in for com.zenletor.api.wrapper.ListenerWrapper (runtime-permission library): the listener types of a request.
package com.zenletor.api.wrapper;

import android.content.Intent;

public interface ListenerWrapper {

    /** Outcome of a permission request, per request code. */
    interface PermissionRequestListener {
        void permissionGranted(int requestCode);

        void permissionDenied(int requestCode);

        void permissionRationale(int requestCode);
    }

    /** Called instead of permissionDenied when the user has said "never ask again": the intent opens the app's settings page. */
    interface PermissionPageListener {
        void pageIntent(int requestCode, Intent pageIntent);
    }
}
