package com.oblatix.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the live view page. It tells its listener when a layout pass ends with a new size, with
 * the orientation the new size has (Configuration.ORIENTATION_*), so the page can lay its bars
 * out again.
 */
public class ViewTreeRelativeLayout extends RelativeLayout {

    public interface OnViewTreeClobalLayoutListener {
        void onGlobalLayoutChangeListener(int orientation);
    }

    private OnViewTreeClobalLayoutListener mListener;

    public ViewTreeRelativeLayout(Context context) {
        super(context);
    }

    public ViewTreeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewTreeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnViewTreeClobalLayoutListener(OnViewTreeClobalLayoutListener listener) {
        this.mListener = listener;
    }

    public void removeViewTreeListener() {
        this.mListener = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null && (oldw != 0 || oldh != 0)) {
            final int orientation = getResources().getConfiguration().orientation;
            // Reported after the pass, so the listener may request layouts itself.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onGlobalLayoutChangeListener(orientation);
                    }
                }
            });
        }
    }
}
