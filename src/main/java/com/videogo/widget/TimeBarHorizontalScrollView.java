package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The scroller that holds the playback time bar. Besides each scroll change it tells when the user
 * starts scrolling it (finger down and moving) and when the scroll stops after the finger has left
 * (the fling has settled). Scrolls made by code report changes only.
 */
public class TimeBarHorizontalScrollView extends HorizontalScrollView {

    public interface OnTimeBarScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt, HorizontalScrollView horizontalScrollView);

        void onScrollStart(HorizontalScrollView horizontalScrollView);

        void onScrollStop(HorizontalScrollView horizontalScrollView);
    }

    /** How often (ms) the scroll is looked at after the finger left, to find when it stopped. */
    private static final int STOP_CHECK_DELAY = 100;

    public OnTimeBarScrollListener timeBarScrollListener;

    private boolean mUserScrolling;
    private int mLastScrollX;

    private final Runnable mStopCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == mLastScrollX) {
                mUserScrolling = false;
                if (timeBarScrollListener != null) {
                    timeBarScrollListener.onScrollStop(TimeBarHorizontalScrollView.this);
                }
            } else {
                mLastScrollX = getScrollX();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public TimeBarHorizontalScrollView(Context context) {
        super(context);
    }

    public TimeBarHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                removeCallbacks(mStopCheck);
                if (!mUserScrolling) {
                    mUserScrolling = true;
                    if (timeBarScrollListener != null) {
                        timeBarScrollListener.onScrollStart(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mUserScrolling) {
                    mLastScrollX = getScrollX();
                    postDelayed(mStopCheck, STOP_CHECK_DELAY);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (timeBarScrollListener != null) {
            timeBarScrollListener.onScrollChanged(l, t, oldl, oldt, this);
        }
    }
}
