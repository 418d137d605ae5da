/*
 * Connects ChimeTypeSelectActivity's title bar, three checkboxes and top tip views to views under
 * source, and adds debouncing click listeners to seven views. The three checkboxes and their three
 * rows all call onViewClicked with the clicked view, so the activity can tell the type from its
 * id; the introduction view calls onIntroductionClicked. Each clickable view is kept in its own
 * field so that unbind can detach its listener, and unbind may run only once.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ChimeTypeSelectActivity_ViewBinding implements Unbinder {
  private ChimeTypeSelectActivity target;

  /**
   * Each of these seven fields holds a view that has a listener, so unbind can remove it later.
   */
  private View machineCkbView;

  private View electronicCkbView;

  private View noinstallCkbView;

  private View machineView;

  private View electronicView;

  private View noinstallView;

  private View introductionView;

  @UiThread
  public ChimeTypeSelectActivity_ViewBinding(final ChimeTypeSelectActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the layout lacks an id or the view has another type, so all
    // these ids must be present.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Each checkbox is both an activity field and a click source, so it is looked up once and used
    // for both.
    view = Utils.findRequiredView(source, R.id.chime_machine_ckb, "field 'mChimeMachineCkb' and method 'onViewClicked'");
    target.mChimeMachineCkb = Utils.castView(view, R.id.chime_machine_ckb, "field 'mChimeMachineCkb'", CheckBox.class);
    machineCkbView = view;
    // The listener passes the clicked view p0 to onViewClicked, which reads its id to choose the
    // type.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chime_electronic_ckb, "field 'mChimeElectronicCkb' and method 'onViewClicked'");
    target.mChimeElectronicCkb = Utils.castView(view, R.id.chime_electronic_ckb, "field 'mChimeElectronicCkb'", CheckBox.class);
    electronicCkbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chime_noinstall_ckb, "field 'chimeNoinstallCkb' and method 'onViewClicked'");
    target.chimeNoinstallCkb = Utils.castView(view, R.id.chime_noinstall_ckb, "field 'chimeNoinstallCkb'", CheckBox.class);
    noinstallCkbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The top tip container and its text are bound only as fields and have no click handling.
    target.mTopTipLly = Utils.findRequiredViewAsType(source, R.id.top_tip_lly, "field 'mTopTipLly'", LinearLayout.class);
    target.mTopTip = Utils.findRequiredViewAsType(source, R.id.top_tip, "field 'mTopTip'", TextView.class);
    // The row views are not activity fields; only this binding keeps them, for their listeners.
    view = Utils.findRequiredView(source, R.id.chime_machine, "method 'onViewClicked'");
    machineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chime_electronic, "method 'onViewClicked'");
    electronicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chime_noinstall, "method 'onViewClicked'");
    noinstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The introduction view calls the handler with no arguments, since the activity needs no view
    // to open the introduction.
    view = Utils.findRequiredView(source, R.id.introduction, "method 'onIntroductionClicked'");
    introductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIntroductionClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChimeTypeSelectActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The six field views are nulled on the activity; the three row views were never stored there.
    target.mTitleBar = null;
    target.mChimeMachineCkb = null;
    target.mChimeElectronicCkb = null;
    target.chimeNoinstallCkb = null;
    target.mTopTipLly = null;
    target.mTopTip = null;

    // Removes the listeners from all seven clickable views, which releases their references to the
    // activity.
    machineCkbView.setOnClickListener(null);
    machineCkbView = null;
    electronicCkbView.setOnClickListener(null);
    electronicCkbView = null;
    noinstallCkbView.setOnClickListener(null);
    noinstallCkbView = null;
    machineView.setOnClickListener(null);
    machineView = null;
    electronicView.setOnClickListener(null);
    electronicView = null;
    noinstallView.setOnClickListener(null);
    noinstallView = null;
    introductionView.setOnClickListener(null);
    introductionView = null;
  }
}
