/*
 * Connects the three view fields of WhistleSettingDurationChannelActivity to views in its layout,
 * and releases them again. The constructors look up each view by id and cast it to the field's
 * type. unbind clears the fields and can run only once per binding.
 */
package com.oblatix.devicemgt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class WhistleSettingDurationChannelActivity_ViewBinding implements Unbinder {
    private WhistleSettingDurationChannelActivity target;

    @UiThread
    public WhistleSettingDurationChannelActivity_ViewBinding(WhistleSettingDurationChannelActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WhistleSettingDurationChannelActivity_ViewBinding(WhistleSettingDurationChannelActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is missing or the view
        // has the wrong type.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.associated_device_list, "field 'mList'", ListView.class);
        target.mTipLayout = Utils.findRequiredViewAsType(source, R.id.whistle_associated_camera_choose_layout, "field 'mTipLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WhistleSettingDurationChannelActivity target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mList = null;
        target.mTipLayout = null;
    }
}
