package com.oblatix.realplay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.playback.core.PlaybackStatus;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.util.ThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.oblatix.register.RegisterTestSupport;

import static com.oblatix.realplay.LiveViewTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The history panel of live view: it opens for a camera that records, hands the camera to
 * the history page, whose day is picked in the calendar and whose speed in the speed dialog,
 * through the stand-in server (cloud clips) and the device stand-ins (card recordings).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    @Before
    public void signInAndLoadTheList() throws Exception {
        LiveViewTestSupport.signInAndLoadTheList();
    }

    @After
    public void tearDown() {
        RegisterTestSupport.stopServer();
    }

    /** Live view of the camera, its history panel's play button, and the page that opens. */
    private static PlaybackActivity openHistoryFromLiveView() throws Exception {
        Intent live = new Intent().putExtra("deviceSerial", "C12345678").putExtra("channelNo", 1);
        final MultiRealPlayActivity activity = Robolectric.buildActivity(MultiRealPlayActivity.class, live).setup().get();
        // the camera records: the panel comes up by itself
        assertTrue(waitFor(() -> activity.getmHistoryManager().isHistoryShowing()));
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.history_title_text)).getText().toString());
        activity.findViewById(R.id.remote_playback_pause_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PlaybackActivity.class, next).setup().get();
    }

    /** The text of the day bar on the history page (the middle one of its arrows and text). */
    private static View dayText(Activity page) {
        return ((ViewGroup) page.findViewById(R.id.playback_time_left_iv).getParent()).getChildAt(1);
    }

    /** Picks a day in the calendar that the day text opens. */
    private static void pickInCalendar(Activity page, int year, int month, int day) {
        dayText(page).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        CalendarView calendar = popup.getContentView().findViewById(R.id.calendar_view);
        Object delegate = ReflectionHelpers.getField(calendar, "mDelegate");
        CalendarView.OnDateChangeListener picked = ReflectionHelpers.getField(delegate, "mOnDateChangeListener");
        picked.onSelectedDayChange(calendar, year, month, day);
        assertFalse(popup.isShowing());
    }

    private static long osdMillis(PlaybackActivity page) {
        return page.getPlaybackController().getOSDTime().getTimeInMillis();
    }

    @Test
    public void historyPanelPlaysThePickedDayAtThePickedSpeed() throws Exception {
        final PlaybackActivity page = openHistoryFromLiveView();

        // 1 May 2024: a card recording all day and the cloud clip f-1; it plays from the day's start
        pickInCalendar(page, 2024, Calendar.MAY, 1);
        assertTrue(waitFor(() -> page.getPlaybackController().getPlaybackStatus() == PlaybackStatus.PLAYING));
        RemoteFileSearch day = page.getPlaybackController().getRemoteFileSearch();
        assertEquals(1, day.localFiles.size());
        assertEquals("f-1", day.cloudFiles.get(0).getFileId());
        Calendar playing = page.getPlaybackController().getOSDTime();
        assertEquals(2024, playing.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, playing.get(Calendar.MONTH));
        assertEquals(1, playing.get(Calendar.DAY_OF_MONTH));

        // the device plays fast: 8X makes the player run eight seconds of recording a second
        View speed = page.findViewById(R.id.speed_button);
        assertTrue(waitFor(speed::isEnabled));
        speed.performClick();
        HistorySpeedDialog dialog = (HistorySpeedDialog) ShadowDialog.getLatestDialog();
        ListView speeds = dialog.findViewById(R.id.history_speed_list);
        speeds.performItemClick(null, 6, 6);
        assertFalse(dialog.isShowing());
        // the speed reaches the player on the history helper's serial pool: a task queued after it runs once it has
        ThreadManager.getPool("RemotePlayBackHelper").submit(() -> { }).get(15, TimeUnit.SECONDS);
        long start = System.currentTimeMillis();
        final long from = osdMillis(page);
        // sixteen seconds of recording played: about two seconds at 8X
        assertTrue(waitFor(() -> osdMillis(page) >= from + 16000));
        double rate = (osdMillis(page) - from) / (double) (System.currentTimeMillis() - start);
        assertTrue("rate " + rate, rate > 6 && rate < 10);
    }

    @Test
    public void aDayWithoutRecordingsShowsTheEmptyStateAndTheNextDayLoadsAgain() throws Exception {
        final PlaybackActivity page = openHistoryFromLiveView();
        // 14 May 2024: nothing on the card, nothing in the cloud
        pickInCalendar(page, 2024, Calendar.MAY, 14);
        final TextView retry = page.findViewById(R.id.retry);
        assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE));
        assertEquals(page.getString(R.string.time_no_cloud_data), retry.getText().toString());
        assertFalse(page.findViewById(R.id.play_button).isEnabled());
        assertTrue(page.getPlaybackController().getRemoteFileSearch().localFiles.isEmpty());

        // the next-day arrow searches 15 May, which the card has: it plays
        page.findViewById(R.id.playback_time_right_iv).performClick();
        assertTrue(waitFor(() -> page.getPlaybackController().getPlaybackStatus() == PlaybackStatus.PLAYING));
        assertEquals(15, page.getPlaybackController().getOSDTime().get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void speedDialogReportsOnlyANewSpeedAndMarksTheCurrentOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HistorySpeedDialog dialog = new HistorySpeedDialog(activity, -4);
        final List<Integer> told = new ArrayList<>();
        dialog.setOnHistorySpeedItemClickListener(told::add);
        dialog.show();
        ListView speeds = dialog.findViewById(R.id.history_speed_list);

        // rows from the slowest: 1/8X, 1/4X (current, marked), 1/2X, 1X, 2X, 4X, 8X
        assertEquals(7, speeds.getAdapter().getCount());
        View row = speeds.getAdapter().getView(1, null, speeds);
        assertEquals("1/4X", ((TextView) row.findViewById(R.id.speed_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.speed_selected_image).getVisibility());
        assertEquals(View.GONE, speeds.getAdapter().getView(4, null, speeds)
                .findViewById(R.id.speed_selected_image).getVisibility());

        speeds.performItemClick(null, 1, 1);
        speeds.performItemClick(null, 4, 4);
        speeds.performItemClick(null, 4, 4);
        assertEquals("[2]", told.toString());
    }
}
