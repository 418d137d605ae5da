/*
 * Builds a FecPlayPopupWindow on a bare activity with a panoramic flag, a correction mode and a
 * place mode. The listener records every mode change it reports as "place/correct", and buttons
 * are clicked by passing their views to onClick. The tests check which rows and buttons are hidden
 * and which mode pair each click reports. The changes list belongs to the test instance, so within
 * one test it collects the changes of every window opened.
 */
package com.oblatix.widget.realplay;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Fisheye correction menu rules: wall mounting has no 180 view, panoramic cameras no place row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FecPlayPopupWindowTest {

    private final List<String> changes = new ArrayList<>();

    private FecPlayPopupWindow open(boolean horizontalPanoramic, int correct, int place) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The fourth constructor argument is false for every window these tests open.
        FecPlayPopupWindow window = new FecPlayPopupWindow(activity, horizontalPanoramic, false, correct, place);
        window.setOnFecModeChangedListener(new FecPlayPopupWindow.OnFecModeChangedListener() {
            @Override
            public void onChanged(int fecPlaceMode, int fecCorrectMode) {
                changes.add(fecPlaceMode + "/" + fecCorrectMode);
            }
        });
        return window;
    }

    @Test
    public void wallMountingTurns180Into360() {
        FecPlayPopupWindow window = open(false, 1, 3);
        // Place 3 with correction 1, then the wall button: the listener reports 1/2, so the
        // correction moves from 1 to 2 as the place becomes 1.
        window.onClick(window.getContentView().findViewById(R.id.well_btn));
        assertEquals("[1/2]", changes.toString());

        // Opened already at place 1 with correction -1: the 180 button is hidden, and the 360
        // button again reports 1/2, appended after the first change.
        window = open(false, -1, 1);
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.panorama_180_btn).getVisibility());
        window.onClick(window.getContentView().findViewById(R.id.panorama_360_btn));
        assertEquals("[1/2, 1/2]", changes.toString());
    }

    @Test
    public void horizontalPanoramicHasNoPlaceRowAndNoFourWayView() {
        // Panoramic with correction 2 and place 3: both the place row and the four-way button are
        // hidden, and the fisheye button reports place 3 with correction -1.
        FecPlayPopupWindow window = open(true, 2, 3);
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.fec_place_layout).getVisibility());
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.ptz_4_btn).getVisibility());
        window.onClick(window.getContentView().findViewById(R.id.fisheye_btn));
        assertEquals("[3/-1]", changes.toString());
    }
}
