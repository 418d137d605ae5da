package com.oblatix.accountmgt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.oblatix.R;
import com.videogo.restful.bean.resp.AreaItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;
import unnamed.LoginController;
import unnamed.UserManager;

import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing an area: the area list from the server, the area-code answer, and the forced choice that is saved. */
@RunWith(RobolectricTestRunner.class)
public class AreaSelectActivityTest {

    @Before
    public void signIn() throws Exception {
        startServer();
        LoginController.getInstance().login("demo", "demo1234", null);
        UserManager.getInstance().fetchUserInfo();
    }

    @After
    public void stopStandIn() {
        stopServer();
    }

    /**
     * Polls up to 100 times, 20 ms apart (about two seconds), idling the main looper so answers
     * posted there run, and stops early once the list has rows or the activity is finishing. With
     * a null list the row check is skipped, so the loop waits only for finishing, as after the
     * complete button.
     */
    private static void settle(Activity activity, ListView list) throws InterruptedException {
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getCount() == 0) && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static AreaSelectActivity open(int mode) throws InterruptedException {
        Intent intent = new Intent().putExtra(AreaSelectActivity.EXTRA_KEY.REQUEST_CODE, mode);
        AreaSelectActivity activity = Robolectric.buildActivity(AreaSelectActivity.class,
                intent.setClassName("com.oblatix", AreaSelectActivity.class.getName())).setup().get();
        settle(activity, (ListView) activity.findViewById(R.id.area_list));
        return activity;
    }

    @Test
    public void areaCodeModeAnswersTheTappedArea() throws Exception {
        AreaSelectActivity activity = open(AreaSelectActivity.REGIONNUM_REQUEST);
        ListView list = (ListView) activity.findViewById(R.id.area_list);
        // the stand-in lists Europe (44) and Asia (86), sorted by name
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Asia", ((AreaItem) list.getAdapter().getItem(0)).getName());

        // Row 0 is Asia; in area-code mode one tap ends the page at once, with RESULT_OK and the
        // tapped item as its result.
        shadowOf(list).performItemClick(0);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        AreaItem item = (AreaItem) shadow.getResultIntent().getSerializableExtra(AreaSelectActivity.EXTRA_KEY.AREAITEM);
        assertEquals("86", item.getTelephoneCode());
    }

    @Test
    public void forcedChoiceIsSavedAsTheAccountsArea() throws Exception {
        // The domain is emptied first, so the non-empty check after completing shows that the
        // forced choice set it.
        AppSettings.getInstance().setDomainAddress("");
        AreaSelectActivity activity = open(AreaSelectActivity.FORCE_REQUEST);
        ListView list = (ListView) activity.findViewById(R.id.area_list);
        shadowOf(list).performItemClick(0);
        // In forced mode a tap only marks the row; the page ends only through the complete button.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.area_complete_btn).performClick();
        // No list is passed, so this waits only for the page to finish after the server saves the
        // choice.
        settle(activity, null);

        assertTrue(activity.isFinishing());
        assertFalse(AppSettings.getInstance().getDomainAddress().isEmpty());
        assertEquals(2, UserManager.getInstance().fetchUserInfo().getAreaId());
        // the account page shows the saved area's name
        assertEquals("Asia", UserManager.getInstance().fetchUserInfo().getAreaInfo());
    }

    @Test
    public void completeWithNoAreaChosenAsksForOne() throws Exception {
        // No row is tapped before complete, so the page stays open and asks for an area; the toast
        // is checked right after the click without waiting.
        AreaSelectActivity activity = open(AreaSelectActivity.LOGIN_REQUEST);
        activity.findViewById(R.id.area_complete_btn).performClick();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.account_area_choose_toast), ShadowToast.getTextOfLatestToast());
    }
}
