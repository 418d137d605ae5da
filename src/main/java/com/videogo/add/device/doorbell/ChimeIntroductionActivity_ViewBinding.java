/*
 * ButterKnife view binding for ChimeIntroductionActivity. The constructor stores the title bar and
 * sends close clicks through a debouncing listener to onViewClicked. unbind releases both and may
 * be called only once.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ChimeIntroductionActivity_ViewBinding implements Unbinder {
  private ChimeIntroductionActivity target;

  /**
   * Held so that unbind can remove its listener.
   */
  private View closeButton;

  @UiThread
  public ChimeIntroductionActivity_ViewBinding(final ChimeIntroductionActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The close view must exist in the layout; the description string names the bound method in
    // the resulting error.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeButton = view;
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
    ChimeIntroductionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws IllegalStateException, because the target was already cleared.
    this.target = null;

    target.mTitleBar = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
