package com.oblatix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.oblatix.main.CustomApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ActivityStack;

/**
 * The app's start: Robolectric creates CustomApplication from the manifest, the launcher
 * LoadingActivity runs, and its signature check ends the splash off the real signature.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Test
    public void startEndsAtSignatureCheck() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof CustomApplication);
        assertEquals(app, CustomApplication.getApplication());

        // a fresh start: no screens left on the stack by earlier tests (Robolectric destroys none)
        ActivityStack.getInstance().activities.clear();
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();

        // END_LOADING: finished, no permission request, no sign-in, no next screen.
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
