/*
 * Binds a CommonViewHolder's fields to views found under a source view and undoes the binding. The
 * constructor resolves six required views by id, casts all but the indicator to their widget
 * types, and gives the zoom, capture and record buttons debounced listeners that all call
 * onCommonClick. Their view references are kept in three fields so unbind can detach the
 * listeners; unbind nulls the holder's fields first and throws if called a second time.
 */
package com.oblatix.playback.history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.remoteplayback.RemoteFileTimeBar;

import butterknife.internal.Utils;

public class CommonViewHolder_ViewBinding implements Unbinder {
  private CommonViewHolder target;

  private View mZoomButtonView;

  private View mCaptureButtonView;

  private View mRecordButtonView;

  /**
   * Only a source-view constructor exists, so callers pass the inflated root that contains all six
   * ids; a missing id makes the lookup fail during construction.
   */
  @UiThread
  public CommonViewHolder_ViewBinding(final CommonViewHolder target, View source) {
    this.target = target;

    View view;
    target.mTimeBar = Utils.findRequiredViewAsType(source, R.id.time_bar, "field 'mTimeBar'", RemoteFileTimeBar.class);
    // The indicator is stored as a plain View, so no cast check applies to it.
    target.mIndicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'mIndicatorView'");
    view = Utils.findRequiredView(source, R.id.zoom_button, "field 'mZoomButton' and method 'onCommonClick'");
    target.mZoomButton = Utils.castView(view, R.id.zoom_button, "field 'mZoomButton'", ImageButton.class);
    mZoomButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonClick(p0);
      }
    });
    target.mZoomBar = Utils.findRequiredViewAsType(source, R.id.zoom_bar, "field 'mZoomBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.capture_button, "field 'mCaptureButton' and method 'onCommonClick'");
    target.mCaptureButton = Utils.castView(view, R.id.capture_button, "field 'mCaptureButton'", ImageButton.class);
    mCaptureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_button, "field 'mRecordButton' and method 'onCommonClick'");
    target.mRecordButton = Utils.castView(view, R.id.record_button, "field 'mRecordButton'", ImageButton.class);
    mRecordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommonClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mTimeBar = null;
    target.mIndicatorView = null;
    target.mZoomButton = null;
    target.mZoomBar = null;
    target.mCaptureButton = null;
    target.mRecordButton = null;

    // Listeners are removed after the fields are nulled, through the separately kept references.
    mZoomButtonView.setOnClickListener(null);
    mZoomButtonView = null;
    mCaptureButtonView.setOnClickListener(null);
    mCaptureButtonView = null;
    mRecordButtonView.setOnClickListener(null);
    mRecordButtonView = null;
  }
}
