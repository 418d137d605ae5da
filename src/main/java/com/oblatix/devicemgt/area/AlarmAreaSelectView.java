/*
 * Keeps a boolean[rows][cols] grid that lives inside the AlarmMotionDetectAreaInfo, and edits it
 * in place. A touch point is mapped to a cell in proportion to the view's size. Each real change
 * goes through changed(), which sets contentChanged, redraws and tells the listener whether the
 * grid is now empty. onDraw stretches the cover over the whole view, fills the selected cells and
 * then strokes every cell border. setAlarmAreaInfo resets contentChanged, so the flag means
 * "edited since the info was set".
 */
package com.oblatix.devicemgt.area;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;

/**
 * Shows the camera's cover picture with the motion detection grid of an AlarmMotionDetectAreaInfo
 * over it. Dragging a finger selects the cells it crosses, or clears them in rubber mode; the
 * listener hears after each change whether any cell is still selected.
 */
public class AlarmAreaSelectView extends View {

    public interface onAreaDrawListener {
        void onDrawContentChanged(boolean isEmpty);
    }

    private AlarmMotionDetectAreaInfo alarmAreaInfo;
    private Bitmap cover;
    /**
     * When false, touches are not consumed and touchCell ignores them, so the grid is read-only.
     */
    private boolean drawable = true;
    private boolean rubberMode;
    /**
     * Set by any real edit, including clearSelectArea; reset only when new info is set.
     */
    private boolean contentChanged;
    private onAreaDrawListener listener;

    private final Paint gridPaint = new Paint();
    private final Paint cellPaint = new Paint();
    private final Rect rect = new Rect();

    public AlarmAreaSelectView(Context context) {
        this(context, null);
    }

    public AlarmAreaSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Translucent white lines for the grid and translucent red for selected cells, so the
        // cover stays visible underneath.
        gridPaint.setColor(Color.argb(128, 255, 255, 255));
        gridPaint.setStyle(Paint.Style.STROKE);
        cellPaint.setColor(Color.argb(110, 229, 57, 53));
    }

    public void setAlarmAreaInfo(AlarmMotionDetectAreaInfo info) {
        alarmAreaInfo = info;
        // Decodes only when the info has no grid yet, so a grid that was already edited on the
        // same info is kept.
        if (info != null && info.getArea() == null) {
            info.decodeDataToArea(null);
        }
        // A freshly set grid counts as unchanged.
        contentChanged = false;
        invalidate();
    }

    public AlarmMotionDetectAreaInfo getAlarmAreaInfo() {
        return alarmAreaInfo;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
        invalidate();
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public void setRubberMode(boolean rubberMode) {
        this.rubberMode = rubberMode;
    }

    public void setOnAreaDrawListener(onAreaDrawListener listener) {
        this.listener = listener;
    }

    public boolean isContentChanged() {
        return contentChanged;
    }

    /** Unselects every cell. */
    public void clearSelectArea() {
        // With no info or no grid there is nothing to clear, and the listener is not called.
        boolean[][] area = alarmAreaInfo == null ? null : alarmAreaInfo.getArea();
        if (area == null) {
            return;
        }
        for (boolean[] row : area) {
            java.util.Arrays.fill(row, false);
        }
        // Called even if every cell was already clear, so the listener always hears an empty
        // result.
        changed();
    }

    /** Selects (or, in rubber mode, clears) the cell under the point; returns whether it changed. */
    boolean touchCell(float x, float y) {
        boolean[][] area = alarmAreaInfo == null ? null : alarmAreaInfo.getArea();
        // A zero-sized view is refused because the point-to-cell mapping divides by the width and
        // height.
        if (!drawable || area == null || area.length == 0 || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // Proportional mapping. For example, with height 300 and 18 rows, y=150 gives row 9; with
        // width 400 and 22 columns, x=399 gives column 21.
        int row = (int) (y * area.length / getHeight());
        int col = (int) (x * area[0].length / getWidth());
        // Points dragged outside the view are dropped. A cell already in the target state (set
        // when drawing, clear in rubber mode) is skipped, so the listener hears only real changes.
        if (row < 0 || row >= area.length || col < 0 || col >= area[0].length || area[row][col] == !rubberMode) {
            return false;
        }
        // Drawing sets the cell to true and rubber mode sets it to false.
        area[row][col] = !rubberMode;
        changed();
        return true;
    }

    private void changed() {
        contentChanged = true;
        invalidate();
        if (listener != null) {
            // Only reached after a grid was found, so alarmAreaInfo is not null here; the flag
            // passed is true when no cell is left selected.
            listener.onDrawContentChanged(alarmAreaInfo.isNoAreaSelect());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to the parent views.
        if (!drawable) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchCell(event.getX(), event.getY());
                // Consuming ACTION_DOWN is what keeps the MOVE events of the same gesture coming
                // to this view.
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cover != null) {
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(cover, null, rect, null);
        }
        boolean[][] area = alarmAreaInfo == null ? null : alarmAreaInfo.getArea();
        if (area == null || area.length == 0 || area[0].length == 0) {
            return;
        }
        // Float cell sizes make the last row and column end exactly at the view's edge.
        float cw = (float) getWidth() / area[0].length;
        float ch = (float) getHeight() / area.length;
        for (int row = 0; row < area.length; row++) {
            for (int col = 0; col < area[row].length; col++) {
                if (area[row][col]) {
                    // The fill is drawn before the outline, so grid lines stay visible over
                    // selected cells.
                    canvas.drawRect(col * cw, row * ch, (col + 1) * cw, (row + 1) * ch, cellPaint);
                }
                canvas.drawRect(col * cw, row * ch, (col + 1) * cw, (row + 1) * ch, gridPaint);
            }
        }
    }
}
