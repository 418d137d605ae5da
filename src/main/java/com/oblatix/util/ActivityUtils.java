package com.oblatix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.oblatix.R;
import com.oblatix.xrouter.XRouter;
import com.videogo.util.Utils;
import com.videogo.xrouter.navigator.AddDeviceNavigator;
import com.videogo.xrouter.navigator.MainNavigator;

import java.io.File;

import unnamed.ActivityStack;
import unnamed.AppSettings;

/**
 * Screen changes that many screens share: login, main tab, error handling, photo picking.
 */
public final class ActivityUtils {

    /**
     * The link the app was opened with (set by the splash screen), until it is handed on by
     * handleLG.
     */
    public static Uri handleLgUri;

    private static final String LOGIN_ACTIVITY = "com.oblatix.login.LoginActivity";
    private static final String VERIFY_HARDWARE_ACTIVITY = "com.oblatix.login.VerifyHardwareSignatresActivity";

    private ActivityUtils() {
    }

    /** See handleLG(activity, finish); the activity finishes when the link is handed on. */
    public static boolean handleLG(Activity activity) {
        return handleLG(activity, true);
    }

    /**
     * Whether the app was opened by a link that is still pending. Once logged in, the link is
     * handed on: its "url" parameter (the page that opened the app) is opened, the link is
     * cleared, and the activity finishes when finish is true. Before login the link stays, so
     * the login page can take it.
     */
    public static boolean handleLG(Activity activity, boolean finish) {
        Uri uri = handleLgUri;
        if (uri == null) {
            return false;
        }
        if (!AppSettings.hasSession()) {
            return true;
        }
        handleLgUri = null;
        String url = uri.isHierarchical() ? uri.getQueryParameter("url") : null;
        if (!TextUtils.isEmpty(url) && activity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                return false;
            }
        }
        if (finish && activity != null) {
            activity.finish();
        }
        return true;
    }

    /** The session ended on the server (99997): the user logs in again. */
    public static void handleSessionException(Activity activity) {
        if (activity == null || activity.isFinishing() || !Utils.markSessionExpired()) {
            return;
        }
        Utils.showToast(activity, R.string.core_session_invalid);
        goToLogin(activity);
    }

    /**
     * The server doesn't know this phone for the account (terminal binding): the user verifies
     * it with an SMS code. The extras go to the verify screen.
     */
    public static void handleHardwareError(Context context, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, VERIFY_HARDWARE_ACTIVITY);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void goToMainTab(Activity activity) {
        XRouter.getRouter().create(MainNavigator.class).toMainTabActivity();
    }

    /** Opens the login page on a fresh task and closes the screens of the old session. */
    public static void goToLogin(Activity activity) {
        Intent intent = new Intent().setClassName(activity, LOGIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityStack.getInstance().clearNamedActivities();
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Like goToLogin(activity); flag 1 comes from the fingerprint page (the user chose the
     * password), which is closed the same way.
     */
    public static void goToLogin(Activity activity, int flag) {
        goToLogin(activity);
    }

    /** Closes the screens kept in the activity stack (a flow that ends back at the start). */
    public static void deleteAllActivity(Activity activity) {
        ActivityStack.getInstance().clearNamedActivities();
    }

    /** The QR code scanner of the add-device flow. */
    public static void goToCaptureActivity(Activity activity) {
        XRouter.getRouter().create(AddDeviceNavigator.class).toCaptureActivity();
    }

    /** Takes a photo into the file at path. */
    public static void gotoPhotograph(Activity activity, int requestCode, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        activity.startActivityForResult(intent, requestCode);
    }

    /** Picks a picture from the phone. */
    public static void gotoPhoneFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startphotoZoom(Activity activity, int requestCode, String path,
                                      int aspectX, int aspectY, int outputX, int outputY) {
        startphotoZoom(activity, requestCode, Uri.fromFile(new File(path)), aspectX, aspectY, outputX, outputY);
    }

    /** Crops a picture to outputX x outputY at the given aspect ratio; the bitmap comes back in "data". */
    public static void startphotoZoom(Activity activity, int requestCode, Uri uri,
                                      int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The device's firmware is too old for the function: the user is asked to upgrade it. */
    public static void promptDeviceUpgrade(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.core_device_upgrade_prompt)
                .setPositiveButton(R.string.core_ok, null)
                .show();
    }
}
