/*
 * Binds a PortraitViewHolder to its view tree. After the parent binding sets the shared fields,
 * the constructor finds each portrait view by id, assigns it to the holder and gives seven
 * clickable ones debounced listeners that call the holder's onClick. Those seven views are also
 * kept here so unbind can remove the listeners. unbind nulls the holder's fields, detaches the
 * listeners, then runs the parent unbind, and it throws if called twice.
 */
package com.oblatix.playback.history;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.oblatix.widget.CalendarView;
import com.videogo.widget.TimeBarHorizontalScrollView;

import butterknife.internal.Utils;

public class PortraitViewHolder_ViewBinding extends CommonViewHolder_ViewBinding {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared.
   */
  private PortraitViewHolder target;

  /**
   * One field per clickable view, kept only so unbind can remove its listener.
   */
  private View view2131560205;

  private View view2131560193;

  private View view2131560199;

  private View view2131560200;

  private View view2131560204;

  private View view2131560201;

  private View view2131560211;

  @UiThread
  public PortraitViewHolder_ViewBinding(final PortraitViewHolder target, View source) {
    // The parent binding runs first, so its fields are in place before the holder's own are set.
    super(target, source);

    this.target = target;

    View view;
    // mHelpButton is typed View, so unlike the buttons below it needs no cast step.
    view = Utils.findRequiredView(source, R.id.help_button, "field 'mHelpButton' and method 'onClick'");
    target.mHelpButton = view;
    view2131560205 = view;
    // Ignores a click that comes too soon after the previous one and passes the clicked view on,
    // so the holder's single onClick serves all seven controls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // time_text must be a CalendarView. After binding, the holder's constructor adds a separate
    // calendar click callback to this same view.
    view = Utils.findRequiredView(source, R.id.time_text, "field 'mTimeTextView' and method 'onClick'");
    target.mTimeTextView = Utils.castView(view, R.id.time_text, "field 'mTimeTextView'", CalendarView.class);
    view2131560193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
    view2131560199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_button, "field 'mSoundButton' and method 'onClick'");
    target.mSoundButton = Utils.castView(view, R.id.sound_button, "field 'mSoundButton'", ImageButton.class);
    view2131560200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fullscreen_button, "field 'mFullscreenButton' and method 'onClick'");
    target.mFullscreenButton = Utils.castView(view, R.id.fullscreen_button, "field 'mFullscreenButton'", ImageButton.class);
    view2131560204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panorama_button, "field 'mPanoramaButton' and method 'onClick'");
    target.mPanoramaButton = Utils.castView(view, R.id.panorama_button, "field 'mPanoramaButton'", ImageButton.class);
    view2131560201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_button, "field 'mSpeedButton' and method 'onClick'");
    // Here speed_button must be an ImageButton, because the holder calls setImageResource on it.
    target.mSpeedButton = Utils.castView(view, R.id.speed_button, "field 'mSpeedButton'", ImageButton.class);
    view2131560211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views are display-only and get no listener. A missing id or wrong type still
    // throws an IllegalStateException naming the field given in the description string.
    target.mSpeedTextView = Utils.findRequiredViewAsType(source, R.id.speed_text, "field 'mSpeedTextView'", TextView.class);
    target.mLoadLayout = Utils.findRequiredViewAsType(source, R.id.load_layout, "field 'mLoadLayout'", ViewGroup.class);
    target.mLoading = Utils.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mRetry = Utils.findRequiredViewAsType(source, R.id.retry, "field 'mRetry'", TextView.class);
    target.mControlBar = Utils.findRequiredViewAsType(source, R.id.control_bar, "field 'mControlBar'", ViewGroup.class);
    target.mHistoryTimebarLayout = Utils.findRequiredViewAsType(source, R.id.history_timebar_layout, "field 'mHistoryTimebarLayout'", ViewGroup.class);
    target.mTimeBarHorizontalScrollView = Utils.findRequiredViewAsType(source, R.id.remoteplayback_timebar, "field 'mTimeBarHorizontalScrollView'", TimeBarHorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    PortraitViewHolder target = this.target;
    // A second unbind fails here, because target is nulled right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpButton = null;
    target.mTimeTextView = null;
    target.mPlayButton = null;
    target.mSoundButton = null;
    target.mFullscreenButton = null;
    target.mPanoramaButton = null;
    target.mSpeedButton = null;
    target.mSpeedTextView = null;
    target.mLoadLayout = null;
    target.mLoading = null;
    target.mRetry = null;
    target.mControlBar = null;
    target.mHistoryTimebarLayout = null;
    target.mTimeBarHorizontalScrollView = null;

    // Clearing each listener releases the anonymous listener's hold on the holder before the view
    // reference is dropped.
    view2131560205.setOnClickListener(null);
    view2131560205 = null;
    view2131560193.setOnClickListener(null);
    view2131560193 = null;
    view2131560199.setOnClickListener(null);
    view2131560199 = null;
    view2131560200.setOnClickListener(null);
    view2131560200 = null;
    view2131560204.setOnClickListener(null);
    view2131560204 = null;
    view2131560201.setOnClickListener(null);
    view2131560201 = null;
    view2131560211.setOnClickListener(null);
    view2131560211 = null;

    // Parent cleanup runs last, mirroring the constructor.
    super.unbind();
  }
}
