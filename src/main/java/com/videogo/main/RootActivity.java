package com.videogo.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.videogo.permission.PermissionHelper;
import com.videogo.stat.HikStat;
import com.videogo.util.Utils;

import com.zenletor.api.Permissions4M;

import unnamed.ActivityStack;
import unnamed.ViewContract;
import unnamed.WaitDialog;

/**
 * Base of the app's screens: toasts, the wait dialog, and the page statistics of the screen
 * (set by setPageKey, counted from onResume to onPause).
 */
public class RootActivity extends Activity {

    private WaitDialog mWaitDialog;

    private int mPageKey;

    /** Told when the user comes back from a permission settings page. */
    private PermissionHelper.PermissionResultListener mPermissionListener;

    /** Each screen is on ActivityStack from create to destroy (the splash counts it; flows finish by class). */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    public void setPermissionListener(PermissionHelper.PermissionResultListener listener) {
        mPermissionListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Permissions4M.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PermissionHelper.PermissionResultListener listener = mPermissionListener;
        if (listener != null) {
            mPermissionListener = null;
            listener.permissionSetting(requestCode);
        }
    }

    public void setPageKey(int pageKey) {
        mPageKey = pageKey;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPageKey != 0) {
            HikStat.onPageStart(mPageKey);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPageKey != 0) {
            HikStat.onPageEnd(mPageKey);
        }
    }

    @Override
    protected void onDestroy() {
        dismissWaitDialog();
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * What a BaseActivity's showToast(String) reaches with super: it shows the toast itself after this, so
     * for a WaitingDialogView page (BaseActivity) nothing is shown here.
     */
    public void showToast(String text) {
        if (!(this instanceof ViewContract.WaitingDialogView)) {
            showToast((CharSequence) text);
        }
    }

    public void showToast(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /** The text of resId with the error code appended. */
    public void showToast(int resId, int errorCode) {
        Utils.showErrorToast(this, resId, errorCode);
    }

    /** A server's description when there is one, else the error code. */
    public void showToast(String resultDes, int errorCode) {
        if (!TextUtils.isEmpty(resultDes)) {
            showToast(resultDes);
        } else {
            Utils.showErrorToast(this, errorCode);
        }
    }

    public void showWaitDialog() {
        showWaitDialog(null);
    }

    /** The wait dialog with the text of resId. */
    public void showWaitDialog(int resId) {
        showWaitDialog(getString(resId));
    }

    /** Shows the (non-cancelable) wait dialog, or updates its message when it already shows. */
    public void showWaitDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog(this);
            mWaitDialog.setCancelable(false);
        }
        if (message != null) {
            mWaitDialog.setMessage(message);
        }
        if (!mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    /** The wait dialog that the back key cancels; isDialogShowing then turns false. */
    public void showCancelableWaitDialog() {
        showWaitDialog();
        if (mWaitDialog != null) {
            mWaitDialog.setCancelable(true);
        }
    }

    public boolean isDialogShowing() {
        return mWaitDialog != null && mWaitDialog.isShowing();
    }

    public void dismissWaitDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = null;
    }
}
