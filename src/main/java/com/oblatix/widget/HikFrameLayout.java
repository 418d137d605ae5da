package com.oblatix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame that shows a fresh capture over the live view. Each change of its visibility goes to
 * the listener, so the page list can show or hide the capture too.
 */
public class HikFrameLayout extends FrameLayout {

    public interface OnVisibleChangeListener {
        void onVisibleChangeListener(int visible, String storeInfo, boolean isLimit);
    }

    private OnVisibleChangeListener mListener;

    public HikFrameLayout(Context context) {
        super(context);
    }

    public HikFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibleChangeListener(OnVisibleChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed && mListener != null) {
            // The frame itself carries no store note and no limit.
            mListener.onVisibleChangeListener(visibility, null, false);
        }
    }
}
