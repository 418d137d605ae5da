/*
 * Installs its own scroll listener in the constructor and turns setOnScrollListener into a
 * delegate store, so each scroll is forwarded to the caller and also updates the pinned header.
 * updatePinnedView finds the header of the first visible row and gets a view for it from the
 * adapter. It measures and lays that view out itself, because the view is never a child of the
 * list. It also works out how far the next header pushes it up, and dispatchDraw paints it over
 * the rows.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section headers stay pinned at the top: while the rows of a section scroll by, the
 * header of that section is drawn over the top of the list, and the next header pushes it out.
 * The adapter tells which item view types are headers.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /**
     * Not a child of the list; it is measured, laid out and drawn by this class alone.
     */
    private View mPinnedView;
    /**
     * Adapter position of the header held in mPinnedView, or -1 when nothing is pinned.
     */
    private int mPinnedPosition = -1;
    /**
     * Zero or negative: how far the pinned header is shifted up by the next header.
     */
    private int mPinnedOffset;
    private OnScrollListener mDelegateOnScrollListener;

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because the override below would only store the listener as a
        // delegate.
        super.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The internal listener stays installed and forwards every call to this one.
        mDelegateOnScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Clears the old header so a view from the previous adapter is not passed to the new one
        // as convertView.
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        return adapter instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        if (adapter == null || visibleItemCount == 0 || !(adapter instanceof PinnedSectionListAdapter)) {
            mPinnedView = null;
            return;
        }
        // The header of the section that the first visible row belongs to.
        int section = -1;
        // Scans back from the first visible row; the min keeps the start inside the adapter.
        for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        View first = getChildAt(0);
        // Nothing is pinned when the first visible row is itself a header whose top has not yet
        // gone above the padding.
        if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
            // No header above the list top: nothing to pin.
            mPinnedView = null;
            mPinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            // The previous pinned view is offered for reuse, and the section header is only
            // rebuilt when the section changes.
            mPinnedView = adapter.getView(section, mPinnedView, this);
            // Exactly the list's inner width, while the height is left unspecified so the header
            // takes its natural height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(widthSpec, heightSpec);
            // Laid out at the origin; dispatchDraw translates it into place.
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        // The next header pushes the pinned one up.
        mPinnedOffset = 0;
        // Only the first header below the top row counts, hence the break.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            if (position < adapter.getCount() && isPinned(adapter, position)) {
                View next = getChildAt(i);
                if (next != null) {
                    int bottom = getPaddingTop() + mPinnedView.getHeight();
                    if (next.getTop() < bottom) {
                        // Example: a pinned header 40 tall with top padding 0 and the next
                        // header's top at 25 gives an offset of -15, so the pinned header is drawn
                        // 15 px above the top.
                        mPinnedOffset = next.getTop() - bottom;
                    }
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            // Drawn after the children, so it covers the top rows.
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
