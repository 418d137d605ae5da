/*
 * Fills the ten @BindView fields of SelectVerifyCodeActivity by looking up their ids under a root
 * view, and clears them all again on unbind.
 */
package com.oblatix.accountmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class SelectVerifyCodeActivity_ViewBinding implements Unbinder {
  private SelectVerifyCodeActivity target;

  @UiThread
  public SelectVerifyCodeActivity_ViewBinding(SelectVerifyCodeActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectVerifyCodeActivity_ViewBinding(SelectVerifyCodeActivity target, View source) {
    this.target = target;

    // Each lookup is required: the quoted field description is used in the error raised if the id
    // is missing or has the wrong type.
    target.mTiTleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTiTleBar'", TitleBar.class);
    target.mTipTV = Utils.findRequiredViewAsType(source, R.id.verify_code_tip_tv, "field 'mTipTV'", TextView.class);
    target.mTip2TV = Utils.findRequiredViewAsType(source, R.id.verify_code_tip2_tv, "field 'mTip2TV'", TextView.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'mEmailLayout'", ViewGroup.class);
    target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'mPhoneLayout'", ViewGroup.class);
    target.mPhoneSelectImg = Utils.findRequiredViewAsType(source, R.id.phone_select_img, "field 'mPhoneSelectImg'", ImageView.class);
    target.mEmailSelectImg = Utils.findRequiredViewAsType(source, R.id.email_select_img, "field 'mEmailSelectImg'", ImageView.class);
    target.mPhoneTV = Utils.findRequiredViewAsType(source, R.id.phone_tip, "field 'mPhoneTV'", TextView.class);
    target.mEmailTV = Utils.findRequiredViewAsType(source, R.id.email_tip, "field 'mEmailTV'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectVerifyCodeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means a failed unbind is not retried on the same activity.
    this.target = null;

    target.mTiTleBar = null;
    target.mTipTV = null;
    target.mTip2TV = null;
    target.mEmailLayout = null;
    target.mPhoneLayout = null;
    target.mPhoneSelectImg = null;
    target.mEmailSelectImg = null;
    target.mPhoneTV = null;
    target.mEmailTV = null;
    target.mNextBtn = null;
  }
}
