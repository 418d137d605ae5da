/*
 * Draws an image view that doubles as a horizontal progress bar with centred, possibly multi-line
 * text. Colors, text, text size, max and progress come from the vdh_layout styleable at creation.
 * onSizeChanged records the size that onDraw scales against, and the setters redraw on change.
 * Touch starts a one-shot action: the first tap calls the registered OnStartListener and marks the
 * view as generating until setGenerate(false) re-arms it.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.oblatix.R;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

public class HikImageView extends ImageView {
    private static final String TAG = "HikImageView";
    private Paint mPaint;
    private int mBackgroundColor;
    private int mFrontColor;
    private String text;
    private float mTextSize;
    private int max, progress;
    private boolean isGenerate = false;
    private int mVdhTextColor;

    private int width;
    private int height;

    private OnStartListener onStartListener;

    public HikImageView(Context context) {
        this(context, null);
    }

    public HikImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HikImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the styleable, so these indexes must follow the order
        // of its entries; defaults are max 100, progress 0 and text size 1.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.vdh_layout);
        mFrontColor = ta.getColor(0, 0);
        mBackgroundColor = ta.getColor(1, 0);
        text = ta.getString(2);
        max = ta.getInt(4, 100);
        progress = ta.getInt(5, 0);

        mVdhTextColor = ta.getColor(6, 0);
        mTextSize = ta.getDimension(3, 1);

        ta.recycle();
        setBackgroundColor(mBackgroundColor);
        mPaint = new Paint();
        mPaint.setTextSize(mTextSize);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height = h;

        LogUtil.debugLog(TAG, "onSizeChanged width:" + width + ", height:" + height);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Once progress reaches max, neither the bar nor the text is painted, leaving only the
        // image and background.
        if (progress < max) {
            // Integer math truncates: width 200, progress 30 and max 100 give a strip 60 pixels
            // wide from the left edge.
            int progressWidth = width * progress / max;
            mPaint.setColor(mFrontColor);
            canvas.drawRect(0, 0, progressWidth, getBottom(), mPaint);

            mPaint.setColor(mVdhTextColor);
            Rect rect = new Rect();
            String[] sourceStrs = text == null ? new String[0] : text.split("\\n");
            if (sourceStrs == null || sourceStrs.length <= 0) {
                return;
            }
            for (int i = 0; i < sourceStrs.length; i++) {
                mPaint.getTextBounds(sourceStrs[i], 0, sourceStrs[i].length(), rect);
                float y = (height - sourceStrs.length * rect.height()) / 2 + rect.height() + (rect.height() + Utils.dip2px(getContext(), 5.0F)) * i;
                LogUtil.debugLog(TAG, "onDraw HikImageView:" + sourceStrs[i]);
                canvas.drawText(sourceStrs[i], (width - rect.width()) / 2, y, mPaint);
            }
        }
    }


    public void resetBackgroundColor() {
        setBackgroundColor(mBackgroundColor);
        invalidate();
    }

    public void setProgress(int value) {
        this.progress = value;
        invalidate();
    }

    public void setText(CharSequence value) {
        // value must be non-null, since its toString is taken.
        this.text = value.toString();
        invalidate();
    }

    public int getProgress() {
        return this.progress;
    }

    public int getMax() {
        return max;
    }


    public void setGenerate(boolean isGenerate) {
        this.isGenerate = isGenerate;
    }

    public boolean isGenerate() {
        return isGenerate;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the arming tap is consumed; without a listener, or once generating, touches get the
        // default handling.
        if (!isGenerate) {
            if (onStartListener != null) {
                isGenerate = true;
                onStartListener.onStartListener();
            } else {
                return super.onTouchEvent(event);
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }


    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public interface OnStartListener {

        void onStartListener();

    }
}
