/*
 * Binds the password visibility toggle of SmartConfigSadpFragment to ButterKnife's Unbinder
 * contract. The constructor looks up the required view, stores it in the fragment's pwdStatusBtn
 * field and routes its debounced clicks to onViewClicked. unbind undoes both steps.
 */
package com.videogo.add.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class SmartConfigSadpFragment_ViewBinding implements Unbinder {
  private SmartConfigSadpFragment target;

  private View pwdStatusBtnView;

  @UiThread
  public SmartConfigSadpFragment_ViewBinding(final SmartConfigSadpFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.pwd_status_btn, "field 'pwdStatusBtn' and method 'onViewClicked'");
    target.pwdStatusBtn = Utils.castView(view, R.id.pwd_status_btn, "field 'pwdStatusBtn'", Button.class);
    pwdStatusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmartConfigSadpFragment target = this.target;
    // The first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwdStatusBtn = null;

    pwdStatusBtnView.setOnClickListener(null);
    pwdStatusBtnView = null;
  }
}
