/*
 * Builds a PullToRefreshListView with three rows in a 480 by 800 view, pull enabled at both ends,
 * and a listener that records each refresh's fromStart flag. The tests then drag with dispatched
 * touch events and check the flags, isRefreshing and the header's label. A pull down gives true, a
 * pull up gives false, and onRefreshComplete ends the refreshing state.
 */
package com.videogo.widget.pulltorefresh;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.widget.PullToRefreshFooter;
import com.videogo.widget.PullToRefreshHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.ILoadingLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pull-to-refresh rules the device lists rest on: pull down reloads, pull up loads more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

    private Activity activity;
    private PullToRefreshListView view;
    private final List<Boolean> refreshes = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity);
        view.setLoadingLayoutCreator(new PullToRefreshBase.LoadingLayoutCreator() {
            @Override
            public ILoadingLayout create(android.content.Context context, boolean headerOrFooter,
                                         PullToRefreshBase.Orientation orientation) {
                // true asks for the header at the top, false for the footer at the bottom.
                return headerOrFooter ? new PullToRefreshHeader(context) : new PullToRefreshFooter(context);
            }
        });
        view.setMode(IPullToRefresh.Mode.BOTH);
        view.onRefreshListener = new IPullToRefresh.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean fromStart) {
                refreshes.add(fromStart);
            }
        };
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add("row " + i);
        }
        // Three rows fill little of the 800 px height, so the list sits at its start and its end
        // at once and can be pulled either way.
        view.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(view);
        // Measuring and laying out at a fixed size gives the dispatched touches fixed positions
        // inside the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten even steps: going from 100 to 400, each move adds 30 px.
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private String headerText() {
        // Assumes the first loading layout in the proxy is the header; the cast fails otherwise.
        PullToRefreshHeader header = (PullToRefreshHeader) view.getLoadingLayoutProxy().loadingLayouts.iterator().next();
        return ((TextView) header.findViewById(R.id.pull_to_refresh_text)).getText().toString();
    }

    @Test
    public void pullDownPastHeaderReloadsUntilComplete() {
        drag(100, 400);

        assertEquals(1, refreshes.size());
        assertTrue(refreshes.get(0));
        assertTrue(view.isRefreshing());
        assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), headerText());

        view.onRefreshComplete();
        assertFalse(view.isRefreshing());
        assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), headerText());
    }

    @Test
    public void shortPullDoesNotRefresh() {
        // A 50 px pull isn't enough to refresh, where the 300 px pull in the test above is.
        drag(100, 150);

        assertTrue(refreshes.isEmpty());
        assertFalse(view.isRefreshing());
    }

    @Test
    public void pullUpAtEndLoadsMoreOnlyWhileThereIsMore() {
        drag(700, 400);
        assertEquals(1, refreshes.size());
        assertFalse(refreshes.get(0));
        // Ends the first load so the next pulls begin from a view that is not refreshing.
        view.onRefreshComplete();

        view.setHasMoreData(false);
        // The same 300 px pull up loads nothing in two cases: with no more data, and then with
        // only pull from start allowed. So the count stays at one.
        drag(700, 400);
        view.setHasMoreData(true);
        view.setMode(IPullToRefresh.Mode.PULL_FROM_START);
        drag(700, 400);
        assertEquals(1, refreshes.size());
    }

    @Test
    public void setRefreshingReloadsFromStart() {
        // The listener runs within setRefreshing itself, since the checks follow at once.
        view.setRefreshing();

        assertEquals(1, refreshes.size());
        assertTrue(refreshes.get(0));
        assertTrue(view.isRefreshing());
    }
}
