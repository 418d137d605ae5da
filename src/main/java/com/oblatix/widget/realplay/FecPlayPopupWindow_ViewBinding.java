/*
 * Connects a FecPlayPopupWindow to its layout and routes taps on six mode buttons to the target's
 * single onClick(View). The constructor looks up each required view and stores it in the target's
 * field. It also keeps the six clickable views in this object's own fields and installs a
 * debouncing listener on each. Image, text and layout views are stored without listeners. unbind
 * reverses all of it: it clears the target's twelve fields, then removes the six listeners and
 * drops the kept views.
 */
package com.oblatix.widget.realplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.oblatix.R;

import butterknife.internal.Utils;

public class FecPlayPopupWindow_ViewBinding implements Unbinder {
    private FecPlayPopupWindow target;

    /**
     * Kept only so unbind can detach the click listener from the same view instance it was set on.
     */
    private View panorama180BtnView;
    private View panorama360BtnView;
    private View fisheyeBtnView;
    private View ptz4BtnView;
    private View ceilingBtnView;
    private View wellBtnView;

    /**
     * target is final because the anonymous listeners below capture it and call back into it.
     */
    @UiThread
    public FecPlayPopupWindow_ViewBinding(final FecPlayPopupWindow target, View source) {
        this.target = target;

        View panorama180Btn;
        View panorama360Btn;
        View fisheyeBtn;
        View ptz4Btn;
        View ceilingBtn;
        View wellBtn;
        // The description names both the field and the onClick method, so the error for a missing
        // id mentions both bindings that need it.
        panorama180Btn = Utils.findRequiredView(source, R.id.panorama_180_btn, "field 'mPanorama180Btn' and method 'onClick'");
        // castView checks the found view against ViewGroup and throws with the field name if the
        // layout uses another type.
        target.mPanorama180Btn = Utils.castView(panorama180Btn, R.id.panorama_180_btn, "field 'mPanorama180Btn'", ViewGroup.class);
        panorama180BtnView = panorama180Btn;
        // The debouncing listener drops a click that arrives before a previous click has been
        // handled, so a quick double tap does not reach onClick twice. onClick receives the tapped
        // view and can tell the buttons apart by its id.
        panorama180Btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        panorama360Btn = Utils.findRequiredView(source, R.id.panorama_360_btn, "field 'mPanorama360Btn' and method 'onClick'");
        target.mPanorama360Btn = Utils.castView(panorama360Btn, R.id.panorama_360_btn, "field 'mPanorama360Btn'", ViewGroup.class);
        panorama360BtnView = panorama360Btn;
        panorama360Btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        fisheyeBtn = Utils.findRequiredView(source, R.id.fisheye_btn, "field 'mFisheyeBtn' and method 'onClick'");
        target.mFisheyeBtn = Utils.castView(fisheyeBtn, R.id.fisheye_btn, "field 'mFisheyeBtn'", ViewGroup.class);
        fisheyeBtnView = fisheyeBtn;
        fisheyeBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ptz4Btn = Utils.findRequiredView(source, R.id.ptz_4_btn, "field 'mPtz4Btn' and method 'onClick'");
        target.mPtz4Btn = Utils.castView(ptz4Btn, R.id.ptz_4_btn, "field 'mPtz4Btn'", ViewGroup.class);
        ptz4BtnView = ptz4Btn;
        ptz4Btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ceilingBtn = Utils.findRequiredView(source, R.id.ceiling_btn, "field 'mCeilingBtn' and method 'onClick'");
        target.mCeilingBtn = Utils.castView(ceilingBtn, R.id.ceiling_btn, "field 'mCeilingBtn'", ViewGroup.class);
        ceilingBtnView = ceilingBtn;
        ceilingBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The ceiling and well buttons also expose their icon and label, looked up separately by
        // their own ids.
        target.mCeilingImageView = Utils.findRequiredViewAsType(source, R.id.ceiling_btn_iv, "field 'mCeilingImageView'", ImageView.class);
        target.mCeilingTextView = Utils.findRequiredViewAsType(source, R.id.ceiling_btn_tv, "field 'mCeilingTextView'", TextView.class);
        wellBtn = Utils.findRequiredView(source, R.id.well_btn, "field 'mWellBtn' and method 'onClick'");
        target.mWellBtn = Utils.castView(wellBtn, R.id.well_btn, "field 'mWellBtn'", ViewGroup.class);
        wellBtnView = wellBtn;
        wellBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mWellImageView = Utils.findRequiredViewAsType(source, R.id.well_btn_iv, "field 'mWellImageView'", ImageView.class);
        target.mWellTextView = Utils.findRequiredViewAsType(source, R.id.well_btn_tv, "field 'mWellTextView'", TextView.class);
        target.mFecPlayPopupLayout = Utils.findRequiredViewAsType(source, R.id.fec_play_popup_layout, "field 'mFecPlayPopupLayout'", ViewGroup.class);
        target.mFecPlaceLayout = Utils.findRequiredViewAsType(source, R.id.fec_place_layout, "field 'mFecPlaceLayout'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FecPlayPopupWindow target = this.target;
        // Calling unbind a second time throws, which also keeps the listener removal below from
        // running on fields already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPanorama180Btn = null;
        target.mPanorama360Btn = null;
        target.mFisheyeBtn = null;
        target.mPtz4Btn = null;
        target.mCeilingBtn = null;
        target.mCeilingImageView = null;
        target.mCeilingTextView = null;
        target.mWellBtn = null;
        target.mWellImageView = null;
        target.mWellTextView = null;
        target.mFecPlayPopupLayout = null;
        target.mFecPlaceLayout = null;

        // Listeners are detached after the target fields are cleared; each view stays reachable
        // through its kept field until that field is nulled.
        panorama180BtnView.setOnClickListener(null);
        panorama180BtnView = null;
        panorama360BtnView.setOnClickListener(null);
        panorama360BtnView = null;
        fisheyeBtnView.setOnClickListener(null);
        fisheyeBtnView = null;
        ptz4BtnView.setOnClickListener(null);
        ptz4BtnView = null;
        ceilingBtnView.setOnClickListener(null);
        ceilingBtnView = null;
        wellBtnView.setOnClickListener(null);
        wellBtnView = null;
    }
}
