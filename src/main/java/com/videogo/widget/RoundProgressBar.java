/*
 * Draws a full circle in roundColor and then, over it, an arc from the top whose sweep is the
 * progress share of 360 degrees. One stroke-style paint serves both draws, with its colour
 * switched in between. setProgress clamps to 0..MAX and posts an invalidate, so it can be called
 * off the UI thread. The colour fields are read on every draw.
 */
package com.videogo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.oblatix.R;

/** A ring that fills clockwise from the top with the progress (0 to 100). */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    /** The colour of the ring behind the progress. */
    public int roundColor;
    /** The colour of the filled part; the owner invalidates after changing it. */
    public int roundProgressColor;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        roundColor = getResources().getColor(R.color.round_progress_bg);
        roundProgressColor = getResources().getColor(R.color.round_progress_fg);
        // STROKE makes the circle and the arc draw as rings, not as filled discs.
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        // Clamped so the sweep stays within one turn: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side and at least 2 px; a 60 px view gets a 6 px
        // stroke.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 10f);
        // The radius is pulled in by half the stroke so the ring stays inside the view: 60 px
        // gives 30 - 3 = 27.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(roundProgressColor);
        // -90 degrees is the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees, a quarter ring.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
