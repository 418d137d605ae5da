/*
 * Binds the five views that CateBatteryManagerActivity declares with @BindView, looking each one
 * up by id in a source view and casting it to the field's type. The single-argument constructor
 * uses the activity's decor view as the source. unbind clears the same fields and can run only
 * once per instance.
 */
package com.oblatix.devicemgt.cateye;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class CateBatteryManagerActivity_ViewBinding implements Unbinder {
    private CateBatteryManagerActivity target;

    @UiThread
    public CateBatteryManagerActivity_ViewBinding(CateBatteryManagerActivity target) {
        // Looking views up from the decor view means the content view must already be set, so this
        // runs after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CateBatteryManagerActivity_ViewBinding(CateBatteryManagerActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout change that drops one of these ids fails here.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mBatteryImg = Utils.findRequiredViewAsType(source, R.id.icon_battery, "field 'mBatteryImg'", ImageView.class);
        target.mBatteryTv = Utils.findRequiredViewAsType(source, R.id.text_battery, "field 'mBatteryTv'", TextView.class);
        target.mBatteryTvTitle = Utils.findRequiredViewAsType(source, R.id.battrey_tip_tile, "field 'mBatteryTvTitle'", TextView.class);
        target.mBatteryTvTip1 = Utils.findRequiredViewAsType(source, R.id.battrey_tip_text_1, "field 'mBatteryTvTip1'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CateBatteryManagerActivity target = this.target;
        // A second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mBatteryImg = null;
        target.mBatteryTv = null;
        target.mBatteryTvTitle = null;
        target.mBatteryTvTip1 = null;
    }
}
