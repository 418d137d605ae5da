/*
 * Binds an InputPINActivity's views to its fields and sends clicks on two of them to its handlers,
 * then undoes all of it on unbind. The constructor finds each view by resource id under the given
 * root. It keeps the two clickable views so unbind can detach their listeners. unbind clears the
 * activity's fields and this object's references, so a second call throws because the target is
 * already null.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.TitleBar;
import com.videogo.widget.common.SingleEditText;

import butterknife.internal.Utils;

public class InputPINActivity_ViewBinding implements Unbinder {
  private InputPINActivity target;

  private View checkImgClickView;

  private View completeBtnClickView;

  @UiThread
  public InputPINActivity_ViewBinding(InputPINActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputPINActivity_ViewBinding(final InputPINActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mPinTip = Utils.findRequiredViewAsType(source, R.id.input_pin_tip2, "field 'mPinTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_need_uplock_sim_card_img, "field 'mCheckImg' and method 'onCheckClicked'");
    target.mCheckImg = Utils.castView(view, R.id.no_need_uplock_sim_card_img, "field 'mCheckImg'", ImageView.class);
    // Kept so unbind can remove the listener later; the activity field holds the same view cast to
    // ImageView.
    checkImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCheckClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_btn, "field 'mCompleteBtn' and method 'onCompleteClick'");
    target.mCompleteBtn = Utils.castView(view, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
    completeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCompleteClick();
      }
    });
    target.mPinEditText = Utils.findRequiredViewAsType(source, R.id.pin_text, "field 'mPinEditText'", SingleEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputPINActivity target = this.target;
    // A null target means unbind already ran; the target is cleared first so a repeat call fails
    // at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mPinTip = null;
    target.mCheckImg = null;
    target.mCompleteBtn = null;
    target.mPinEditText = null;

    checkImgClickView.setOnClickListener(null);
    checkImgClickView = null;
    completeBtnClickView.setOnClickListener(null);
    completeBtnClickView = null;
  }
}
