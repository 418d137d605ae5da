// Stand-in for com.zenletor.api.Permissions4M (runtime-permission library): a request builder over
// ActivityCompat. Granted permissions are answered at once; the rest are asked for with
// ActivityCompat.requestPermissions and answered when the activity hands its result to
// onRequestPermissionsResult.
package com.zenletor.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.zenletor.api.wrapper.ListenerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, requestUnderM and requestPageType only store their values, and nothing reads
 * them. Every permission that is still missing is asked for in one system request under the first
 * missing permission's code. A second request with that same code, made before the result arrives,
 * replaces the first in PENDING.
 */
public class Permissions4M {
    /** Pending requests by request code. */
    private static final Map<Integer, Permissions4M> PENDING = new HashMap<>();
    /** The last listener per activity class name, for getProxy. */
    private static final Map<String, ListenerWrapper.PermissionRequestListener> LISTENERS = new HashMap<>();

    private final Activity activity;
    private String[] permissions = new String[0];
    private int[] codes = new int[0];
    private boolean underM;
    private boolean nonShowRationale;
    private int pageType;
    private ListenerWrapper.PermissionRequestListener listener;
    private ListenerWrapper.PermissionPageListener pageListener;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    public Permissions4M requestUnderM(boolean underM) {
        this.underM = underM;
        return this;
    }

    public Permissions4M requestPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Permissions4M requestCodes(int... codes) {
        this.codes = codes;
        return this;
    }

    public Permissions4M requestListener(ListenerWrapper.PermissionRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public Permissions4M requestPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    /** true: a denial with "never ask again" goes to the page listener (if any) instead of permissionDenied. */
    public Permissions4M requestNonShowRationale(boolean nonShowRationale) {
        this.nonShowRationale = nonShowRationale;
        return this;
    }

    public Permissions4M requestPage(ListenerWrapper.PermissionPageListener pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    private int codeAt(int i) {
        return codes.length == 0 ? 0 : codes[Math.min(i, codes.length - 1)];
    }

    public void request() {
        if (listener != null) {
            LISTENERS.put(activity.getClass().getName(), listener);
        }
        List<String> ask = new ArrayList<>();
        List<Integer> askCodes = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                if (listener != null) {
                    listener.permissionGranted(codeAt(i));
                }
            } else {
                if (listener != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    listener.permissionRationale(codeAt(i));
                }
                ask.add(permissions[i]);
                askCodes.add(codeAt(i));
            }
        }
        if (!ask.isEmpty()) {
            int code = askCodes.get(0);
            this.permissions = ask.toArray(new String[0]);
            this.codes = new int[askCodes.size()];
            for (int i = 0; i < codes.length; i++) {
                codes[i] = askCodes.get(i);
            }
            PENDING.put(code, this);
            ActivityCompat.requestPermissions(activity, permissions, code);
        }
    }

    /** The activity hands its onRequestPermissionsResult here. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Permissions4M request = PENDING.remove(requestCode);
        if (request == null || request.listener == null) {
            return;
        }
        for (int i = 0; i < request.permissions.length; i++) {
            int code = request.codeAt(i);
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                request.listener.permissionGranted(code);
            } else if (request.nonShowRationale && request.pageListener != null
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, request.permissions[i])) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                request.pageListener.pageIntent(code, intent);
            } else {
                request.listener.permissionDenied(code);
            }
        }
    }

    /** The listener of the last request made from the activity class, wrapped as a proxy. */
    public PermissionsProxy getProxy(String className) {
        // The proxy here only forwards to the listener last stored for that class name; when none
        // was stored, granted and denied do nothing.
        return new PermissionsProxy(LISTENERS.get(className));
    }

    public static class PermissionsProxy {
        private final ListenerWrapper.PermissionRequestListener listener;

        PermissionsProxy(ListenerWrapper.PermissionRequestListener listener) {
            this.listener = listener;
        }

        public void granted(Activity activity, int requestCode) {
            if (listener != null) {
                listener.permissionGranted(requestCode);
            }
        }

        public void denied(Activity activity, int requestCode) {
            if (listener != null) {
                listener.permissionDenied(requestCode);
            }
        }
    }
}
