/*
 * Binds BatterySettingActivity's six view fields and routes clicks on three mode rows to its
 * onClick, then undoes both on unbind. The constructor looks up every view by id under the root
 * view. The row views are kept in fields so that unbind can detach their listeners. unbind can run
 * only once: it nulls the activity's fields, removes the row listeners and drops its own
 * references.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class BatterySettingActivity_ViewBinding implements Unbinder {
  private BatterySettingActivity target;

  private View batteryModePowerStretchView;
  private View batteryModeBalanceView;
  private View batteryModeHighView;

  @UiThread
  public BatterySettingActivity_ViewBinding(BatterySettingActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatterySettingActivity_ViewBinding(final BatterySettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.imgBatteryRemain = Utils.findRequiredViewAsType(source, R.id.img_battery_remain, "field 'imgBatteryRemain'", ImageView.class);
    target.batteryRemainTip = Utils.findRequiredViewAsType(source, R.id.battery_remain_tip, "field 'batteryRemainTip'", TextView.class);
    target.batteryModePowerStretchCkb = Utils.findRequiredViewAsType(source, R.id.battery_mode_power_stretch_ckb, "field 'batteryModePowerStretchCkb'", CheckBox.class);
    target.batteryModeBalenceCkb = Utils.findRequiredViewAsType(source, R.id.battery_mode_balance_ckb, "field 'batteryModeBalenceCkb'", CheckBox.class);
    target.batteryModeHighCkb = Utils.findRequiredViewAsType(source, R.id.battery_mode_high_ckb, "field 'batteryModeHighCkb'", CheckBox.class);
    // The quoted text names the bound method in the error thrown when the id is not found.
    batteryModePowerStretchView = Utils.findRequiredView(source, R.id.battery_mode_power_stretch, "method 'onClick'");
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap sends one mode request rather than two.
    batteryModePowerStretchView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three rows share this onClick, which tells them apart by v.getId().
        target.onClick(v);
      }
    });
    batteryModeBalanceView = Utils.findRequiredView(source, R.id.battery_mode_balance, "method 'onClick'");
    batteryModeBalanceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    batteryModeHighView = Utils.findRequiredView(source, R.id.battery_mode_high, "method 'onClick'");
    batteryModeHighView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BatterySettingActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than touch the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.imgBatteryRemain = null;
    target.batteryRemainTip = null;
    target.batteryModePowerStretchCkb = null;
    target.batteryModeBalenceCkb = null;
    target.batteryModeHighCkb = null;

    // Removing each listener stops the row from holding it, and through its captured target, the
    // activity.
    batteryModePowerStretchView.setOnClickListener(null);
    batteryModePowerStretchView = null;
    batteryModeBalanceView.setOnClickListener(null);
    batteryModeBalanceView = null;
    batteryModeHighView.setOnClickListener(null);
    batteryModeHighView = null;
  }
}
