/*
 * Binds the activity's main layout field to its ViewTreeRelativeLayout, looked up by id from the
 * window's decor view by default. Unbinding nulls that field and drops the activity reference. A
 * second unbind throws.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.oblatix.R;
import com.oblatix.widget.realplay.ViewTreeRelativeLayout;

import butterknife.internal.Utils;

public class MultiRealPlayActivity_ViewBinding implements Unbinder {
  private MultiRealPlayActivity target;

  @UiThread
  public MultiRealPlayActivity_ViewBinding(MultiRealPlayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiRealPlayActivity_ViewBinding(MultiRealPlayActivity target, View source) {
    this.target = target;

    // Fails immediately if the layout has no such view or it is a different type.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainView'", ViewTreeRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiRealPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
  }
}
