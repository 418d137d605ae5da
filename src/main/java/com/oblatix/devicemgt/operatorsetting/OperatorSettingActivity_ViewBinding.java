/*
 * Connects OperatorSettingActivity's seven view fields to views found by id under a root view, and
 * routes clicks on four of them to the activity's handlers through debouncing listeners. Each
 * clickable view is also kept in its own field so unbind can detach its listener. unbind then
 * nulls the activity's fields and this object's references. It works once: after unbind the target
 * is null and a second call throws.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class OperatorSettingActivity_ViewBinding implements Unbinder {
  private OperatorSettingActivity target;

  private View mobileCellularNetworkBtnClickView;

  private View dataRoamingBtnClickView;

  private View simPinLockBtnClickView;

  private View apnSettingLayoutClickView;

  @UiThread
  public OperatorSettingActivity_ViewBinding(OperatorSettingActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperatorSettingActivity_ViewBinding(final OperatorSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.mobile_cellular_network_btn, "field 'mMobileCellularNetWorkBtn' and method 'onMobileCellularNetworkClicked'");
    target.mMobileCellularNetWorkBtn = Utils.castView(view, R.id.mobile_cellular_network_btn, "field 'mMobileCellularNetWorkBtn'", Button.class);
    mobileCellularNetworkBtnClickView = view;
    // The debouncing listener ignores repeat clicks until it re-enables itself on a later
    // main-thread pass, so a fast double tap calls the handler once and opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMobileCellularNetworkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.data_roaming_btn, "field 'mDataRoamingBtn' and method 'onDataRoamingClicked'");
    target.mDataRoamingBtn = Utils.castView(view, R.id.data_roaming_btn, "field 'mDataRoamingBtn'", Button.class);
    dataRoamingBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDataRoamingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.sim_pin_lock_btn, "field 'mSIMPINLockBtn' and method 'onSimPinLockClicked'");
    target.mSIMPINLockBtn = Utils.castView(view, R.id.sim_pin_lock_btn, "field 'mSIMPINLockBtn'", Button.class);
    simPinLockBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSimPinLockClicked();
      }
    });
    // Views without a click handler are found and cast in one step and are not kept here, since
    // there is no listener to detach.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDataRoamingLayout = Utils.findRequiredViewAsType(source, R.id.data_roaming_layout, "field 'mDataRoamingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.apn_setting_layout, "field 'mApnSettingLayout' and method 'onApnSettingClicked'");
    target.mApnSettingLayout = Utils.castView(view, R.id.apn_setting_layout, "field 'mApnSettingLayout'", LinearLayout.class);
    apnSettingLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onApnSettingClicked();
      }
    });
    target.mErrorSettingTipLayout = Utils.findRequiredViewAsType(source, R.id.error_setting_mobile_cellular_network_tip_tv, "field 'mErrorSettingTipLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OperatorSettingActivity target = this.target;
    // A null target means unbind already ran; clearing it first makes a repeat call fail at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMobileCellularNetWorkBtn = null;
    target.mDataRoamingBtn = null;
    target.mSIMPINLockBtn = null;
    target.mTitleBar = null;
    target.mDataRoamingLayout = null;
    target.mApnSettingLayout = null;
    target.mErrorSettingTipLayout = null;

    // Detaching the listeners releases the anonymous listeners, which hold the activity, from
    // views that may outlive the binding.
    mobileCellularNetworkBtnClickView.setOnClickListener(null);
    mobileCellularNetworkBtnClickView = null;
    dataRoamingBtnClickView.setOnClickListener(null);
    dataRoamingBtnClickView = null;
    simPinLockBtnClickView.setOnClickListener(null);
    simPinLockBtnClickView = null;
    apnSettingLayoutClickView.setOnClickListener(null);
    apnSettingLayoutClickView = null;
  }
}
