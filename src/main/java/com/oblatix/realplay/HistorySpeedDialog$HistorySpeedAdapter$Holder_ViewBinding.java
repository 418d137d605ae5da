/*
 * Fills the two view fields of a speed-list row holder by looking up required views by id inside
 * the given row view, and clears them on unbind. The target reference is dropped on the first
 * unbind, so a second call finds it null and throws.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;

import butterknife.internal.Utils;

public class HistorySpeedDialog$HistorySpeedAdapter$Holder_ViewBinding implements Unbinder {
  private HistorySpeedDialog.HistorySpeedAdapter.Holder target;

  @UiThread
  public HistorySpeedDialog$HistorySpeedAdapter$Holder_ViewBinding(
      HistorySpeedDialog.HistorySpeedAdapter.Holder target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, fails here at binding time rather than later at
    // first use.
    target.speedTv = Utils.findRequiredViewAsType(source, R.id.speed_tv, "field 'speedTv'", TextView.class);
    target.speedSelectedImage = Utils.findRequiredViewAsType(source, R.id.speed_selected_image, "field 'speedSelectedImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorySpeedDialog.HistorySpeedAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedTv = null;
    target.speedSelectedImage = null;
  }
}
