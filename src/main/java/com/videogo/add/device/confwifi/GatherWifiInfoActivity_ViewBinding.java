/*
 * Connects GatherWifiInfoActivity's encryption-type label and row to its inflated layout in
 * ButterKnife's Unbinder pattern. It routes row clicks to onViewClicked and clears them in unbind.
 * The SSID, password and button views are looked up by the activity itself and are not handled
 * here.
 */
package com.videogo.add.device.confwifi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class GatherWifiInfoActivity_ViewBinding implements Unbinder {
  private GatherWifiInfoActivity target;

  private View encryptionTypeTablerowView;

  @UiThread
  public GatherWifiInfoActivity_ViewBinding(final GatherWifiInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mEncryptionTypeTextview = Utils.findRequiredViewAsType(source, R.id.encryption_type_textview, "field 'mEncryptionTypeTextview'", TextView.class);
    // The row view serves both as the field mEncryptionTypeTablerow and as the click source.
    // castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.encryption_type_tablerow, "field 'mEncryptionTypeTablerow' and method 'onViewClicked'");
    target.mEncryptionTypeTablerow = Utils.castView(view, R.id.encryption_type_tablerow, "field 'mEncryptionTypeTablerow'", LinearLayout.class);
    encryptionTypeTablerowView = view;
    // A debounced listener keeps a quick double tap from opening two encryption menus.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GatherWifiInfoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEncryptionTypeTextview = null;
    target.mEncryptionTypeTablerow = null;

    encryptionTypeTablerowView.setOnClickListener(null);
    encryptionTypeTablerowView = null;
  }
}
