/*
 * A playback control bar built from an inflated layout. The constructor inflates the layout, binds
 * its views through ButterKnife and adds the inflated root as this view's child. setProgress moves
 * the seek bar and the thin progress bar together, and setControlsVisible switches between the
 * full controls and the thin bar alone. setOrientation detaches the left controls, right controls
 * and progress row from their constraint container and re-adds them with new constraints: a single
 * row in landscape, and otherwise the progress row above the controls. Clicks on the play and
 * fullscreen buttons are forwarded to clickListener when one is set.
 */
package com.videogo.add.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.videogo.add.R;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;

public class PlaybackProgressBar extends LinearLayout implements View.OnClickListener {
    @BindView(R.id.begin_time_tv) TextView mBeginTimeTv;
    @BindView(R.id.end_time_tv) public TextView mEndTimeTv;
    @BindView(R.id.progress_seekbar) public SeekBar mProgressSeekbar;
        @BindView(R.id.progress_layout) ViewGroup mProgressLayout;
        @BindView(R.id.left_control_layout) ViewGroup mLeftControlLayout;
        @BindView(R.id.right_control_layout) ViewGroup mRightControlLayout;
        @BindView(R.id.progressbar) public ProgressBar mProgressBar;
    @BindView(R.id.play_btn) ImageView mPlayBtn;
    @BindView(R.id.fullscreen_button) CheckTextButton mFullscreenButton;
    @BindView(R.id.playback_progress_layout) ViewGroup mPlaybackProgressLayout;

    /**
     * Receives the play and fullscreen clicks that onClick forwards; while it is null those clicks
     * are dropped.
     */
    public View.OnClickListener clickListener;
    public PlaybackProgressBar(Context context) {
        this(context, null);
    }

    public PlaybackProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with attachToRoot false returns the layout's own root, which bind needs as the
        // lookup source; the root is then added as a child explicitly.
        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.playback_progress_bar, this, false);
        // The bound fields stay null until this runs, so no setter below may be used before
        // construction finishes.
        ButterKnife.bind(this, view);
        super.addView(view);
    }

    public final void setBeginTime(String beingTime) {
        mBeginTimeTv.setText(beingTime);
    }

    /**
     * Both progress displays always receive the same value; how far each fills depends on its own
     * max from the layout.
     */
    public final void setProgress(int progress) {
        mProgressSeekbar.setProgress(progress);
        mProgressBar.setProgress(progress);
    }

    /**
     * Overrides LinearLayout's setOrientation, so callers pass a Configuration orientation rather
     * than HORIZONTAL or VERTICAL. The three views are removed first because addView fails on a
     * child that still has a parent, and the re-added views take fresh constraints.
     */
    @Override
    public void setOrientation(int controlBarOrientation) {
        mPlaybackProgressLayout.removeView(mLeftControlLayout);
        mPlaybackProgressLayout.removeView(mRightControlLayout);
        mPlaybackProgressLayout.removeView(mProgressLayout);

        // Only ORIENTATION_LANDSCAPE takes this branch; any other value, including undefined, gets
        // the stacked layout below.
        if (controlBarOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            mFullscreenButton.setVisibility(GONE);

            ConstraintLayout.LayoutParams leftParams;
            {
                leftParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Left controls sit at the container's left edge, vertically centered on the
                // progress row, with their right edge chained to the row's left.
                leftParams.leftToLeft = R.id.playback_progress_layout;
                leftParams.topToTop = R.id.progress_layout;
                leftParams.bottomToBottom = R.id.progress_layout;
                leftParams.rightToLeft = R.id.progress_layout;
                mLeftControlLayout.setLayoutParams(leftParams);
                mPlaybackProgressLayout.addView(mLeftControlLayout);
            }

            {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.bottomToBottom = R.id.playback_progress_layout;
                params.topToTop = R.id.playback_progress_layout;
                params.rightToRight = R.id.playback_progress_layout;
                // Right controls are pinned to the container's right edge and chained after the
                // progress row, so all three sit on one line.
                params.leftToRight = R.id.progress_layout;
                params.setMargins(Utils.dip2px(getContext(), 5.0F), 0, Utils.dip2px(getContext(), 5.0F), 0);
                mRightControlLayout.setLayoutParams(params);
                mPlaybackProgressLayout.addView(mRightControlLayout);
            }


            {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.leftToRight = R.id.left_control_layout;
                params.rightToLeft = R.id.right_control_layout;
                params.topToTop = R.id.playback_progress_layout;
                params.bottomToBottom = R.id.playback_progress_layout;
                // The row width is the screen width minus the result of dip2px for 100; for
                // example, on a 1080 px wide screen where that result is 300, the row is 780 px
                // wide. It uses the display width, not this view's width.
                params.width = getResources().getDisplayMetrics().widthPixels - Utils.dip2px(this.getContext(), 100.0F);
                params.setMargins(0, Utils.dip2px(this.getContext(), 5.0F), 0, Utils.dip2px(this.getContext(), 5.0F));
                mProgressLayout.setLayoutParams(params);
                mPlaybackProgressLayout.addView(mProgressLayout);
            }
        } else {
            // In the stacked layout the fullscreen button is shown again; the landscape branch
            // hides it.
            mFullscreenButton.setVisibility(VISIBLE);

            ConstraintLayout.LayoutParams leftParams;
            {
                leftParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                leftParams.leftToLeft = R.id.playback_progress_layout;
                // The left and right controls hang below the progress row and sit in the bottom
                // corners of the container.
                leftParams.topToBottom = R.id.progress_layout;
                leftParams.bottomToBottom = R.id.playback_progress_layout;
                mLeftControlLayout.setLayoutParams(leftParams);
                mPlaybackProgressLayout.addView(mLeftControlLayout);
            }

            {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.bottomToBottom = R.id.playback_progress_layout;
                params.topToBottom = R.id.progress_layout;
                params.rightToRight = R.id.playback_progress_layout;
                mRightControlLayout.setLayoutParams(params);
                mPlaybackProgressLayout.addView(mRightControlLayout);
            }

            {
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.leftToLeft = R.id.playback_progress_layout;
                params.rightToRight = R.id.playback_progress_layout;
                params.topToTop = R.id.playback_progress_layout;
                params.bottomToTop = R.id.left_control_layout;
                // The progress row spans the full display width in pixels and fills the top of the
                // container above the controls.
                params.width = getResources().getDisplayMetrics().widthPixels;
                mProgressLayout.setLayoutParams(params);
                mPlaybackProgressLayout.addView(mProgressLayout);
            }
        }
    }

    /**
     * Exactly one progress display is visible after each call: true shows the row and both control
     * groups and hides the thin bar, false does the reverse.
     */
    public final void setControlsVisible(boolean visible) {
        if (visible) {
            mProgressLayout.setVisibility(View.VISIBLE);
            mLeftControlLayout.setVisibility(View.VISIBLE);
            mRightControlLayout.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mProgressLayout.setVisibility(View.GONE);
            mLeftControlLayout.setVisibility(View.GONE);
            mRightControlLayout.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks only the progress row; setControlsVisible keeps the control groups in the same state.
     */
    public final boolean isProgressVisible() {
        return mProgressLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Only swaps the button drawable; it does not start or stop anything.
     */
    public final void setPlaying(boolean isPlaying) {
        if(isPlaying){
            mPlayBtn.setImageResource(R.drawable.remote_list_pause_btn_selector);
        }else{
            mPlayBtn.setImageResource(R.drawable.remote_list_play_btn_selector);
        }
    }


    /**
     * The binding class routes both buttons here through debouncing listeners; callers tell the
     * buttons apart by v's id.
     */
    @OnClick({R.id.play_btn, R.id.fullscreen_button})
    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    /** Does nothing. */
    public static void release() {}
}
