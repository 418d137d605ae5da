/*
 * Feeds hand-built MotionEvents into an anonymous CustomTouchListener and records what its
 * callbacks report: drag directions, zoom scales with their rectangles, and the finger count at
 * the end of a gesture. canZoom and canDrag always return true, so no gesture is held back. Before
 * each test, setUp fixes the maximum scale at 4 over a 400 by 300 window.
 */
package com.videogo.widget;

import android.app.Application;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The gestures the play windows rest on: drag directions for PTZ and pinch zoom of the picture. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomTouchListenerTest {

    /**
     * Filled by the callbacks in event order, so the tests read the first or last entry.
     */
    private final List<Integer> drags = new ArrayList<>();
    private final List<Integer> ends = new ArrayList<>();
    private final List<Float> scales = new ArrayList<>();
    private final List<RectF> zoomRects = new ArrayList<>();
    private CustomTouchListener listener;
    /**
     * Event clock; send moves it forward 10 ms per event, so each event is later than the one
     * before.
     */
    private long time;

    @Before
    public void setUp() {
        listener = new CustomTouchListener() {
            @Override
            public boolean canZoom(float scale) {
                return true;
            }

            @Override
            public boolean canDrag(int direction) {
                return true;
            }

            @Override
            public void onMove(View view, MotionEvent event) {
            }

            @Override
            public void onDown(View view, MotionEvent event) {
            }

            @Override
            public void onSingleClick() {
            }

            @Override
            public void onDoubleClick(MotionEvent event) {
            }

            @Override
            public void onZoom(float scale) {
            }

            @Override
            public void onZoomChange(float scale, RectF originRect, RectF currentRect) {
                scales.add(scale);
                zoomRects.add(currentRect);
            }

            @Override
            public void onDrag(int direction, float x, float y) {
                drags.add(direction);
            }

            @Override
            public void onEnd(int fingers) {
                ends.add(fingers);
            }
        };
        listener.setSacaleRect(4f, 0, 0, 400, 300);
        time = SystemClock.uptimeMillis();
    }

    /**
     * Builds one event with a pointer for each x, y pair, pointer ids equal to their index, and
     * down time equal to event time; touch is given a null view.
     */
    private void send(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 10;
        listener.touch(null, MotionEvent.obtain(time, time, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void dragReportsDirectionOfFinger() {
        send(MotionEvent.ACTION_DOWN, 200, 150);
        send(MotionEvent.ACTION_MOVE, 120, 150);
        send(MotionEvent.ACTION_UP, 120, 150);
        send(MotionEvent.ACTION_DOWN, 200, 150);
        send(MotionEvent.ACTION_MOVE, 200, 60);
        send(MotionEvent.ACTION_UP, 200, 60);

        // A gesture may report several drags, so the first entry belongs to the 80 px move left
        // and the last entry to the 90 px move up of the second gesture.
        assertEquals(CustomTouchListener.DRAG_LEFT, (int) drags.get(0));
        assertEquals(CustomTouchListener.DRAG_UP, (int) drags.get(drags.size() - 1));
    }

    @Test
    public void pinchZoomStopsAtMaxScaleAndCoversWindow() {
        send(MotionEvent.ACTION_DOWN, 150, 150);
        // The index shifted into the action marks pointer 1 as the finger that went down.
        send(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 150, 250, 150);
        // The fingers start 100 px apart and spread to 200, then 400, then 2400, giving scales 2,
        // 4 and 24, with the last held at the maximum of 4.
        send(MotionEvent.ACTION_MOVE, 100, 150, 300, 150);
        send(MotionEvent.ACTION_MOVE, 0, 150, 400, 150);
        send(MotionEvent.ACTION_MOVE, -1000, 150, 1400, 150);
        send(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -1000, 150, 1400, 150);
        send(MotionEvent.ACTION_UP, -1000, 150);

        assertEquals(2f, scales.get(0), 0.01f);
        assertEquals(4f, scales.get(scales.size() - 1), 0.01f);
        RectF last = zoomRects.get(zoomRects.size() - 1);
        // At scale 4 the 400 px window spans 1600 px and still covers the whole window.
        assertEquals(1600f, last.width(), 0.5f);
        assertTrue(last.left <= 0 && last.right >= 400 && last.top <= 0 && last.bottom >= 300);
        // The last onEnd reports the pinch's two fingers, even though the final up has only one.
        assertEquals(2, (int) ends.get(ends.size() - 1));
    }
}
