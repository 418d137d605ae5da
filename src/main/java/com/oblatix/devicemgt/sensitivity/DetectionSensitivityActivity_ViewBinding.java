/*
 * Binds five required views from the activity's layout to its fields, and clears them again on
 * unbind.
 */
package com.oblatix.devicemgt.sensitivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.oblatix.widget.SpeedControlView;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DetectionSensitivityActivity_ViewBinding implements Unbinder {
  private DetectionSensitivityActivity target;

  @UiThread
  public DetectionSensitivityActivity_ViewBinding(DetectionSensitivityActivity target) {
    // Uses the window's decor view as root, so the activity must have called setContentView first,
    // as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectionSensitivityActivity_ViewBinding(DetectionSensitivityActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.adjustDetectionSensitivityLayout = Utils.findRequiredViewAsType(source, R.id.adjust_detection_sensitivity_layout, "field 'adjustDetectionSensitivityLayout'", LinearLayout.class);
    target.detectionSensitivityControlView = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_control_view, "field 'detectionSensitivityControlView'", SpeedControlView.class);
    target.detectionSensitivityIv = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_iv, "field 'detectionSensitivityIv'", ImageView.class);
    target.detectionSensitivityTv = Utils.findRequiredViewAsType(source, R.id.detection_sensitivity_tv, "field 'detectionSensitivityTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetectionSensitivityActivity target = this.target;
    // Unbinding is allowed once; target is nulled so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTitleBar = null;
    target.adjustDetectionSensitivityLayout = null;
    target.detectionSensitivityControlView = null;
    target.detectionSensitivityIv = null;
    target.detectionSensitivityTv = null;
  }
}
