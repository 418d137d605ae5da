/*
 * Binds the title bar and complete button of the deletion success page into the activity's fields,
 * using the window's decor view as the default search root. unbind releases the activity before
 * nulling both fields and throws on a second call, so it must be called at most once per binding.
 */
package com.oblatix.localmgt.accountsecurity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class PermanentlyDeleteSuccessActivity_ViewBinding implements Unbinder {
  private PermanentlyDeleteSuccessActivity target;

  @UiThread
  public PermanentlyDeleteSuccessActivity_ViewBinding(PermanentlyDeleteSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermanentlyDeleteSuccessActivity_ViewBinding(PermanentlyDeleteSuccessActivity target,
      View source) {
    this.target = target;

    // These are required lookups: a missing or mistyped view fails here.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermanentlyDeleteSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mCompleteBtn = null;
  }
}
