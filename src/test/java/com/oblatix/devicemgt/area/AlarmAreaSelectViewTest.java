/*
 * Checks how the motion detection grid turns the server's hex string into cells and back. setUp
 * parses a 6 x 2 area, lays the view out at 600 x 200 px so each cell is 100 x 100 px, and records
 * the listener's last empty flag. The tests then touch cells by pixel position, read the cell
 * array, and re-encode it. Each row of six cells takes two hex digits: with the view's rule, "84"
 * is 1000 0100, which gives cells 0 and 5 set and two padding bits.
 */
package com.oblatix.devicemgt.area;

import android.app.Application;
import android.view.View;

import com.videogo.restful.bean.resp.AlarmMotionDetectAreaInfo;
import com.videogo.restful.model.devicemgr.AlarmMotionDetectAreaResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The detection area grid: the server's data string decodes to cells (four per hex digit, first
 * cell in the high bit), drawing selects cells, the rubber clears them, and saving encodes them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmAreaSelectViewTest {

    private AlarmAreaSelectView view;
    private AlarmMotionDetectAreaInfo info;
    /**
     * A one-element array, so the anonymous listener can write into a final field and the tests
     * can read the last value it reported.
     */
    private final boolean[] lastEmpty = new boolean[1];

    @Before
    public void setUp() throws Exception {
        // 6 x 2 grid as the server sends it: row 0 = 1000 01.., row 1 = nothing
        info = (AlarmMotionDetectAreaInfo) new AlarmMotionDetectAreaResp().paser(
                "{\"resultCode\":0,\"data\":{\"width\":6,\"height\":2,\"data\":\"8400\",\"partAreaSelect\":true}}");
        view = new AlarmAreaSelectView(RuntimeEnvironment.getApplication());
        // Exact 600 x 200 measure specs plus the layout call give the grid its size, which
        // touchCell needs to map pixels to cells.
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 200);
        // The area is set after layout, so cell bounds can come from the final size.
        view.setAlarmAreaInfo(info);
        view.setOnAreaDrawListener(new AlarmAreaSelectView.onAreaDrawListener() {
            @Override
            public void onDrawContentChanged(boolean isEmpty) {
                lastEmpty[0] = isEmpty;
            }
        });
    }

    @Test
    public void decodesDataIntoCells() {
        // Indexed as [row][column]: area[0][5] is the sixth cell of the first row, the low "4" bit
        // of the second hex digit.
        boolean[][] area = info.getArea();
        assertTrue(area[0][0]);
        assertFalse(area[0][1]);
        assertTrue(area[0][5]);
        assertFalse(area[1][0]);
        // Loading an area alone does not count as a change.
        assertFalse(view.isContentChanged());
    }

    @Test
    public void drawingAndRubberChangeCellsAndEncodeBack() {
        // cell (row 1, col 2): x 200..300, y 100..200
        assertTrue(view.touchCell(250, 150));
        // touchCell writes into the same info object the view was given, so the change shows up
        // through info.getArea().
        assertTrue(info.getArea()[1][2]);
        assertTrue(view.isContentChanged());
        info.encodeAreaToData(null);
        // Row 1 now has only column 2 set, 0010 0000, so its digits go from "00" to "20" and the
        // row 0 digits stay "84".
        assertEquals("8420", info.getData());
        assertTrue(info.isPartAreaSelect());

        view.setRubberMode(true);
        assertTrue(view.touchCell(50, 50));
        // Touching a cell the rubber has already cleared returns false, because nothing changed.
        assertFalse(view.touchCell(50, 50));
        info.encodeAreaToData(null);
        // Clearing cell (0,0) drops the high bit of the first digit: 8 becomes 0.
        assertEquals("0420", info.getData());
    }

    @Test
    public void clearingLeavesNoAreaAndTellsTheListener() {
        view.clearSelectArea();
        assertTrue(info.isNoAreaSelect());
        // Clearing the whole grid reports isEmpty = true to the draw listener.
        assertTrue(lastEmpty[0]);
        info.encodeAreaToData(null);
        assertEquals("0000", info.getData());
        assertFalse(info.isPartAreaSelect());
    }

    @Test
    public void noDrawingWithoutCover() {
        // With drawing turned off, a touch inside a valid cell changes nothing and returns false.
        view.setDrawable(false);
        assertFalse(view.touchCell(250, 150));
        assertFalse(view.isContentChanged());
    }
}
