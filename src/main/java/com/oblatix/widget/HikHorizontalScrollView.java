package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroller (the tool bar under the live view) that tells its listener whether a
 * scroll left it at the left end, at the right end, or in between.
 */
public class HikHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        /** Scrolled, and neither end is reached. */
        void onScroll();

        void onLeft();

        void onRight();
    }

    private OnScrollListener mListener;

    public HikHorizontalScrollView(Context context) {
        super(context);
    }

    public HikHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        View child = getChildAt(0);
        int maxScroll = child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
        if (l <= 0) {
            mListener.onLeft();
        } else if (l >= maxScroll) {
            mListener.onRight();
        } else {
            mListener.onScroll();
        }
    }
}
