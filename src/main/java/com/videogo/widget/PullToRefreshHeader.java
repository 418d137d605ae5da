/*
 * Inflates the header layout and drives its state line and spinner from the LoadingLayout
 * callbacks. reset and pullToRefresh show the pull label, releaseToRefresh shows the release
 * label, and refreshing shows the refreshing label and makes the spinner visible. Only reset hides
 * the spinner again; the two pull callbacks leave it as it is. The constructor ends with reset, so
 * a new header starts in the pull state. NO_TIME removes the time line from the layout, but
 * setLastRefreshTime still writes into it.
 */
package com.videogo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;

import unnamed.LoadingLayout;

/** The header of a pull-to-refresh list: the pull state in words, and (Style.NORMAL) the last refresh time. */
public class PullToRefreshHeader extends LoadingLayout {

    public enum Style {
        NORMAL,
        NO_TIME
    }

    private final TextView mStateText;
    private final TextView mTimeText;
    private final ProgressBar mProgress;

    public PullToRefreshHeader(Context context) {
        this(context, Style.NORMAL);
    }

    public PullToRefreshHeader(Context context, Style style) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_pull_to_refresh_header, this, true);
        mStateText = (TextView) findViewById(R.id.pull_to_refresh_text);
        mTimeText = (TextView) findViewById(R.id.pull_to_refresh_time);
        mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        // GONE rather than INVISIBLE, so a NO_TIME header keeps no empty room where the time line
        // would be.
        mTimeText.setVisibility(style == Style.NO_TIME ? View.GONE : View.VISIBLE);
        // Runs after the views are found, because reset uses mStateText and mProgress.
        reset();
    }

    /** The text after the "last refresh" label. */
    public void setLastRefreshTime(CharSequence time) {
        // The time is the argument of the string resource's format, so the wording around it comes
        // from the resources.
        mTimeText.setText(getContext().getString(R.string.pull_to_refresh_last_time, time));
    }

    @Override
    public void reset() {
        mStateText.setText(R.string.pull_to_refresh_pull_label);
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void pullToRefresh() {
        mStateText.setText(R.string.pull_to_refresh_pull_label);
    }

    @Override
    public void releaseToRefresh() {
        mStateText.setText(R.string.pull_to_refresh_release_label);
    }

    @Override
    public void refreshing() {
        mStateText.setText(R.string.pull_to_refresh_refreshing_label);
        mProgress.setVisibility(View.VISIBLE);
    }
}
