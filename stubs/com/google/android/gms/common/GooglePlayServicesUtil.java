// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil: the services app is never there; the error
// dialog says so.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GooglePlayServicesUtil {
    /** Status code: the services app is missing. */
    public static final int SERVICE_MISSING = 1;

    public static int isGooglePlayServicesAvailable(android.content.Context context) {
        return SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are not available (" + errorCode + ")")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
