/*
 * Opens HikGuideActivity at page 4 through its intent extra and lets delayed main-thread work run.
 * It then checks that register opens the first registration step while keeping the guide, and that
 * sign-in opens LoginActivity and closes the guide.
 */
package com.oblatix.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.oblatix.R;
import com.oblatix.register.NewRegStepOneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guide pages: on the last page the register and sign-in buttons show and lead on. */
@RunWith(RobolectricTestRunner.class)
public class HikGuideActivityTest {

    @Test
    public void lastPageButtonsOpenRegisterAndSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HikGuideActivity.class).putExtra("pos", 4);
        HikGuideActivity activity = Robolectric.buildActivity(HikGuideActivity.class, intent).setup().get();
        // guide_layout is checked only after the main looper is advanced 300 ms of simulated time,
        // so work posted with a delay up to then has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.guide_layout).getVisibility());

        activity.findViewById(R.id.register_btn).performClick();
        assertEquals(NewRegStepOneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Register keeps the guide open, while sign-in, below, closes it.
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.login_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
