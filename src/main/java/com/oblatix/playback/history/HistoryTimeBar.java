package com.oblatix.playback.history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A time bar of the history screen that reports its position as a time: scrolling moves
 * positionTime and tells the listener, dragging and zooming start and stop.
 */
public class HistoryTimeBar extends View {

    /** What the bar reports while it is moved. */
    public interface OnScrollListener {
        void onScrollChanged(HistoryTimeBar historyTimeBar, long curTime, long prevTime);

        void onStartDragScroll(HistoryTimeBar historyTimeBar);

        void onStopDragScroll(HistoryTimeBar historyTimeBar);

        void onStartZoom(HistoryTimeBar historyTimeBar);

        void onStopZoom(HistoryTimeBar historyTimeBar);
    }

    private long mPositionTime;
    private OnScrollListener mOnScrollListener;

    public HistoryTimeBar(Context context) {
        super(context);
    }

    public HistoryTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /** The time at the bar's mark (ms). */
    public long getPositionTime() {
        return mPositionTime;
    }

    /** Moves the mark to time and tells the listener. */
    public void setPositionTime(long time) {
        long prev = mPositionTime;
        mPositionTime = time;
        if (mOnScrollListener != null && prev != time) {
            mOnScrollListener.onScrollChanged(this, time, prev);
        }
        invalidate();
    }
}
