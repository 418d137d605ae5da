/*
 * Binds and unbinds the two ImageView fields of AutoWifiLineConnectPrepareActivity. The
 * constructor looks up image_w2s_1 and image_w2s_2 in the source view and assigns them, failing if
 * either is missing or of another type. unbind clears them.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.videogo.add.R;

import butterknife.internal.Utils;

public class AutoWifiLineConnectPrepareActivity_ViewBinding implements Unbinder {
    private AutoWifiLineConnectPrepareActivity target;

    @UiThread
    public AutoWifiLineConnectPrepareActivity_ViewBinding(AutoWifiLineConnectPrepareActivity target, View source) {
        this.target = target;

        target.mImageW2s1 = Utils.findRequiredViewAsType(source, R.id.image_w2s_1, "field 'mImageW2s1'", ImageView.class);
        target.mImageW2s2 = Utils.findRequiredViewAsType(source, R.id.image_w2s_2, "field 'mImageW2s2'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AutoWifiLineConnectPrepareActivity target = this.target;
        // Unbinding works only once; a second call throws because target was already cleared on
        // the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImageW2s1 = null;
        target.mImageW2s2 = null;
    }
}
