/*
 * Binds the reset-introduction page's title bar, tip text, image and Next button from a root view,
 * and routes Next clicks to onViewClicked. unbind undoes all of it.
 */
package com.videogo.add.device.step;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.videogo.add.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class ResetIntroduceActivity_ViewBinding implements Unbinder {
    private ResetIntroduceActivity target;
    private View clickView;

    @UiThread
    public ResetIntroduceActivity_ViewBinding(ResetIntroduceActivity activity, View source) {
        this.target = activity;
        activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        activity.topTip = Utils.findRequiredViewAsType(source, R.id.topTip, "field 'topTip'", TextView.class);
        activity.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'onViewClicked'");
        activity.btnNext = Utils.castView(view, R.id.btnNext, "field 'btnNext'", Button.class);
        this.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                activity.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetIntroduceActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTitleBar = null;
        target.topTip = null;
        target.deviceImage = null;
        target.btnNext = null;
        this.clickView.setOnClickListener(null);
        this.clickView = null;
    }
}
