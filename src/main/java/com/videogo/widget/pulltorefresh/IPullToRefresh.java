package com.videogo.widget.pulltorefresh;

import android.view.View;

/** A view that refreshes when it is pulled down at its start or up at its end. */
public interface IPullToRefresh<T extends View> {

    /** Which ends may be pulled. */
    enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        public boolean canPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean canPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    interface OnRefreshListener<V extends View> {
        /** fromStart: true for a pull at the start (reload), false for one at the end (load more). */
        void onRefresh(PullToRefreshBase<V> refreshView, boolean fromStart);
    }

    void setMode(Mode mode);

    Mode getMode();

    /** Shows the start refreshing and asks the listener to reload. */
    void setRefreshing();

    /** The refresh is done: the header or footer goes back. */
    void onRefreshComplete();

    boolean isRefreshing();
}
