/*
 * Connects a PlaybackProgressBar to the views of its inflated layout. The constructor looks up
 * each id in source, stores the typed views in the target's fields, and wires the play and
 * fullscreen buttons to target.onClick through debouncing listeners. unbind reverses this once,
 * clearing the target's fields and the button listeners; a second call throws. A missing id or a
 * view of the wrong type fails the lookup during construction.
 */
package com.videogo.add.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.CheckTextButton;

import butterknife.internal.Utils;

public class PlaybackProgressBar_ViewBinding implements Unbinder {
    private PlaybackProgressBar target;
    /**
     * Kept so unbind can remove the click listeners after the target's fields are cleared.
     */
    private View playButtonView;
    private View fullscreenButtonView;

    @UiThread
    public PlaybackProgressBar_ViewBinding(PlaybackProgressBar target, View source) {
        this.target = target;

        // Each lookup throws when the id is absent or the view is of another type; the description
        // string names the field in that error.
        target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
        target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
        target.mProgressSeekbar = Utils.findRequiredViewAsType(source, R.id.progress_seekbar, "field 'mProgressSeekbar'", SeekBar.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ViewGroup.class);
        target.mLeftControlLayout = Utils.findRequiredViewAsType(source, R.id.left_control_layout, "field 'mLeftControlLayout'", ViewGroup.class);
        target.mRightControlLayout = Utils.findRequiredViewAsType(source, R.id.right_control_layout, "field 'mRightControlLayout'", ViewGroup.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        target.mPlaybackProgressLayout = Utils.findRequiredViewAsType(source, R.id.playback_progress_layout, "field 'mPlaybackProgressLayout'", ViewGroup.class);

        // The button is fetched as a plain View first, so the same reference is cast into the
        // field and also given the listener.
        View playBtnView = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayBtn' and method 'onClick'");
        target.mPlayBtn = Utils.castView(playBtnView, R.id.play_btn, "field 'mPlayBtn'", ImageView.class);
        playButtonView = playBtnView;
        // DebouncingOnClickListener ignores further clicks until the main thread runs the reset it
        // posts, so a rapid double tap reaches onClick once.
        playBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });

        View fullscreenBtnView = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'mFullscreenButton' and method 'onClick'");
        target.mFullscreenButton = Utils.castView(fullscreenBtnView, R.id.fullscreen_button, "field 'mFullscreenButton'", CheckTextButton.class);
        fullscreenButtonView = fullscreenBtnView;
        fullscreenBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy is needed because target is cleared before the fields are; the null check
        // makes a repeated unbind throw.
        PlaybackProgressBar t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;

        t.mBeginTimeTv = null;
        t.mEndTimeTv = null;
        t.mProgressSeekbar = null;
        t.mProgressLayout = null;
        t.mLeftControlLayout = null;
        t.mRightControlLayout = null;
        t.mProgressBar = null;
        t.mPlaybackProgressLayout = null;
        t.mPlayBtn = null;
        t.mFullscreenButton = null;

        // Removing the listeners drops the buttons' references to the anonymous classes that still
        // point at the target.
        playButtonView.setOnClickListener(null);
        playButtonView = null;
        fullscreenButtonView.setOnClickListener(null);
        fullscreenButtonView = null;
    }
}
