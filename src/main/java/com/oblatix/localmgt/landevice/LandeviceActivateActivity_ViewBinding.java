/*
 * Links LandeviceActivateActivity's annotated fields and click handler to the views of its layout,
 * and undoes that link in unbind. The constructor fills mPasswordETV and mActivateBtn, routes the
 * button's clicks to the activity's onClick, and keeps the button so unbind can later detach that
 * listener.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class LandeviceActivateActivity_ViewBinding implements Unbinder {
    private LandeviceActivateActivity target;

    private View view2131559642;

    @UiThread
    public LandeviceActivateActivity_ViewBinding(LandeviceActivateActivity target) {
        // With no root given, views are searched from the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LandeviceActivateActivity_ViewBinding(final LandeviceActivateActivity target, View source) {
        this.target = target;

        View view;
        target.mPasswordETV = Utils.findRequiredViewAsType(source, R.id.passwordETV, "field 'mPasswordETV'", EditText.class);
        view = Utils.findRequiredView(source, R.id.activateBtn, "field 'mActivateBtn' and method 'onClick'");
        target.mActivateBtn = Utils.castView(view, R.id.activateBtn, "field 'mActivateBtn'", Button.class);
        // Kept only so unbind can remove the click listener from this same view.
        view2131559642 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LandeviceActivateActivity target = this.target;
        // A second unbind throws, because the first call has already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPasswordETV = null;
        target.mActivateBtn = null;

        view2131559642.setOnClickListener(null);
        view2131559642 = null;
    }
}
