/*
 * Binds the fields of DoorVideoOperationViewHolder to views in the source layout and routes clicks
 * on the silent, answer and hang-up views to target.onClick. The clickable views are kept in
 * fields so that unbind can detach their listeners. unbind clears every bound field and listener,
 * and calling it a second time throws.
 */
package com.oblatix.play.doorvideo.operation;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

@SuppressWarnings("all") public class DoorVideoOperationViewHolder_ViewBinding implements Unbinder {
  private DoorVideoOperationViewHolder target;

  private View view2131559581;

  private View view2131559582;

  private View view2131559584;

  /**
   * Each required lookup throws when its id is missing from source, so a layout without one of
   * these views fails at bind time.
   */
  @UiThread public DoorVideoOperationViewHolder_ViewBinding(final DoorVideoOperationViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.status = Utils.findRequiredViewAsType(source, R.id.call_status, "field 'status'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.call_desc, "field 'desc'", TextView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
    target.answerLayout = Utils.findRequiredViewAsType(source, R.id.answer_fl, "field 'answerLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.silent, "field 'silent' and method 'onClick'");
    target.silent = Utils.castView(view, R.id.silent, "field 'silent'", ImageView.class);
    // The view is kept so that unbind can remove its click listener.
    view2131559581 = view;
    // Butter Knife's debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.answer, "field 'answer' and method 'onClick'");
    target.answer = Utils.castView(view, R.id.answer, "field 'answer'", ImageView.class);
    view2131559582 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.answerMask = Utils.findRequiredViewAsType(source, R.id.answer_mask, "field 'answerMask'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.hang_up, "field 'hangUp' and method 'onClick'");
    target.hangUp = Utils.castView(view, R.id.hang_up, "field 'hangUp'", ImageView.class);
    view2131559584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.answerDesc = Utils.findRequiredViewAsType(source, R.id.answer_tv, "field 'answerDesc'", TextView.class);
    target.hangUpDesc = Utils.findRequiredViewAsType(source, R.id.hang_up_tv, "field 'hangUpDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    DoorVideoOperationViewHolder target = this.target;
    // A second unbind call is rejected, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;
    target.desc = null;
    target.deviceName = null;
    target.answerLayout = null;
    target.silent = null;
    target.answer = null;
    target.answerMask = null;
    target.hangUp = null;
    target.answerDesc = null;
    target.hangUpDesc = null;

    // Clearing the listeners drops the references to target held by the click handlers.
    view2131559581.setOnClickListener(null);
    view2131559581 = null;
    view2131559582.setOnClickListener(null);
    view2131559582 = null;
    view2131559584.setOnClickListener(null);
    view2131559584 = null;
  }
}
