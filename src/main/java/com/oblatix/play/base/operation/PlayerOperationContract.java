package com.oblatix.play.base.operation;

import android.app.Activity;

/**
 * A player page: its view (dialogs, toasts, page life cycle) over the windows.
 */
public interface PlayerOperationContract {

    interface OperationView {
        Activity getActivity();

        void showToast(int resId);

        void showWaitingDialog(String message);

        void dismissWaitingDialog();

        void activityCreate();

        void pageRestart();

        void pageStop();

        void pageDestroy();
    }
}
