/*
 * Binds FingerprintLoginActivity to its layout: looks up the avatar and user-name views into the
 * activity's fields and routes clicks on three views to the activity's onClick. References to the
 * clicked views are kept so unbind can detach their listeners. unbind can succeed only once.
 */
package com.oblatix.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class FingerprintLoginActivity_ViewBinding implements Unbinder {
  private FingerprintLoginActivity target;

  private View viewFingerprintImage;

  private View viewFingerprintsLoginTip;

  private View viewLoginByPassword;

  @UiThread
  public FingerprintLoginActivity_ViewBinding(FingerprintLoginActivity paramFingerprintLoginActivity) {
    // Uses the window's decor view as the root for every lookup.
    this(paramFingerprintLoginActivity, paramFingerprintLoginActivity.getWindow().getDecorView());
  }

  @UiThread
  public FingerprintLoginActivity_ViewBinding(final FingerprintLoginActivity target, View paramView) {
    this.target = target;
    // The required-view lookups throw if an id is missing or has the wrong type, and name the
    // field or method given here in the message.
    target.mAvatarView = Utils.findRequiredViewAsType(paramView, R.id.avatar, "field 'mAvatarView'", ImageView.class);
    target.mUserNameView = Utils.findRequiredViewAsType(paramView, R.id.user_name, "field 'mUserNameView'", TextView.class);
    View view = Utils.findRequiredView(paramView,
            R.id.fingerprint_image, "method 'onClick'");
    viewFingerprintImage = view;
    // The debouncing listener keeps a rapid second tap from being delivered while the first is
    // still pending. All three views call the same onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        target.onClick(param1View);
      }
    });
    view = Utils.findRequiredView(paramView, R.id.fingerprints_login_tip, "method 'onClick'");
    viewFingerprintsLoginTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        target.onClick(param1View);
      }
    });
    view = Utils.findRequiredView(paramView, R.id.login_by_password, "method 'onClick'");
    viewLoginByPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View param1View) {
        target.onClick(param1View);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls the target first, so a second call finds null and throws IllegalStateException.
    FingerprintLoginActivity fingerprintLoginActivity = this.target;
    if (fingerprintLoginActivity != null) {
      this.target = null;
      fingerprintLoginActivity.mAvatarView = null;
      fingerprintLoginActivity.mUserNameView = null;
      this.viewFingerprintImage.setOnClickListener(null);
      this.viewFingerprintImage = null;
      this.viewFingerprintsLoginTip.setOnClickListener(null);
      this.viewFingerprintsLoginTip = null;
      this.viewLoginByPassword.setOnClickListener(null);
      this.viewLoginByPassword = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
