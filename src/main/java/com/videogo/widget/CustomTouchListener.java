package com.videogo.widget;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touches on a play window into gestures: a single or double tap, a one-finger drag in one
 * of four directions, and a two-finger pinch that zooms the picture up to a maximum scale.
 * <p>
 * While zoomed in (scale above 1) a drag pans the zoomed region. The region is reported as two
 * rectangles: the window rectangle given by {@link #setSacaleRect} and the rectangle that the whole
 * picture covers at the current scale (larger than the window, and always covering it).
 */
public abstract class CustomTouchListener implements View.OnTouchListener {

    /** Drag directions passed to {@link #canDrag} and {@link #onDrag}. */
    public static final int DRAG_LEFT = 1;
    public static final int DRAG_RIGHT = 2;
    public static final int DRAG_UP = 3;
    public static final int DRAG_DOWN = 4;

    /** Moves shorter than this (pixels) still count as a tap. */
    private static final float CLICK_DISTANCE = 10;

    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PointF mDownPoint = new PointF();
    private final PointF mLastPoint = new PointF();
    private final RectF mOriginRect = new RectF();
    private final RectF mCurrentRect = new RectF();

    private boolean mDoubleClick = false;
    private boolean mClickPending = false;
    private int mMode = MODE_NONE;
    private int mFingers = 0;
    private boolean mMoved = false;
    private long mDownTime;
    private float mMaxScale = 1;
    private float mScale = 1;
    private float mStartScale = 1;
    private float mStartSpacing;

    private final Runnable mSingleClickRunnable = new Runnable() {
        @Override
        public void run() {
            mClickPending = false;
            onSingleClick();
        }
    };

    public abstract boolean canZoom(float scale);

    public abstract boolean canDrag(int direction);

    public abstract void onMove(View view, MotionEvent event);

    public abstract void onDown(View view, MotionEvent event);

    public abstract void onSingleClick();

    public abstract void onDoubleClick(MotionEvent event);

    /** The pinch factor of the running gesture (finger spacing now / at its start). */
    public abstract void onZoom(float scale);

    /** The zoomed region changed: scale, the window rectangle and the rectangle the picture covers. */
    public abstract void onZoomChange(float scale, RectF originRect, RectF currentRect);

    public abstract void onDrag(int direction, float x, float y);

    /** The gesture ended; fingers is the most fingers it used (2 after a pinch). */
    public abstract void onEnd(int fingers);

    /** With double click on, a tap waits for a possible second tap before it counts as a single one. */
    public void setDoubleClick(boolean doubleClick) {
        mDoubleClick = doubleClick;
    }

    /** The window rectangle that the zoom works in, and the largest scale a pinch may reach. */
    public void setSacaleRect(float maxScale, int left, int top, int right, int bottom) {
        mMaxScale = maxScale;
        mOriginRect.set(left, top, right, bottom);
        scaleAround(mScale, mOriginRect.centerX(), mOriginRect.centerY(), true);
    }

    /** Takes over a scale that was set by other means (a zoom button), centred in the window. */
    public void enlargeScale(float scale) {
        mScale = scale;
        scaleAround(scale, mOriginRect.centerX(), mOriginRect.centerY(), true);
    }

    public static float distance(MotionEvent event, PointF point) {
        float dx = event.getX() - point.x;
        float dy = event.getY() - point.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return touch(v, event);
    }

    public boolean touch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mMode = MODE_DRAG;
                mFingers = 1;
                mMoved = false;
                mDownTime = event.getEventTime();
                mDownPoint.set(event.getX(), event.getY());
                mLastPoint.set(event.getX(), event.getY());
                onDown(v, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    if (spacing > CLICK_DISTANCE) {
                        mMode = MODE_ZOOM;
                        mFingers = 2;
                        mMoved = true;
                        mStartSpacing = spacing;
                        mStartScale = mScale;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(v, event);
                if (mMode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    zoom(event);
                } else if (mMode == MODE_DRAG) {
                    drag(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The rest of a pinch is not a drag.
                if (mMode == MODE_ZOOM) {
                    mMode = MODE_NONE;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved && distance(event, mDownPoint) < CLICK_DISTANCE
                        && event.getEventTime() - mDownTime < ViewConfiguration.getLongPressTimeout()) {
                    click(event);
                }
                mMode = MODE_NONE;
                onEnd(mFingers);
                break;
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                onEnd(mFingers);
                break;
            default:
                break;
        }
        return true;
    }

    private void click(MotionEvent event) {
        if (!mDoubleClick) {
            onSingleClick();
        } else if (mClickPending) {
            mHandler.removeCallbacks(mSingleClickRunnable);
            mClickPending = false;
            onDoubleClick(event);
        } else {
            mClickPending = true;
            mHandler.postDelayed(mSingleClickRunnable, ViewConfiguration.getDoubleTapTimeout());
        }
    }

    private void zoom(MotionEvent event) {
        float factor = spacing(event) / mStartSpacing;
        float scale = Math.max(1, Math.min(mMaxScale, mStartScale * factor));
        if (!canZoom(scale)) {
            return;
        }
        onZoom(factor);
        float focusX = (event.getX(0) + event.getX(1)) / 2;
        float focusY = (event.getY(0) + event.getY(1)) / 2;
        if (scale != mScale) {
            scaleAround(scale, focusX, focusY, false);
            mScale = scale;
            onZoomChange(mScale, new RectF(mOriginRect), new RectF(mCurrentRect));
        }
    }

    private void drag(MotionEvent event) {
        float dx = event.getX() - mDownPoint.x;
        float dy = event.getY() - mDownPoint.y;
        if (!mMoved && Math.abs(dx) < CLICK_DISTANCE && Math.abs(dy) < CLICK_DISTANCE) {
            return;
        }
        mMoved = true;
        int direction;
        if (Math.abs(dx) >= Math.abs(dy)) {
            direction = dx < 0 ? DRAG_LEFT : DRAG_RIGHT;
        } else {
            direction = dy < 0 ? DRAG_UP : DRAG_DOWN;
        }
        if (canDrag(direction)) {
            if (mScale > 1) {
                mCurrentRect.offset(event.getX() - mLastPoint.x, event.getY() - mLastPoint.y);
                keepCovering();
                onZoomChange(mScale, new RectF(mOriginRect), new RectF(mCurrentRect));
            }
            onDrag(direction, event.getX(), event.getY());
        }
        mLastPoint.set(event.getX(), event.getY());
    }

    /** Sets the picture rectangle for the scale, keeping the picture point under (x, y) in place. */
    private void scaleAround(float scale, float x, float y, boolean fromOrigin) {
        RectF from = fromOrigin || mCurrentRect.isEmpty() ? mOriginRect : mCurrentRect;
        float relX = from.width() == 0 ? 0.5f : (x - from.left) / from.width();
        float relY = from.height() == 0 ? 0.5f : (y - from.top) / from.height();
        if (fromOrigin) {
            relX = 0.5f;
            relY = 0.5f;
        }
        float width = mOriginRect.width() * scale;
        float height = mOriginRect.height() * scale;
        float left = x - relX * width;
        float top = y - relY * height;
        mCurrentRect.set(left, top, left + width, top + height);
        keepCovering();
    }

    /** A zoomed picture never leaves part of the window uncovered. */
    private void keepCovering() {
        if (mCurrentRect.left > mOriginRect.left) {
            mCurrentRect.offset(mOriginRect.left - mCurrentRect.left, 0);
        }
        if (mCurrentRect.right < mOriginRect.right) {
            mCurrentRect.offset(mOriginRect.right - mCurrentRect.right, 0);
        }
        if (mCurrentRect.top > mOriginRect.top) {
            mCurrentRect.offset(0, mOriginRect.top - mCurrentRect.top);
        }
        if (mCurrentRect.bottom < mOriginRect.bottom) {
            mCurrentRect.offset(0, mOriginRect.bottom - mCurrentRect.bottom);
        }
    }

    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
