/*
 * Binds AssociationDeviceListActivity's five view fields to views found by id under a root view,
 * and clears them again on unbind.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.PinnedSectionListView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AssociationDeviceListActivity_ViewBinding implements Unbinder {
  private AssociationDeviceListActivity target;

  @UiThread
  public AssociationDeviceListActivity_ViewBinding(AssociationDeviceListActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AssociationDeviceListActivity_ViewBinding(AssociationDeviceListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.associated_device_list, "field 'mList'", PinnedSectionListView.class);
    target.mNoAssociatedDeviceTip = Utils.findRequiredView(source, R.id.no_associated_device_tip, "field 'mNoAssociatedDeviceTip'");
    target.mRefreshBar = Utils.findRequiredViewAsType(source, R.id.device_refresh, "field 'mRefreshBar'", ImageView.class);
    target.mCompleteBtn = Utils.findRequiredViewAsType(source, R.id.complete_btn, "field 'mCompleteBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssociationDeviceListActivity target = this.target;
    // The target is dropped first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mList = null;
    target.mNoAssociatedDeviceTip = null;
    target.mRefreshBar = null;
    target.mCompleteBtn = null;
  }
}
