package unnamed;

import android.support.annotation.Nullable;

public interface ViewContract {
    /**
     * The methods a screen provides for toasts and a waiting dialog.
     */
    interface WaitingDialogView<T extends Releasable> {
        void showToast(String toast);

        /**
         * message may be null.
         */
        void showWaitingDialog(@Nullable String message);

        void dismissWaitingDialog();
    }

    /**
     * 需要清理资源的类
     */
    interface Releasable {
        //清理资源
        void release();
    }

    /**
     * A screen of a contract: it shows toasts and the waiting dialog for its presenter T.
     */
    interface BaseView<T extends Releasable> extends WaitingDialogView<T> {
    }

    /**
     * The presenter of a contract: it holds work that the screen releases when it closes.
     */
    interface BasePresenter extends Releasable {
    }

}
