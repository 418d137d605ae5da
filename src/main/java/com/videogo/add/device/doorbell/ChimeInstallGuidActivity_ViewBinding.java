/*
 * ButterKnife view binding for ChimeInstallGuidActivity. The constructor fills the title bar and
 * btn_has_installed fields. It also gives both btn_has_installed and install_device debouncing
 * click listeners that call onViewClicked with the clicked view, so the handler can branch on its
 * id. unbind clears the fields, detaches both listeners, and throws IllegalStateException if
 * called twice.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ChimeInstallGuidActivity_ViewBinding implements Unbinder {
  private ChimeInstallGuidActivity target;

  /**
   * The btn_has_installed view, kept so that unbind can remove its listener.
   */
  private View hasInstalledButton;

  /**
   * The install_device view, kept for the same reason; the activity has no field for it.
   */
  private View installDeviceButton;

  @UiThread
  public ChimeInstallGuidActivity_ViewBinding(final ChimeInstallGuidActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // A single lookup serves both the field and the click listener, so the view is found only
    // once.
    view = Utils.findRequiredView(source, R.id.btn_has_installed, "field 'btn_has_installed' and method 'onViewClicked'");
    // castView checks that the view is a TextView before storing it in the activity field.
    target.btn_has_installed = Utils.castView(view, R.id.btn_has_installed, "field 'btn_has_installed'", TextView.class);
    hasInstalledButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    ChimeInstallGuidActivity target = this.target;
    // A null target means unbind already ran; the bindings may be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.btn_has_installed = null;

    hasInstalledButton.setOnClickListener(null);
    hasInstalledButton = null;
    installDeviceButton.setOnClickListener(null);
    installDeviceButton = null;
  }
}
