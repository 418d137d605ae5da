package com.oblatix.realplay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.devicemgt.cateye.DetectionAndBellCallRecordActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.playback.PlaybackActivity;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.register.RegisterTestSupport;
import com.oblatix.widget.realplay.OblatixFrameLayout;
import com.videogo.widget.ExCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppSettings;
import unnamed.CameraListController;
import unnamed.CameraManager;
import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view page as a user on a phone sees and touches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewPageTest {

    @Before
    public void signInAndLoadTheList() throws Exception {
        LiveViewTestSupport.signInAndLoadTheList();
        // the main screen, which the user passes on the way to the list, notes the screen's size
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        AppSettings.getInstance().setScreenSize(dm.widthPixels, dm.heightPixels);
    }

    @After
    public void tearDown() {
        RegisterTestSupport.stopServer();
    }

    private static MultiRealPlayActivity open(String serial) {
        return build(serial).get();
    }

    private static ActivityController<MultiRealPlayActivity> build(String serial) {
        Intent intent = new Intent().putExtra("deviceSerial", serial).putExtra("channelNo", 1);
        return Robolectric.buildActivity(MultiRealPlayActivity.class, intent).setup().visible();
    }

    @Test
    public void windowAndButtonsShowApartAndSplitScreenTakesAFinger() throws Exception {
        // Living room: its window, split screen, zoom and eight operator buttons
        MultiRealPlayActivity page = open("P10000001");
        PhoneScreen.draw(page, "live_view_living_room");
        List<View> shown = new ArrayList<>();
        shown.add(page.getmRealPlayControlList().get(0).getmScreenFrameLayout());
        shown.add(page.findViewById(R.id.multi_btn));
        shown.add(page.findViewById(R.id.enlarge_btn));
        ViewGroup operators = page.findViewById(R.id.realplay_operate_bar);
        for (int i = 0; i < operators.getChildCount(); i++) {
            if (operators.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(operators.getChildAt(i));
            }
        }
        assertEquals(11, shown.size());
        for (View a : shown) {
            Rect place = PhoneScreen.placeOf(a);
            assertFalse(a + " has no place", place.isEmpty());
            for (View b : shown) {
                assertTrue(a + " lies on " + b, a == b || !Rect.intersects(place, PhoneScreen.placeOf(b)));
            }
        }
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.multi_btn)));
        assertEquals(2, ((OblatixFrameLayout) page.findViewById(R.id.frame_layout)).getDefaultMode());
    }

    @Test
    public void trackingIsReachedOnTheSoundTabOfThePtzPageAndTurnedThePadAndTheBarLieOverThePicture() throws Exception {
        // Living room's PTZ page, opened by its button's handler: the button waits for the video, which needs a real surface
        ActivityController<MultiRealPlayActivity> controller = build("P10000001");
        MultiRealPlayActivity page = controller.get();
        page.getOpControl().onClick(page.findViewById(R.id.realplay_ptz_btn));
        ShadowLooper.idleMainLooper();
        // the Presets tab: Living room has no panorama yet, its strip says how to aim, once
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.quickly_locate_tab)));
        assertTrue(page.findViewById(R.id.process_image).isShown());
        assertFalse(page.findViewById(R.id.panoriamic_tip).isShown());
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.source_detection_tab)));
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.source_translator_btn)));
        assertTrue(LiveViewTestSupport.waitFor(
                () -> DeviceManager.getInstance().getDeviceBySerial("P10000001").switchType25Status == 1));

        // the phone turned: the full-screen pad (circle, zoom, close) lies over the picture and Close closes it; a
        // tap on the picture then shows the full-screen bar, whose Split screen splits the picture
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(page.getResources().getConfiguration());
        ShadowLooper.idleMainLooper();
        View picture = page.findViewById(R.id.frame_layout);
        for (int id : new int[]{R.id.ptz_control_circle, R.id.enlarge_button_tran, R.id.narrow_button_tran}) {
            Rect place = PhoneScreen.placeOf(page.findViewById(id));
            assertTrue(!place.isEmpty() && PhoneScreen.placeOf(picture).contains(place));
        }
        // a drag of the pad's knob to the right turns the camera, its direction marked on the picture for a moment
        View mark = page.findViewById(R.id.realplay_ptz_direction_iv);
        Rect pad = PhoneScreen.placeOf(page.findViewById(R.id.ptz_control_circle));
        View decor = page.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pad.exactCenterX(), pad.exactCenterY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, pad.right - 1, pad.exactCenterY(), 0));
        PhoneScreen.draw(page, "live_view_ptz_drag");
        assertTrue(mark.isShown());
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, pad.right - 1, pad.exactCenterY(), 0));
        assertTrue(LiveViewTestSupport.waitFor(() -> !mark.isShown()));
        // dragged to the left, the mark's arrow points left
        down = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pad.exactCenterX(), pad.exactCenterY(), 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, pad.left + 1, pad.exactCenterY(), 0));
        PhoneScreen.draw(page, "live_view_ptz_drag_left");
        assertTrue(mark.isShown() && mark.getRotation() == 180f);
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, pad.left + 1, pad.exactCenterY(), 0));
        assertTrue(LiveViewTestSupport.waitFor(() -> !mark.isShown()));
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.close_tran_button)));
        assertFalse(page.findViewById(R.id.ptz_control_area).isShown());
        // the bar hides itself on a real-time timer (3 s after it shows, java.util.Timer); should it hide before the
        // finger reaches Split screen, the next tap on the picture shows it again
        View split = page.findViewById(R.id.realmulti_btn);
        for (int round = 0; round < 3 && ((OblatixFrameLayout) picture).getDefaultMode() != 2; round++) {
            assertTrue(PhoneScreen.tap(page, picture));
            if (LiveViewTestSupport.waitFor(split::isShown)) {
                // playback's Live and Back 30 s are not in live view's bar
                assertFalse(page.findViewById(R.id.preview_live_btn).isShown() || page.findViewById(R.id.preview_return30_btn).isShown());
                PhoneScreen.tap(page, split);
            }
        }
        assertEquals(2, ((OblatixFrameLayout) picture).getDefaultMode());
        // turned back, the page has its title bar again, whose Back leaves it
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(page.getResources().getConfiguration());
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.title_back_btn)));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDoorBellsPlaybackAndCallRecordAreTwoFingerSizedEntriesOpeningTheirPages() throws Exception {
        MultiRealPlayActivity page = open("B10000001");
        View playback = page.findViewById(R.id.realplay_playback_ly);
        View calls = page.findViewById(R.id.realplay_call_record);
        float finger = 48 * page.getResources().getDisplayMetrics().density;
        for (View entry : Arrays.asList(playback, calls)) {
            Rect place = PhoneScreen.placeOf(entry);
            assertTrue(entry + " is smaller than a finger", place.height() >= finger && place.width() >= finger);
        }
        assertFalse(Rect.intersects(PhoneScreen.placeOf(playback), PhoneScreen.placeOf(calls)));
        assertTrue(PhoneScreen.tap(page, playback));
        Intent history = shadowOf(page).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("B10000001", history.getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
        assertTrue(PhoneScreen.tap(page, calls));
        assertEquals(DetectionAndBellCallRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitleBarsSettingsOpenTheCamerasSettings() throws Exception {
        MultiRealPlayActivity page = open("C12345678");
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.device_settings)));
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("C12345678", settings.getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
    }

    @Test
    public void aSharedCamerasDeleteAsksThenTakesItOffTheAccount() throws Exception {
        // Shop, shared by friend: the title button (delete art) asks, then the share ends and the page closes
        MultiRealPlayActivity page = open("E11223344");
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.device_settings)));
        assertNull(shadowOf(page).getNextStartedActivity());
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.detail_del_device_btn_tip), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LiveViewTestSupport.waitFor(page::isFinishing));
        assertNull(DeviceManager.getInstance().getDeviceBySerial("E11223344"));
        assertTrue(CameraManager.getInstance().getAddedCamerasBySerial("E11223344").isEmpty());
        // friend's share to demo is gone: the list loaded again has no Shop
        CameraListController.getInstance().refreshCameraList(false);
        assertNull(DeviceManager.getInstance().getDeviceBySerial("E11223344"));
    }

    @Test
    public void theBarsPlayButtonSaysStopWhilePlayingAndPlayOnceStopped() throws Exception {
        MultiRealPlayActivity page = open("C12345678");
        View play = page.findViewById(R.id.play_btn);
        assertTrue(LiveViewTestSupport.waitFor(() -> PhoneScreen.showsPicture(play.getBackground(), R.drawable.ph_word_stop)));
        assertTrue(PhoneScreen.tap(page, play));
        assertTrue(PhoneScreen.showsPicture(play.getBackground(), R.drawable.ph_word_play));
        // the simplified bar's capture, disabled while nothing plays, shows its word in grey
        ImageView capture = page.findViewById(R.id.simplify_screenshot_iv);
        assertFalse(capture.isEnabled());
        assertTrue(PhoneScreen.showsPicture(capture.getDrawable(), R.drawable.simplify_capture_word_disabled));
        // the history panel shows no rows that nothing fills (an empty error notice, an expand mark)
        assertFalse(page.findViewById(R.id.time_exception_layout).isShown());
        assertFalse(page.findViewById(R.id.expanded_layout).isShown());
    }

    /** A touch at the middle of the view's place, given to the window's decor view. */
    private static void touch(MultiRealPlayActivity page, int action, View at, long down) {
        ShadowLooper.idleMainLooper();
        Rect place = PhoneScreen.placeOf(at);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, place.exactCenterX(), place.exactCenterY(), 0);
        page.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void backAfterTheSelectedWindowIsDraggedOntoTheDeleteBar() throws Exception {
        MultiRealPlayActivity page = open("C12345678");
        // windows are dragged in the split screen
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.multi_btn)));
        RealPlayerControl selected = page.getmRealPlayControlList().get(0);
        View window = selected.getmScreenFrameLayout();
        long down = SystemClock.uptimeMillis();
        touch(page, MotionEvent.ACTION_DOWN, window, down);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View deleteBar = page.findViewById(R.id.delete_layout);
        touch(page, MotionEvent.ACTION_MOVE, deleteBar, down);
        touch(page, MotionEvent.ACTION_MOVE, deleteBar, down);
        touch(page, MotionEvent.ACTION_UP, deleteBar, down);
        assertNull(selected.getmCameraInfoEx());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** A finger's tap at (x, y) of a popup's root view, then a second of the main looper's time. */
    private static void tapAt(View root, float x, float y) {
        PhoneScreen.tapAt(root, x, y);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void thePlaybackCalendarGoesBackToMay2024MarksItsRecordingDaysAndPlaysAPickedOne() throws Exception {
        MultiRealPlayActivity live = open("C12345678");
        assertTrue(LiveViewTestSupport.waitFor(() -> live.getmHistoryManager().isHistoryShowing()));
        assertTrue(PhoneScreen.tap(live, live.findViewById(R.id.remote_playback_pause_btn)));
        PlaybackActivity page = Robolectric.buildActivity(PlaybackActivity.class, shadowOf(live).getNextStartedActivity())
                .setup().visible().get();
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.time_text)));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = popup.getContentView().getRootView();
        ExCalendarView calendar = popup.getContentView().findViewById(R.id.calendar_view);
        PhoneScreen.draw(root, "playback_calendar_open");
        // the calendar opens on this month: the previous-month arrow, tapped back to June 2024; each month's last
        // day lies in the calendar, in a month of six weeks too
        View previous = calendar.findViewById(Resources.getSystem().getIdentifier("prev", "id", "android"));
        Calendar month = Calendar.getInstance();
        int[] at = new int[2];
        Rect cell = new Rect();
        for (int i = (month.get(Calendar.YEAR) - 2024) * 12 + month.get(Calendar.MONTH) - Calendar.MAY; i > 1; i--) {
            previous.getLocationInWindow(at);
            tapAt(root, at[0] + previous.getWidth() / 2f, at[1] + previous.getHeight() / 2f);
            month.add(Calendar.MONTH, -1);
            month.set(Calendar.DAY_OF_MONTH, month.getActualMaximum(Calendar.DAY_OF_MONTH));
            assertTrue(calendar.getBoundsForDate(month.getTimeInMillis(), cell) && cell.bottom <= calendar.getHeight());
        }
        // the pages scroll as the screen draws; then a finger drags them to the right, to May 2024
        PhoneScreen.draw(root, "playback_calendar_june_2024");
        View pages = calendar.findViewById(Resources.getSystem().getIdentifier("day_picker_view_pager", "id", "android"));
        pages.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + pages.getWidth() * (0.15f + step * 0.07f), at[1] + pages.getHeight() / 2f, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the screen draws (the pages scroll as it draws) and they come to rest on May 2024, whose marks load:
        // card recordings on 1, 2 and 15 May, cloud clips on 1 and 3 May
        PhoneScreen.draw(root, "playback_calendar_may_2024");
        assertTrue(popup.isShowing());
        assertTrue(LiveViewTestSupport.waitFor(() -> calendar.getMarkedDays().equals(new HashSet<>(Arrays.asList(1, 2, 3, 15)))));
        PhoneScreen.draw(root, "playback_calendar_may_2024");
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2024, Calendar.MAY, 15);
        assertTrue(calendar.getBoundsForDate(day.getTimeInMillis(), cell));
        calendar.getLocationInWindow(at);
        tapAt(root, at[0] + cell.exactCenterX(), at[1] + cell.exactCenterY());
        assertFalse(popup.isShowing());
        assertTrue(LiveViewTestSupport.waitFor(() -> page.getPlaybackController().getPlaybackStatus() == PlaybackStatus.PLAYING));
        Calendar playing = page.getPlaybackController().getOSDTime();
        assertEquals(2024, playing.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, playing.get(Calendar.MONTH));
        assertEquals(15, playing.get(Calendar.DAY_OF_MONTH));
        // the previous-day arrow goes as far back as the calendar: to 14 May
        View dayBar = page.findViewById(R.id.time_text);
        View previousDay = dayBar.findViewById(R.id.playback_time_left_iv);
        assertTrue(previousDay.isEnabled() && PhoneScreen.tap(page, previousDay));
        assertTrue(LiveViewTestSupport.waitFor(() -> "5/14".contentEquals(((TextView) ((ViewGroup) dayBar).getChildAt(1)).getText())));
    }
}
