package com.oblatix.widget.realplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panorama strip of a PTZ camera, wider than the screen, with the detector marks on it.
 * While dragging is on, a horizontal drag pans the strip and a tap reports the tapped point (in
 * strip coordinates and on screen) to aim the camera. While detector dragging is on, a detector
 * of the bottom list ("leave list") or of the strip can be dragged: dropped on the strip it is
 * reported for marking, dropped elsewhere it is reported cancelled.
 */
public class VDHLayout extends RelativeLayout {

    public interface OnVdhClickListener {
        void onVdhClickListener(float dx, float dy, float x, float y, boolean canAdd);

        void onVdhDragListener(View view, float dx, float dy, float x, float y, boolean canAdd);

        void onVdhDragCancelListener(View view);
    }

    private static final int TOUCH_SLOP = 10;

    private OnVdhClickListener mListener;
    private boolean mDrag = false;
    private boolean mDetectorDrag = false;
    private boolean mFirstLayout = true;
    private final List<View> mDragViews = new ArrayList<View>();
    private final List<View> mLeaveList = new ArrayList<View>();
    private List<View> mDetectorList = new ArrayList<View>();
    private int mLeaveListScrollX = 0;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mMoved;
    private View mDraggedDetector;

    public VDHLayout(Context context) {
        super(context);
    }

    public VDHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDHLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnVdhClickListener(OnVdhClickListener listener) {
        this.mListener = listener;
    }

    public boolean isDrag() {
        return mDrag;
    }

    public void setDrag(boolean drag) {
        this.mDrag = drag;
    }

    public void setDetectorDrag(boolean detectorDrag) {
        this.mDetectorDrag = detectorDrag;
    }

    /** Whether the next layout puts the strip back at its start position. */
    public void setFirstLayout(boolean firstLayout) {
        this.mFirstLayout = firstLayout;
    }

    public boolean isFirstLayout() {
        return mFirstLayout;
    }

    /** Forgets the detectors (their views are removed by the caller). */
    public void clear() {
        mDragViews.clear();
        mLeaveList.clear();
        mDetectorList = new ArrayList<View>();
        mLeaveListScrollX = 0;
    }

    /** A detector placed on the strip. */
    public void addDragView(View view) {
        mLeaveList.remove(view);
        if (!mDragViews.contains(view)) {
            mDragViews.add(view);
        }
    }

    /** A detector not placed yet, shown in the bottom list. */
    public void addLeaveList(View view) {
        mDragViews.remove(view);
        if (!mLeaveList.contains(view)) {
            mLeaveList.add(view);
        }
    }

    public List<View> getLeaveList() {
        return mLeaveList;
    }

    public void setDetectorList(List<View> detectorList) {
        this.mDetectorList = detectorList;
    }

    /** How far the bottom list is scrolled to the left. */
    public int getLeaveListScrollX() {
        return mLeaveListScrollX;
    }

    private View findDetector(float x, float y) {
        if (!mDetectorDrag) {
            return null;
        }
        for (View view : mDetectorList) {
            if (view.getVisibility() == VISIBLE && x >= view.getLeft() && x < view.getRight()
                    && y >= view.getTop() && y < view.getBottom()) {
                return view;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDrag || mDetectorDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDrag && !mDetectorDrag) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mLastX = event.getRawX();
                mMoved = false;
                mDraggedDetector = findDetector(x, y);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mLastX;
                if (Math.abs(x - mDownX) > TOUCH_SLOP || Math.abs(y - mDownY) > TOUCH_SLOP) {
                    mMoved = true;
                }
                if (mDraggedDetector != null) {
                    mDraggedDetector.setTranslationX(x - mDownX);
                    mDraggedDetector.setTranslationY(y - mDownY);
                } else if (mDrag && mMoved) {
                    if (mLeaveList.isEmpty() || y < getHeight() / 2) {
                        panBy((int) dx);
                    } else {
                        mLeaveListScrollX = Math.max(0, mLeaveListScrollX - (int) dx);
                    }
                }
                mLastX = event.getRawX();
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDraggedDetector != null) {
                    View view = mDraggedDetector;
                    mDraggedDetector = null;
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    if (mListener != null) {
                        if (mMoved && y >= 0 && y < getHeight() && x >= 0 && x < getWidth()) {
                            mListener.onVdhDragListener(view, x - view.getWidth() / 2f, y - view.getHeight() / 2f,
                                    event.getRawX(), event.getRawY(), true);
                        } else {
                            mListener.onVdhDragCancelListener(view);
                        }
                    }
                } else if (!mMoved && mDrag && mListener != null) {
                    mListener.onVdhClickListener(x, y, event.getRawX(), y, true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDraggedDetector != null) {
                    mDraggedDetector.setTranslationX(0);
                    mDraggedDetector.setTranslationY(0);
                    if (mListener != null) {
                        mListener.onVdhDragCancelListener(mDraggedDetector);
                    }
                    mDraggedDetector = null;
                }
                return true;
            default:
                return false;
        }
    }

    /** Pans the strip, keeping the screen covered by it. */
    private void panBy(int dx) {
        View parent = (View) getParent();
        int screenWidth = parent != null ? parent.getWidth() : getWidth();
        int left = getLeft() + dx;
        int minLeft = Math.min(0, screenWidth - getWidth());
        left = Math.max(minLeft, Math.min(0, left));
        offsetLeftAndRight(left - getLeft());
        mFirstLayout = false;
    }
}
