/*
 * Builds FingerprintLoginActivity with no extras, clicks login_by_password, and checks that
 * LoginActivity is started and the fingerprint page finishes.
 */
package com.oblatix.login;

import android.content.Intent;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fingerprint sign-in page: "sign in by password" goes to the sign-in page. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLoginActivityTest {

    @Test
    public void byPasswordOpensSignInPage() {
        FingerprintLoginActivity activity = Robolectric.buildActivity(FingerprintLoginActivity.class).setup().get();

        activity.findViewById(R.id.login_by_password).performClick();

        // getNextStartedActivity returns null when nothing was started, hence the null check
        // before its component is read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
