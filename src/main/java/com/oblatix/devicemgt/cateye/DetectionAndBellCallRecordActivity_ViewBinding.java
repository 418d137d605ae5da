/*
 * Binds the one annotated field of DetectionAndBellCallRecordActivity, the TitleBar with id title,
 * from a source view. The source defaults to the activity's decor view. unbind clears the field
 * and throws if it is called again.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class DetectionAndBellCallRecordActivity_ViewBinding implements Unbinder {
    private DetectionAndBellCallRecordActivity target;

    @UiThread
    public DetectionAndBellCallRecordActivity_ViewBinding(DetectionAndBellCallRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetectionAndBellCallRecordActivity_ViewBinding(DetectionAndBellCallRecordActivity target, View source) {
        this.target = target;

        // The lookup throws when the layout lacks this id or the view is not a TitleBar.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DetectionAndBellCallRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the field, so a repeated call hits the check above.
        this.target = null;

        target.mTitleBar = null;
    }
}
