/*
 * Draws a horizontal track split into mSum equal segments, a draggable red circular thumb and a
 * number label above the thumb, and reports the stop where the thumb is released. initView sets up
 * the paints, the thumb size and the segment count, and onSizeChanged then derives mRectWidth from
 * the view width. Touch moves update mBitMove and trigger a redraw. On release, adjustSite snaps
 * mBitMove to the nearest of mSum + 1 stops and passes that stop's index to
 * OnGetSiteClickListener. setCurrentSite places the thumb at a stop from code, using the same
 * positions.
 */
package com.oblatix.devicemgt.doorbell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;
import com.videogo.util.LogUtil;

public class TrackBarView extends View {

    /**
     * 画笔
     */
    private Paint mRectPaint = null;
    private Paint mTextPaint = null;
    private Paint mRedPaint = null;
    private Rect mTextRect;

    private Bitmap mBitmap;
    private Context mContext;

    private int mSum;
    private int mRectHeight ;
    private int mRectWidth = 0;
    private int mTextSpace ;
    private int mSpaceWidth = 2;
    private int interval = 30;//左右边距

    private float mEventX;
    /**
     * Thumb x position in pixels, measured from the view's left edge. It is written by touch
     * moves, adjustSite and setCurrentSite, and read by draw.
     */
    private float mBitMove = 0;

    public TrackBarView(Context context) {
        super(context);
    }

    public TrackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TrackBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context mContext, AttributeSet attributeSet) {
        this.mContext = mContext;
        //mobileRect

        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(getContext().getResources().getColor(R.color.c16));
        //mTextPaint

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);  // 抗锯齿

        mRedPaint = new Paint();
        mRedPaint.setStyle(Paint.Style.FILL);
        mRedPaint.setColor(getContext().getResources().getColor(R.color.c1));
        mRedPaint.setAntiAlias(true);

        //bitmap
        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.track_sliding_icon);
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // The thumb bitmap is scaled to a 20dp square, and only its scaled size is used
        // afterwards: for the circle, the bar's vertical centre and the wrap_content height.
        int newWidth = dp2px(getContext(), 20);
        int newHeight = dp2px(getContext(), 20);

        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);

        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true);

        //textRect
        mTextRect = new Rect();
        mTextPaint.setTextSize(sp2px(getContext(), 20));
        // "10" is measured at 20sp so that mTextSpace reserves a row above the track for a
        // two-digit label plus a 5dp gap.
        mTextPaint.getTextBounds("10", 0, "10".length(), mTextRect);
        //textSpace
        mTextSpace = dp2px(getContext(), 5) + mTextRect.height();

		/*获取自定义的属性*/
        TypedArray typedArray = mContext.obtainStyledAttributes(attributeSet, R.styleable.trackBar);

        mRectHeight = 10;
        // Segment count comes from the first trackBar attribute and is 1 when the attribute is
        // absent; onSizeChanged divides by it.
        mSum = typedArray.getInteger(0, 1);
        typedArray.recycle();
    }

    /**
     * 转换sp
     */
    public static int sp2px(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 rounds to the nearest pixel, e.g. 5sp at scaledDensity 2.75 gives 13.75 +
        // 0.5, which casts to 14.
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 转换dp
     */
    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (int i = 0; i < mSum; ++i) {
            // Segment i spans from mRectWidth*i + (i+1)*mSpaceWidth + interval to
            // (i+1)*(mRectWidth+mSpaceWidth) + interval. With mRectWidth 82, segment 0 covers
            // 32..114 and segment 1 covers 116..198. The bar is vertically centred on the thumb's
            // centre.
            Rect mobileRect = new Rect((mRectWidth * i) + (i + 1) * mSpaceWidth + interval , mBitmap.getHeight() / 2 - mRectHeight / 2 +mTextSpace,
                    ((i + 1) * mRectWidth) + (i + 1) * mSpaceWidth + interval, mRectHeight + mBitmap.getHeight() / 2 - mRectHeight / 2 + mTextSpace);
            canvas.drawRect(mobileRect, mRectPaint);
            // A segment is overpainted fully red once mBitMove passes its cumulative end
            // (i+1)*(mSpaceWidth+mRectWidth), e.g. 84 for segment 0.
            if (mBitMove > ((i + 1) * (mSpaceWidth + mRectWidth))) {
                canvas.drawRect(mobileRect, mRedPaint);
            } else if (mBitMove > (i + 1) * mSpaceWidth + mRectWidth) {
            } else {
                // Only the first segment gets a partial red fill, from its start up to mBitMove +
                // interval. A later segment that the thumb is inside keeps only the base colour.
                if (i == 0 && mBitMove <= mSpaceWidth + mRectWidth) {
                    canvas.drawRect(new Rect(mSpaceWidth + interval , mBitmap.getHeight() / 2 - mRectHeight / 2 + mTextSpace,
                            (int) (mBitMove) + interval, mRectHeight + mBitmap.getHeight() / 2 - mRectHeight / 2 + mTextSpace), mRedPaint);
                }
            }
        }

        // adjustSite also moves mBitMove to the nearest stop and calls invalidate. The label
        // therefore shows the stop index, and the thumb jumps to that stop on the next frame.
        String text = "" + adjustSite(mBitMove);
        mTextPaint.getTextBounds(text, 0, text.length(), mTextRect);
        canvas.drawText(text, mBitMove + mBitmap.getWidth() / 2 - mTextRect.width() / 2, mTextRect.height(), mTextPaint);
        // The thumb is a red circle whose diameter is the scaled bitmap width, centred at mBitMove
        // plus half that width.
        canvas.drawCircle(mBitMove + mBitmap.getWidth() / 2, mTextSpace + mBitmap.getWidth() / 2, mBitmap.getWidth() / 2, mRedPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mEventX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mBitMove = (int) event.getX();
                LogUtil.infoLog("move", "move" + mBitMove);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                LogUtil.infoLog("move", "up" + mBitMove);
                // Snaps using the last recorded x, so the reported stop is where the finger
                // lifted.
                int site = adjustSite(mEventX);
                if (onGetSiteClickListener != null) {
                    onGetSiteClickListener.onGetSiteClick(site);
                }
                break;
            default:
                break;
        }
        // Returning true for every action, ACTION_DOWN included, keeps the gesture's MOVE and UP
        // events coming to this view.
        return true;
    }

    /**
     * Tests the stop ranges in ascending order, moves mBitMove to the matching stop and returns
     * its index, or returns 0 if no range matches. With mRectWidth 82, mSpaceWidth 2 and mSum 4: x
     * <= 43 gives 0, 43..127 gives 1, 127..211 gives 2, 211..295 gives 3 and x >= 295 gives 4. A
     * shared boundary goes to the lower index.
     */
    public int adjustSite(float x) {
        for (int i = 0; i <= mSum; ++i) {
            if (i == 0) {
                if (x <= mSpaceWidth + mRectWidth / 2) {
                    mBitMove = mSpaceWidth / 2;
                    invalidate();
                    return i;
                }
            } else if (i == mSum) {
                if (x >= mSpaceWidth * mSum + mRectWidth * (mSum - 1) + mRectWidth / 2) {
                    mBitMove = mRectWidth * mSum + mSpaceWidth * (mSum + 1);
                    invalidate();
                    return i;
                }
            } else {
                if (x >= mSpaceWidth + mRectWidth / 2 + (i - 1) * (mRectWidth + mSpaceWidth) &&
                        x <= (mRectWidth * 3) / 2 + mSpaceWidth * 2 + (i - 1) * (mRectWidth + mSpaceWidth)) {
                    // Stop positions: stop 0 is at 1, stop 1 at 3 + 82 = 85, stop 2 at 169, and
                    // the last stop at 82*4 + 2*5 = 338. Each falls back inside its own adjustSite
                    // range.
                    mBitMove = mSpaceWidth * 3 / 2 + mRectWidth + (mSpaceWidth + mRectWidth) * (i - 1);
                    invalidate();
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * 设置当前位置
     */
    public void setCurrentSite(int site) {
        // Indices outside 0..mSum are ignored without a redraw.
        if (site > mSum || site < 0) {
            return;
        }
        if (site == 0) {
            mBitMove = mSpaceWidth / 2;
        } else if (site == mSum) {
            mBitMove = mRectWidth * mSum + mSpaceWidth * (mSum + 1);
        } else {
            mBitMove = mSpaceWidth * 3 / 2 + mRectWidth + (mSpaceWidth + mRectWidth) * (site - 1);
        }
        LogUtil.verboseLog("wawa", mBitMove + "");
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: w 400 and mSum 4 give (400 - 60 - 10) / 4 = 82 px; the integer division drops
        // the remainder.
        mRectWidth = (w - interval * 2 - (mSum + 1) * mSpaceWidth) / (mSum);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under AT_MOST the height is the thumb height plus the label row; otherwise the given
        // height is kept. The width is always the spec size.
        if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, mBitmap.getHeight() + mTextSpace);
        } else {
            setMeasuredDimension(width, height);
        }
    }


    private OnGetSiteClickListener onGetSiteClickListener;

    public void setOnGetSiteClickListener(OnGetSiteClickListener onGetSiteClickListener) {
        this.onGetSiteClickListener = onGetSiteClickListener;
    }

    public interface OnGetSiteClickListener {
        void onGetSiteClick(int site);
    }
}
