/*
 * A vertical text wheel that draws visibleItems rows around currentItem and moves by whole rows
 * when a drag ends. setAdapter resets the wheel to the first item. After that, only setCurrentItem
 * changes the index: it wraps the index on cyclic wheels and calls the listener only when the
 * index really changes. onMeasure sizes the view from the adapter's longest item and the row
 * height. onDraw paints the rows around the middle, and onTouchEvent turns drag distance into a
 * row count.
 */
package com.videogo.add.widget.timepiker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.OnItemSelectedListener;
import unnamed.WheelAdapter;

/**
 * A vertical wheel of text items: the middle row is the current item; dragging up or down moves
 * by whole rows, and the listener hears the item it stops on. Cyclic wheels wrap around.
 */
public class WheelView extends View {
    /** Colour of the item texts. */
    public int textColor = 0xff333333;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;
    private OnItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Goes back to the first item without calling the listener, because only setCurrentItem
        // calls it.
        currentItem = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves to index (wrapped on cyclic wheels, ignored out of range otherwise) and tells the listener. */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // The double modulo keeps negative indexes in range: with 12 items, -1 gives ((-1 %
            // 12) + 12) % 12 = 11, and 13 gives 1.
            index = ((index % count) + count) % count;
        }
        // Setting the index it already has neither redraws the wheel nor calls the listener.
        if (index != currentItem) {
            currentItem = index;
            invalidate();
            if (listener != null) {
                listener.onItemSelected(currentItem);
            }
        }
    }

    /** Height of one row in pixels. */
    public int getItemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // A row is twice the text height (descent minus ascent), which leaves half a line of space
        // around each text.
        return (int) Math.ceil((fm.descent - fm.ascent) * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        // a wide letter per character: items hold letters too ("YYYY-MM-DD" is wider than ten digits)
        int width = (int) (paint.measureText("M") * Math.max(maxLength, 1)) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int itemHeight = getItemHeight();
        int centerY = getHeight() / 2;
        // With visibleItems 5 the offsets run from -2 to 2, so two rows are drawn above the middle
        // and two below.
        for (int offset = -visibleItems / 2; offset <= visibleItems / 2; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            paint.setColor(textColor);
            // Only the middle row is fully opaque; the rows around it are faded.
            paint.setAlpha(offset == 0 ? 255 : 120);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the text vertically on its row's
            // centre line.
            float baseline = centerY + offset * itemHeight - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A finger that lifts above where it went down gives a positive count and moves to
                // later items. For example, with a 40-pixel row and a 90-pixel upward drag,
                // round(2.25) gives 2 rows. Math.max avoids dividing by zero.
                int rows = Math.round((downY - event.getY()) / Math.max(getItemHeight(), 1));
                if (rows != 0) {
                    setCurrentItem(currentItem + rows, true);
                }
                return true;
            default:
                // Every event is consumed so the view keeps receiving the gesture, but moves
                // change nothing until the finger lifts.
                return true;
        }
    }
}
