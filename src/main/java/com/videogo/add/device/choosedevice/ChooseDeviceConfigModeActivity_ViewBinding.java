/*
 * Connects ChooseDeviceConfigModeActivity's fields and click handlers to its inflated layout in
 * ButterKnife's Unbinder pattern. The constructor looks up the title bar and two tip views by id,
 * and routes all three mode rows to onViewClicked. It keeps the row views so unbind can later
 * detach their listeners and clear the activity's fields.
 */
package com.videogo.add.device.choosedevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ChooseDeviceConfigModeActivity_ViewBinding implements Unbinder {
  private ChooseDeviceConfigModeActivity target;

  private View apModeView;

  private View wifiModeView;

  private View lineModeView;

  @UiThread
  public ChooseDeviceConfigModeActivity_ViewBinding(final ChooseDeviceConfigModeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given type, so a layout change breaks binding immediately.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mConfigModeApTv = Utils.findRequiredViewAsType(source, R.id.config_mode_ap_tv, "field 'mConfigModeApTv'", TextView.class);
    target.mConfigModeWifiTv = Utils.findRequiredViewAsType(source, R.id.config_mode_wifi_tv, "field 'mConfigModeWifiTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.config_mode_ap, "method 'onViewClicked'");
    apModeView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not start two setup screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.config_mode_wifi, "method 'onViewClicked'");
    wifiModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.config_mode_line, "method 'onViewClicked'");
    lineModeView = view;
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
    ChooseDeviceConfigModeActivity target = this.target;
    // Nulling target first marks the binding as cleared, so a second unbind throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mConfigModeApTv = null;
    target.mConfigModeWifiTv = null;

    // Listeners are removed so the row views no longer hold a reference back to the activity.
    apModeView.setOnClickListener(null);
    apModeView = null;
    wifiModeView.setOnClickListener(null);
    wifiModeView = null;
    lineModeView.setOnClickListener(null);
    lineModeView = null;
  }
}
