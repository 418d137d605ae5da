/*
 * Builds the RecyclerView that PullToRefreshBase wraps and reports whether it is at its top or its
 * end. The check uses only canScrollVertically, so it needs no knowledge of the layout manager.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A RecyclerView that refreshes when pulled at its top or bottom. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        return new RecyclerView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Being unable to scroll up means the view is at its top, which also holds for an empty
        // list.
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        RecyclerView.Adapter adapter = refreshableView.getAdapter();
        // The end also requires at least one item, so an empty list never counts as being at its
        // end.
        return adapter != null && adapter.getItemCount() > 0 && !refreshableView.canScrollVertically(1);
    }
}
