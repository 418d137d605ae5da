/*
 * Wires eleven views of ApConnectDeviceActivity from a root view into its fields. Clicks on four
 * of them are routed to the single onViewClicked(View) handler: the not-found link, the replay
 * icon, the system Wi-Fi settings entry and the video back image. Each required lookup throws if
 * its id is absent from the layout. unbind nulls every field, detaches every listener, and throws
 * if called again.
 */
package com.videogo.add.device.apconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.add.widget.PlaybackProgressBar;

import butterknife.internal.Utils;

public class ApConnectDeviceActivity_ViewBinding implements Unbinder {
  /**
   * A non-null target marks live bindings, and unbind sets it to null.
   */
  private ApConnectDeviceActivity target;

  /**
   * Clickable views are kept apart from the target's fields so their listeners can still be
   * detached after those fields are nulled.
   */
  private View notFindDeviceApView;

  private View iconReplayView;

  private View enterSystemWifiConfigView;

  private View videoBackImgView;

  @UiThread
  public ApConnectDeviceActivity_ViewBinding(final ApConnectDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
    target.mWifiPwd = Utils.findRequiredViewAsType(source, R.id.wifi_pwd, "field 'mWifiPwd'", TextView.class);
    // The description string names the field and method and appears in the exception message when
    // the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.not_find_device_ap, "field 'mNotFindDeviceAp' and method 'onViewClicked'");
    target.mNotFindDeviceAp = Utils.castView(view, R.id.not_find_device_ap, "field 'mNotFindDeviceAp'", TextView.class);
    notFindDeviceApView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same handler with the clicked view, so onViewClicked
        // receives the view it needs to tell the sources apart.
        target.onViewClicked(v);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", LinearLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.icon_replay, "field 'mIconReplay' and method 'onViewClicked'");
    target.mIconReplay = Utils.castView(view, R.id.icon_replay, "field 'mIconReplay'", ImageView.class);
    iconReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter_system_wifi_config, "field 'mEnterSystemWifiCnfig' and method 'onViewClicked'");
    // This view and the video back image are stored as plain View with no cast, so any widget type
    // in the layout fits.
    target.mEnterSystemWifiCnfig = view;
    enterSystemWifiConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPlaybackProgressBar = Utils.findRequiredViewAsType(source, R.id.playback_progress_bar, "field 'mPlaybackProgressBar'", PlaybackProgressBar.class);
    // The player container and bottom view are looked up without a cast and receive no listener.
    target.mPlayerParentBiew = Utils.findRequiredView(source, R.id.player_view, "field 'mPlayerParentBiew'");
    target.mBottonView = Utils.findRequiredView(source, R.id.botton_view, "field 'mBottonView'");
    view = Utils.findRequiredView(source, R.id.video_back_img, "field 'mVideoBackImg' and method 'onViewClicked'");
    target.mVideoBackImg = view;
    videoBackImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ApConnectDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw instead of clearing the bindings twice.
    this.target = null;

    target.mWifiName = null;
    target.mWifiPwd = null;
    target.mNotFindDeviceAp = null;
    target.mProgressBar = null;
    target.mVideoView = null;
    target.mIconReplay = null;
    target.mEnterSystemWifiCnfig = null;
    target.mPlaybackProgressBar = null;
    target.mPlayerParentBiew = null;
    target.mBottonView = null;
    target.mVideoBackImg = null;

    // Listeners are removed through the saved views because the target's fields are already null
    // here. Removing them drops each listener's reference to the activity.
    notFindDeviceApView.setOnClickListener(null);
    notFindDeviceApView = null;
    iconReplayView.setOnClickListener(null);
    iconReplayView = null;
    enterSystemWifiConfigView.setOnClickListener(null);
    enterSystemWifiConfigView = null;
    videoBackImgView.setOnClickListener(null);
    videoBackImgView = null;
  }
}
