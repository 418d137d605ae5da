package com.oblatix.localmgt.set;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.oblatix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App settings: the non-Wi-Fi warning switch and its data limit, picked on NetWarnActivity and kept in the app settings. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @org.junit.Before
    public void setUp() {
    }

    @Test
    public void netWarningAndLimitArePickedAndKept() {
        AppSettings settings = AppSettings.getInstance();
        boolean before = settings.netWarn;
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();

        set.findViewById(R.id.set_flow_limit_btn).performClick();
        assertEquals(!before, settings.netWarn);
        if (!settings.netWarn) {
            set.findViewById(R.id.set_flow_limit_btn).performClick();
        }
        assertEquals(View.VISIBLE, set.findViewById(R.id.flow_set_rl).getVisibility());

        set.findViewById(R.id.flow_set_rl).performClick();
        Intent toLimit = shadowOf(set).getNextStartedActivity();
        assertEquals(NetWarnActivity.class.getName(), toLimit.getComponent().getClassName());

        NetWarnActivity limit = Robolectric.buildActivity(NetWarnActivity.class, toLimit).setup().get();
        ListView rows = (ListView) limit.findViewById(R.id.flowlist_lv);
        assertEquals(6, rows.getAdapter().getCount());
        shadowOf(rows).performItemClick(4);
        ShadowActivity shadowLimit = shadowOf(limit);
        assertTrue(limit.isFinishing());
        assertEquals(30, shadowLimit.getResultIntent().getIntExtra("flow_value", 0));

        shadowOf(set).receiveResult(toLimit, Activity.RESULT_OK, shadowLimit.getResultIntent());
        assertEquals(30, settings.flowLimit);
    }
}
