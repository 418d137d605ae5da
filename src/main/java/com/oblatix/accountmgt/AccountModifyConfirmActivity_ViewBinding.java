/*
 * Binds the four views of AccountModifyConfirmActivity into its fields and sets them back to null
 * on unbind.
 */
package com.oblatix.accountmgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AccountModifyConfirmActivity_ViewBinding implements Unbinder {
    private AccountModifyConfirmActivity target;

    @UiThread
    public AccountModifyConfirmActivity_ViewBinding(AccountModifyConfirmActivity target) {
        // Without an explicit root, lookups start from the activity window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountModifyConfirmActivity_ViewBinding(AccountModifyConfirmActivity target,
            View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mKeyTV = Utils.findRequiredViewAsType(source, R.id.confirm_tip, "field 'mKeyTV'", TextView.class);
        target.mValueTV = Utils.findRequiredViewAsType(source, R.id.confirm_value_tv, "field 'mValueTV'", TextView.class);
        target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'mNextBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountModifyConfirmActivity target = this.target;
        // Unbinding works once: target is cleared first, so a second call throws instead of
        // touching the activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mKeyTV = null;
        target.mValueTV = null;
        target.mNextBtn = null;
    }
}
