/*
 * Builds the landscape control bar from its layout and keeps its sound icon and speed label in
 * step with the player, while every button click goes back to the plugin. The constructor inflates
 * the layout, binds the annotated views into it, then hands it to the shared setup, so the views
 * exist only once construction is done. setSoundButton and setSpeedText only change images, text,
 * selection and visibility, and the holder keeps no playback state of its own.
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

/**
 * Landscape (full screen) control bar of history playback: time, play, sound, panorama, speed,
 * back, and the time bar. Every click ends up in the plugin's onClick.
 */
class LandscapeViewHolder extends CommonViewHolder implements View.OnClickListener {
    @BindView(R.id.time_text)
    TextView mTimeTextView;
    @BindView(R.id.play_button)
    ImageButton mPlayButton;
    @BindView(R.id.sound_button)
    ImageButton mSoundButton;
    @BindView(R.id.panorama_button)
    ImageButton mPanoramaButton;
    @BindView(R.id.download_button)
    ImageButton mDownloadButton;
    @BindView(R.id.speed_button)
    ViewGroup mSpeedButton;
    @BindView(R.id.speed_text)
    TextView mSpeedTextView;
    @BindView(R.id.back_button)
    ImageButton mBackButton;
    @BindView(R.id.playback_cloud_land_left_layout)
    ViewGroup mPlayBackCloudLandLeftLayout;
    @BindView(R.id.playback_cloud_land_right_layout)
    ViewGroup mPlayBackCloudLandRightLayout;
    @BindView(R.id.history_timebar_layout)
    ViewGroup mHistoryTimebarLayout;

    private final HistoryPlaybackPlugin mHistoryPlaybackPlugin;
    ViewGroup mLayout;

    LandscapeViewHolder(HistoryPlaybackPlugin plugin, LayoutInflater inflater, ViewGroup parent) {
        super(plugin, inflater, parent);
        mHistoryPlaybackPlugin = plugin;
        mLayout = (ViewGroup) inflater.inflate(R.layout.playback_history_landscape_layout, parent, false);
        // ButterKnife fills the @BindView fields and wires the @OnClick handler from mLayout, so
        // this must follow the inflate; a field used before it would still be null.
        ButterKnife.bind(this, mLayout);
        initCommonView(mLayout, true);
    }

    public void setSoundButton(boolean open) {
        mSoundButton.setImageResource(open ? R.drawable.icn_sound_video_landscape_selector
                : R.drawable.icn_sound_off_video_landscape_selector);
    }

    /** Speed 0 hides the label; 1 shows none, -4 "1/4X", 2 "2X". The button shows in full screen only. */
    public void setSpeedText(int speed, boolean fullscreen) {
        // Speeds 0 and 1 both give an empty label, but only 0 hides it; -4 gives "1/4X" through
        // Math.abs, and 3 gives "3X".
        if (speed == 0 || speed == 1) {
            mSpeedTextView.setText("");
        } else if (speed < 0) {
            mSpeedTextView.setText("1/" + Math.abs(speed) + "X");
        } else {
            mSpeedTextView.setText(speed + "X");
        }
        mSpeedTextView.setVisibility(speed == 0 ? View.GONE : View.VISIBLE);
        // its word turns pale while playing faster or slower, as the upright icn_speed_video_sel
        mSpeedButton.setSelected(speed != 0 && speed != 1);
        // This depends only on fullscreen, so the text and selection are still set while the
        // button is hidden.
        mSpeedButton.setVisibility(fullscreen ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.play_button, R.id.sound_button, R.id.panorama_button, R.id.download_button,
            R.id.speed_button, R.id.back_button})
    @Override
    public void onClick(View v) {
        // The plugin receives the clicked view itself and tells the six buttons apart from it.
        mHistoryPlaybackPlugin.onClick(v);
    }
}
