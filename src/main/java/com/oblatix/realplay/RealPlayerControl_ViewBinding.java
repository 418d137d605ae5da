/*
 * Connects a RealPlayerControl to its inflated layout by looking up the required main_layout view
 * as a RelativeLayout and storing it on the target, then drops that reference again when unbind is
 * called.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.oblatix.R;

import butterknife.internal.Utils;

public class RealPlayerControl_ViewBinding implements Unbinder {
    private RealPlayerControl target;

    @UiThread
    public RealPlayerControl_ViewBinding(RealPlayerControl target, View source) {
        this.target = target;
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealPlayerControl target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any second unbind call hit the exception above.
        this.target = null;

        target.mainLayout = null;
    }
}
