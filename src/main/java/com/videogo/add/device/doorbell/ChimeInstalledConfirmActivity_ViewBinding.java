/*
 * ButterKnife view binding for ChimeInstalledConfirmActivity. The constructor fills the title bar
 * and device icon fields, and sends install_device clicks through a debouncing listener to
 * onViewClicked with the clicked view. unbind nulls both fields, removes the listener, and throws
 * IllegalStateException if called a second time.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ChimeInstalledConfirmActivity_ViewBinding implements Unbinder {
  private ChimeInstalledConfirmActivity target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View installDeviceButton;

  @UiThread
  public ChimeInstalledConfirmActivity_ViewBinding(final ChimeInstalledConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The icon must exist in the layout, or the lookup fails while binding.
    target.mDeviceIcon = Utils.findRequiredViewAsType(source, R.id.deviceIcon, "field 'mDeviceIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.install_device, "method 'onViewClicked'");
    installDeviceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChimeInstalledConfirmActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here instead of clearing
    // already released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDeviceIcon = null;

    // The listener is detached first, so the view can no longer call back into the activity.
    installDeviceButton.setOnClickListener(null);
    installDeviceButton = null;
  }
}
