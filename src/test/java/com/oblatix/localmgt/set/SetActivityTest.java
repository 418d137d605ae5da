/*
 * Drives the settings screen in a fixed phone-sized configuration with native graphics, so the
 * drawn screen can be read back as pixels. The single test reads switch states from the
 * AppSettings singleton, toggles the network-warning switch, opens NetWarnActivity from the limit
 * row, picks a limit and hands the result back to SetActivity by hand, then reopens the limit page
 * to check how it is drawn. assertWords renders the page through PhoneScreen and uses leftOf to
 * find each state word's picture among the pixels.
 */
package com.oblatix.localmgt.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblatix.PhoneScreen;
import com.oblatix.R;

import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App settings at phone size: each switch row shows its label and its state's word apart; the non-Wi-Fi warning switch
 * and its data limit, picked on NetWarnActivity and kept in the app settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetActivityTest {

    @org.junit.Before
    public void setUp() {
    }

    @Test
    public void netWarningAndLimitArePickedAndKept() throws Exception {
        // The activity changes this same singleton, so its fields show what the screen did.
        // netWarn is read first so the test works from either starting state of the switch.
        AppSettings settings = AppSettings.getInstance();
        boolean before = settings.netWarn;
        // visible() attaches the window so the views are laid out and can be drawn and measured.
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().visible().get();
        // The states must follow the order of the rows array in assertWords: message push, auto
        // download, device info, boot push, net warning.
        assertWords(set, "settings_switches", settings.messagePush, settings.deviceUpgradeAutoDownload,
                settings.saveDevInfo, settings.bootReceivePush, settings.netWarn);

        // Clicking the warning switch flips netWarn in the settings, and the page is then drawn
        // again under a second name.
        set.findViewById(R.id.set_flow_limit_btn).performClick();
        assertEquals(!before, settings.netWarn);
        assertWords(set, "settings_flow_switched", settings.messagePush, settings.deviceUpgradeAutoDownload,
                settings.saveDevInfo, settings.bootReceivePush, settings.netWarn);
        // the warning's part of the page ends with its last row shown: no blank under the switch or the limit
        View last = set.findViewById(settings.netWarn ? R.id.flow_set_rl : R.id.set_flow_limit_btn);
        // all_net_warm_rl encloses the section, and its bottom must equal the bottom of the last
        // shown row: flow_set_rl with the warning on, the switch itself with it off.
        assertEquals(PhoneScreen.placeOf(last).bottom, PhoneScreen.placeOf(set.findViewById(R.id.all_net_warm_rl)).bottom);
        // The limit row only shows with the warning on, so the switch is turned back on if the
        // toggle above turned it off.
        if (!settings.netWarn) {
            set.findViewById(R.id.set_flow_limit_btn).performClick();
        }
        assertEquals(View.VISIBLE, set.findViewById(R.id.flow_set_rl).getVisibility());

        // Clicking the limit row starts NetWarnActivity. The captured intent is used both to build
        // it and, below, as the request being answered.
        set.findViewById(R.id.flow_set_rl).performClick();
        Intent toLimit = shadowOf(set).getNextStartedActivity();
        assertEquals(NetWarnActivity.class.getName(), toLimit.getComponent().getClassName());

        NetWarnActivity limit = Robolectric.buildActivity(NetWarnActivity.class, toLimit).setup().get();
        ListView rows = (ListView) limit.findViewById(R.id.flowlist_lv);
        assertEquals(6, rows.getAdapter().getCount());
        // Choosing position 4 makes NetWarnActivity set its result and finish. That choice carries
        // 30 in flow_value.
        shadowOf(rows).performItemClick(4);
        ShadowActivity shadowLimit = shadowOf(limit);
        assertTrue(limit.isFinishing());
        assertEquals(30, shadowLimit.getResultIntent().getIntExtra("flow_value", 0));

        // Robolectric does not deliver the result by itself, so it is passed to SetActivity, which
        // stores the value in the shared settings as flowLimit.
        shadowOf(set).receiveResult(toLimit, Activity.RESULT_OK, shadowLimit.getResultIntent());
        assertEquals(30, settings.flowLimit);

        // back on the limit page: its title, Back in a word, and the kept limit's row marked with the ✓
        set.findViewById(R.id.flow_set_rl).performClick();
        // Built visible this time, since the title and marks are checked with isShown and the page
        // is drawn.
        limit = Robolectric.buildActivity(NetWarnActivity.class, shadowOf(set).getNextStartedActivity()).setup().visible().get();
        PhoneScreen.draw(limit, "net_warn_page");
        ArrayList<View> titles = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches contained text case-insensitively, so exactly one view may
        // carry the title.
        limit.getWindow().getDecorView().findViewsWithText(titles, "Mobile data warning", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(titles.size() == 1 && titles.get(0).isShown());
        ImageView back = limit.findViewById(R.id.back_btn);
        assertTrue(PhoneScreen.showsPicture(back.getDrawable(), R.drawable.ph_word_back));
        rows = (ListView) limit.findViewById(R.id.flowlist_lv);
        // All six rows must exist as child views, meaning the whole list fits on the phone-sized
        // screen.
        assertEquals(6, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            ImageView mark = rows.getChildAt(i).findViewById(R.id.flow_select_iv);
            // Every row holds the check picture, but only row 4, the kept limit of 30, shows it.
            assertEquals(i == 4, mark.isShown());
            assertTrue(PhoneScreen.showsPicture(mark.getDrawable(), R.drawable.ph_mark_check));
        }
        assertTrue(PhoneScreen.tap(limit, back));
        assertTrue(limit.isFinishing());
        // Leaving by the back button still returns the kept limit, 30, rather than 0.
        assertEquals(30, shadowOf(limit).getResultIntent().getIntExtra("flow_value", 0));
    }

    /**
     * The page as drawn: each switch row's label on one line, and right of its text the word of the row's state
     * (On or Off) drawn whole, unstretched, as its picture.
     */
    private static void assertWords(SetActivity set, String name, boolean... on) throws Exception {
        // PhoneScreen.draw renders the activity to a PNG file under the given name, which is
        // decoded back into a bitmap to read its pixels.
        byte[] png = Files.readAllBytes(PhoneScreen.draw(set, name).toPath());
        Bitmap screen = BitmapFactory.decodeByteArray(png, 0, png.length);
        Bitmap onWord = BitmapFactory.decodeResource(set.getResources(), R.drawable.ph_word_on);
        Bitmap offWord = BitmapFactory.decodeResource(set.getResources(), R.drawable.ph_word_off);
        // The order of this array fixes the order of the on arguments.
        int[] rows = {R.id.set_message_push_btn, R.id.deviceUpgradeAutoDownloadBtn, R.id.deviceInfo_setting_btn,
                R.id.auto_boot_receive_push_btn, R.id.set_flow_limit_btn};
        for (int i = 0; i < rows.length; i++) {
            Button row = set.findViewById(rows[i]);
            Rect place = PhoneScreen.placeOf(row);
            assertEquals(row.getText() + " on one line", 1, row.getLineCount());
            float textRight = place.left + row.getCompoundPaddingLeft() + row.getLayout().getLineRight(0);
            // A word that is not found gives -1, which fails the comparison below.
            int wordLeft = leftOf(screen, place, on[i] ? onWord : offWord);
            assertTrue(row.getText() + " shows " + (on[i] ? "On" : "Off") + " right of its text",
                    wordLeft > textRight);
        }
    }

    /** Where in the place the word's picture is drawn whole (its opaque pixels as they are), its left, or -1. */
    private static int leftOf(Bitmap screen, Rect place, Bitmap word) {
        int w = word.getWidth();
        int h = word.getHeight();
        // The row's region is copied with a stride of its own width, so index y * width + x
        // addresses a pixel relative to place.
        int[] shown = new int[place.width() * place.height()];
        screen.getPixels(shown, 0, place.width(), place.left, place.top, place.width(), place.height());
        int[] picture = new int[w * h];
        word.getPixels(picture, 0, w, 0, 0, w, h);
        // Every offset where the whole word fits inside the region is tried, row by row. A word
        // larger than the region finds nothing and gives -1.
        for (int top = 0; top + h <= place.height(); top++) {
            for (int left = 0; left + w <= place.width(); left++) {
                boolean drawn = true;
                for (int i = 0; drawn && i < picture.length; i++) {
                    // Only fully opaque word pixels (alpha 0xFF) must match exactly, because the
                    // screen colour of the others depends on what lies under them. Pixel i sits at
                    // word row i / w and column i % w: with w = 40, i = 85 is row 2, column 5, and
                    // is compared with shown[(top + 2) * width + left + 5].
                    drawn = picture[i] >>> 24 != 0xFF
                            || shown[(top + i / w) * place.width() + left + i % w] == picture[i];
                }
                if (drawn) {
                    // Returns a screen x rather than an x within the region, so it compares
                    // directly with textRight.
                    return place.left + left;
                }
            }
        }
        return -1;
    }
}
