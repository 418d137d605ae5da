/*
 * Builds the ListView that PullToRefreshBase wraps and tells the base whether the list sits
 * exactly at its top or at its end. An empty list counts as being at the top but never at the end.
 * setEmptyView places the empty view in the refreshable view's wrapper so it can be shown in the
 * list's place.
 */
package com.videogo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/** A ListView that refreshes when pulled at its top or bottom. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // Gives the list the standard list id so that lookups by android.R.id.list find this view.
        listView.setId(android.R.id.list);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    /** Shows the view in place of the list while the list is empty. */
    public void setEmptyView(View emptyView) {
        // Only a view without a parent is added, because adding a view that already has a parent
        // throws IllegalStateException.
        if (emptyView.getParent() == null) {
            getRefreshableViewWrapper().addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        refreshableView.setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = refreshableView;
        // With no adapter, no items, or no laid-out children, the list counts as being at its top.
        if (list.getAdapter() == null || list.getCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // The first item must be showing and its top must not sit above the top padding; a first
        // child at top -5 with padding 0 is scrolled 5 px into the item, so the list is not ready.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = refreshableView;
        // Unlike the start, an empty or not yet laid-out list never counts as being at its end.
        if (list.getAdapter() == null || list.getCount() == 0 || list.getChildCount() == 0) {
            return false;
        }
        View last = list.getChildAt(list.getChildCount() - 1);
        // The last item must be visible and its bottom must lie inside the padded height; with
        // height 800 and bottom padding 20, a last child ending at 790 fails because 790 > 780.
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
