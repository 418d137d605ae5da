/*
 * Checks the PTZ pad's touch handling in a bare activity with a plain Application: the pad is
 * sized to 200 by 200, fed a press, three moves and a lift, and its listener records each callback
 * in order. A drag should report a direction only when the direction changes, and lifting should
 * report the end of the command.
 */
package com.oblatix.realplay;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** PTZ pad rules: a drag reports its direction once per change, lifting ends the command. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PtzControlCircleTest {

    @Test
    public void dragReportsDirectionChangesThenEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtzControlCircle pad = new PtzControlCircle(activity);
        // Exact 200 by 200 measuring and layout at the origin put the pad's centre at (100, 100),
        // where the press lands.
        pad.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 200, 200);
        final List<String> events = new ArrayList<>();
        // Direction callbacks and the end callback go into one list, so the assertion checks both
        // which events came and their order.
        pad.setDirectionListener(new PtzControlCircle.onDirectionListener() {
            @Override
            public void judgeDirection(int direction, float x, float y) {
                events.add("dir" + direction);
            }

            @Override
            public void onEnd() {
                events.add("end");
            }
        });
        long t = SystemClock.uptimeMillis();
        // Tracing the points: the press at the centre, a move to (30, 100) that goes left, a move
        // to (20, 105) that still goes left and should add nothing, then a move to (100, 10)
        // straight up.
        float[][] path = {{100, 100}, {30, 100}, {20, 105}, {100, 10}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < path.length; i++) {
            // Events go straight to onTouchEvent and all carry the same time, so nothing depends
            // on how long a drag lasts.
            pad.onTouchEvent(MotionEvent.obtain(t, t, actions[i], path[i][0], path[i][1], 0));
        }
        pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10, 0));
        // left (1) once for two moves to the left, then up (3), then the end on lift
        assertEquals("[dir1, dir3, end]", events.toString());
    }
}
