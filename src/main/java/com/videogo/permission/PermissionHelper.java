/*
 * Runs runtime permission requests through the Permissions4M builder for activities derived from
 * RootActivity, RootActivityGroup or RootTabActivity. When a permission cannot be granted in
 * place, it leads the user to a settings page. The public request methods read the permission,
 * page type and request code from PermissionsRequest and all go through requestPermissions. When
 * the library hands back a settings-page intent, the page callback re-checks the permission and
 * either reports a grant or shows a confirm dialog that opens that intent. Static fields shared by
 * every caller hold the open dialog and the activity that owns it.
 */
package com.videogo.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.zenletor.api.Permissions4M;
import com.zenletor.api.wrapper.ListenerWrapper;
import com.videogo.main.RootActivity;
import com.videogo.main.RootActivityGroup;
import com.videogo.main.RootTabActivity;
import com.videogo.util.LogUtil;
import com.videogo.util.RomUtils;
import com.videogosdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CommonDialog;

/**
 * 权限处理类
 *
 * 目前只支持activity继承于RootActivity、RootActivityGroup、RootTabActivity，如果有自定义的activity则需要单独处理
 */
public class PermissionHelper {

    /**
     * Adds two outcomes to the library's callbacks. permissionCancel fires when the user declines
     * the settings dialog or the request code has no enum entry. permissionSetting fires when the
     * page is opened with no result to wait for.
     */
    public interface PermissionResultListener extends ListenerWrapper.PermissionRequestListener {
        void permissionCancel(int requestCode);

        void permissionSetting(int requestCode);
    }

    /**
     * At most one settings dialog per activity: another activity gets its own even while an
     * earlier one's dialog was never dismissed. The field is cleared in the dismiss listener of
     * the dialog it holds.
     */
    private static CommonDialog permissionDialog = null;
    private static CommonDialog spareDialog = null;
    /**
     * Held weakly so the static field does not keep a finished activity alive. It is compared by
     * identity with the activity that asks for a dialog.
     */
    private static WeakReference<Activity> permissionDialogOwner = null;

    // 请求地理位置权限
    public static void requestLocationPermission(Activity context, PermissionResultListener permissionResultListener) {
        // Each single-permission request sends one permission with its one code. The page type
        // comes from the enum and becomes 1 whenever RomUtils.isRom() is true.
        requestSinglePermission(context, permissionResultListener, PermissionsRequest.LOCATION.getPermission(),
                PermissionsRequest.LOCATION.getPageType(),
                PermissionsRequest.LOCATION.getRequestCode());
    }

    // 是否具有所有的强制的权限
    public static boolean hasForcePermissions(Context context) {
        // Only forced entries are checked. An entry fails if it is the install-packages permission
        // and installs are not allowed, or if the device is on M or later and the permission is
        // not granted. Below M, any other permission counts as held. With the table as declared,
        // only the two storage entries are forced.
        for (PermissionsRequest permissionsRequest : PermissionsRequest.values()) {
            if (permissionsRequest.isForce() && ((TextUtils.equals(permissionsRequest.getPermission(),
                    Manifest.permission.REQUEST_INSTALL_PACKAGES) && !canInstallPackages(context))
                    || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ActivityCompat.checkSelfPermission(context,
                    permissionsRequest.getPermission()) != PackageManager.PERMISSION_GRANTED)))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a code array parallel to the permission array, and a permission with no enum entry
     * maps to -1. For the forced storage pair in declaration order the result is {1, 11}.
     */
    private static int[] toRequestCodes(String[] permissions) {
        int[] requestCodes = new int[permissions.length];
        for (int i=0; i<permissions.length; i++) {
            requestCodes[i] = PermissionsRequest.getRequestCode(permissions[i]);
        }
        return requestCodes;
    }

    // 请求强制的权限
    public static void requestForcePermissions(Activity context, PermissionResultListener permissionResultListener) {
        // Collects forced permissions in enum declaration order, which as declared gives read and
        // then write external storage.
        List<String> permissions = new ArrayList<>();
        for (PermissionsRequest permissionsRequest : PermissionsRequest.values()) {
            if (permissionsRequest.isForce()) {
                permissions.addAll(Arrays.asList(permissionsRequest.getPermission()));
            }
        }
        String[] permissionsStr = permissions.toArray(new String[permissions.size()]);

        // Wraps the caller's listener so every callback passes straight through except
        // permissionDenied. Unlike the single requests, the page type here is passed as 0 instead
        // of coming from getPageType.
        requestPermissions(context, new PermissionResultListener() {
            @Override
            public void permissionSetting(int requestCode) {
                permissionResultListener.permissionSetting(requestCode);
            }

            @Override
            public void permissionCancel(int requestCode) {
                permissionResultListener.permissionCancel(requestCode);
            }

            @Override
            public void permissionGranted(int requestCode) {
                permissionResultListener.permissionGranted(requestCode);
            }

            @Override
            public void permissionDenied(int requestCode) {
                // 仅在系统仍会显示权限说明时回调拒绝
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, PermissionsRequest.getRequestPermission(requestCode))) {
                    // Once the system would no longer show a rationale, for example after the user
                    // chose not to be asked again, the denial is dropped without a callback.
                    permissionResultListener.permissionDenied(requestCode);
                }
            }

            @Override
            public void permissionRationale(int requestCode) {
                permissionResultListener.permissionRationale(requestCode);
            }
        }, permissionsStr, 0, toRequestCodes(permissionsStr));
    }

    // 请求打电话权限
    public static void requestCallPhonePermission(Activity context, PermissionResultListener permissionResultListener) {
        requestSinglePermission(context, permissionResultListener, PermissionsRequest.CALL_PHONE.getPermission(),
                PermissionsRequest.CALL_PHONE.getPageType(),
                PermissionsRequest.CALL_PHONE.getRequestCode());
    }

    // 请求打开相机权限
    public static void requestCameraPermission(Activity context, PermissionResultListener permissionResultListener) {
        requestSinglePermission(context, permissionResultListener, PermissionsRequest.CAMERA.getPermission(),
                PermissionsRequest.CAMERA.getPageType(),
                PermissionsRequest.CAMERA.getRequestCode());
    }

    // 请求录音权限
    public static void requestRecordAudioPermission(Activity context, PermissionResultListener permissionResultListener) {
        requestSinglePermission(context, permissionResultListener, PermissionsRequest.RECORD_AUDIO.getPermission(),
                PermissionsRequest.RECORD_AUDIO.getPageType(),
                PermissionsRequest.RECORD_AUDIO.getRequestCode());
    }

    /**
     * 允许安装未知来源应用权限
     */
    public static void requestInstallPackagesPermission(Activity context, PermissionResultListener permissionResultListener) {
        requestSinglePermission(context, permissionResultListener, PermissionsRequest.REQUEST_INSTALL_PACKAGES.getPermission(),
                PermissionsRequest.REQUEST_INSTALL_PACKAGES.getPageType(),
                PermissionsRequest.REQUEST_INSTALL_PACKAGES.getRequestCode());
    }

    /**
     * The varargs codes let one code be passed without building an array. requestPermissions
     * expects the codes in the same order as the permissions.
     */
    private static void requestSinglePermission(Activity context, PermissionResultListener permissionResultListener, String requestPermission, int requestPageType, int... requestCodes) {
        requestPermissions(context, permissionResultListener, new String[]{requestPermission}, requestPageType, requestCodes);
    }

    private static void requestPermissions(final Activity activity, final PermissionResultListener permissionResultListener, String[] requestPermissions, int requestPageType, int... requestCodes) {
        // Any other activity type is refused with a warning, and the listener then gets no
        // callback at all.
        if (activity instanceof RootActivity || activity instanceof RootActivityGroup || activity instanceof RootTabActivity) {
            Permissions4M.get(activity)
                    .requestUnderM(true)
                    .requestPermissions(requestPermissions)
                    .requestCodes(requestCodes)
                    .requestListener(permissionResultListener)
                    .requestPageType(requestPageType)
                    .requestNonShowRationale(true)
                    .requestPage(new ListenerWrapper.PermissionPageListener() {
                        @Override
                        public void pageIntent(int requestCode, Intent pageIntent) {
                            // The reported code is matched against the enum. An unknown code ends
                            // the flow as a cancel, or only a log line when no listener was
                            // passed.
                            PermissionsRequest permissionsRequest = PermissionsRequest.getPermissionsRequest(requestCode);
                            if (permissionsRequest == null) {
                                if (permissionResultListener != null) {
                                    permissionResultListener.permissionCancel(requestCode);
                                } else {
                                    LogUtil.infoLog("PermissionHelper", "handlePageIntent cancel");
                                }
                                return;
                            }

                            // When RomUtils.isRom() is true, the re-check is skipped and the
                            // dialog is always shown.
                            if (RomUtils.isRom()) {
                                showPageIntentDialog(activity, permissionsRequest.getPageResId(), requestCode, pageIntent, permissionResultListener);
                            } else {
                                // 再次进行验证
                                if ((TextUtils.equals(permissionsRequest.getPermission(), Manifest.permission.REQUEST_INSTALL_PACKAGES) && canInstallPackages(activity))
                                        || (!TextUtils.equals(permissionsRequest.getPermission(), Manifest.permission.REQUEST_INSTALL_PACKAGES) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ActivityCompat.checkSelfPermission(activity, permissionsRequest.getPermission()) == PackageManager.PERMISSION_GRANTED))) {
                                    // The check counts as granted when the install permission
                                    // finds installs allowed, or when any other permission is
                                    // granted on M or later. Below M, a non-install permission
                                    // always falls through to the dialog.
                                    if (permissionResultListener != null) {
                                        permissionResultListener.permissionGranted(permissionsRequest.getRequestCode());
                                    } else {
                                        // Without a listener, the grant is delivered through the
                                        // library proxy registered under the activity's class
                                        // name. Any exception from that path is only printed.
                                        try {
                                            Permissions4M.get(activity).getProxy(activity.getClass().getName()).granted(activity, permissionsRequest.getRequestCode());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // The entry's own code equals requestCode here, because the
                                    // entry was found by that code.
                                    showPageIntentDialog(activity, permissionsRequest.getPageResId(), permissionsRequest.getRequestCode(), pageIntent, permissionResultListener);
                                }
                            }
                        }
                    })
                    .request();
        } else {
            LogUtil.warnLog("PermissionHelper", "only support activity extends RootActivity or RootActivityGroup or RootTabActivity");
        }
    }

    /**
     * Shows a dialog titled with the app name and the entry's hint text. Confirm opens pageIntent,
     * and cancel reports permissionCancel.
     */
    private static void showPageIntentDialog(final Activity activity, int pageResId, final int requestCode, final Intent pageIntent, final PermissionResultListener permissionResultListener) {
        // While a dialog already exists for the same activity, this call does nothing and its
        // listener receives no callback.
        if (permissionDialog == null || permissionDialogOwner == null || permissionDialogOwner.get() != activity) {
            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(activity)
                    .setTitle(R.string.app_name)
                    .setMessage(pageResId);
            builder.cancelable = false;
            builder = builder
                    .setPositiveButton(DialogInterface.BUTTON_POSITIVE, R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For the three root activity types, the listener is stored on the
                            // activity before the page opens for a result, so the result returns
                            // to that activity tagged with requestCode. For any other activity,
                            // the page is started plainly and permissionSetting fires at once.
                            if (activity instanceof RootActivity) {
                                if (permissionResultListener != null) {
                                    ((RootActivity) activity).setPermissionListener(permissionResultListener);
                                } else {
                                    LogUtil.infoLog("PermissionHelper", "showPageIntentDialog setting");
                                }
                                activity.startActivityForResult(pageIntent, requestCode);
                            } else if (activity instanceof RootActivityGroup) {
                                if (permissionResultListener != null) {
                                    ((RootActivityGroup) activity).setPermissionListener(permissionResultListener);
                                } else {
                                    LogUtil.infoLog("PermissionHelper", "showPageIntentDialog setting");
                                }
                                activity.startActivityForResult(pageIntent, requestCode);
                            } else if (activity instanceof RootTabActivity) {
                                if (permissionResultListener != null) {
                                    ((RootTabActivity) activity).setPermissionListener(permissionResultListener);
                                } else {
                                    LogUtil.infoLog("PermissionHelper", "showPageIntentDialog setting");
                                }
                                activity.startActivityForResult(pageIntent, requestCode);
                            } else {
                                activity.startActivity(pageIntent);
                                if (permissionResultListener != null) {
                                    permissionResultListener.permissionSetting(requestCode);
                                } else {
                                    LogUtil.infoLog("PermissionHelper", "showPageIntentDialog setting");
                                }
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel is wrapped so that a failure while closing still lets the
                            // cancel callback below run.
                            try {
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (permissionResultListener != null) {
                                permissionResultListener.permissionCancel(requestCode);
                            }
                        }
                    });
            // The field is cleared only while this activity still owns it. If another activity has
            // taken over, dismissing an older dialog leaves the newer reference in place.
            builder.onDismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (permissionDialogOwner != null && permissionDialogOwner.get() == activity) {
                        permissionDialog = null;
                    }
                }
            };
            // The owner is replaced before showing, so an earlier activity's dialog that is still
            // open stops being tracked and its later dismissal clears nothing.
            permissionDialogOwner = new WeakReference<>(activity);
            permissionDialog = builder.show();
        }
    }

    /**
     * 是否可以安装包
     */
    public static boolean canInstallPackages(Context context) {
        // Returns the package manager's answer only when both the app's target SDK and the device
        // are O or later. Otherwise it returns true, which also covers any exception thrown during
        // the check.
        try {
            // 仅在 Android O 及以上且 targetSdkVersion >= 26 时检查
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                return context.getPackageManager().canRequestPackageInstalls();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
