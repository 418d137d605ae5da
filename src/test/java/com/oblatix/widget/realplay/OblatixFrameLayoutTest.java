/*
 * Lays four ScreenFrameLayout windows into an OblatixFrameLayout sized exactly 400 by 300 and
 * records each drag-listener callback as a short string. One test checks the two-by-two grid in
 * landscape, and that portrait with a selected window shows only that window at full width. The
 * other sends raw touch events. A press held past the long-press delay and dropped on another
 * window swaps the two screen indexes, and a drag above the layout's top edge deletes the pressed
 * window.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Multi-screen live view rules: four windows in a grid, single mode, drag to swap or delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OblatixFrameLayoutTest {

    private OblatixFrameLayout layout;
    private final ScreenFrameLayout[] screens = new ScreenFrameLayout[4];
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new OblatixFrameLayout(activity);
        for (int i = 0; i < 4; i++) {
            screens[i] = new ScreenFrameLayout(activity);
            // Each window starts with its position as its screen index; the drag test reads these
            // indexes to see a swap.
            screens[i].setScreenIndex(i);
            layout.addView(screens[i]);
        }
        layout.setDragListener(new OblatixFrameLayout.OnOblatixDragListener() {
            @Override public void OnStopDragListener() { events.add("stop"); }
            @Override public void OnStartDragListener() { events.add("start"); }
            @Override public void OnItemDragClickListener(int screenIndex) { events.add("click" + screenIndex); }
            @Override public void OnDoubleDragListener(int screenIndex) { events.add("double" + screenIndex); }
            @Override public void OnDeleteVisibleDragListener() { events.add("deleteVisible"); }
            @Override public void OnDeleteCancelDragListener() { events.add("deleteCancel"); }
            @Override public void OnDeleteDragListener(int screenIndex) { events.add("delete" + screenIndex); }
            @Override public void OnDragTouchListener() { }
        });
        // Landscape gives the grid; the layout is measured right after.
        layout.setDefaultMode(Configuration.ORIENTATION_LANDSCAPE);
        measure();
    }

    private void measure() {
        // EXACTLY specs fix the layout at 400 by 300, so each grid cell is 200 by 150.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 300);
    }

    private void touch(int action, float x, float y, long downTime) {
        // Every event of one gesture shares downTime so the layout sees one continuous touch; each
        // event is recycled after dispatch, as obtain takes it from a pool.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        layout.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void gridThenSingleSelectedWindow() {
        // Window 3 is the bottom-right cell: left 400 / 2 = 200, top 300 / 2 = 150.
        assertEquals(200, screens[3].getLeft());
        assertEquals(150, screens[3].getTop());
        layout.setSelectView(2);
        // Window 2 is selected before switching to portrait; onOblatixLayout and a fresh measure
        // apply the change.
        layout.setDefaultMode(Configuration.ORIENTATION_PORTRAIT);
        layout.onOblatixLayout();
        measure();
        assertEquals(View.VISIBLE, screens[2].getVisibility());
        // The selected window takes the full 400 width while the others are gone.
        assertEquals(400, screens[2].getWidth());
        assertEquals(View.GONE, screens[0].getVisibility());
    }

    @Test
    public void longPressDragSwapsWindowsOrDeletesAboveTheLayout() {
        long down = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 50, 50, down);
        // Idling the main looper 1 s runs the pending long-press callback, which starts the drag.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // From (50, 50) in cell 0 to (250, 200), inside cell 3 since x ≥ 200 and y ≥ 150.
        touch(MotionEvent.ACTION_MOVE, 250, 200, down);
        touch(MotionEvent.ACTION_UP, 250, 200, down);
        assertTrue(events.toString(), events.contains("start") && events.contains("stop"));
        // Window 0 was dropped on window 3: they trade places.
        assertEquals(3, screens[0].getScreenIndex());
        assertEquals(0, screens[3].getScreenIndex());

        events.clear();
        down = SystemClock.uptimeMillis();
        // (250, 50) is the top-right cell, whose window still holds screen index 1, as the swap
        // above only moved indexes 0 and 3.
        touch(MotionEvent.ACTION_DOWN, 250, 50, down);
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        // y = -20 lies above the layout's top edge: this shows the delete area, and release there
        // reports deletion of index 1.
        touch(MotionEvent.ACTION_MOVE, 250, -20, down);
        touch(MotionEvent.ACTION_UP, 250, -20, down);
        assertTrue(events.toString(), events.contains("deleteVisible") && events.contains("delete1"));
    }
}
