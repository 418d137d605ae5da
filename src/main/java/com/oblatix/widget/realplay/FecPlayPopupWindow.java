/*
 * Presents a drop-down of fisheye view choices. It preselects the current correction and mounting
 * modes and hides choices the camera or mounting does not offer. The two modes passed in are
 * stored in fields. A click on any listed button changes one of them, stores both, hands the pair
 * to the listener and dismisses the menu. The listener needs to be set before the user clicks,
 * otherwise the pick is stored but not reported.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.oblatix.R;

/**
 * Fisheye correction menu: correction mode (fisheye -1, four-way PTZ 0, 180 panorama 1,
 * 360 panorama 2) and mounting place (wall 1, ceiling 3). A pick is reported to the listener as
 * (place mode, correction mode) and closes the menu. Wall mounting has no 180 view; horizontal
 * panoramic cameras have no place row and no four-way view.
 */
public class FecPlayPopupWindow extends PopupWindow {

    /**
     * The arguments come in the order place mode, then correction mode.
     */
    public interface OnFecModeChangedListener {
        void onChanged(int fecPlaceMode, int fecCorrectMode);
    }

    @BindView(R.id.fec_play_popup_layout)
    ViewGroup mFecPlayPopupLayout;
    @BindView(R.id.fec_place_layout)
    ViewGroup mFecPlaceLayout;
    @BindView(R.id.fisheye_btn)
    ViewGroup mFisheyeBtn;
    @BindView(R.id.ptz_4_btn)
    ViewGroup mPtz4Btn;
    @BindView(R.id.panorama_180_btn)
    ViewGroup mPanorama180Btn;
    @BindView(R.id.panorama_360_btn)
    ViewGroup mPanorama360Btn;
    @BindView(R.id.ceiling_btn)
    ViewGroup mCeilingBtn;
    @BindView(R.id.ceiling_btn_iv)
    ImageView mCeilingImageView;
    @BindView(R.id.ceiling_btn_tv)
    TextView mCeilingTextView;
    @BindView(R.id.well_btn)
    ViewGroup mWellBtn;
    @BindView(R.id.well_btn_iv)
    ImageView mWellImageView;
    @BindView(R.id.well_btn_tv)
    TextView mWellTextView;

    private OnFecModeChangedListener mListener;
    private int mFecCorrectMode;
    private int mFecPlaceMode;

    public FecPlayPopupWindow(Context context, boolean horizontalPanoramic, boolean verticalPanoramic,
                              int fecCorrectMode, int fecPlaceMode) {
        // Sized to its content and focusable; a touch outside closes it, because
        // setOutsideTouchable is set below.
        super(LayoutInflater.from(context).inflate(R.layout.fec_play_popup_items, null, true),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.mFecCorrectMode = fecCorrectMode;
        this.mFecPlaceMode = fecPlaceMode;
        // Fills the bound fields from the inflated content; the fields used below depend on it
        // running first.
        new FecPlayPopupWindow_ViewBinding(this, getContentView());
        setOutsideTouchable(true);

        // Mode 3 also selects the 360 button. Any value outside 0..3, for example 5, selects the
        // fisheye button.
        switch (fecCorrectMode) {
            case 0:
                mPtz4Btn.setSelected(true);
                break;
            case 1:
                mPanorama180Btn.setSelected(true);
                break;
            case 2:
            case 3:
                mPanorama360Btn.setSelected(true);
                break;
            default:
                mFisheyeBtn.setSelected(true);
                break;
        }
        // Either panoramic flag hides the mounting row and the four-way PTZ choice.
        if (horizontalPanoramic || verticalPanoramic) {
            mFecPlaceLayout.setVisibility(View.GONE);
            mPtz4Btn.setVisibility(View.GONE);
        }
        // Only place modes 3 and 1 select a mounting icon; any other value leaves both in their
        // layout state. The selection goes on the image views, not on the button groups.
        if (fecPlaceMode == 3) {
            mCeilingImageView.setSelected(true);
            mWellImageView.setSelected(false);
        } else if (fecPlaceMode == 1) {
            mWellImageView.setSelected(true);
            mCeilingImageView.setSelected(false);
            // With wall mounting, the 180 choice is hidden for as long as this instance lives.
            mPanorama180Btn.setVisibility(View.GONE);
        }
    }

    public void setOnFecModeChangedListener(OnFecModeChangedListener listener) {
        this.mListener = listener;
    }

    /** Shows the menu below the button that opened it. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    @OnClick({R.id.fisheye_btn, R.id.ptz_4_btn, R.id.panorama_180_btn, R.id.panorama_360_btn,
            R.id.ceiling_btn, R.id.well_btn})
    public void onClick(View v) {
        // Starts from the stored pair, so a button that changes one mode keeps the other.
        int place = mFecPlaceMode;
        int correct = mFecCorrectMode;
        switch (v.getId()) {
            case R.id.fisheye_btn:
                correct = -1;
                break;
            case R.id.ptz_4_btn:
                correct = 0;
                break;
            case R.id.panorama_180_btn:
                correct = 1;
                break;
            case R.id.panorama_360_btn:
                correct = 2;
                break;
            case R.id.ceiling_btn:
                place = 3;
                break;
            case R.id.well_btn:
                // Example: correction 1 (180) with a click on wall reports (1, 2).
                place = 1;
                // Wall mounting has no 180 view: it turns into 360.
                if (correct == 1) {
                    correct = 2;
                }
                break;
            default:
                // An id outside the listed buttons returns without reporting or dismissing.
                return;
        }
        // Stored so that the fields match what the listener was told.
        mFecPlaceMode = place;
        mFecCorrectMode = correct;
        if (mListener != null) {
            mListener.onChanged(place, correct);
        }
        // Dismisses after the listener has run, so the listener still sees the menu showing.
        dismiss();
    }
}
