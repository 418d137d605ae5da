/*
 * Forwards the activity's restart, stop and destroy callbacks to the page's operation view, and
 * skips each call when getOperationView returns null.
 */
package com.oblatix.play.base.operation;

import com.videogo.main.RootActivity;

/**
 * A page of player windows. Its life cycle goes to the page's operation view.
 */
public abstract class BasePlayerActivity extends RootActivity {

    public abstract PlayerOperationContract.OperationView getOperationView();

    @Override
    protected void onRestart() {
        super.onRestart();
        if (getOperationView() != null) {
            getOperationView().pageRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getOperationView() != null) {
            getOperationView().pageStop();
        }
    }

    @Override
    protected void onDestroy() {
        // pageDestroy runs before super.onDestroy, while restart and stop are forwarded after
        // their super calls.
        if (getOperationView() != null) {
            getOperationView().pageDestroy();
        }
        super.onDestroy();
    }
}
