/*
 * Connects the area-setting activity to its layout. The constructor finds each view by id under
 * the given root, stores it in the activity's fields and attaches click listeners that forward to
 * operationClick. Views that get a listener are also kept in this object's fields, so unbind can
 * detach the listeners and drop every reference. The one-argument constructor uses the window's
 * decor view as the root, so it must run after setContentView, and unbind may run only once.
 */
package com.oblatix.devicemgt.area;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.CheckTextButton;
import com.videogo.widget.TitleBar;
import com.videogo.widget.loading.LoadingTextView;

import butterknife.internal.Utils;

public class AlarmDetectAreaSettingActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private AlarmDetectAreaSettingActivity target;

  /**
   * This and the fields below each hold a view that received a click listener, kept only so unbind
   * can remove it.
   */
  private View backButtonView;

  private View horizontalCleanButtonView;

  private View horizontalRubberButtonView;

  private View cleanButtonView;

  private View rubberButtonView;

  private View retryView;

  private View fullButtonView;

  private View startPlayView;

  @UiThread
  public AlarmDetectAreaSettingActivity_ViewBinding(AlarmDetectAreaSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmDetectAreaSettingActivity_ViewBinding(final AlarmDetectAreaSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.areaSelectView = Utils.findRequiredViewAsType(source, R.id.alarm_area_select, "field 'areaSelectView'", AlarmAreaSelectView.class);
    target.operateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'operateLayout'", LinearLayout.class);
    // A view that is both a field and a click target is fetched once, cast for the field,
    // remembered, then given a listener that calls operationClick.
    view = Utils.findRequiredView(source, R.id.horizontal_back_btn, "field 'backButton' and method 'operationClick'");
    target.backButton = Utils.castView(view, R.id.horizontal_back_btn, "field 'backButton'", CheckTextButton.class);
    backButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.horizontal_clean_btn, "field 'horizontalCleanButton' and method 'operationClick'");
    target.horizontalCleanButton = Utils.castView(view, R.id.horizontal_clean_btn, "field 'horizontalCleanButton'", CheckTextButton.class);
    horizontalCleanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationClick(p0);
      }
    });
    // No listener here; the activity sets the shared save listener on this button in initView.
    target.horizontalSaveButton = Utils.findRequiredViewAsType(source, R.id.horizontal_save_btn, "field 'horizontalSaveButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.horizontal_rubber_btn, "field 'horizontalRubberButton' and method 'operationClick'");
    // The field is typed as View, so the found view is assigned without a cast.
    target.horizontalRubberButton = view;
    horizontalRubberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_btn, "field 'cleanButton' and method 'operationClick'");
    target.cleanButton = view;
    cleanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rubber_btn, "field 'rubberButton' and method 'operationClick'");
    target.rubberButton = view;
    rubberButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationClick(p0);
      }
    });
    target.loadCoverFail = Utils.findRequiredView(source, R.id.load_cover_fail, "field 'loadCoverFail'");
    target.loading = Utils.findRequiredViewAsType(source, R.id.alarm_area_loading, "field 'loading'", LoadingTextView.class);
    view = Utils.findRequiredView(source, R.id.alarm_area_retry, "field 'retry' and method 'operationClick'");
    target.retry = Utils.castView(view, R.id.alarm_area_retry, "field 'retry'", TextView.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationClick(p0);
      }
    });
    // full_btn and start_play are click targets only, with no activity field, so only the listener
    // view is stored.
    view = Utils.findRequiredView(source, R.id.full_btn, "method 'operationClick'");
    fullButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_play, "method 'operationClick'");
    startPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operationClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmDetectAreaSettingActivity target = this.target;
    // A second call throws at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields releases its view references once the views are unbound.
    target.titleBar = null;
    target.areaSelectView = null;
    target.operateLayout = null;
    target.backButton = null;
    target.horizontalCleanButton = null;
    target.horizontalSaveButton = null;
    target.horizontalRubberButton = null;
    target.cleanButton = null;
    target.rubberButton = null;
    target.loadCoverFail = null;
    target.loading = null;
    target.retry = null;

    // Listeners are removed before the references are nulled; all eight listener views set in the
    // constructor are cleared here.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    horizontalCleanButtonView.setOnClickListener(null);
    horizontalCleanButtonView = null;
    horizontalRubberButtonView.setOnClickListener(null);
    horizontalRubberButtonView = null;
    cleanButtonView.setOnClickListener(null);
    cleanButtonView = null;
    rubberButtonView.setOnClickListener(null);
    rubberButtonView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    fullButtonView.setOnClickListener(null);
    fullButtonView = null;
    startPlayView.setOnClickListener(null);
    startPlayView = null;
  }
}
