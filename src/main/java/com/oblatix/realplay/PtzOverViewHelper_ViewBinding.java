/*
 * Connects a PtzOverViewHelper to the views under a given root. The constructor looks up each
 * required view by id, checks it against the field's type and stores it on the target, then wires
 * two reload buttons to the target's onClick. unbind reverses this: it nulls every field the
 * constructor set and removes both click listeners. unbind may succeed only once. A missing id or
 * a view of the wrong type fails the lookup with an exception naming the field, so the layout and
 * the field types must stay in step.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;
import com.oblatix.widget.realplay.HikImageView;
import com.oblatix.widget.realplay.VDHLayout;

import butterknife.internal.Utils;

public class PtzOverViewHelper_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as the already-unbound marker.
     */
    private PtzOverViewHelper target;

    /**
     * Kept so unbind can remove the listener from the exact view it was set on, even after the
     * target's field is nulled.
     */
    private View reloadBtnBinding;

    private View reloadGenerateBtnBinding;

    /**
     * Must run on the UI thread. source is the root whose subtree must contain every id looked up
     * here.
     */
    @UiThread
    public PtzOverViewHelper_ViewBinding(final PtzOverViewHelper target, View source) {
        this.target = target;

        target.mProcessImage = Utils.findRequiredViewAsType(source, R.id.process_image, "field 'mProcessImage'", HikImageView.class);
        target.mVdhlImage = Utils.findRequiredViewAsType(source, R.id.vdhl_image, "field 'mVdhlImage'", ImageView.class);
        target.mDetectorVdhLayout = Utils.findRequiredView(source, R.id.detector_vdhl_layout, "field 'mDetectorVdhLayout'");
        target.mVdhLayout = Utils.findRequiredViewAsType(source, R.id.vdhl_layout, "field 'mVdhLayout'", VDHLayout.class);
        target.mDetectorTipView1 = Utils.findRequiredView(source, R.id.detector_tip_1, "field 'mDetectorTipView1'");
        target.mDetectorTipView = Utils.findRequiredView(source, R.id.detector_tip_2, "field 'mDetectorTipView'");
        target.noDetectorTip = Utils.findRequiredViewAsType(source, R.id.no_detector_tip, "field 'noDetectorTip'", TextView.class);
        target.mPtzLoadingLy = Utils.findRequiredView(source, R.id.ptz_loading_ly, "field 'mPtzLoadingLy'");
        target.mLoadFailureLy = Utils.findRequiredView(source, R.id.loading_failure_ly, "field 'mLoadFailureLy'");
        target.mLoadingTv = Utils.findRequiredView(source, R.id.loading_tv, "field 'mLoadingTv'");
        View view;
        view = Utils.findRequiredView(source, R.id.reload_btn, "field 'reloadBtn' and method 'onClick'");
        target.reloadBtn = Utils.castView(view, R.id.reload_btn, "field 'reloadBtn'", Button.class);
        reloadBtnBinding = view;
        // The debounced listener keeps rapid repeated taps from reaching onClick several times.
        // Both buttons pass the clicked view to one shared target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.reload_generate_btn, "field 'reloadGenerateBtn' and method 'onClick'");
        target.reloadGenerateBtn = Utils.castView(view, R.id.reload_generate_btn, "field 'reloadGenerateBtn'", Button.class);
        reloadGenerateBtnBinding = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.detectorLinkageTip = Utils.findRequiredViewAsType(source, R.id.detector_linkage_tip, "field 'detectorLinkageTip'", TextView.class);
        target.detectorTipImage = Utils.findRequiredViewAsType(source, R.id.detector_tip_image, "field 'detectorTipImage'", ImageView.class);
        target.detectorLinkTip = Utils.findRequiredViewAsType(source, R.id.detector_link_tip, "field 'detectorLinkTip'", TextView.class);
        target.panoriamicTip = Utils.findRequiredViewAsType(source, R.id.panoriamic_tip, "field 'panoriamicTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PtzOverViewHelper target = this.target;
        // A second call throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProcessImage = null;
        target.mVdhlImage = null;
        target.mDetectorVdhLayout = null;
        target.mVdhLayout = null;
        target.mDetectorTipView1 = null;
        target.mDetectorTipView = null;
        target.noDetectorTip = null;
        target.mPtzLoadingLy = null;
        target.mLoadFailureLy = null;
        target.mLoadingTv = null;
        target.reloadBtn = null;
        target.reloadGenerateBtn = null;
        target.detectorLinkageTip = null;
        target.detectorTipImage = null;
        target.detectorLinkTip = null;
        target.panoriamicTip = null;

        // Removing the listeners drops the anonymous classes' captured references to target, so
        // views that outlive the helper do not keep it reachable.
        reloadBtnBinding.setOnClickListener(null);
        reloadBtnBinding = null;
        reloadGenerateBtnBinding.setOnClickListener(null);
        reloadGenerateBtnBinding = null;
    }
}
