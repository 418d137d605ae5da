/*
 * Connects NonVideoDeviceInfoActivity's three siren-off fields to views found by id under a root
 * view. findRequiredViewAsType fails at bind time if an id is missing or has another type. unbind
 * can run once: it clears the target reference, then nulls the fields.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.oblatix.R;

import butterknife.internal.Utils;

/**
 * Fills the activity's siren-off fields from its layout and clears them again in unbind.
 */
public class NonVideoDeviceInfoActivity_ViewBinding implements Unbinder {
  private NonVideoDeviceInfoActivity target;

  @UiThread
  public NonVideoDeviceInfoActivity_ViewBinding(NonVideoDeviceInfoActivity target) {
    // Uses the window's decor view as the root, so the ids can be anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NonVideoDeviceInfoActivity_ViewBinding(NonVideoDeviceInfoActivity target, View source) {
    this.target = target;

    target.mSirenOffLayout = Utils.findRequiredViewAsType(source, R.id.siren_off_layout, "field 'mSirenOffLayout'", RelativeLayout.class);
    target.mSirenOffImg = Utils.findRequiredViewAsType(source, R.id.siren_off_img, "field 'mSirenOffImg'", ImageView.class);
    target.mSirenOffProgress = Utils.findRequiredViewAsType(source, R.id.siren_off_progress, "field 'mSirenOffProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NonVideoDeviceInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because the target was cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSirenOffLayout = null;
    target.mSirenOffImg = null;
    target.mSirenOffProgress = null;
  }
}
