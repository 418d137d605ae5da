/*
 * Binds a ViewHolder's capture image view from its root view and routes clicks on it to the
 * holder's onClick through a debouncing listener. The constructor requires a view with id capture
 * and keeps it both in the holder's field and in its own field, so unbind can later detach the
 * listener. target doubles as a bound flag, so unbind works once and a second call throws
 * IllegalStateException.
 */
package com.oblatix.playback.capture;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class ViewHolder_ViewBinding implements Unbinder {
  private ViewHolder target;

  private View view2131560196;

  @UiThread
  public ViewHolder_ViewBinding(final ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.capture, "field 'mCaptureImageView' and method 'onClick'");
    target.mCaptureImageView = Utils.findRequiredViewAsType(view, R.id.capture, "field 'mCaptureImageView'", ImageView.class);
    view2131560196 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCaptureImageView = null;

    view2131560196.setOnClickListener(null);
    view2131560196 = null;
  }
}
