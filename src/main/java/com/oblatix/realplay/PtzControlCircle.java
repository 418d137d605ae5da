/*
 * Draws a ring with a draggable knob and turns finger drags into one of four PTZ directions for a
 * listener. onTouchEvent feeds each down and move position, taken relative to the view centre, to
 * moveKnob. moveKnob clamps the knob, classifies the direction and calls the listener only when
 * the direction changes; a lift or cancel resets the direction. onDraw reads the fields mKnobX,
 * mKnobY, mDragging and mEnd that touch handling and the setters update, and each change calls
 * invalidate() to redraw.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The PTZ direction pad: a ring with a knob that follows the finger. Once the knob leaves the
 * centre the pad reports the direction (1 left, 2 right, 3 up, 4 down) to its listener, again on
 * each change, and onEnd when the finger lifts. setEnd marks a limit the camera reached
 * (RealplayerOpControl.DRAG_LEFT_END 6, right 7, up 8, down 9) on the ring.
 */
public class PtzControlCircle extends View {

    public interface onDirectionListener {
        void judgeDirection(int direction, float x, float y);

        void onEnd();
    }

    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_UP = 3;
    public static final int DIRECTION_DOWN = 4;

    /** Limits as RealplayerOpControl numbers them (DRAG_LEFT_END .. DRAG_DOWN_END). */
    private static final int END_LEFT = 6;
    /**
     * Right (7) and up (8) lie between these bounds, so only 6 to 9 draw an arc; any other value,
     * such as -1, draws none.
     */
    private static final int END_DOWN = 9;

    private onDirectionListener mListener;
    private int mDirection = DIRECTION_NONE;
    /**
     * -1 means no limit is shown.
     */
    private int mEnd = -1;
    private float mKnobX;
    private float mKnobY;
    /**
     * While false the knob is drawn at the centre, whatever mKnobX and mKnobY hold.
     */
    private boolean mDragging;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEndPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PtzControlCircle(Context context) {
        this(context, null);
    }

    public PtzControlCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtzControlCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(6);
        mRingPaint.setColor(0xFF9E9E9E);
        mKnobPaint.setColor(0xFF1E88E5);
        mEndPaint.setStyle(Paint.Style.STROKE);
        mEndPaint.setStrokeWidth(10);
        mEndPaint.setColor(0xFFE53935);
    }

    public void setDirectionListener(onDirectionListener listener) {
        this.mListener = listener;
    }

    /** Back to rest: knob centred, no direction, no limit shown. */
    public void setDragNone() {
        mDirection = DIRECTION_NONE;
        mEnd = -1;
        // Clearing mDragging recentres the drawn knob without touching the kept offsets; no
        // listener call is made.
        mDragging = false;
        invalidate();
    }

    /** Shows the limit reached (6 left, 7 right, 8 up, 9 down). */
    public void setEnd(int end) {
        this.mEnd = end;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The touch radius is half the smaller side, not the 6-pixel-smaller radius used for
        // drawing.
        float radius = Math.min(cx, cy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                // A new touch clears any limit arc left from an earlier move.
                mEnd = -1;
                moveKnob(event.getX() - cx, event.getY() - cy, radius);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveKnob(event.getX() - cx, event.getY() - cy, radius);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onEnd is sent only while a direction is active, because moveKnob already sent it
                // when the knob came back under the rest threshold.
                boolean wasMoving = mDirection != DIRECTION_NONE;
                mDragging = false;
                mDirection = DIRECTION_NONE;
                invalidate();
                if (wasMoving && mListener != null) {
                    mListener.onEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveKnob(float dx, float dy, float radius) {
        double distance = Math.hypot(dx, dy);
        // The knob travels at most 60% of the radius; a farther finger is scaled back along the
        // same line, keeping its angle. Example: with radius 100, a finger at (90, 0) has distance
        // 90, above the limit of 60, so the knob goes to (60, 0).
        float limit = radius * 0.6f;
        // The distance > 0 test keeps the division off zero.
        if (distance > limit && distance > 0) {
            dx = (float) (dx * limit / distance);
            dy = (float) (dy * limit / distance);
        }
        mKnobX = dx;
        mKnobY = dy;
        invalidate();
        // Below a quarter of the radius the knob is at rest.
        int direction;
        // The rest test uses the unclamped finger distance; the side test uses the clamped
        // offsets, which keep the same signs and ratio. Example: with radius 100, offset (-30, 10)
        // has distance about 31.6, above 25, and |dx| is larger, so the result is LEFT. Equal |dx|
        // and |dy| go to UP or DOWN.
        if (distance < radius / 4) {
            direction = DIRECTION_NONE;
        } else if (Math.abs(dx) > Math.abs(dy)) {
            direction = dx < 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
        } else {
            direction = dy < 0 ? DIRECTION_UP : DIRECTION_DOWN;
        }
        // The listener hears only changes: moving within one direction sends nothing more, and
        // returning to rest sends onEnd.
        if (direction != mDirection) {
            mDirection = direction;
            if (mListener != null) {
                if (direction == DIRECTION_NONE) {
                    mListener.onEnd();
                } else {
                    // The clamped knob offsets are passed, not the raw finger position.
                    mListener.judgeDirection(direction, dx, dy);
                }
            }
        }
    }

    public int getDirection() {
        return mDirection;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Pulled in by 6 pixels so that the ring stroke and the 10-pixel limit arc, each reaching
        // half its width outward, stay inside the view.
        float radius = Math.min(cx, cy) - 6;
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        if (mEnd >= END_LEFT && mEnd <= END_DOWN) {
            // Arc centred on the limit's side: left 180, right 0, up 270, down 90 degrees.
            float[] centres = {180f, 0f, 270f, 90f};
            // mEnd - END_LEFT indexes left, right, up, down in that order. The arc spans 30
            // degrees on each side, so up (8) draws from 240 to 300 degrees: the top of the ring,
            // since angles run clockwise from the right.
            float centre = centres[mEnd - END_LEFT];
            canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, centre - 30, 60, false, mEndPaint);
        }
        float knobX = mDragging ? cx + mKnobX : cx;
        float knobY = mDragging ? cy + mKnobY : cy;
        // The knob's radius is a quarter of the drawn ring's radius.
        canvas.drawCircle(knobX, knobY, radius / 4, mKnobPaint);
    }
}
