/*
 * Tests the settings page for devices from the stub cloud's default seed. It covers which rows a
 * camera's support flags show, whether the status lamp row appears, and whether deleting from the
 * title bar menu removes the device both on the server and in the local list. It also checks that
 * a time zone, time format and language chosen in their choosers are read back when the page
 * reopens. Each test signs in and loads the default devices, and tearDown stops the stub. choose
 * and pick pair a settings row with the chooser it starts and hand that chooser's result back.
 */
package com.oblatix.devicemgt.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.videogo.add.device.setting.ChooseLanguageActivity;
import com.videogo.add.device.setting.ChooseTimeActivity;
import com.videogo.add.device.setting.ChooseTimeZoneActivity;
import com.videogo.add.widget.timepiker.TimeFormatPicker;
import com.oblatix.devicemgt.StubCloud;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.DeviceManager;
import unnamed.TimeZoneManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device settings page of a camera from the list: its rows, the status lamp row, deleting the device (switches: LightSettingActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    private DeviceSettingActivity open(String serial) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", serial);
        // setup() drives the activity to resumed. The serial in the extra picks which loaded
        // device the page shows.
        return Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
    }

    @Test
    public void pageShowsTheDeviceAndTheRowsItSupports() {
        DeviceSettingActivity activity = open("C12345678");
        assertEquals("Front door", ((TextView) activity.findViewById(R.id.device_name)).getText().toString());
        // support_defence 1: detection row; not a W2D/WLB hub: no siren row
        assertEquals(View.VISIBLE, activity.findViewById(R.id.defence_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.whistle_layout).getVisibility());
        // no encryption support: no change-password row; no SIM card: no 4G rows
        assertFalse(activity.findViewById(R.id.modify_password_layout).isShown());
        assertFalse(activity.findViewById(R.id.current_network_layout).isShown());
        assertFalse(activity.findViewById(R.id.carrier_network_layout).isShown());
    }

    @Test
    public void statusLampRowShowsOnlyForADeviceWithALamp() throws Exception {
        // Hall's switches include the status lamp (type 3), Front door's don't
        final View hall = open("K10000001").findViewById(R.id.status_lamp_layout);
        final View frontDoor = open("C12345678").findViewById(R.id.status_lamp_layout);
        // The lamp switch is read on a background task. The wait needs the shared task pool to
        // have no active or queued task and the main looper to be idle before the hall row turns
        // visible.
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        assertTrue(StubCloud.await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle() && hall.getVisibility() == View.VISIBLE));
        // This is checked only after that wait, once both pages' tasks have run, so GONE is the
        // final state rather than a page that has not loaded yet.
        assertEquals(View.GONE, frontDoor.getVisibility());
    }

    @Test
    public void deleteFromTheTitleBarMenuRemovesTheDevice() throws Exception {
        DeviceSettingActivity activity = open("D87654321");
        // the page's refresh (its title bar spinner) puts the device it read back in the list: a
        // delete tapped before it lands is undone
        final View refreshing = ((TitleBar) activity.findViewById(R.id.title_bar)).getProgressView();
        // The spinner hiding means the refresh has landed, so the menu is opened only after that.
        assertTrue(StubCloud.await(() -> refreshing.getVisibility() == View.GONE));
        // The menu opens from the title bar text view that shows the management string. findByText
        // returns the first such view it meets depth-first.
        findByText(activity.findViewById(R.id.title_bar), activity.getString(R.string.localmgt_management_txt)).performClick();
        // The menu is the latest dialog shown, and its rows live in content_list.
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = (ListView) menu.findViewById(R.id.content_list);
        // each row (Delete, Cancel) is a finger's height
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, items.getChildCount());
        for (int i = 0; i < items.getChildCount(); i++) {
            // The 48 dp minimum is converted to pixels by the display density. For example, at
            // density 3 each row must be at least 144 px tall.
            assertTrue(items.getChildAt(i).getHeight() >= 48 * activity.getResources().getDisplayMetrics().density);
        }
        // Getting the row from the adapter with a null convert view builds a fresh view for the
        // click. Position 0 is Delete.
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        // the device supports the cloud: the dialog asks about its cloud records first
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Removal is checked in two places: the stub cloud and the device manager's local list
        // must both return null for the serial.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubCloud.device("D87654321") == null
                        && DeviceManager.getInstance().getDeviceBySerial("D87654321") == null;
            }
        }));
    }

    /**
     * The qualifiers give a phone-sized portrait screen at xxhdpi. Native graphics lets views be
     * drawn and measured in pixels, and the tap and placement checks rely on that.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void timeZoneFormatAndLanguageReadBackOnReopening() throws Exception {
        // visible() attaches the window, so rows get real sizes and can be tapped where they show.
        ActivityController<DeviceSettingActivity> settings = Robolectric.buildActivity(DeviceSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                        .putExtra("com.annkenova.EXTRA_DEVICE_ID", "D87654321")).setup().visible();
        // Garden's own zone (code 7 in the seed), not the list's first
        assertEquals("UTC-05:00", ((TextView) settings.get().findViewById(R.id.timeZone)).getText().toString());
        // the zone chooser's list takes the page: the 13th of its 33 zones is there to tap
        ChooseTimeZoneActivity zones = choose(settings, R.id.timeZoneLly, ChooseTimeZoneActivity.class);
        ListView list = zones.findViewById(R.id.listView);
        // The list must take more than three quarters of the chooser's window height. For example,
        // a 2000 px window needs a list taller than 1500 px.
        assertTrue(list.getHeight() > zones.getWindow().getDecorView().getHeight() * 3 / 4);
        PhoneScreen.draw(zones, "choose_time_zone");
        // Garden's zone, the first row shown, carries the check beside its text, and is as tall as the next row
        View chosen = list.getChildAt(0);
        assertEquals("UTC-05:00", ((TextView) chosen.findViewById(R.id.title)).getText().toString());
        ImageView check = chosen.findViewById(R.id.selected_img);
        assertTrue(check.isShown() && PhoneScreen.showsPicture(check.getDrawable(), R.drawable.ph_mark_check));
        // placeOf gives a view's rectangle on screen. Joining the title and name rectangles bounds
        // all of the row's text.
        Rect text = PhoneScreen.placeOf(chosen.findViewById(R.id.title));
        text.union(PhoneScreen.placeOf(chosen.findViewById(R.id.name)));
        Rect mark = PhoneScreen.placeOf(check);
        // The check mark must start at or after the text's right edge and overlap the text
        // vertically.
        assertTrue(mark.left >= text.right && mark.top < text.bottom && mark.bottom > text.top);
        assertEquals(list.getChildAt(1).getHeight(), chosen.getHeight());
        assertFalse(list.getChildAt(1).findViewById(R.id.selected_img).isShown());
        // ListView children are only the rows currently on screen. Subtracting the first visible
        // position turns list position 12, the 13th zone, into a child index.
        assertTrue(PhoneScreen.tap(zones, list.getChildAt(12 - list.getFirstVisiblePosition())));
        pick(settings, zones);
        ChooseTimeActivity format = choose(settings, R.id.deviceTimePatternLly, ChooseTimeActivity.class);
        ((TimeFormatPicker) format.findViewById(R.id.chooseTimeFormatPicker)).wheel.setCurrentItem(2, false);
        PhoneScreen.tap(format, format.findViewById(R.id.confirm));
        pick(settings, format);
        ChooseLanguageActivity language = choose(settings, R.id.deviceLanguageLly, ChooseLanguageActivity.class);
        ListView languages = language.findViewById(R.id.listView);
        PhoneScreen.draw(language, "choose_language");
        // each language's row is a finger's height, its name off the screen's edge
        float dp = language.getResources().getDisplayMetrics().density;
        for (int i = 0; i < languages.getChildCount(); i++) {
            assertTrue(languages.getChildAt(i).getHeight() >= 48 * dp);
            // Each name must start at least 16 dp in from the row's left edge.
            assertTrue(PhoneScreen.placeOf(languages.getChildAt(i).findViewById(R.id.name)).left >= 16 * dp);
        }
        // The third language row on screen is tapped, and the reopened page must show it as
        // German.
        assertTrue(PhoneScreen.tap(language, languages.getChildAt(2)));
        pick(settings, language);

        // reopened, the page reads the device again: the chosen zone, format and language
        DeviceSettingActivity again = open("D87654321");
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor();
        assertTrue(StubCloud.await(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle()));
        // The zone shown must equal the value of entry 12 in the time zone manager's list, which
        // is the row tapped earlier.
        assertEquals(TimeZoneManager.getInstance().getTimeZones().get(12).getTzValue(),
                ((TextView) again.findViewById(R.id.timeZone)).getText().toString());
        assertEquals("DD-MM-YYYY", ((TextView) again.findViewById(R.id.deviceTimePattern)).getText().toString());
        assertEquals("German", ((TextView) again.findViewById(R.id.deviceLanguage)).getText().toString());
    }

    /** Taps the settings row and opens the chooser it starts, in front of the settings page. */
    private static <T extends android.app.Activity> T choose(ActivityController<DeviceSettingActivity> settings, int row, Class<T> chooser) {
        // The tap must land. Robolectric records the started intent rather than launching it, so
        // the chooser is built from that intent. Pausing the settings page first mirrors it going
        // behind the chooser.
        assertTrue(PhoneScreen.tap(settings.get(), settings.get().findViewById(row)));
        ShadowActivity.IntentForResult started = shadowOf(settings.get()).getNextStartedActivityForResult();
        settings.pause();
        return Robolectric.buildActivity(chooser, started.intent).setup().visible().get();
    }

    /** Hands the chooser's result back to the settings page, which comes to the front again. */
    private static void pick(ActivityController<DeviceSettingActivity> settings, android.app.Activity chooser) throws Exception {
        // The chooser must already be finishing, because that is when its result has been set.
        assertTrue(chooser.isFinishing());
        // The chooser's result code and data are delivered to the settings page as the result for
        // the intent it started.
        shadowOf(settings.get()).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        settings.resume();
        // After resuming, the helper waits until the main looper is idle and no task is active, so
        // any save triggered by the result has run.
        assertTrue(StubCloud.await(() -> shadowOf(Looper.getMainLooper()).isIdle()
                && ((ThreadPoolExecutor) ThreadManager.getTaskPool().getExecutor()).getActiveCount() == 0));
    }

    /**
     * Depth-first search for a TextView whose text equals the given string, returning the first
     * match or null. Buttons are TextViews, so they can match too.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
