package com.oblatix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.R;

import java.util.List;

/**
 * Asks where to share a picture or video, across the bottom of the screen: one entry (icon over
 * name) per share target, and a cancel button. Picking an entry closes the dialog and tells the listener which one it was.
 */
public class ImageShareDialog extends Dialog {

    /** A share target: its name, its icon, and the type the listener switches on. */
    public static class ShareInfo {
        public final int nameResId;
        public final int iconResId;
        public final int shareType;

        public ShareInfo(int nameResId, int iconResId, int shareType) {
            this.nameResId = nameResId;
            this.iconResId = iconResId;
            this.shareType = shareType;
        }
    }

    public interface ShareClickListener {
        void OnShareClick(ShareInfo info, int position);
    }

    private final LinearLayout mItemsLayout;
    private ShareClickListener mListener;

    public ImageShareDialog(Context context) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mItemsLayout.setGravity(Gravity.CENTER);
        content.addView(mItemsLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button cancel = new Button(context);
        cancel.setText(R.string.image_share_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setTitle(R.string.image_share_title);
        fitWindow();
    }

    /** After a rotation the dialog takes the new screen width again. */
    public void onOrientationChanged() {
        fitWindow();
    }

    /** Full screen width, at the bottom of the screen. */
    private void fitWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setOnShareClickListener(ShareClickListener listener) {
        mListener = listener;
    }

    /** The share targets to offer, in order. */
    public void setShareLogos(List<ShareInfo> shareInfos) {
        mItemsLayout.removeAllViews();
        for (int i = 0; i < shareInfos.size(); i++) {
            final ShareInfo info = shareInfos.get(i);
            final int position = i;
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(info.nameResId);
            item.setCompoundDrawablesWithIntrinsicBounds(0, info.iconResId, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mListener != null) {
                        mListener.OnShareClick(info, position);
                    }
                }
            });
            mItemsLayout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
