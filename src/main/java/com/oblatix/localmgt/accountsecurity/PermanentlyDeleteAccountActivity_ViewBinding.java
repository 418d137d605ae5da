/*
 * Binds the title bar, delete button and info text of the deletion confirmation page into the
 * activity's fields, searching the decor view when no root is given. unbind clears the held
 * activity first and throws if it was already cleared, then nulls the three fields.
 */
package com.oblatix.localmgt.accountsecurity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class PermanentlyDeleteAccountActivity_ViewBinding implements Unbinder {
  private PermanentlyDeleteAccountActivity target;

  @UiThread
  public PermanentlyDeleteAccountActivity_ViewBinding(PermanentlyDeleteAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermanentlyDeleteAccountActivity_ViewBinding(PermanentlyDeleteAccountActivity target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is of another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'mDeleteBtn'", Button.class);
    target.mInfoTV = Utils.findRequiredViewAsType(source, R.id.info_delete, "field 'mInfoTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermanentlyDeleteAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mDeleteBtn = null;
    target.mInfoTV = null;
  }
}
