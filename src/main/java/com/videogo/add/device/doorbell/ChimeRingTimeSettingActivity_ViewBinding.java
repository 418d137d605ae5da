/*
 * Connects ChimeRingTimeSettingActivity's title bar, seek bar, ring tip and next button to views
 * under source, and sends next clicks to onViewClicked through a debouncing listener. unbind
 * clears the fields and the click listener and may run only once, because it nulls target.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.SimpleSeekBarView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ChimeRingTimeSettingActivity_ViewBinding implements Unbinder {
  private ChimeRingTimeSettingActivity target;

  private View btnNextView;

  @UiThread
  public ChimeRingTimeSettingActivity_ViewBinding(final ChimeRingTimeSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the layout lacks the id or the view has a different type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.move_control, "field 'mSeekbar'", SimpleSeekBarView.class);
    // The button view is kept in btnNextView so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // Debouncing drops repeat clicks before the previous one is handled, so one tap sends one
    // submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The ring tip is looked up after the click wiring; onCreate uses it only after this
    // constructor returns.
    target.mRingTip = Utils.findRequiredViewAsType(source, R.id.ring_tip, "field 'mRingTip'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ChimeRingTimeSettingActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSeekbar = null;
    target.btnNext = null;
    target.mRingTip = null;

    // Detaching the listener stops the button from keeping a reference to the activity.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
