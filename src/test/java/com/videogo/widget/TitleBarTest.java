/*
 * Puts a TitleBar built on a plain Activity in as that activity's content. It checks that setTitle
 * returns the text view showing the title, and that the button from addBackButton finishes the
 * activity when clicked.
 */
package com.videogo.widget;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The title bar of every screen: its title, and a back button that leaves the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleBarTest {

    @Test
    public void backButtonLeavesScreenAndTitleShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleBar titleBar = new TitleBar(activity);
        activity.setContentView(titleBar);

        assertEquals("Devices", titleBar.setTitle("Devices").getText().toString());
        Button back = titleBar.addBackButton();
        back.performClick();

        // performClick runs the handler at once, so the activity is already finishing.
        assertTrue(activity.isFinishing());
    }
}
