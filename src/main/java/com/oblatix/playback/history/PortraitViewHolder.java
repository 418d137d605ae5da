/*
 * Drives the portrait playback controls. The constructor inflates the control layout without
 * attaching it, binds the annotated fields, runs the shared setup and routes calendar clicks to
 * the plugin. The show methods switch the load area between spinner, retry text and hidden, and
 * setSpeedText turns a speed code into a label. Bound button clicks and calendar clicks both end
 * in the plugin's onClick.
 */
package com.oblatix.playback.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblatix.R;
import com.oblatix.widget.CalendarView;
import com.videogo.widget.TimeBarHorizontalScrollView;

class PortraitViewHolder extends CommonViewHolder implements View.OnClickListener{
    @BindView(R.id.fullscreen_button)
    ImageButton mFullscreenButton;
    @BindView(R.id.help_button)
    View mHelpButton;
    @BindView(R.id.time_text)
    CalendarView mTimeTextView;
    @BindView(R.id.loading)
    View mLoading;
    @BindView(R.id.retry)
    TextView mRetry;
    @BindView(R.id.play_button)
    ImageButton mPlayButton;
    @BindView(R.id.sound_button)
    ImageButton mSoundButton;
    @BindView(R.id.panorama_button)
    ImageButton mPanoramaButton;
    @BindView(R.id.speed_button)
    ImageButton mSpeedButton;
    @BindView(R.id.speed_text)
    TextView mSpeedTextView;
    @BindView(R.id.control_bar)
    ViewGroup mControlBar;
    @BindView(R.id.history_timebar_layout)
    ViewGroup mHistoryTimebarLayout;
    @BindView(R.id.load_layout)
    ViewGroup mLoadLayout;
    @BindView(R.id.remoteplayback_timebar)
    TimeBarHorizontalScrollView mTimeBarHorizontalScrollView;
    /**
     * Same object as the presenter passed to the parent, kept here typed as the plugin so clicks
     * can be forwarded.
     */
    private HistoryPlaybackPlugin mHistoryPlaybackPlugin;
    /**
     * Root of the inflated controls. It is inflated with attachToRoot false, so it has no parent
     * after construction.
     */
    ViewGroup mLayout;
    PortraitViewHolder(HistoryPlaybackPlugin presenter, LayoutInflater inflater, ViewGroup parent) {
        super(presenter, inflater, parent);
        this.mHistoryPlaybackPlugin = presenter;
        mLayout = (ViewGroup) inflater.inflate(R.layout.playback_history_control_layout, parent, false);
        // Must run before the listener setup below, which dereferences mTimeTextView.
        ButterKnife.bind(this, mLayout);
        initControlView(mLayout);
        // The calendar view gets its own click callback besides the bound onClick. Both reach the
        // plugin's onClick.
        mTimeTextView.setOnCalendarViewClickListener(new CalendarView.OnCalendarViewClickListener() {
            @Override
            public void onClick(View v) {
                mHistoryPlaybackPlugin.onClick(v);
            }
        });

    }

    private void initControlView(View layout) {
        initCommonView(mLayout, false);
    }

    public void setSoundButton(boolean open) {
        mSoundButton.setImageResource(open ? R.drawable.icn_sound_video_portrait_selector : R.drawable.icn_sound_off_video_portrait_selector);
    }

    public void showSuccess(boolean isLoading, boolean isPlaying) {

    }

    /**
     * Clears any retry listener left by showRetry, so a tap while loading starts no retry.
     */
    public void showLoading() {
        mLoading.setVisibility(View.VISIBLE);
        mRetry.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setOnClickListener(null);
    }

    /**
     * The whole load area becomes the retry target until showLoading or showEmpty clears the
     * listener.
     */
    public void showRetry(View.OnClickListener listener) {
        mLoading.setVisibility(View.GONE);
        mTimeTextView.setVisibility(View.VISIBLE);
        mRetry.setText(R.string.string_load_fail_retry);
        mRetry.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setOnClickListener(listener);
    }

    /**
     * The message is picked in this order. Not playing gives the offline tip and hides the
     * calendar, with INVISIBLE keeping its space. Playing but not loading gives the no-storage
     * text, and playing and loading gives the no-cloud-data text. Example: isPlaying true and
     * isLoading false selects no_device_storage.
     */
    public void showEmpty(boolean isLoading, boolean isPlaying, boolean fullscreen) {
        mLoading.setVisibility(View.GONE);
        if(!isPlaying){
            mRetry.setText(R.string.device_offline_tip);
            mTimeTextView.setVisibility(View.INVISIBLE);
        } else if (!isLoading) {
            mRetry.setText(R.string.no_device_storage);
            mTimeTextView.setVisibility(View.VISIBLE);
        } else {
            mRetry.setText(R.string.time_no_cloud_data);
            mTimeTextView.setVisibility(View.VISIBLE);
        }
        showSuccess(isLoading, fullscreen);
        mRetry.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setOnClickListener(null);
    }

    public void showError(CharSequence sequence, View.OnClickListener listener) {

    }

    public void dismissLoadLayout() {
        mLoadLayout.setVisibility(View.GONE);
    }

    /**
     * The time bar uses INVISIBLE and so keeps its space, while the indicator uses GONE. Zoom mode
     * follows the same flag.
     */
    public void setTimeBarVisibility(boolean visible) {
        mTimeBarHorizontalScrollView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        setZoomMode(visible);
        mIndicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Speed 0 hides the label and keeps the button only in fullscreen. Otherwise, -4 gives "1/4X",
     * 2 gives "2X" and 1 gives an empty label. Only 1 uses the plain speed icon; every other value
     * uses the selected one.
     */
    public void setSpeedText(int speed, boolean fullscreen) {
        if (speed == 0) {
            mSpeedTextView.setText("");
            mSpeedTextView.setVisibility(View.GONE);
            if(fullscreen){
                mSpeedButton.setVisibility(View.VISIBLE);
            } else {
                mSpeedButton.setVisibility(View.GONE);
            }
        }
        else {
            if(speed == 1){
                mSpeedTextView.setText("");
            } else if (speed < 0) {
                mSpeedTextView.setText("1/"+Math.abs(speed)+"X");
            } else {
                mSpeedTextView.setText(""+speed+"X");
            }
            mSpeedTextView.setVisibility(View.VISIBLE);
            mSpeedButton.setImageResource(speed == 1 ? R.drawable.icn_speed_video_selector:R.drawable.icn_speed_video_sel);
            mSpeedButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The load area and retry text are not listed, since their clicks come from the listener
     * passed to showRetry.
     */
    @OnClick({R.id.help_button, R.id.time_text, R.id.play_button, R.id.sound_button, R.id.fullscreen_button, R.id.panorama_button, R.id.speed_button})
    @Override
    public void onClick(View v) {
        mHistoryPlaybackPlugin.onClick(v);
    }

}
