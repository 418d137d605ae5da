/*
 * Inflates the real mic/speaker page so the track bar has its layout attributes, and gives it a
 * 1080 px width. It then feeds bare ACTION_UP events and records each site the bar reports. The
 * positions 0, past the end, and the middle must map to sites 0, 10 and 5.
 */
package com.oblatix.devicemgt.doorbell;

import android.app.Application;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.oblatix.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The doorbell volume bar of the mic/speaker page: ten segments; a release snaps to the nearest of
 * the sites 0..10 and reports it (the page sends that level to the device).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackBarViewTest {

    private TrackBarView bar;
    private final List<Integer> sites = new ArrayList<>();

    @Before
    public void setUp() {
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.micphone_voice_activity, null);
        bar = (TrackBarView) page.findViewById(R.id.track_bar);
        // The width is exact, while an unspecified height lets the bar pick its own height, which
        // the layout call then uses.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 1080, bar.getMeasuredHeight());
        bar.setOnGetSiteClickListener(new TrackBarView.OnGetSiteClickListener() {
            @Override
            public void onGetSiteClick(int site) {
                sites.add(site);
            }
        });
    }

    /**
     * Only an UP event is sent, straight to onTouchEvent, so no DOWN or dispatch step is involved.
     * The event is recycled after use.
     */
    private void release(float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0);
        bar.onTouchEvent(up);
        up.recycle();
    }

    @Test
    public void releaseSnapsToTheNearestSite() {
        release(0);
        release(5000);
        // 540 is half of 1080, so it falls on the middle of ten segments: site 5.
        release(1080 / 2f);
        assertEquals(0, (int) sites.get(0));
        assertEquals(10, (int) sites.get(1));
        assertEquals(5, (int) sites.get(2));
    }
}
