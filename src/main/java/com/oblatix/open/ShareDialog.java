/*
 * Shows the given share targets as a list dialog with a cancel button. Choosing a row calls the
 * OnShareListener, if one is set, with the dialog and the chosen ShareItem, then closes the
 * dialog. The listener is read at click time, so it can be set after show.
 */
package com.oblatix.open;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.oblatix.R;

/**
 * Picks where to share: a list of the given targets; choosing one calls the OnShareListener
 * with the dialog and the target.
 */
public class ShareDialog {

    public enum ShareItem {
        WECHAT_FRIEND(R.string.share_wechat_friend),
        WECHAT_TIMELINE(R.string.share_wechat_timeline),
        SINA_WEIBO(R.string.share_sina_weibo),
        TENCENT_WEIBO(R.string.share_tencent_weibo);

        /**
         * This is the string resource shown as the row's label.
         */
        final int textResId;

        ShareItem(int textResId) {
            this.textResId = textResId;
        }
    }

    public interface OnShareListener {
        void onShare(DialogInterface dialog, ShareItem item);
    }

    private final Context mContext;
    private final ShareItem[] mItems;
    private OnShareListener mListener;

    public ShareDialog(Context context, ShareItem[] items) {
        mContext = context;
        mItems = items;
    }

    public void setOnShareListener(OnShareListener listener) {
        mListener = listener;
    }

    public AlertDialog show() {
        // The labels are built in the same order as mItems, so the clicked index picks the
        // matching item.
        String[] names = new String[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            names[i] = mContext.getString(mItems[i].textResId);
        }
        return new AlertDialog.Builder(mContext)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, choosing a row only closes the dialog.
                        if (mListener != null) {
                            mListener.onShare(dialog, mItems[which]);
                        }
                        // The dialog is dismissed after the listener returns, so the listener
                        // still gets an open dialog.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.account_confirm_cancel_choose, null)
                .show();
    }
}
