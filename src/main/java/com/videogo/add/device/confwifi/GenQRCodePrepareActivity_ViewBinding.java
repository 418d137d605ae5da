/*
 * ButterKnife view binding for GenQRCodePrepareActivity. The constructor stores the title bar in
 * the activity's field and sends clicks on the complete button to onViewClicked through a
 * debouncing listener. unbind releases these references and works once only: a second call throws
 * IllegalStateException.
 */
package com.videogo.add.device.confwifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class GenQRCodePrepareActivity_ViewBinding implements Unbinder {
  private GenQRCodePrepareActivity target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View completeButton;

  @UiThread
  public GenQRCodePrepareActivity_ViewBinding(final GenQRCodePrepareActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    // The description string only names the bound member in the error raised when the view is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.complete_btn, "method 'onViewClicked'");
    completeButton = view;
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
    GenQRCodePrepareActivity target = this.target;
    // target is cleared on the first unbind, so a repeated call fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;

    completeButton.setOnClickListener(null);
    completeButton = null;
  }
}
