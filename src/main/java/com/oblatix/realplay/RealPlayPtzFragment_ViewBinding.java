/*
 * Attaches a RealPlayPtzFragment to the views under the given root. The constructor finds each
 * required view by id, checks its type and stores it on the fragment, then routes clicks on one
 * button to the fragment's onClick. unbind nulls those fields and removes the listener, and it
 * throws if called a second time. A missing id or a mismatched view type fails binding with an
 * exception naming the field.
 */
package com.oblatix.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class RealPlayPtzFragment_ViewBinding implements Unbinder {
    private RealPlayPtzFragment target;

    /**
     * Held so unbind can detach the listener after the fragment's button field is cleared.
     */
    private View sourceTranslatorBtnBinding;

    @UiThread
    public RealPlayPtzFragment_ViewBinding(final RealPlayPtzFragment target, View source) {
        this.target = target;

        target.mVDHLayout = Utils.findRequiredViewAsType(source, R.id.quickly_vdhl_ly, "field 'mVDHLayout'", LinearLayout.class);
        target.mSourceLine = Utils.findRequiredView(source, R.id.source_line, "field 'mSourceLine'");
        target.mSourceTranslatorLy = Utils.findRequiredViewAsType(source, R.id.source_translator_ly, "field 'mSourceTranslatorLy'", RelativeLayout.class);
        target.quicklyOpLy = Utils.findRequiredViewAsType(source, R.id.quickly_op_ly, "field 'quicklyOpLy'", LinearLayout.class);
        target.mResetTv = Utils.findRequiredViewAsType(source, R.id.reset_tv, "field 'mResetTv'", TextView.class);
        target.mDetectorLinkTv = Utils.findRequiredViewAsType(source, R.id.detector_linkage_tv, "field 'mDetectorLinkTv'", TextView.class);
        target.mSourceDetectionly1 = Utils.findRequiredViewAsType(source, R.id.source_detection_ly_1, "field 'mSourceDetectionly1'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.source_translator_btn, "field 'mSourceTranslatorBtn' and method 'onClick'");
        target.mSourceTranslatorBtn = Utils.castView(view, R.id.source_translator_btn, "field 'mSourceTranslatorBtn'", Button.class);
        sourceTranslatorBtnBinding = view;
        // Debounced so a burst of rapid taps does not call onClick more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mSourceTranslatorPb = Utils.findRequiredViewAsType(source, R.id.source_translator_progress, "field 'mSourceTranslatorPb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RealPlayPtzFragment target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVDHLayout = null;
        target.mSourceLine = null;
        target.mSourceTranslatorLy = null;
        target.quicklyOpLy = null;
        target.mResetTv = null;
        target.mDetectorLinkTv = null;
        target.mSourceDetectionly1 = null;
        target.mSourceTranslatorBtn = null;
        target.mSourceTranslatorPb = null;

        // Removing the listener drops the anonymous class's captured reference to the fragment, so
        // the button view no longer keeps it reachable.
        sourceTranslatorBtnBinding.setOnClickListener(null);
        sourceTranslatorBtnBinding = null;
    }
}
