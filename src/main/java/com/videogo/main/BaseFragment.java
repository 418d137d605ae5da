/*
 * A fragment base class that holds a presenter of type T, releases it in onDestroyView, and offers
 * view helpers: a modal wait dialog, toasts, self-removal, and a loading/retry overlay. The dialog
 * and overlay show methods do nothing when getActivity() is null. Each wait-dialog show replaces
 * the previous dialog. The overlay is created once, reused, and has its margins updated by later
 * calls that pass margins.
 */
package com.videogo.main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.videogo.exception.BaseException;
import com.videogo.util.Utils;

import unnamed.LoadingRetryView;
import unnamed.ViewContract;
import unnamed.WaitDialog;

public class BaseFragment<T extends ViewContract.Releasable> extends RootFragment implements
        ViewContract.BaseView<T> {

    private T mPresenter;

    public T getPresenter() {
        return mPresenter;
    }

    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    private WaitDialog mWaitDialog;

    @Override
    public void showWaitingDialog(String msg) {
        if (getActivity() != null) {
            // Dismiss the old dialog before replacing the reference, so an earlier dialog is not
            // left on screen with nothing able to close it.
            if (mWaitDialog != null) {
                mWaitDialog.dismiss();
            }
            mWaitDialog = new WaitDialog(getActivity());
            // Not cancelable, so back presses cannot close it; only dismissWaitingDialog or
            // another show closes it.
            mWaitDialog.setCancelable(false);
            mWaitDialog.setMessage(msg);
            mWaitDialog.show();
        }
    }

    @Override
    public void dismissWaitingDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Skip dismissing while the activity is finishing, but still clear the reference so the
        // next show starts fresh; with no activity the method returns early and keeps the
        // reference.
        if (null != mWaitDialog && !activity.isFinishing()) {
            mWaitDialog.dismiss();
        }
        mWaitDialog = null;
    }

    @Override
    public void showToast(String error) {
        Utils.showToast(getActivity(), error);
    }

    public void showToast(int error) {
        Utils.showToast(getActivity(), error);
    }

    public void showToast(BaseException e) {
        Activity activity = getActivity();
        e.getResultDes();
        // The toast is chosen by the exception's error code.
        Utils.showErrorToast(activity, e.getErrorCode());
    }

    public void closePage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.getFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs on every view destruction; the presenter reference is kept, so a recreated view
        // reuses the released presenter unless setPresenter is called again.
        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    private LoadingRetryView mLoadingView;

    public void showLoadingView() {
        Activity activity = getActivity();
        if (activity != null) {
            // Margins come only from the first construction, so this call keeps margins set by an
            // earlier margin-taking call.
            if (mLoadingView == null) {
                mLoadingView = new LoadingRetryView(activity);
            }
            mLoadingView.showLoading();
        }
    }

    public void showLoadingView(int leftMargin, int topMargin) {
        Activity activity = getActivity();
        if (activity != null) {
            if (mLoadingView == null) {
                mLoadingView = new LoadingRetryView(activity, leftMargin, topMargin);
            } else {
                mLoadingView.setMargins(leftMargin, topMargin);
            }
            mLoadingView.showLoading();
        }
    }

    public void showRetryView(View.OnClickListener l) {
        Activity activity = getActivity();
        if (activity != null) {
            if (mLoadingView == null) {
                mLoadingView = new LoadingRetryView(activity);
            }
            mLoadingView.showError(l);
        }
    }

    public void showRetryView(int leftMargin, int topMargin, View.OnClickListener l) {
        Activity activity = getActivity();
        if (activity != null) {
            if (mLoadingView == null) {
                mLoadingView = new LoadingRetryView(activity, leftMargin, topMargin);
            } else {
                mLoadingView.setMargins(leftMargin, topMargin);
            }
            mLoadingView.showError(l);
        }
    }

    /**
     * The overlay is only detached, not discarded, so later show calls reuse the same instance.
     */
    public void dismissLoadingRetryView() {
        if (mLoadingView != null) {
            LoadingRetryView loadingView = mLoadingView;
            Activity context = (Activity) loadingView.getContext();
            // Detach the overlay from the activity's content view if it is attached
            if (loadingView.attached && !loadingView.activity.isFinishing()) {
                ((ViewGroup) context.findViewById(android.R.id.content)).removeView(loadingView);
                // Clearing the flag makes a second dismiss a no-op.
                loadingView.attached = false;
            }
        }
    }
}
