/*
 * ButterKnife view binding for ChimeInstallVideoGuidActivity. The constructor fills the title bar,
 * the underlined link, both chime panels, the tip text and the picture into the activity's fields.
 * It attaches debouncing click listeners to btn_has_installed and install_device, and both forward
 * the clicked view to onViewClicked. unbind nulls every field it set and removes both listeners.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ChimeInstallVideoGuidActivity_ViewBinding implements Unbinder {
  private ChimeInstallVideoGuidActivity target;

  /**
   * The btn_has_installed view, kept so that unbind can clear its listener.
   */
  private View hasInstalledButton;

  /**
   * The install_device view; it is held only here, because the activity has no field for it.
   */
  private View installDeviceButton;

  @UiThread
  public ChimeInstallVideoGuidActivity_ViewBinding(final ChimeInstallVideoGuidActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // A single lookup gives both the field and the click target, and it fails if the layout lacks
    // the view.
    view = Utils.findRequiredView(source, R.id.btn_has_installed, "field 'btn_has_installed' and method 'onViewClicked'");
    // castView confirms that the view is a TextView before it is stored.
    target.btn_has_installed = Utils.castView(view, R.id.btn_has_installed, "field 'btn_has_installed'", TextView.class);
    hasInstalledButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four lookups must all succeed, because onCreate switches their visibility and content
    // without null checks.
    target.mChimeMachineLly = Utils.findRequiredViewAsType(source, R.id.chime_machine_lly, "field 'mChimeMachineLly'", LinearLayout.class);
    target.mChimeOtherLly = Utils.findRequiredViewAsType(source, R.id.chime_others_lly, "field 'mChimeOtherLly'", LinearLayout.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // install_device gets a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.install_device, "method 'onViewClicked'");
    installDeviceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChimeInstallVideoGuidActivity target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the activity keeps no views after unbind.
    target.mTitleBar = null;
    target.btn_has_installed = null;
    target.mChimeMachineLly = null;
    target.mChimeOtherLly = null;
    target.tips = null;
    target.image = null;

    // Listeners are removed before the references are dropped, so no later click can reach the
    // cleared target.
    hasInstalledButton.setOnClickListener(null);
    hasInstalledButton = null;
    installDeviceButton.setOnClickListener(null);
    installDeviceButton = null;
  }
}
