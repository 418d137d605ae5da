/*
 * Binds DetectionAlertActivity's detection-area views and three click handlers with ButterKnife,
 * then releases them in unbind. Each clickable view routes to its own activity method: the area
 * retry icon, the area row and the sensitivity retry view. Only the first two clickable views also
 * fill activity fields; the sensitivity retry view is bound for its click alone. The three
 * clickable views are kept here so their listeners can be cleared.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class DetectionAlertActivity_ViewBinding implements Unbinder {
  private DetectionAlertActivity target;

  /**
   * Clickable views held only so unbind can clear their listeners.
   */
  private View detectionAreaRetryView;
  private View detectionAreaLayoutView;
  private View alertSensibilityRetryView;

  /**
   * Looks up views under the window's decor view, so the activity's content view must already be
   * set.
   */
  @UiThread
  public DetectionAlertActivity_ViewBinding(DetectionAlertActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetectionAlertActivity_ViewBinding(final DetectionAlertActivity target, View source) {
    this.target = target;

    View view;
    target.alarmDetectionAreaState = Utils.findRequiredViewAsType(source, R.id.detection_area_state, "field 'alarmDetectionAreaState'", TextView.class);
    target.detectionAreaLoading = Utils.findRequiredViewAsType(source, R.id.detection_area_progress, "field 'detectionAreaLoading'", ProgressBar.class);
    // A missing id or a wrong view type makes the required lookup throw, with this description in
    // its message.
    view = Utils.findRequiredView(source, R.id.detection_area_retry, "field 'detectionAreaRetry' and method 'onDefenceAreaRetryClick'");
    target.detectionAreaRetry = Utils.castView(view, R.id.detection_area_retry, "field 'detectionAreaRetry'", ImageView.class);
    detectionAreaRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDefenceAreaRetryClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.detection_area_layout, "field 'detectionAreaLayout' and method 'onDefenceAreaClick'");
    target.detectionAreaLayout = Utils.castView(view, R.id.detection_area_layout, "field 'detectionAreaLayout'", LinearLayout.class);
    detectionAreaLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDefenceAreaClick(v);
      }
    });
    // No activity field receives this view; only its listener is bound, so holding it in
    // alertSensibilityRetryView is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.alert_sensibility_retry, "method 'onSensibilityRetryClick'");
    alertSensibilityRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSensibilityRetryClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is nulled on the first. The activity fields are cleared
    // before the listeners are removed.
    DetectionAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alarmDetectionAreaState = null;
    target.detectionAreaLoading = null;
    target.detectionAreaRetry = null;
    target.detectionAreaLayout = null;

    detectionAreaRetryView.setOnClickListener(null);
    detectionAreaRetryView = null;
    detectionAreaLayoutView.setOnClickListener(null);
    detectionAreaLayoutView = null;
    alertSensibilityRetryView.setOnClickListener(null);
    alertSensibilityRetryView = null;
  }
}
