package com.videogo.widget.ratioview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that keeps a width:height ratio. With DATUM_WIDTH the height follows the
 * measured width (ratio 3:4 on a 1080 wide view gives 1440 high); with DATUM_HEIGHT the width
 * follows the height. A ratio of 0 turns it off, and the layout params decide.
 */
public class RatioRelativeLayout extends RelativeLayout {

    private RatioDatumMode mDatumMode = RatioDatumMode.DATUM_WIDTH;
    private int mWidthRatio;
    private int mHeightRatio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(RatioDatumMode datumMode, int widthRatio, int heightRatio) {
        mDatumMode = datumMode;
        mWidthRatio = widthRatio;
        mHeightRatio = heightRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mWidthRatio > 0 && mHeightRatio > 0) {
            if (mDatumMode == RatioDatumMode.DATUM_WIDTH) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * mHeightRatio / mWidthRatio, MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(height * mWidthRatio / mHeightRatio, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
