/*
 * Binds the location-service screen's not-now text, top tip, Next button and icon into
 * AutowifiOpenLocationServiceActivity, and forwards clicks on not-now and Next to its
 * onViewClicked. The constructor runs on the UI thread. unbind nulls the four target fields, then
 * detaches both listeners through the views it kept, and throws if the binding was already
 * released.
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

public class AutowifiOpenLocationServiceActivity_ViewBinding implements Unbinder {
    private AutowifiOpenLocationServiceActivity target;

    private View notNowView;
    private View btnNextView;

    @UiThread
    public AutowifiOpenLocationServiceActivity_ViewBinding(final AutowifiOpenLocationServiceActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws, naming the field from the quoted
        // description.
        view = Utils.findRequiredView(source, R.id.not_now, "field 'mNotNow' and method 'onViewClicked'");
        target.mNotNow = Utils.castView(view, R.id.not_now, "field 'mNotNow'", TextView.class);
        notNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The top tip is bound only as a field with no click listener, so unbind has no kept view
        // of its own to clear for it.
        target.mTopTip = Utils.findRequiredViewAsType(source, R.id.topTip, "field 'mTopTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'mBtnNext' and method 'onViewClicked'");
        target.mBtnNext = Utils.castView(view, R.id.btnNext, "field 'mBtnNext'", Button.class);
        btnNextView = view;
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
        AutowifiOpenLocationServiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNotNow = null;
        target.mTopTip = null;
        target.mBtnNext = null;
        target.mIconImg = null;

        notNowView.setOnClickListener(null);
        notNowView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
