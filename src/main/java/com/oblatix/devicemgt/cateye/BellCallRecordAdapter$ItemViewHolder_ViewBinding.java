/*
 * Looks up the six views of a call-record row in the row view and stores them on the holder, then
 * clears all six on unbind. It is built on the UI thread with the row's root view. Unbind may run
 * once, since it nulls the target first and a second call throws.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;

import butterknife.internal.Utils;

public class BellCallRecordAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BellCallRecordAdapter.ItemViewHolder target;

  @UiThread
  public BellCallRecordAdapter$ItemViewHolder_ViewBinding(
      BellCallRecordAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when an id is absent from the layout, and its
    // message names the field.
    target.callLayout = Utils.findRequiredViewAsType(source, R.id.call_layout, "field 'callLayout'", ConstraintLayout.class);
    target.face = Utils.findRequiredViewAsType(source, R.id.face, "field 'face'", ImageView.class);
    target.callTime = Utils.findRequiredViewAsType(source, R.id.call_time, "field 'callTime'", TextView.class);
    target.callStatus = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'callStatus'", TextView.class);
    target.callMsg = Utils.findRequiredViewAsType(source, R.id.call_msg, "field 'callMsg'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BellCallRecordAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first lets a repeated unbind be caught by the check above.
    this.target = null;

    target.callLayout = null;
    target.face = null;
    target.callTime = null;
    target.callStatus = null;
    target.callMsg = null;
    target.line = null;
  }
}
