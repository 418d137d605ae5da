/*
 * Binds LandevicePrepareActivity's title bar field and routes btnNext clicks to its onViewClicked,
 * then reverses both in unbind. The activity has no field for the button, so the binding holds
 * that view itself in order to remove its listener later.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class LandevicePrepareActivity_ViewBinding implements Unbinder {
    private LandevicePrepareActivity target;

    private View view2131558785;

    @UiThread
    public LandevicePrepareActivity_ViewBinding(LandevicePrepareActivity target) {
        // Uses the decor view as the search root, which needs the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LandevicePrepareActivity_ViewBinding(final LandevicePrepareActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        // The description names only a method because btnNext is looked up for its click and is
        // not stored on the activity.
        view = Utils.findRequiredView(source, R.id.btnNext, "method 'onViewClicked'");
        view2131558785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LandevicePrepareActivity target = this.target;
        // A second call fails because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;

        view2131558785.setOnClickListener(null);
        view2131558785 = null;
    }
}
