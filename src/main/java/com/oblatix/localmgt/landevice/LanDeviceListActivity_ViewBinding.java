/*
 * Fills the four @BindView fields of LanDeviceListActivity from a root view, by resource id, and
 * clears them again in unbind. The one-argument constructor uses the window's decor view as that
 * root. The findRequired helpers throw if an id is missing or the view has the wrong type.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.common.ExceptionView;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import butterknife.internal.Utils;

public class LanDeviceListActivity_ViewBinding implements Unbinder {
  private LanDeviceListActivity target;

  @UiThread
  public LanDeviceListActivity_ViewBinding(LanDeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanDeviceListActivity_ViewBinding(LanDeviceListActivity target, View source) {
    this.target = target;

    target.mDeviceView = Utils.findRequiredViewAsType(source, R.id.device_view, "field 'mDeviceView'", PullToRefreshListView.class);
    target.mNoDeviceView = Utils.findRequiredViewAsType(source, R.id.no_device_view, "field 'mNoDeviceView'", ExceptionView.class);
    target.mNoWifiView = Utils.findRequiredView(source, R.id.no_wifi_view, "field 'mNoWifiView'");
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
  }

  @CallSuper
  @Override
  public void unbind() {
    LanDeviceListActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceView = null;
    target.mNoDeviceView = null;
    target.mNoWifiView = null;
    target.mLoadingView = null;
  }
}
