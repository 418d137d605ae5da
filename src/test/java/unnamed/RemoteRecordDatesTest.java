/*
 * Checks the day numbers of May 2024 that RemoteRecordDates reports as having recordings: cloud
 * days for a camera channel, and card days for a device. Before each test the app signs in as demo
 * against StubCloudServer; after each test it stops the server and resets the domain. One test
 * starts from stale device credentials. Another test links the device to a recorder held in
 * DeviceManager that has no camera on the linked channel.
 */
package unnamed;


import com.google.gson.Gson;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.main.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Which days of a month have recordings, for the playback calendar: the cloud's days from
 * the server, the card's days from the device through the cloud client.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteRecordDatesTest {

    /**
     * Login needs the server address set first, so defaultDomain is assigned before login runs.
     */
    @Before
    public void signIn() throws Exception {
        AppManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        AppSettings.getInstance().setDomainAddress("");
    }

    /**
     * 20 May at noon; the expected sets name days of that month, such as 1 and 15.
     */
    private static Date may2024() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, 20, 12, 0, 0);
        return c.getTime();
    }

    @Test
    public void cloudAndCardDaysOfTheMonth() throws Exception {
        // demo's cloud clips of C12345678 start on 1 and 3 May
        assertEquals(new HashSet<>(Arrays.asList(1, 3)),
                RemoteRecordDates.getCloudRecordDays("C12345678", 1, may2024()));

        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("C12345678");
        // Card days for a device that has only its serial set.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 15)),
                RemoteRecordDates.getLocalRecordDays(device, 1, may2024()));
    }

    @Test
    public void aStaleOperationCodeIsFetchedAgainOnce() throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("C12345678");
        // With a stale operation code and key, the call must still give the same days as a fresh
        // device and must replace the operation code.
        device.operationCode = "stale";
        device.encryptKey = "stale";

        assertEquals(new HashSet<>(Arrays.asList(1, 2, 15)),
                RemoteRecordDates.getLocalRecordDays(device, 1, may2024()));
        assertNotEquals("stale", device.operationCode);
    }

    @Test
    public void aRecorderWithoutTheLinkedChannelLeavesTheCardDaysOfTheCamera() throws Exception {
        // the linked recorder is online with two cameras, none on channel 5
        DeviceInfoEx recorder = new Gson().fromJson("{\"deviceSerial\":\"N12345678\",\"status\":1,\"cameraNum\":2}", DeviceInfoEx.class);
        CameraInfoEx first = new CameraInfoEx();
        first.setChannelNo(1);
        CameraInfoEx second = new CameraInfoEx();
        second.setChannelNo(2);
        recorder.setCameraList(Arrays.asList(first, second));
        // Clearing first leaves only this recorder in DeviceManager when the relatedDeviceSerial
        // N12345678 is looked up.
        DeviceManager.getInstance().clearDevices();
        DeviceManager.getInstance().tryAddDevice(recorder, false);
        DeviceInfoEx device = new Gson().fromJson(
                "{\"deviceSerial\":\"C12345678\",\"relatedDeviceSerial\":\"N12345678\",\"relatedChannelNo\":5}", DeviceInfoEx.class);

        // Because no recorder channel matches, the days are the same {1, 2, 15} as for the camera
        // alone.
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 15)),
                RemoteRecordDates.getLocalRecordDays(device, 1, may2024()));
        DeviceManager.getInstance().clearDevices();
    }
}
