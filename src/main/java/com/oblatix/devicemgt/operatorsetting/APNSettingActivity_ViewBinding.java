/*
 * Binds the four view fields of APNSettingActivity by resource id and clears them again, following
 * the ButterKnife pattern. The one-argument constructor searches the window's decor view.
 */
package com.oblatix.devicemgt.operatorsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class APNSettingActivity_ViewBinding implements Unbinder {
    private APNSettingActivity target;

    @UiThread
    public APNSettingActivity_ViewBinding(APNSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public APNSettingActivity_ViewBinding(APNSettingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType looks the view up under source and casts it. The quoted field
        // name appears in the error raised when the view is missing or has another type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mApnEt = Utils.findRequiredViewAsType(source, R.id.apn_text, "field 'mApnEt'", EditText.class);
        target.mUsernameEt = Utils.findRequiredViewAsType(source, R.id.username_text, "field 'mUsernameEt'", EditText.class);
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.password_text, "field 'mPasswordEt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        APNSettingActivity target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mApnEt = null;
        target.mUsernameEt = null;
        target.mPasswordEt = null;
    }
}
