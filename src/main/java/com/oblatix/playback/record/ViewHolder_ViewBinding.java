/*
 * Wires the ViewHolder's Butter Knife fields and click handlers to views found in the inflated
 * layout, and undoes that wiring on unbind. Both clickable images call target.onClick through
 * debouncing listeners.
 */
package com.oblatix.playback.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class ViewHolder_ViewBinding implements Unbinder {
    private ViewHolder target;

    private View pictureClickView;
    private View watermarkClickView;

    @UiThread
    public ViewHolder_ViewBinding(final ViewHolder target, View source) {
        this.target = target;

        View view;
        // A missing id makes the lookup fail, and the quoted string names the field in that error.
        target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mRecordTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.picture, "field 'mPictureView' and method 'onClick'");
        target.mPictureView = Utils.castView(view, R.id.picture, "field 'mPictureView'", ImageView.class);
        // The view is kept so that unbind can remove its listener later.
        pictureClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.watermark, "field 'mWatermarkView' and method 'onClick'");
        target.mWatermarkView = Utils.castView(view, R.id.watermark, "field 'mWatermarkView'", ImageView.class);
        watermarkClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecordTime = null;
        target.mPictureView = null;
        target.mWatermarkView = null;

        // Clearing the listeners drops the anonymous listeners' references to the target.
        pictureClickView.setOnClickListener(null);
        pictureClickView = null;
        watermarkClickView.setOnClickListener(null);
        watermarkClickView = null;
    }
}
