/*
 * Binds the activity's tip text, picture and next button from a root view, and routes next-button
 * clicks to onViewClicked. unbind clears those fields and the click listener, and only one call to
 * unbind is allowed.
 */
package com.videogo.add.device.apconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class ApConfigPrepateActivity_ViewBinding implements Unbinder {
  private ApConfigPrepateActivity target;

  private View btnNextView;

  @UiThread
  public ApConfigPrepateActivity_ViewBinding(final ApConfigPrepateActivity target, View source) {
    this.target = target;

    View view;
    target.topTip = Utils.findRequiredViewAsType(source, R.id.topTip, "field 'topTip'", TextView.class);
    target.imageBg = Utils.findRequiredViewAsType(source, R.id.imageBg, "field 'imageBg'", ImageView.class);
    // The button view is also saved in btnNextView so unbind can detach its listener after the
    // target's field is cleared.
    view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
    btnNextView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap starts the next
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ApConfigPrepateActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTip = null;
    target.imageBg = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
