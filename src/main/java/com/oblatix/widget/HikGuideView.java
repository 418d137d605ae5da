package com.oblatix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The intro guide: pages 1 to {@link #ITEM_COUNT} shown one at a time in a picture area in the
 * middle of the view, with dots for the pages under it. A tap on the left third goes back a page,
 * on the right third forward; the listener hears each tap side and the page it lands on.
 */
public class HikGuideView extends View {

    public interface OnRotationClickListener {
        void onLeftComputerListener();

        void onRightComputerListener();

        void onItemAreaListener(int item);
    }

    public static final int ITEM_COUNT = 4;

    private static final int[] PAGE_COLORS = {0xFF2F7FD8, 0xFF27AE60, 0xFFE67E22, 0xFF8E44AD};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mPictureRect = new RectF();
    private OnRotationClickListener mListener;
    private int mPosition = 1;

    public HikGuideView(Context context) {
        super(context);
    }

    public HikGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRotationClickListener(OnRotationClickListener listener) {
        mListener = listener;
    }

    /** Shows page position (1 to ITEM_COUNT); the listener is not called. */
    public void setSelectPosition(int position) {
        mPosition = Math.max(1, Math.min(ITEM_COUNT, position));
        invalidate();
    }

    /** The distance from the bottom of the picture area to the bottom of the view, in pixels. */
    public float getHikBottom() {
        updatePictureRect();
        return getHeight() - mPictureRect.bottom;
    }

    /** The pages are drawn, not held as bitmaps, so there is nothing to let go of. */
    public void clearBitmap() {
    }

    private void updatePictureRect() {
        float size = Math.min(getWidth(), getHeight()) * 0.8f;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mPictureRect.set(left, top, left + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updatePictureRect();
        mPaint.setColor(PAGE_COLORS[(mPosition - 1) % PAGE_COLORS.length]);
        canvas.drawRoundRect(mPictureRect, 16, 16, mPaint);
        float dotRadius = Math.max(4, getWidth() / 100f);
        float dotsWidth = dotRadius * 4 * (ITEM_COUNT - 1);
        float x = (getWidth() - dotsWidth) / 2;
        float y = mPictureRect.bottom + dotRadius * 4;
        for (int i = 1; i <= ITEM_COUNT; i++) {
            mPaint.setColor(i == mPosition ? 0xFF333333 : 0xFFBBBBBB);
            canvas.drawCircle(x + (i - 1) * dotRadius * 4, y, dotRadius, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (event.getX() < getWidth() / 3f) {
            if (mListener != null) {
                mListener.onLeftComputerListener();
            }
            moveTo(mPosition - 1);
        } else if (event.getX() > getWidth() * 2 / 3f) {
            if (mListener != null) {
                mListener.onRightComputerListener();
            }
            moveTo(mPosition + 1);
        }
        return true;
    }

    private void moveTo(int position) {
        if (position < 1 || position > ITEM_COUNT) {
            return;
        }
        mPosition = position;
        invalidate();
        if (mListener != null) {
            mListener.onItemAreaListener(mPosition);
        }
    }
}
