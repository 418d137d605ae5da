/*
 * Inflates a text and progress layout into a LoadingLayout and changes them with the pull state.
 * reset is the resting state, then come pullToRefresh, releaseToRefresh and refreshing. The
 * progress bar shows only from refreshing until the next reset, and mHasMoreData decides whether
 * reset shows the no-more text.
 */
package com.videogo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatix.R;

import unnamed.LoadingLayout;

/** The footer of a pull-to-refresh list: pull up to load more; tells when there is nothing more. */
public class PullToRefreshFooter extends LoadingLayout {

    public enum Style {
        NORMAL,
        /** Reads "more" at rest. */
        MORE
    }

    private final Style mStyle;
    private final TextView mStateText;
    private final ProgressBar mProgress;
    /**
     * Starts true; setHasMoreData calls reset at once so the text updates without waiting for a
     * pull.
     */
    private boolean mHasMoreData = true;

    public PullToRefreshFooter(Context context) {
        this(context, Style.NORMAL);
    }

    public PullToRefreshFooter(Context context, Style style) {
        super(context);
        mStyle = style;
        LayoutInflater.from(context).inflate(R.layout.widget_pull_to_refresh_footer, this, true);
        mStateText = (TextView) findViewById(R.id.pull_to_refresh_text);
        mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        // Sets the resting text and hides the progress; it must run after both views are looked
        // up.
        reset();
    }

    @Override
    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        reset();
    }

    @Override
    public void reset() {
        mProgress.setVisibility(View.GONE);
        // The no-more text takes precedence over the style.
        if (!mHasMoreData) {
            mStateText.setText(R.string.pull_to_refresh_no_more);
        } else {
            mStateText.setText(mStyle == Style.MORE ? R.string.pull_to_refresh_more_label
                    : R.string.pull_to_refresh_footer_pull_label);
        }
    }

    @Override
    public void pullToRefresh() {
        // This method and the next two set their text without checking mHasMoreData.
        mStateText.setText(R.string.pull_to_refresh_footer_pull_label);
    }

    @Override
    public void releaseToRefresh() {
        mStateText.setText(R.string.pull_to_refresh_footer_release_label);
    }

    @Override
    public void refreshing() {
        mStateText.setText(R.string.pull_to_refresh_footer_loading_label);
        mProgress.setVisibility(View.VISIBLE);
    }
}
