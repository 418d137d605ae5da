/*
 * Forwards runtime permission results to Permissions4M. On the next activity result, it hands the
 * request code once to the listener set by setPermissionListener.
 */
package com.videogo.main;

import android.app.ActivityGroup;
import android.content.Intent;

import com.videogo.permission.PermissionHelper;
import com.zenletor.api.Permissions4M;

/**
 * Base of a screen that hosts other activities; takes part in the permission requests like RootActivity.
 */
public class RootActivityGroup extends ActivityGroup {

    private PermissionHelper.PermissionResultListener mPermissionListener;

    public void setPermissionListener(PermissionHelper.PermissionResultListener listener) {
        mPermissionListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions4M sees the result only after the platform's own handling in super.
        Permissions4M.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.PermissionResultListener listener = mPermissionListener;
        // The field is cleared before the call, so each listener fires for one activity result
        // only. A listener set again from inside permissionSetting is kept for the next result.
        if (listener != null) {
            mPermissionListener = null;
            listener.permissionSetting(requestCode);
        }
    }
}
