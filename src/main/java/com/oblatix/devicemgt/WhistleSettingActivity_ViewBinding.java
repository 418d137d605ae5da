/*
 * Binds the whistle screen for ButterKnife. It finds the title bar, two text views, two row
 * layouts and the on/off button by id, and casts them into the activity's fields. It attaches
 * debouncing click listeners that call the activity's handlers for the rows and the button. The
 * three clickable views are held in fields so unbind can remove their listeners. unbind then nulls
 * every bound field and the target, so the binding cannot be used again.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class WhistleSettingActivity_ViewBinding implements Unbinder {
  private WhistleSettingActivity target;

  private View view2131558895;

  private View view2131558893;

  private View view2131558892;

  @UiThread
  public WhistleSettingActivity_ViewBinding(WhistleSettingActivity target) {
    // Binds from the decor view, so setContentView must run before binding, as the activity's
    // onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WhistleSettingActivity_ViewBinding(final WhistleSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // One lookup serves both the field and the click handler. findRequiredView gets the view, and
    // castView checks that it is a LinearLayout. The message names both uses for the error raised
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.whistle_camera_layout, "field 'mWhistleCameraLayout' and method 'OnClickWhistleCamera'");
    target.mWhistleCameraLayout = Utils.castView(view, R.id.whistle_camera_layout, "field 'mWhistleCameraLayout'", LinearLayout.class);
    view2131558895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickWhistleCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.whistle_duration_layout, "field 'mWhistleDurationLayout' and method 'OnClickWhistleDuration'");
    target.mWhistleDurationLayout = Utils.castView(view, R.id.whistle_duration_layout, "field 'mWhistleDurationLayout'", LinearLayout.class);
    view2131558893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClickWhistleDuration();
      }
    });
    target.mWhistleDurationTV = Utils.findRequiredViewAsType(source, R.id.whistle_duration_state, "field 'mWhistleDurationTV'", TextView.class);
    // The same pattern applies to the on/off button: the single view found here becomes
    // mWhistleSetBtn and also carries the click listener for onOnClickWhistleOffOn.
    view = Utils.findRequiredView(source, R.id.whistle_set_button, "field 'mWhistleSetBtn' and method 'onOnClickWhistleOffOn'");
    target.mWhistleSetBtn = Utils.castView(view, R.id.whistle_set_button, "field 'mWhistleSetBtn'", Button.class);
    view2131558892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOnClickWhistleOffOn();
      }
    });
    target.mWhistleChannelCountTV = Utils.findRequiredViewAsType(source, R.id.whistle_camera_count, "field 'mWhistleChannelCountTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhistleSettingActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mWhistleCameraLayout = null;
    target.mWhistleDurationLayout = null;
    target.mWhistleDurationTV = null;
    target.mWhistleSetBtn = null;
    target.mWhistleChannelCountTV = null;

    // Listeners are removed before the view fields are nulled, so the views stop calling into the
    // released activity.
    view2131558895.setOnClickListener(null);
    view2131558895 = null;
    view2131558893.setOnClickListener(null);
    view2131558893 = null;
    view2131558892.setOnClickListener(null);
    view2131558892 = null;
  }
}
