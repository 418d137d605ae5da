/*
 * Holds the shared history playback controls (time bar, indicator, zoom, capture and record) and
 * routes their clicks. The fields are filled by the binding class, so initCommonView must run
 * after binding; the constructor only stores the plugin and neither inflates nor binds anything.
 * Clicks on the zoom button are handled here, and the other clicks go to the plugin.
 */
package com.oblatix.playback.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblatix.R;
import com.videogo.remoteplayback.RemoteFileTimeBar;

class CommonViewHolder {
    private double mZoomBarRatio;

    @BindView(R.id.time_bar)
    RemoteFileTimeBar mTimeBar;
    @BindView(R.id.indicator)
    View mIndicatorView;

    @BindView(R.id.zoom_button)
    ImageButton mZoomButton;
    @BindView(R.id.zoom_bar)
    SeekBar mZoomBar;
    @BindView(R.id.capture_button)
    ImageButton mCaptureButton;
    @BindView(R.id.record_button)
    ImageButton mRecordButton;

    private HistoryPlaybackPlugin mHistoryPlaybackPlugin;

    public CommonViewHolder(HistoryPlaybackPlugin historyPlaybackPlugin,
            LayoutInflater layoutInflater, ViewGroup parent) {
        this.mHistoryPlaybackPlugin = historyPlaybackPlugin;
    }

    protected void initCommonView(View view, boolean isX) {
        mRecordButton.setTag(R.id.tag_key_value, false);
        // isX is stored as a view tag on both bars so code that holds only the view can read it
        // later.
        mTimeBar.setTag(R.id.tag_key_flag, isX);
        mZoomBar.setTag(R.id.tag_key_flag, isX);
        mZoomBar.setTag(R.id.tag_key_value, mZoomBarRatio);
        mZoomBar.setMax(1000);
    }

    public void setZoomMode(boolean isStart) {
        // Both the zoom bar and the zoom button are hidden whatever value isStart has.
        mZoomBar.setVisibility(View.GONE);
        mZoomButton.setVisibility(View.GONE);
    }

    @OnClick({R.id.zoom_button, R.id.capture_button, R.id.record_button})
    public void onCommonClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.zoom_button) {
            setZoomMode(true);
        } else {
            mHistoryPlaybackPlugin.onClick(view);
        }
    }
}
