/*
 * Binds a LandscapeViewHolder to its layout. The parent binding fills the shared fields first;
 * then the constructor finds each landscape view by id, stores it on the holder and gives six
 * controls debounced listeners that call the holder's onClick. Those six views are also kept here
 * so that unbind can detach their listeners. unbind works in reverse order and may run only once.
 */
package com.oblatix.playback.history;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class LandscapeViewHolder_ViewBinding extends CommonViewHolder_ViewBinding {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected.
   */
  private LandscapeViewHolder target;

  /**
   * Each of these fields holds one clickable view, kept only so unbind can remove its listener and
   * drop the reference.
   */
  private View view2131560199;

  private View view2131560200;

  private View view2131560201;

  private View view2131560217;

  private View view2131560211;

  private View view2131560214;

  @UiThread
  public LandscapeViewHolder_ViewBinding(final LandscapeViewHolder target, View source) {
    // The parent binding runs first, so the shared fields are set before the landscape ones are
    // looked up.
    super(target, source);

    this.target = target;

    // When the id is absent or the view has another type, the lookup throws an
    // IllegalStateException quoting the description string. A layout missing a view therefore
    // fails here instead of leaving a null field.
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'mTimeTextView'", TextView.class);
    View view;
    // Lookup and cast are split so the same View can be stored on the holder and also given the
    // listener. The local view is reused for every button.
    view = Utils.findRequiredView(source, R.id.play_button, "field 'mPlayButton' and method 'onClick'");
    target.mPlayButton = Utils.castView(view, R.id.play_button, "field 'mPlayButton'", ImageButton.class);
    view2131560199 = view;
    // Drops a click that follows the previous one too quickly. It passes the clicked view on, so a
    // single onClick serves all six controls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sound_button, "field 'mSoundButton' and method 'onClick'");
    target.mSoundButton = Utils.castView(view, R.id.sound_button, "field 'mSoundButton'", ImageButton.class);
    view2131560200 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.panorama_button, "field 'mPanoramaButton' and method 'onClick'");
    target.mPanoramaButton = Utils.castView(view, R.id.panorama_button, "field 'mPanoramaButton'", ImageButton.class);
    view2131560201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_button, "field 'mDownloadButton' and method 'onClick'");
    target.mDownloadButton = Utils.castView(view, R.id.download_button, "field 'mDownloadButton'", ImageButton.class);
    view2131560217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_button, "field 'mSpeedButton' and method 'onClick'");
    // Unlike the other buttons, speed_button is cast to ViewGroup here.
    target.mSpeedButton = Utils.castView(view, R.id.speed_button, "field 'mSpeedButton'", ViewGroup.class);
    view2131560211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSpeedTextView = Utils.findRequiredViewAsType(source, R.id.speed_text, "field 'mSpeedTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'mBackButton' and method 'onClick'");
    target.mBackButton = Utils.castView(view, R.id.back_button, "field 'mBackButton'", ImageButton.class);
    view2131560214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These containers get no listener and so no field here. unbind only nulls them on the holder.
    target.mPlayBackCloudLandLeftLayout = Utils.findRequiredViewAsType(source, R.id.playback_cloud_land_left_layout, "field 'mPlayBackCloudLandLeftLayout'", ViewGroup.class);
    target.mPlayBackCloudLandRightLayout = Utils.findRequiredViewAsType(source, R.id.playback_cloud_land_right_layout, "field 'mPlayBackCloudLandRightLayout'", ViewGroup.class);
    target.mHistoryTimebarLayout = Utils.findRequiredViewAsType(source, R.id.history_timebar_layout, "field 'mHistoryTimebarLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    LandscapeViewHolder target = this.target;
    // A second call fails here, since target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTextView = null;
    target.mPlayButton = null;
    target.mSoundButton = null;
    target.mPanoramaButton = null;
    target.mDownloadButton = null;
    target.mSpeedButton = null;
    target.mSpeedTextView = null;
    target.mBackButton = null;
    target.mPlayBackCloudLandLeftLayout = null;
    target.mPlayBackCloudLandRightLayout = null;
    target.mHistoryTimebarLayout = null;

    // Removing each listener drops the anonymous listener's reference to the holder before the
    // view reference is released.
    view2131560199.setOnClickListener(null);
    view2131560199 = null;
    view2131560200.setOnClickListener(null);
    view2131560200 = null;
    view2131560201.setOnClickListener(null);
    view2131560201 = null;
    view2131560217.setOnClickListener(null);
    view2131560217 = null;
    view2131560211.setOnClickListener(null);
    view2131560211 = null;
    view2131560214.setOnClickListener(null);
    view2131560214 = null;

    // Parent cleanup runs last, the reverse of the constructor order.
    super.unbind();
  }
}
