/*
 * Binds the location-permission screen's not-now text, Next button and icon into
 * AutowifiOpenLocationPermissionActivity, and sends clicks on the first two to its onViewClicked.
 * The two clickable views are kept in private fields so unbind can detach their listeners after
 * nulling the target's fields. unbind throws if it is called a second time.
 */
package com.videogo.add.device.wificonfig;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class AutowifiOpenLocationPermissionActivity_ViewBinding implements Unbinder {
    private AutowifiOpenLocationPermissionActivity target;

    private View notNowView;
    private View btnNextView;

    @UiThread
    public AutowifiOpenLocationPermissionActivity_ViewBinding(final AutowifiOpenLocationPermissionActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and castView throws if the found view is
        // not a TextView; the quoted text names the field in that message.
        view = Utils.findRequiredView(source, R.id.not_now, "field 'mNotNow' and method 'onViewClicked'");
        target.mNotNow = Utils.castView(view, R.id.not_now, "field 'mNotNow'", TextView.class);
        notNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
        btnNextView = view;
        // Both listeners call the same handler, which switches on the view id; the debouncing base
        // class drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIconImg = Utils.findRequiredViewAsType(source, R.id.icon_img, "field 'mIconImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutowifiOpenLocationPermissionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNotNow = null;
        target.mBtnNext = null;
        target.mIconImg = null;

        notNowView.setOnClickListener(null);
        notNowView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
