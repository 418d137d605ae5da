package com.oblatix.play.base.operation;

import android.app.Activity;

import com.videogo.util.Utils;

import unnamed.WaitDialog;

/**
 * The view side of a player page: the page's views (operation view holder), its item view
 * controllers, dialogs and toasts. User actions go to the page's operation presenter.
 *
 * @param <IVC> view controller of one player window
 * @param <OVH> the page's views
 * @param <OP>  the page's operation presenter
 */
public abstract class BasePlayerOperationViewController<IVC, OVH, OP extends BasePlayerOperationPresenter>
        implements PlayerOperationContract.OperationView {

    private final BasePlayerActivity activity;
    private final OVH operationViewHolder;
    private OP operationPresenter;
    private WaitDialog waitDialog;

    public BasePlayerOperationViewController(BasePlayerActivity activity, OVH operationViewHolder) {
        this.activity = activity;
        this.operationViewHolder = operationViewHolder;
    }

    /** The view controller of window index, made when the page lays its windows out. */
    protected abstract IVC initItemViewController(int index);

    /** Window index of a page id. */
    protected abstract int getItemViewIndex(int whatTimeId);

    @Override
    public Activity getActivity() {
        return activity;
    }

    public OVH getOperationViewHolder() {
        return operationViewHolder;
    }

    public OP getOperationPresenter() {
        return operationPresenter;
    }

    public void setOperationPresenter(OP operationPresenter) {
        this.operationPresenter = operationPresenter;
    }

    @Override
    public void showToast(int resId) {
        Utils.showToast(activity, resId);
    }

    @Override
    public void showWaitingDialog(String message) {
        if (activity.isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new WaitDialog(activity);
            waitDialog.setCancelable(false);
        }
        if (message != null) {
            waitDialog.setMessage(message);
        }
        waitDialog.show();
    }

    @Override
    public void dismissWaitingDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void activityCreate() {
    }

    @Override
    public void pageRestart() {
    }

    @Override
    public void pageStop() {
    }

    /** The page closes: the windows stop and release. */
    @Override
    public void pageDestroy() {
        dismissWaitingDialog();
        if (operationPresenter != null) {
            operationPresenter.release();
        }
    }
}
