/*
 * Binds the video mode screen for ButterKnife. It looks up the two check boxes and the title bar
 * by id and assigns them into the activity's fields. It also hooks both mode rows to the
 * activity's onClick through debouncing listeners. The two row views are kept in fields only so
 * unbind can detach their listeners later.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class VideoModeSettingActivity_ViewBinding implements Unbinder {
  private VideoModeSettingActivity target;

  private View view2131560706;

  private View view2131560708;

  @UiThread
  public VideoModeSettingActivity_ViewBinding(VideoModeSettingActivity target) {
    // With no source view given, lookups run against the window's decor view, which holds the
    // content from setContentView, so the activity must set its layout before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoModeSettingActivity_ViewBinding(final VideoModeSettingActivity target, View source) {
    this.target = target;

    View view;
    target.modePalOnoff = Utils.findRequiredViewAsType(source, R.id.mode_pal_onoff, "field 'modePalOnoff'", CheckBox.class);
    target.modeNtscOnoff = Utils.findRequiredViewAsType(source, R.id.mode_ntsc_onoff, "field 'modeNtscOnoff'", CheckBox.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.mode_pal, "method 'onClick'");
    view2131560706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_ntsc, "method 'onClick'");
    view2131560708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoModeSettingActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modePalOnoff = null;
    target.modeNtscOnoff = null;
    target.mTitleBar = null;

    view2131560706.setOnClickListener(null);
    view2131560706 = null;
    view2131560708.setOnClickListener(null);
    view2131560708 = null;
  }
}
