/*
 * Runs the message tab and the leave-message list against the stub server, signed in as demo, then
 * deletes a leave message through the long-press menu. settle gives background loads time to post
 * their results back, idling the main looper and sleeping in turns. The counts checked assume the
 * stub data for demo: two alarms on one day and one leave message.
 */
package com.oblatix.message;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.oblatix.R;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;
import unnamed.LoginController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab lists the account's alarms by day; the leave messages have their own list; delete removes one. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabActivityTest {

    @Before
    public void signIn() throws Exception {
        // AppManager receives the application before sign-in and before any screen is built.
        com.videogo.main.AppManager.getInstance().initialize(org.robolectric.RuntimeEnvironment.getApplication());
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        // the area domain points at this server; later tests start another one
        AppSettings.getInstance().setDomainAddress("");
    }

    private static void settle() throws InterruptedException {
        // Fifty rounds of idle plus 20 ms, about one second, with no condition checked; a load
        // slower than that leaves the counts below short.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void alarmsAndLeaveMessagesAreListedAndDeleted() throws Exception {
        MessageTabActivity tab = Robolectric.buildActivity(MessageTabActivity.class).setup().get();
        settle();
        ListView list = (ListView) tab.findViewById(R.id.message_list);
        // demo has two alarms on one day: a date section and two rows
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(1) instanceof AlarmLogInfoEx);
        // The leave-message entry is shown on the tab because demo has leave messages.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.leave_message_layout).getVisibility());

        LeaveMessageListActivity leaves = Robolectric.buildActivity(LeaveMessageListActivity.class).setup().get();
        settle();
        ListView leaveList = (ListView) leaves.findViewById(R.id.message_list);
        // Two items here as well: a section, then message m-1 at position 1.
        assertEquals(2, leaveList.getAdapter().getCount());
        LeaveMessageItem leave = (LeaveMessageItem) leaveList.getAdapter().getItem(1);
        assertEquals("m-1", leave.getMessageId());

        // The long-press records row 1 as the target; the delete menu item then removes that
        // message.
        leaves.onItemLongClick((android.widget.BaseAdapter) leaveList.getAdapter(), null, 1);
        leaves.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(MessageListAdapter.MENU_DEL_ID));
        settle();
        // Once the only message is deleted its section goes too, leaving zero items and the empty
        // text visible.
        assertEquals(0, leaveList.getAdapter().getCount());
        assertEquals(View.VISIBLE, leaves.findViewById(R.id.message_empty_tv).getVisibility());
    }
}
