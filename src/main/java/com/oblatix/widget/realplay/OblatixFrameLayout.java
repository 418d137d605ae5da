/*
 * Arranges ScreenFrameLayout children either as one full-size window or as a two-column grid, and
 * turns touch input into select, mode-switch, swap and delete callbacks. Every event goes to a
 * GestureDetector first. In grid mode a long press sets mDragView; from then on
 * onInterceptTouchEvent takes the rest of the gesture, so onTouchEvent can move the window and
 * resolve the drop. A window's place comes from its screen index, not its child order, so a swap
 * only exchanges indices and the next layout pass moves the windows. mScreenIndex marks the
 * selected window and is shared by layout, drawing and swap.
 */
package com.oblatix.widget.realplay;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the live view windows (ScreenFrameLayout children). Default mode 1
 * (ORIENTATION_PORTRAIT) shows the selected window alone, mode 2 (ORIENTATION_LANDSCAPE) lays them
 * out as a 2x2 grid, so a window is the layout's height divided by the mode. A tap selects a
 * window, a double tap asks to switch modes, a long press drags a window onto another (swap) or
 * above the layout (delete).
 */
public class OblatixFrameLayout extends FrameLayout {

    /** Drag and tap callbacks, each with the screen index of the window involved. */
    public interface OnOblatixDragListener {
        void OnStopDragListener();

        void OnStartDragListener();

        void OnItemDragClickListener(int screenIndex);

        void OnDoubleDragListener(int screenIndex);

        void OnDeleteVisibleDragListener();

        void OnDeleteCancelDragListener();

        void OnDeleteDragListener(int screenIndex);

        void OnDragTouchListener();
    }

    /**
     * Divides both width and height, so a grid cell is half the layout each way. Index i sits in
     * column i % 2, row i / 2.
     */
    private static final int COLUMNS = 2;

    private OnOblatixDragListener mDragListener;
    /**
     * Screen index of the selected window; in single mode it decides which window is visible.
     */
    private int mScreenIndex = 0;
    private int mDefaultMode = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Only stored and returned here.
     */
    private int mFecMode = -1;
    private boolean mWindowModeSwitchable = true;
    private boolean mHorizontalMode = false;
    private int mStatusBarHeight;
    private int mVerticalOperationHeight;
    /**
     * Read only by onOblatixLayout to choose the height formula.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private final Paint mFramePaint = new Paint();

    private final GestureDetector mGestureDetector;
    /**
     * Non-null only from a long press until the finger goes up or the gesture is cancelled; it
     * switches this layout into drag handling.
     */
    private ScreenFrameLayout mDragView;
    /**
     * Position at the long press; the window's translation is the finger's offset from it.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Whether the last move was above the layout. The show and cancel delete callbacks fire only
     * when this flips.
     */
    private boolean mInDeleteZone;

    public OblatixFrameLayout(Context context) {
        this(context, null);
    }

    public OblatixFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OblatixFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Clears the flag that lets the framework skip this group's own drawing.
        setWillNotDraw(false);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
        // Default frame colour until setSelectFrameColor replaces it.
        mFramePaint.setColor(0xFF1E88E5);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once the double-tap timeout has passed, so a double tap is not also
                // reported as a single tap. The selection is set before the listener runs, so the
                // listener reads the new getScreenIndex.
                ScreenFrameLayout child = findScreen(e.getX(), e.getY());
                if (child != null) {
                    setSelectView(child.getScreenIndex());
                    if (mDragListener != null) {
                        mDragListener.OnItemDragClickListener(child.getScreenIndex());
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                ScreenFrameLayout child = findScreen(e.getX(), e.getY());
                // With switching off or no listener, a double tap changes nothing, not even the
                // selection.
                if (child != null && mWindowModeSwitchable && mDragListener != null) {
                    setSelectView(child.getScreenIndex());
                    mDragListener.OnDoubleDragListener(child.getScreenIndex());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Windows are dragged only in the grid.
                if (!isGrid() || !mWindowModeSwitchable) {
                    return;
                }
                // Hit test at the press point against the windows' laid-out rectangles.
                mDragView = findScreen(e.getX(), e.getY());
                if (mDragView != null) {
                    mDownX = e.getX();
                    mDownY = e.getY();
                    mInDeleteZone = false;
                    // Moves the window last in child order so it draws over the others while
                    // dragged; its position still comes from its screen index.
                    mDragView.bringToFront();
                    if (mDragListener != null) {
                        mDragListener.OnStartDragListener();
                    }
                }
            }
        });
    }

    public void setDragListener(OnOblatixDragListener listener) {
        this.mDragListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event passes the tap detector once, also those a window's own touch listener
        // (zoom) consumes.
        mGestureDetector.onTouchEvent(ev);
        // Events still go to the windows as usual.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag has started, the rest of the gesture is taken from the windows and sent to
        // onTouchEvent.
        return mDragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragView == null) {
            // Claims events no window consumed, so later events of the gesture keep arriving here.
            return true;
        }
        if (mDragListener != null) {
            // Sent for every event during a drag, including the final up.
            mDragListener.OnDragTouchListener();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: long press at (100, 50) and finger at (160, 20) give a translation of
                // (60, -30).
                mDragView.setTranslationX(event.getX() - mDownX);
                mDragView.setTranslationY(event.getY() - mDownY);
                // Coordinates are relative to this layout, so a negative y means the finger is
                // above its top edge.
                boolean inDelete = event.getY() < 0;
                if (inDelete != mInDeleteZone && mDragListener != null) {
                    if (inDelete) {
                        mDragListener.OnDeleteVisibleDragListener();
                    } else {
                        mDragListener.OnDeleteCancelDragListener();
                    }
                }
                mInDeleteZone = inDelete;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ScreenFrameLayout dragged = mDragView;
                // Cleared first, so interception stops and the next gesture reaches the windows
                // again.
                mDragView = null;
                dragged.setTranslationX(0);
                dragged.setTranslationY(0);
                if (mInDeleteZone) {
                    if (mDragListener != null) {
                        mDragListener.OnDeleteDragListener(dragged.getScreenIndex());
                    }
                } else {
                    // The dragged window is excluded: with its translation reset, its rectangle is
                    // back at its old cell, which the finger may still be inside.
                    ScreenFrameLayout target = findScreenExcept(event.getX(), event.getY(), dragged);
                    if (target != null) {
                        swap(dragged, target);
                    }
                }
                if (mDragListener != null) {
                    mDragListener.OnStopDragListener();
                }
                // A new layout pass moves swapped windows into the cells of their new indices.
                requestLayout();
                break;
            default:
                break;
        }
        return true;
    }

    /** Swaps the grid places of two windows; each window keeps its player. */
    private void swap(ScreenFrameLayout a, ScreenFrameLayout b) {
        // Exchanges only the screen indices; the layout pass then places each window at its new
        // index.
        int indexA = a.getScreenIndex();
        a.setScreenIndex(b.getScreenIndex());
        b.setScreenIndex(indexA);
        // The selection follows its window. Example: A at 1 and B at 3 with 1 selected; after the
        // swap, 3 is selected, where A now sits. If 3 was selected, 1 is selected afterwards.
        if (mScreenIndex == indexA) {
            mScreenIndex = a.getScreenIndex();
        } else if (mScreenIndex == a.getScreenIndex()) {
            mScreenIndex = indexA;
        }
    }

    private ScreenFrameLayout findScreen(float x, float y) {
        return findScreenExcept(x, y, null);
    }

    /**
     * Returns the first visible ScreenFrameLayout, in child order, whose laid-out rectangle
     * contains the point. Right and bottom edges are exclusive, so a point on a shared edge
     * belongs to one cell. Translation is ignored.
     */
    private ScreenFrameLayout findScreenExcept(float x, float y, View except) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == except || child.getVisibility() != VISIBLE || !(child instanceof ScreenFrameLayout)) {
                continue;
            }
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return (ScreenFrameLayout) child;
            }
        }
        return null;
    }

    /**
     * First child with this screen index, visible or not; null if none has it.
     */
    private ScreenFrameLayout getScreen(int screenIndex) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ScreenFrameLayout && ((ScreenFrameLayout) child).getScreenIndex() == screenIndex) {
                return (ScreenFrameLayout) child;
            }
        }
        return null;
    }

    private boolean isGrid() {
        // Grid when the default mode is ORIENTATION_LANDSCAPE (2); any other value gives single
        // mode.
        return mDefaultMode == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An unspecified height falls back to 16:9 of the width: 1080 gives 1080 * 9 / 16 = 607.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width * 9 / 16 : MeasureSpec.getSize(heightMeasureSpec);
        measureWindows(width, height);
        setMeasuredDimension(width, height);
    }

    private void measureWindows(int width, int height) {
        boolean grid = isGrid();
        // Example: 1080 x 607 in grid mode gives cells of 540 x 303; single mode gives one cell of
        // 1080 x 607.
        int cellWidth = grid ? width / COLUMNS : width;
        int cellHeight = grid ? height / COLUMNS : height;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutWindows();
    }

    private void layoutWindows() {
        boolean grid = isGrid();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child that is not a ScreenFrameLayout uses its child position as its index.
            int index = child instanceof ScreenFrameLayout ? ((ScreenFrameLayout) child).getScreenIndex() : i;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (grid) {
                // Resets visibility, because single mode sets the other windows to GONE.
                child.setVisibility(VISIBLE);
                // Example: index 3 with 540 x 303 cells is laid out at (540, 303) to (1080, 606).
                int l = (index % COLUMNS) * w;
                int t = (index / COLUMNS) * h;
                child.layout(l, t, l + w, t + h);
            } else if (index == mScreenIndex) {
                child.setVisibility(VISIBLE);
                child.layout(0, 0, w, h);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The frame is drawn after the children, so it sits on top of the selected window.
        super.dispatchDraw(canvas);
        // The selected window gets a frame in the grid.
        ScreenFrameLayout selected = getScreen(mScreenIndex);
        if (selected != null && isGrid()) {
            canvas.drawRect(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom(), mFramePaint);
        }
    }

    /**
     * Lays the windows out at once for the current mode and orientation, so that their size can be
     * read before the next layout pass: as wide as the screen, a 16:9 picture in portrait, the
     * screen below the status bar in landscape.
     */
    public void onOblatixLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Portrait uses 16:9 of the screen width; landscape uses the screen height minus the
        // status bar height set by setStatusBarHeight. Example: a height of 1080 and a status bar
        // of 60 give 1020.
        int height = mOrientation == Configuration.ORIENTATION_PORTRAIT
                ? dm.widthPixels * 9 / 16 : dm.heightPixels - mStatusBarHeight;
        measureWindows(dm.widthPixels, height);
        layoutWindows();
        // The normal pass that follows measures again from the real MeasureSpecs.
        requestLayout();
        invalidate();
    }

    /**
     * Lays the windows out again in the current mode. The page calls it after a turn of the phone,
     * once it has sized itself by that mode; the mode itself changes only through setDefaultMode.
     */
    public void changeScreen() {
        onOblatixLayout();
    }

    public void setSelectView(int screenIndex) {
        this.mScreenIndex = screenIndex;
        // A new layout is needed because in single mode the selection decides which window is
        // shown; invalidate redraws the grid frame.
        requestLayout();
        invalidate();
    }

    /** Screen index of the selected window. */
    public int getScreenIndex() {
        return mScreenIndex;
    }

    public int getDefaultMode() {
        return mDefaultMode;
    }

    public void setDefaultMode(int defaultMode) {
        this.mDefaultMode = defaultMode;
        // Only requests a layout; the windows move in the next pass, not at once as with
        // onOblatixLayout.
        requestLayout();
    }

    public int getFecMode() {
        return mFecMode;
    }

    public void setFecMode(int fecMode) {
        this.mFecMode = fecMode;
    }

    public void setWindowModeSwitchable(boolean switchable) {
        this.mWindowModeSwitchable = switchable;
    }

    public void setHorizontalMode(boolean horizontalMode) {
        this.mHorizontalMode = horizontalMode;
    }

    public void setStatusBarHeight(int statusBarHeight) {
        this.mStatusBarHeight = statusBarHeight;
    }

    public void setVerticalOperationHeight(int verticalOperationHeight) {
        this.mVerticalOperationHeight = verticalOperationHeight;
    }

    public void setmOrientation(int orientation) {
        this.mOrientation = orientation;
    }

    /** Colour resource of the selection frame. */
    public void setSelectFrameColor(int colorRes) {
        // colorRes must be a colour resource id; it is resolved here, once per call.
        mFramePaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }
}
