/*
 * Connects ChimeNoInstallActivity's annotated fields to views found under source, and routes
 * btn_next clicks to onViewClicked through a debouncing listener. The target and the clicked view
 * are kept in fields so that unbind can undo this wiring, which it allows only once.
 */
package com.videogo.add.device.doorbell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ChimeNoInstallActivity_ViewBinding implements Unbinder {
  private ChimeNoInstallActivity target;

  private View btnNextView;

  @UiThread
  public ChimeNoInstallActivity_ViewBinding(final ChimeNoInstallActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so the
    // layout must contain each of these ids.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mImageIntroduce = Utils.findRequiredViewAsType(source, R.id.image_introduce, "field 'mImageIntroduce'", ImageView.class);
    target.mTvTip1 = Utils.findRequiredViewAsType(source, R.id.tvTip, "field 'mTvTip1'", TextView.class);
    // btn_next is looked up once and used both as the field and as the click source. The
    // description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    ChimeNoInstallActivity target = this.target;
    // The first call nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mImageIntroduce = null;
    target.mTvTip1 = null;
    target.btnNext = null;

    // Clearing the listener removes the button's reference to the activity, which the anonymous
    // listener holds.
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
