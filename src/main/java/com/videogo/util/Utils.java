package com.videogo.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.oblatix.R;
import com.videogo.alarm.FaceRect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import unnamed.CacheCleaner;
import unnamed.CameraManager;
import unnamed.CloudSessionConfig;
import unnamed.DeviceManager;

/**
 * Small helpers shared by every screen: toasts with error codes, sizes, app state.
 */
public final class Utils {

    /** Whether the main screen is resumed (set by onActivityResume, cleared by onActivityPause and onActivityDestroy). */
    private static volatile boolean sMainShown;

    /** An ended session was already reported in this login (see markSessionExpired). */
    private static volatile boolean sSessionExpired;

    private Utils() {
    }

    // ---- toasts ----

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    /**
     * Shows the text of resId followed by the error code, e.g. "Save failed (100001)".
     */
    public static void showToast(Context context, int resId, int errorCode) {
        if (context == null) {
            return;
        }
        showToast(context, getErrorMessage(context, resId, errorCode));
    }

    /**
     * Like showToast(context, resId, errorCode), but a code with its own message (network,
     * session, server busy) shows that message instead of resId's.
     */
    public static void showErrorToast(Context context, int resId, int errorCode) {
        if (context == null) {
            return;
        }
        int ownResId = getErrorResId(errorCode);
        showToast(context, getErrorMessage(context, ownResId != 0 ? ownResId : resId, errorCode));
    }

    public static void showErrorToast(Context context, int errorCode) {
        showErrorToast(context, R.string.core_operation_failed, errorCode);
    }

    public static void showMessage(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), Toast.LENGTH_LONG);
    }

    /**
     * The text of resId; a non-zero code is appended in brackets.
     */
    public static String getErrorMessage(Context context, int resId, int errorCode) {
        String text = context.getString(resId);
        return errorCode != 0 ? text + " (" + errorCode + ")" : text;
    }

    /**
     * The message of a code that has its own text, or 0.
     */
    public static int getErrorResId(int errorCode) {
        switch (errorCode) {
            case 99991:
            case 99995:
                return R.string.core_network_error;
            case 99997:
                return R.string.core_session_invalid;
            case 99993:
            case 99998:
            case 100002:
                return R.string.core_server_error;
            default:
                return 0;
        }
    }

    // ---- sizes and strings ----

    public static int dip2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Size in bytes as "12.3MB", "456KB" or "78B". */
    public static String formatSize(long size) {
        if (size >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
        } else if (size >= 1024) {
            return String.format(Locale.US, "%dKB", size / 1024);
        }
        return size + "B";
    }

    /** "current/total", both as sizes. */
    public static String formatProgress(long current, long total) {
        return formatSize(current) + "/" + formatSize(total);
    }

    /**
     * The image matrix that shows the face of a picture filling a view of viewWidth x
     * viewHeight (scaled to cover it, face centre at the view centre). The face rectangle is
     * given in fractions of the picture's size.
     */
    public static Matrix getFaceMatrix(Bitmap bitmap, FaceRect face, int viewWidth, int viewHeight) {
        Matrix matrix = new Matrix();
        if (bitmap == null || face == null || face.getWidth() <= 0 || face.getHeight() <= 0) {
            return matrix;
        }
        float faceWidth = (float) (face.getWidth() * bitmap.getWidth());
        float faceHeight = (float) (face.getHeight() * bitmap.getHeight());
        float centerX = (float) (face.getX() * bitmap.getWidth()) + faceWidth / 2;
        float centerY = (float) (face.getY() * bitmap.getHeight()) + faceHeight / 2;
        float scale = Math.max(viewWidth / faceWidth, viewHeight / faceHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f - centerX * scale, viewHeight / 2f - centerY * scale);
        return matrix;
    }

    /** A 4-byte little-endian int at offset. */
    public static int bytesToInt(byte[] buf, int offset) {
        return (buf[offset] & 0xff) | (buf[offset + 1] & 0xff) << 8
                | (buf[offset + 2] & 0xff) << 16 | (buf[offset + 3] & 0xff) << 24;
    }

    /** The value of a hex digit ('0'-'9', 'a'-'f', 'A'-'F'), or -1. */
    public static int hexCharToInt(byte c) {
        return Character.digit((char) c, 16);
    }

    /** A file name for a URL: the MD5 of the URL. */
    public static String toFileName(String url) {
        return MD5Util.md5(url);
    }

    /** A response body for the log, cut to its first 1024 characters. */
    public static String toLogString(String text) {
        if (text != null && text.length() > 1024) {
            return text.substring(0, 1024) + "...";
        }
        return text;
    }

    /** The stream header (the first bytes of a recorded file) for the stream transformer. */
    public static byte[] toStreamHeader(byte[] head) {
        return head.clone();
    }

    public static String inputStreamToString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** The locale for the web pages, e.g. "zh_CN". */
    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    // ---- device and app ----

    public static String getVersionName(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The key that stored passwords are encrypted with: bound to this device and app.
     */
    public static String getEncryptKey(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.md5((androidId == null ? "" : androidId) + context.getPackageName());
    }

    public static boolean isNetworkAvailable(Context context) {
        return ConnectionDetector.isNetworkAvailable(context);
    }

    /** The network type as last stored on a network change (see ConnectionDetector.getNetworkType). */
    public static int getNetworkType() {
        String netType = CloudSessionConfig.getInstance().netType;
        try {
            return netType == null ? 0 : Integer.parseInt(netType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isAutoRotateOn(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /** Input pages: the window resizes for the keyboard, which stays hidden until a field is touched. */
    public static void setupWindow(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** Whether the app is in front: the main screen is up, or the process shows an activity. */
    public static boolean isAppForeground(Context context) {
        if (sMainShown) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static void onActivityResume(Activity activity) {
        sMainShown = true;
    }

    public static void onActivityPause(Activity activity) {
        sMainShown = false;
    }

    public static void onActivityDestroy(Activity activity) {
        sMainShown = false;
    }

    public static void cancelNotifications(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    // ---- app life ----

    /** Called once per fresh launch, after the signature check passed. */
    public static void onAppLaunch(Context context) {
        sMainShown = false;
        LogUtil.debugLog("Utils", "app launch " + getVersionName(context));
    }

    /** The splash may move on only while it is still showing. */
    public static boolean isLaunchAllowed(Activity activity) {
        return !activity.isFinishing();
    }

    /** A new login: a later end of its session is reported again. */
    public static void onLoginSuccess() {
        sSessionExpired = false;
    }

    /**
     * Called when the server says the session ended; true only for the first report in a
     * login, so several failing requests lead to one login page.
     */
    public static boolean markSessionExpired() {
        synchronized (Utils.class) {
            boolean first = !sSessionExpired;
            sSessionExpired = true;
            return first;
        }
    }

    /** Stores the network type as "none", as a connect stores the new type. */
    public static void onNetworkDisconnected(Context context) {
        CloudSessionConfig.getInstance().netType = String.valueOf(ConnectionDetector.getNetworkType(context));
    }

    /** Deletes the files in the app's cache folders. */
    public static void clearCache(Context context) {
        if (context == null) {
            return;
        }
        FileUtil.deleteDirContents(context.getCacheDir());
        FileUtil.deleteDirContents(context.getExternalCacheDir());
    }

    /** Removes what the previous account left: its cached files and its notifications. */
    public static void clearUserData(Context context) {
        clearCache(context);
        cancelNotifications(context);
    }

    /** On logout: the account's user info, its received push alarms and its camera and device lists are forgotten. */
    public static void clearData() {
        GlobalVariable.USER_INFO.remove();
        CacheCleaner.getInstance().clean(null);
        CameraManager.getInstance().clearAddedCameras();
        DeviceManager.getInstance().clearDevices();
    }

    /** io for the work, main thread for the result. */
    @SuppressWarnings("rawtypes")
    public static Observable.Transformer observableTransformer() {
        return new Observable.Transformer() {
            @Override
            public Object call(Object observable) {
                return ((Observable) observable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
