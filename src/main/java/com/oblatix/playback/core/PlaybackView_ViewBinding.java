/*
 * Wires a PlaybackView to the views in its layout and detaches them again. The constructor looks
 * up each required child of the source view by id, casts it and stores it in the target's fields,
 * and gives the play icon a debounced click listener that forwards to the target's onClick. unbind
 * must come after construction and may run only once; it nulls the target's fields and removes the
 * listener held in mPlayIconView.
 */
package com.oblatix.playback.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.loading.RealPlayLoadingTextView;

import butterknife.internal.Utils;

public class PlaybackView_ViewBinding implements Unbinder {
  private PlaybackView target;

  /**
   * Kept separately so unbind can still reach the play icon and clear its listener after the
   * target's field has been nulled.
   */
  private View mPlayIconView;

  @UiThread
  public PlaybackView_ViewBinding(PlaybackView target) {
    // Uses the target itself as the root to search, so the PlaybackView must already contain its
    // inflated children.
    this(target, target);
  }

  @UiThread
  public PlaybackView_ViewBinding(final PlaybackView target, View source) {
    this.target = target;

    View view;
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.play_view, "field 'mPlayView'", SurfaceView.class);
    target.mScaleTextView = Utils.findRequiredViewAsType(source, R.id.scale_text, "field 'mScaleTextView'", TextView.class);
    target.mCoverImageView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCoverImageView'", ImageView.class);
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'mLoadingTextView'", RealPlayLoadingTextView.class);
    target.mFailureTextView = Utils.findRequiredViewAsType(source, R.id.failure_text, "field 'mFailureTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_icon, "field 'mPlayIcon' and method 'onClick'");
    target.mPlayIcon = Utils.castView(view, R.id.play_icon, "field 'mPlayIcon'", ImageButton.class);
    mPlayIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDebugInfoView = Utils.findRequiredViewAsType(source, R.id.debug_info, "field 'mDebugInfoView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaybackView target = this.target;
    // A second call finds target null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayView = null;
    target.mScaleTextView = null;
    target.mCoverImageView = null;
    target.mLoadingTextView = null;
    target.mFailureTextView = null;
    target.mPlayIcon = null;
    target.mDebugInfoView = null;

    mPlayIconView.setOnClickListener(null);
    mPlayIconView = null;
  }
}
