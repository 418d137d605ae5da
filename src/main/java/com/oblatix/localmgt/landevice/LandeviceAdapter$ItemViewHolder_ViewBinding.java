/*
 * Fills the cover image and the two text views of a LandeviceAdapter.ItemViewHolder from an item
 * view, and clears them again in unbind. No click listeners are attached, so unbind only nulls
 * fields.
 */
package com.oblatix.localmgt.landevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;

import butterknife.internal.Utils;

public class LandeviceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private LandeviceAdapter.ItemViewHolder target;

    @UiThread
    public LandeviceAdapter$ItemViewHolder_ViewBinding(LandeviceAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Each lookup is required and typed, so a missing id or a view of another class makes
        // ButterKnife throw here rather than later.
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
        target.ipInfo = Utils.findRequiredViewAsType(source, R.id.ip_info, "field 'ipInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LandeviceAdapter.ItemViewHolder target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cover = null;
        target.deviceName = null;
        target.ipInfo = null;
    }
}
