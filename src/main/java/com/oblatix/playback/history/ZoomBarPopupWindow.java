/*
 * Shows a text prompt beside an anchor view. It lays a full-window frame over the activity's
 * content and positions a styled TextView inside it with margins. The constructor builds and
 * measures the text once so show can place it from the stored size, and dismiss removes the frame
 * again.
 */
package com.oblatix.playback.history;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.util.Utils;

import unnamed.AppSettings;

public class ZoomBarPopupWindow extends FrameLayout {
    private Activity mActivity;
    private TextView mPromptTextView;
    /**
     * Measured prompt size, taken once in the constructor and used by show to offset the prompt
     * from the anchor.
     */
    private int mContentHeight;
    private int mContentWidth;
    public ZoomBarPopupWindow(Activity ctx, CharSequence text) {
        super(ctx);
        mActivity = ctx;
        mPromptTextView = new TextView(ctx);
        mPromptTextView.setBackgroundResource(R.drawable.tips_bg_magnify_2x);
        mPromptTextView.setGravity(Gravity.CENTER);
        mPromptTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mPromptTextView.setTextColor(0xFFFFFFFF);
        mPromptTextView.setHeight(Utils.dip2px(ctx, 40f));
        mPromptTextView.setText(text);
        mPromptTextView.setPadding(Utils.dip2px(ctx,10f), 0 , Utils.dip2px(ctx,20f), 0);
        super.addView(mPromptTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Zero specs are UNSPECIFIED, so this yields the text's natural width with padding and the
        // set 40dp height, without needing a parent.
        mPromptTextView.measure(0, 0);
        mContentHeight = mPromptTextView.getMeasuredHeight();
        mContentWidth = mPromptTextView.getMeasuredWidth();
    }

    public void show(View anchor){
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int anchorHeight = anchor.getHeight();
        // place the prompt left of the anchor, vertically centred on it
        int leftMargin = location[0] - mContentWidth;
        // Example: anchor top 300, height 100 and content height 40 give 300 + 50 - 20 = 330,
        // before the default status bar height is subtracted.
        int topMargin = location[1] + anchorHeight/2 - mContentHeight/2 - AppSettings.getInstance().defaultStatusBarHeight;
        // These are the FrameLayout params from the constructor's addView, which is why the cast
        // to MarginLayoutParams holds.
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mPromptTextView.getLayoutParams();
        marginLayoutParams.leftMargin = leftMargin;
        marginLayoutParams.topMargin = topMargin;
        // -1 is MATCH_PARENT, so the frame covers the content area and the margins count from its
        // top-left corner.
        mActivity.addContentView(this, new ViewGroup.LayoutParams(-1, -1));
    }

    public void dismiss(){
        // No removal is attempted once the activity is finishing.
        if (!mActivity.isFinishing()) {
            ViewGroup rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
            rootView.removeView(this);
        }
    }
}
