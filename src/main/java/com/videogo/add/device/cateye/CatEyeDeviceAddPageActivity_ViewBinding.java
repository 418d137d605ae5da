/*
 * Wires CatEyeDeviceAddPageActivity's views to its fields from the given root view and sends
 * btnNext clicks to the activity's onClick through a debounced listener. unbind clears those
 * fields and detaches the listener. It may run only once, because a second call throws.
 */
package com.videogo.add.device.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class CatEyeDeviceAddPageActivity_ViewBinding implements Unbinder {
    private CatEyeDeviceAddPageActivity target;

    /**
     * Kept only so that unbind can remove the listener it set.
     */
    private View viewBtnNext;

    @UiThread
    public CatEyeDeviceAddPageActivity_ViewBinding(final CatEyeDeviceAddPageActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.addTip1 = Utils.findRequiredView(source, R.id.add_tip1, "field 'addTip1'");
        target.addTip3 = Utils.findRequiredView(source, R.id.add_tip3, "field 'addTip3'");
        // Throws if the layout has no btnNext; the text names the field and the method for that
        // error message.
        view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        viewBtnNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CatEyeDeviceAddPageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a repeat unbind reach the exception above.
        this.target = null;

        target.mTitleBar = null;
        target.addTip1 = null;
        target.addTip3 = null;
        target.btnNext = null;

        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
    }
}
