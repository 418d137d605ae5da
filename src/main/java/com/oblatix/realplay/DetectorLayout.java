package com.oblatix.realplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A detector mark on the panorama strip: the detector's icon with its name above it.
 */
public class DetectorLayout extends LinearLayout {

    private final TextView mDetectorTv;
    private final ImageView mDetectorIv;

    public DetectorLayout(Context context) {
        this(context, null);
    }

    public DetectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mDetectorTv = new TextView(context);
        mDetectorTv.setTextColor(0xFFFFFFFF);
        mDetectorTv.setTextSize(10);
        mDetectorTv.setBackgroundColor(0x99000000);
        mDetectorIv = new ImageView(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(mDetectorTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mDetectorIv, new LayoutParams(size, size));
    }

    public TextView getDetectorTv() {
        return mDetectorTv;
    }

    public void setDetectorName(String name) {
        mDetectorTv.setText(name);
    }

    public void setDetectorDrawable(Drawable drawable) {
        mDetectorIv.setImageDrawable(drawable);
    }

    /** Half the measured width: the mark's centre from its left edge. */
    public int measureHalfWidth() {
        return getMeasuredWidth() / 2;
    }

    /** Half the measured height: the mark's centre from its top edge. */
    public int measureHalfHeight() {
        return getMeasuredHeight() / 2;
    }
}
