/*
 * Checks that a navigator interface built by XRouter turns each annotated method call into an
 * activity start. setUp initialises the router with the Robolectric application and registers the
 * target path before each test. Each test then sets up a caller activity, calls the navigator and
 * reads back from that caller's shadow what was started, so these tests expect the router to start
 * through that activity. The route attributes drive the checks: flags are copied onto the intent,
 * a requestCode makes it a start for result, and an unregistered path starts nothing.
 */
package com.oblatix.xrouter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A navigator call starts the activity of its route with the parameters as extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XRouterTest {

    /**
     * Only its class name is compared with the started component, so it needs no body.
     */
    public static class TargetActivity extends Activity {
    }

    interface TestNavigator {
        /**
         * Both routes share one registered path: this one checks that flags and extras are copied,
         * and the one below checks the request code.
         */
        @Route(path = "/test/TargetActivity", flags = Intent.FLAG_ACTIVITY_CLEAR_TOP)
        void toTarget(@Extra("serial") String serial, @Extra("channel") int channel,
                      @Extra("shared") boolean shared);

        @Route(path = "/test/TargetActivity", requestCode = 7)
        void toTargetForResult(@Extra("serial") String serial);

        /**
         * This path is never registered in setUp, so calling toMissing must start no activity.
         */
        @Route(path = "/test/Missing")
        void toMissing();
    }

    @Before
    public void setUp() {
        // This runs before every test because Robolectric gives each test a fresh application.
        XRouter.init((Application) RuntimeEnvironment.getApplication());
        XRouter.register("/test/TargetActivity", TargetActivity.class);
    }

    @Test
    public void startsRouteWithExtrasAndFlags() {
        // The caller is brought up to the resumed state before the navigator call, and the started
        // intent is then read from its shadow.
        ShadowActivity caller = shadowOf(Robolectric.buildActivity(Activity.class).setup().get());

        XRouter.getRouter().create(TestNavigator.class).toTarget("C12345678", 2, true);

        Intent started = caller.getNextStartedActivity();
        assertEquals(TargetActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("C12345678", started.getStringExtra("serial"));
        assertEquals(2, started.getIntExtra("channel", -1));
        assertTrue(started.getBooleanExtra("shared", false));
        // The flag is tested as a bit mask rather than by equality, so other flags on the intent
        // do not fail the check.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void requestCodeStartsForResultAndUnknownRouteStartsNothing() {
        ShadowActivity caller = shadowOf(Robolectric.buildActivity(Activity.class).setup().get());

        XRouter.getRouter().create(TestNavigator.class).toTargetForResult("C12345678");
        ShadowActivity.IntentForResult forResult = caller.getNextStartedActivityForResult();
        assertEquals(7, forResult.requestCode);
        assertEquals("C12345678", forResult.intent.getStringExtra("serial"));
        // A start for result is also recorded in the plain started list, so it is drained here;
        // otherwise the null check below would see this intent and not what toMissing starts.
        caller.getNextStartedActivity();

        XRouter.getRouter().create(TestNavigator.class).toMissing();
        assertNull(caller.getNextStartedActivity());
    }
}
