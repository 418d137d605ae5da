/*
 * Checks LeaveMessageManager's in-memory store and its static helpers without a server. One test
 * adds a page of twelve items, reads back the recent ten and removes items by id. The other builds
 * messages from alarm logs and checks the download status that updateMessageStatus assigns.
 */
package unnamed;

import android.app.Application;

import com.videogo.alarm.AlarmLogInfoEx;
import com.videogo.leavemessage.LeaveMessageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The rules of the leave-message store: page order, the recent ten, removal, messages built from alarms. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeaveMessageManagerTest {

    /**
     * Every item shares one device serial; only the id and the sender type vary.
     */
    private static LeaveMessageItem item(String id, int senderType) {
        LeaveMessageItem item = new LeaveMessageItem();
        item.setMessageId(id);
        item.setDeviceSerial("C12345678");
        item.setSenderType(senderType);
        return item;
    }

    private static List<String> ids(List<LeaveMessageItem> items) {
        List<String> ids = new ArrayList<>();
        for (LeaveMessageItem item : items) {
            ids.add(item.getMessageId());
        }
        return ids;
    }

    @Test
    public void pagesAreStoredReversedAndTheRecentTenComeNewestFirst() {
        LeaveMessageManager manager = LeaveMessageManager.getInstance();
        // Clearing the shared instance first makes getRecentMessages return null before anything
        // is added.
        manager.clearMessages();
        assertNull(manager.getRecentMessages());
        List<LeaveMessageItem> page = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // m0 is the only item with sender type 1; the other eleven have type 2.
            page.add(item("m" + i, i == 0 ? 1 : 2));
        }
        manager.addMessages(page);
        // Only ten of the twelve come back, m0 first, with m10 and m11 left out.
        assertEquals(Arrays.asList("m0", "m1", "m2", "m3", "m4", "m5", "m6", "m7", "m8", "m9"),
                ids(manager.getRecentMessages()));

        // only a visitor's message (sender type 1) comes back from removal; both are removed
        assertNull(manager.removeMessageById("M5"));
        LeaveMessageItem visitor = manager.getMessageById("m0");
        assertSame(visitor, manager.removeMessageById("m0"));
        assertEquals(10, manager.messages.size());
        assertEquals(0, manager.getSenderMessages().size());
    }

    @Test
    public void alarmsBecomeMessagesMarkedAsNotYetFetched() {
        // AppSettings is initialised with the application before the static builders run.
        AppSettings.init(RuntimeEnvironment.getApplication());
        AlarmLogInfoEx first = new AlarmLogInfoEx();
        first.alarmLogId = "a1";
        first.fileUrl = "https://cloud.example/a1";
        AlarmLogInfoEx second = new AlarmLogInfoEx();
        second.alarmLogId = "a2";
        List<LeaveMessageItem> built = LeaveMessageManager.buildMessages("C12345678", Arrays.asList(first, second));
        // The built list is in the reverse of the alarm order.
        assertEquals(Arrays.asList("a2", "a1"), ids(built));
        // Each built message starts at status 8 and carries its alarm's file URL.
        assertEquals(8, built.get(1).downloadStatus);
        assertEquals("https://cloud.example/a1", built.get(1).fileUrl);

        // no file on the phone: a message built from an alarm keeps 8, another one becomes 4
        LeaveMessageManager.updateMessageStatus(built.get(1));
        assertEquals(8, built.get(1).downloadStatus);
        LeaveMessageItem listed = item("m-9", 1);
        LeaveMessageManager.updateMessageStatus(listed);
        assertEquals(4, listed.downloadStatus);
    }
}
