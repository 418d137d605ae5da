/*
 * Draws a track with evenly spaced stop dots and a round knob, and maps touches along the track to
 * a knob position. The knob is kept as a fraction of the track length, while mIndex holds the
 * committed stop. During a drag the fraction follows the finger directly. Release rounds it to a
 * stop and animates there through moveKnobTo, which first cancels any running animation. All
 * geometry is worked out from the current height and padding at each draw or touch, so a stored
 * fraction stays valid when the size changes.
 */
package com.videogo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;

/**
 * A switch with several stops on a line (app:switchCount, 3 by default), for example sensitivity
 * levels or defence modes. The user drags or taps the knob to a stop; on release it snaps to the
 * nearest one and, if that differs from before, the listener gets onSwitch(new, old). Setting the
 * stop from code does not call the listener.
 */
public class ExSwitch extends View {

    public interface OnSwitchListener {
        void onSwitch(int index, int oldIndex);

        void onDragging();
    }

    private static final int ANIM_DURATION = 200;

    public OnSwitchListener onSwitchListener;

    /**
     * Never below 2, so the divisor mCount - 1 used for stop positions is never zero.
     */
    private final int mCount;
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The committed stop, 0 to mCount - 1. Only setSelectedIndex changes it; a drag moves only
     * mKnobFraction.
     */
    private int mIndex;
    /** The knob centre along the line, 0 at the first stop to 1 at the last. */
    private float mKnobFraction;
    /**
     * Kept so that the next move can cancel an animation still running.
     */
    private ValueAnimator mAnimator;

    public ExSwitch(Context context) {
        this(context, null);
    }

    public ExSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        int count = 3;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExSwitch);
            count = a.getInt(R.styleable.ExSwitch_switchCount, count);
            a.recycle();
        }
        // A switchCount of 0 or 1 becomes 2.
        mCount = Math.max(2, count);
        mTrackPaint.setColor(getResources().getColor(R.color.ex_switch_track));
        mTrackPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
        mKnobPaint.setColor(getResources().getColor(R.color.ex_switch_knob));
    }

    /** Moves the knob to the stop, with or without animation; the listener is not called. */
    public void setSelectedIndex(int index, boolean animate) {
        // Clamps the index. For example, with 3 stops an index of 5 becomes 2, which is fraction 2
        // / 2 = 1, the last stop.
        mIndex = Math.max(0, Math.min(mCount - 1, index));
        moveKnobTo(mIndex / (float) (mCount - 1), animate);
    }

    public void setSwitchIndex(int index, boolean animate) {
        setSelectedIndex(index, animate);
    }

    public void setPosition(int index, boolean animate) {
        setSelectedIndex(index, animate);
    }

    /**
     * Half the height; the knob itself is drawn at 0.8 of this, and the stop dots at a third of
     * it.
     */
    private float knobRadius() {
        return getHeight() / 2f;
    }

    private float lineStart() {
        return getPaddingLeft() + knobRadius();
    }

    /**
     * Leaves a knob radius at each end so the knob stays inside the view at fraction 0 and 1. The
     * floor of 1 keeps the division in onTouchEvent from dividing by zero. Example: width 200,
     * paddings of 10, height 40 gives 200 - 20 - 40 = 140.
     */
    private float lineLength() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * knobRadius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float start = lineStart();
        float length = lineLength();
        canvas.drawLine(start, cy, start + length, cy, mTrackPaint);
        float stopRadius = knobRadius() / 3;
        for (int i = 0; i < mCount; i++) {
            // Stop i sits at i / (mCount - 1) of the line; with 3 stops and length 140 the offsets
            // are 0, 70 and 140.
            canvas.drawCircle(start + length * i / (mCount - 1), cy, stopRadius, mTrackPaint);
        }
        canvas.drawCircle(start + length * mKnobFraction, cy, knobRadius() * 0.8f, mKnobPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Touch x as a clamped fraction of the line. Example: x at lineStart + 35 with length 140
        // gives 0.25.
        float fraction = Math.max(0, Math.min(1, (event.getX() - lineStart()) / lineLength()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // No snapping while dragging, and mIndex is left unchanged until release.
                moveKnobTo(fraction, false);
                if (onSwitchListener != null) {
                    onSwitchListener.onDragging();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int oldIndex = mIndex;
                // Rounds to the nearest stop. With 3 stops, 0.25 becomes round(0.5) = 1, and 0.24
                // becomes round(0.48) = 0. The listener hears only a real change.
                setSelectedIndex(Math.round(fraction * (mCount - 1)), true);
                if (mIndex != oldIndex && onSwitchListener != null) {
                    onSwitchListener.onSwitch(mIndex, oldIndex);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns the knob to the committed stop without calling the
                // listener.
                setSelectedIndex(mIndex, true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveKnobTo(float fraction, boolean animate) {
        // Without this, updates from an earlier animation would keep overwriting the new position.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (!animate) {
            mKnobFraction = fraction;
            invalidate();
            return;
        }
        // Starts from the knob's present fraction, so after a release it glides from where the
        // finger left it.
        mAnimator = ValueAnimator.ofFloat(mKnobFraction, fraction);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mKnobFraction = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }
}
