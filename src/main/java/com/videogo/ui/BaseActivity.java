/*
 * Base screen that holds one presenter and at most one blocking wait dialog. A subclass hands in
 * its presenter with setPresenter. When the activity is destroyed, that presenter's release is
 * called so its work stops with the screen.
 */
package com.videogo.ui;

import android.view.View;
import android.widget.Toast;

import com.videogo.exception.BaseException;
import com.videogo.main.RootActivity;
import com.videogo.util.Utils;

import unnamed.ViewContract;
import unnamed.WaitDialog;

public abstract class BaseActivity<T extends ViewContract.Releasable> extends RootActivity implements ViewContract.WaitingDialogView<T> {

    private T mPresenter;
    private WaitDialog mWaitDialog;

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showWaitingDialog(String msg) {
        // Any dialog still held is dismissed first, so a second call replaces the dialog instead
        // of stacking another on top.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = new WaitDialog(this);
        mWaitDialog.setCancelable(false);
        mWaitDialog.setMessage(msg);
        mWaitDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        // Dismissal is skipped while the activity is finishing, but the reference is always
        // cleared, so the next show starts fresh.
        if (mWaitDialog != null && !isFinishing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = null;
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        Utils.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(int msgResId, int code) {
        // Both int overloads turn their input into text and end in showToast(String).
        showToast(Utils.getErrorMessage(this, msgResId, code));
    }

    @Override
    public void showToast(int msgResId) {
        showToast(getString(msgResId));
    }

    /**
     * Goes to RootActivity's overload with the result text and error code, not to this class's int
     * versions.
     */
    public void showToast(BaseException e) {
        super.showToast(e.getResultDes(), e.getErrorCode());
    }

    public void closePage() {
        finish();
    }

    public void showLoadingView() {
    }

    public void showLoadingView(int titleResId, int messageResId) {
    }

    public void showRetryView(View.OnClickListener onClickListener) {
    }

    public void showRetryView(int messageResId, int buttonResId, View.OnClickListener onClickListener) {
    }

    public void dismissLoadingRetryView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; nothing is released when no presenter was set.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }
}
