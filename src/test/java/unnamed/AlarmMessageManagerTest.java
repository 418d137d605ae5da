package unnamed;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.UnreadMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The unread count behind the message tab's badge: what the total counts, and the local decrements. */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageManagerTest {

    @Before
    public void signIn() throws Exception {
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stopStandIn() {
        // the hand-made device (no cameras) must not stay in the process-wide list for later tests
        DeviceManager.getInstance().clearDevices();
        StubCloudServer.stop();
        AppSettings.getInstance().setDomainAddress("");
    }

    @Test
    public void leaveMessagesCountOnlyWithADeviceThatTakesThem() throws Exception {
        DeviceManager.getInstance().clearDevices();
        AlarmMessageManager manager = AlarmMessageManager.getInstance();
        manager.refreshUnreadCount();
        // demo has one unread alarm and one unread leave message
        assertEquals(1, manager.getUnreadAlarmCount());
        assertEquals(1, manager.getUnreadLeaveCount());
        assertEquals(2, EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class).totalCount);
        // no device supports leave messages: the badge leaves them out
        assertEquals(1, manager.getUnreadTotal());

        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("C12345678");
        device.setSupportExt("{\"support_message\":1}");
        DeviceManager.getInstance().addDevice(device, false);
        assertEquals(2, manager.getUnreadTotal());

        // reading a leave message lowers the counts, never below zero
        manager.decrementLeaveCount();
        manager.decrementLeaveCount();
        assertEquals(0, manager.getUnreadLeaveCount());
        assertEquals(1, manager.getUnreadTotal());
        assertEquals(1, EventBus.getDefault().getStickyEvent(UnreadMessageEvent.class).totalCount);
    }
}
