/*
 * Binds the speed dialog's ListView field and connects the cancel button to the dialog's onClick.
 * It searches from the dialog window's decor view unless a source view is given. A debouncing
 * listener forwards the click, so rapid repeat taps are dropped. Unbinding clears the field,
 * removes the listener and forgets the button. A second unbind throws because the target is
 * already cleared.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class HistorySpeedDialog_ViewBinding implements Unbinder {
  private HistorySpeedDialog target;

  private View cancelView;

  @UiThread
  public HistorySpeedDialog_ViewBinding(HistorySpeedDialog target) {
    // The decor view is the root of the whole dialog window, so both ids are found anywhere in its
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistorySpeedDialog_ViewBinding(final HistorySpeedDialog target, View source) {
    this.target = target;

    target.historySpeedList = Utils.findRequiredViewAsType(source, R.id.history_speed_list, "field 'historySpeedList'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.history_speed_cancel, "method 'onClick'");
    cancelView = view;
    // The cancel button is kept in a field so unbind can later detach this listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorySpeedDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historySpeedList = null;

    // Detaching the listener stops later clicks from calling into the dialog after unbinding.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
