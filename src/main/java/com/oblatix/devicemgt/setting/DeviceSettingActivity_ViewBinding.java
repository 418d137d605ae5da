/*
 * Wires the device settings activity's layout into its fields: each of 26 views is looked up by
 * id, and eight of them also get click listeners that call activity methods. For those eight, the
 * raw view is kept in a field of this binder so unbind can remove the listener later. Unbind nulls
 * every activity field, then detaches and drops those eight listeners, and may run only once.
 * Lookups throw at construction if a required id is missing or has the wrong type, so the layout
 * must contain all of them.
 */
package com.oblatix.devicemgt.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class DeviceSettingActivity_ViewBinding implements Unbinder {
  private DeviceSettingActivity target;

  /**
   * Keeps the detection view so unbind can detach its listener; the seven view fields below serve
   * the same purpose for their own views.
   */
  private View detectionView;

  private View bellCallView;

  private View doorbellChimeView;

  private View batteryView;

  private View autoSleepView;

  private View whistleView;

  private View aboutDeviceView;

  private View carrierNetWorkView;

  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // Uses the window's decor view as root, so it only finds the views after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSettingActivity_ViewBinding(final DeviceSettingActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched once untyped, cast for the field, and the same instance gets the
    // listener; the quoted text names both field and method in any lookup error.
    view = Utils.findRequiredView(source, R.id.detection_layout, "field 'mHumanDetectionLayout' and method 'OnClickDetection'");
    target.mHumanDetectionLayout = Utils.castView(view, R.id.detection_layout, "field 'mHumanDetectionLayout'", ViewGroup.class);
    detectionView = view;
    // ButterKnife's debouncing listener ignores a click on any debounced view that arrives before
    // clicks are re-enabled on the next main-thread post, so rapid taps call OnClickDetection
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDetection();
      }
    });
    // Views with no click binding use a single typed lookup and get no listener.
    target.mDetectionTv = Utils.findRequiredViewAsType(source, R.id.detection_text, "field 'mDetectionTv'", TextView.class);
    target.mReciveDoorBellLayout = Utils.findRequiredViewAsType(source, R.id.bell_call_layout, "field 'mReciveDoorBellLayout'", ViewGroup.class);
    // The bell call button, not the layout bound on the line before, receives the click.
    view = Utils.findRequiredView(source, R.id.bell_call_button, "field 'mBellCallBtn' and method 'OnClickBellCall'");
    target.mBellCallBtn = Utils.castView(view, R.id.bell_call_button, "field 'mBellCallBtn'", Button.class);
    bellCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickBellCall();
      }
    });
    target.videoModeProgress = Utils.findRequiredViewAsType(source, R.id.video_mode_progress, "field 'videoModeProgress'", ProgressBar.class);
    target.mVideoModeRetry = Utils.findRequiredViewAsType(source, R.id.video_mode_retry, "field 'mVideoModeRetry'", TextView.class);
    target.mOfflineCameraNotifyLly = Utils.findRequiredViewAsType(source, R.id.offline_camera_notify_lly, "field 'mOfflineCameraNotifyLly'", LinearLayout.class);
    target.mOfflineDeviceNotifyButton = Utils.findRequiredViewAsType(source, R.id.offline_device_notify_button, "field 'mOfflineDeviceNotifyButton'", Button.class);
    target.mLanConfigLly = Utils.findRequiredViewAsType(source, R.id.lan_config_lly, "field 'mLanConfigLly'", LinearLayout.class);
    // The chime row as a whole is clickable, while its state text below is a plain lookup.
    view = Utils.findRequiredView(source, R.id.doorbell_chime_Lly, "field 'mDoorbellChimeLly' and method 'OnClickDoorBellChime'");
    target.mDoorbellChimeLly = Utils.castView(view, R.id.doorbell_chime_Lly, "field 'mDoorbellChimeLly'", LinearLayout.class);
    doorbellChimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDoorBellChime();
      }
    });
    target.mDoorbellChimeState = Utils.findRequiredViewAsType(source, R.id.doorbell_chime_state, "field 'mDoorbellChimeState'", TextView.class);
    target.mRouteStatusLightLayout = Utils.findRequiredViewAsType(source, R.id.route_status_light_layout, "field 'mRouteStatusLightLayout'", ViewGroup.class);
    target.mRouteStatusLightButton = Utils.findRequiredViewAsType(source, R.id.route_status_light_button, "field 'mRouteStatusLightButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.battery_lly, "field 'mBatteryLly' and method 'onViewClicked'");
    target.mBatteryLly = Utils.castView(view, R.id.battery_lly, "field 'mBatteryLly'", LinearLayout.class);
    batteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mBatteryState = Utils.findRequiredViewAsType(source, R.id.battery_state, "field 'mBatteryState'", TextView.class);
    target.mAutoSleepLly = Utils.findRequiredViewAsType(source, R.id.auto_sleep_lly, "field 'mAutoSleepLly'", LinearLayout.class);
    // On auto sleep, only the button is clickable; the enclosing row bound just above has no
    // listener.
    view = Utils.findRequiredView(source, R.id.auto_sleep_btn, "field 'mAutoSleepBtn' and method 'onAutoSleepBtnClicked'");
    target.mAutoSleepBtn = Utils.castView(view, R.id.auto_sleep_btn, "field 'mAutoSleepBtn'", Button.class);
    autoSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAutoSleepBtnClicked();
      }
    });
    // The whistle row is clickable as a whole, while its progress bar, retry image and text bound
    // after it are plain lookups.
    view = Utils.findRequiredView(source, R.id.whistle_layout, "field 'mWhistleLayout' and method 'onWhistleClicked'");
    target.mWhistleLayout = Utils.castView(view, R.id.whistle_layout, "field 'mWhistleLayout'", LinearLayout.class);
    whistleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhistleClicked();
      }
    });
    target.mWhistleProgressBar = Utils.findRequiredViewAsType(source, R.id.whistle_progress, "field 'mWhistleProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.about_device_ll, "field 'mAboutDeviceLl' and method 'onClickAboutDevice'");
    target.mAboutDeviceLl = Utils.castView(view, R.id.about_device_ll, "field 'mAboutDeviceLl'", LinearLayout.class);
    aboutDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAboutDevice();
      }
    });
    target.mWhistleRetryImg = Utils.findRequiredViewAsType(source, R.id.whistle_retry, "field 'mWhistleRetryImg'", ImageView.class);
    target.mWhistleTV = Utils.findRequiredViewAsType(source, R.id.whistle_text, "field 'mWhistleTV'", TextView.class);
    target.mCurrentNetWorkLayout = Utils.findRequiredViewAsType(source, R.id.current_network_layout, "field 'mCurrentNetWorkLayout'", LinearLayout.class);
    // The carrier network row is clickable, but the current network row bound just before it is
    // not.
    view = Utils.findRequiredView(source, R.id.carrier_network_layout, "field 'mCarrierNetWorkLayout' and method 'onCarrierNetWordClicked'");
    target.mCarrierNetWorkLayout = Utils.castView(view, R.id.carrier_network_layout, "field 'mCarrierNetWorkLayout'", LinearLayout.class);
    carrierNetWorkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCarrierNetWordClicked();
      }
    });
    target.mCurrentNetWorkStateTv = Utils.findRequiredViewAsType(source, R.id.current_network_state, "field 'mCurrentNetWorkStateTv'", TextView.class);
    target.mCarrierNetWorkStateTv = Utils.findRequiredViewAsType(source, R.id.carrier_network_state, "field 'mCarrierNetWorkStateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSettingActivity target = this.target;
    // A second unbind finds target null and throws, so this method runs at most once per binder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing fields first means the activity stops referencing its views before the listeners
    // are removed.
    target.mHumanDetectionLayout = null;
    target.mDetectionTv = null;
    target.mReciveDoorBellLayout = null;
    target.mBellCallBtn = null;
    target.videoModeProgress = null;
    target.mVideoModeRetry = null;
    target.mOfflineCameraNotifyLly = null;
    target.mOfflineDeviceNotifyButton = null;
    target.mLanConfigLly = null;
    target.mDoorbellChimeLly = null;
    target.mDoorbellChimeState = null;
    target.mRouteStatusLightLayout = null;
    target.mRouteStatusLightButton = null;
    target.mBatteryLly = null;
    target.mBatteryState = null;
    target.mAutoSleepLly = null;
    target.mAutoSleepBtn = null;
    target.mWhistleLayout = null;
    target.mWhistleProgressBar = null;
    target.mAboutDeviceLl = null;
    target.mWhistleRetryImg = null;
    target.mWhistleTV = null;
    target.mCurrentNetWorkLayout = null;
    target.mCarrierNetWorkLayout = null;
    target.mCurrentNetWorkStateTv = null;
    target.mCarrierNetWorkStateTv = null;

    // Removing listeners breaks the link from each view back to the activity through target, then
    // the held views are released.
    detectionView.setOnClickListener(null);
    detectionView = null;
    bellCallView.setOnClickListener(null);
    bellCallView = null;
    doorbellChimeView.setOnClickListener(null);
    doorbellChimeView = null;
    batteryView.setOnClickListener(null);
    batteryView = null;
    autoSleepView.setOnClickListener(null);
    autoSleepView = null;
    whistleView.setOnClickListener(null);
    whistleView = null;
    aboutDeviceView.setOnClickListener(null);
    aboutDeviceView = null;
    carrierNetWorkView.setOnClickListener(null);
    carrierNetWorkView = null;
  }
}
