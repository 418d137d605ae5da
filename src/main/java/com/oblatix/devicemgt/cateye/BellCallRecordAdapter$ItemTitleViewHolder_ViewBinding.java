/*
 * Binds the title row's date TextView to its holder by looking it up in the row view, and clears
 * that reference on unbind; unbind may run only once per binding.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;

import butterknife.internal.Utils;

public class BellCallRecordAdapter$ItemTitleViewHolder_ViewBinding implements Unbinder {
  private BellCallRecordAdapter.ItemTitleViewHolder target;

  @UiThread
  public BellCallRecordAdapter$ItemTitleViewHolder_ViewBinding(
      BellCallRecordAdapter.ItemTitleViewHolder target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BellCallRecordAdapter.ItemTitleViewHolder target = this.target;
    // A second unbind finds the target already nulled and throws rather than failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
