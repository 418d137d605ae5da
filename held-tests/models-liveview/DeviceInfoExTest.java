package com.videogo.device;

import android.app.Application;
import android.os.Parcel;

import com.videogo.restful.ReflectionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The device rules the list, settings and play screens read: capabilities, state, merging. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoExTest {

    private static DeviceInfoEx fromServer(String json) throws Exception {
        DeviceInfoEx device = new DeviceInfoEx();
        ReflectionUtils.populateFromJson(new JSONObject(json), device);
        return device;
    }

    @Test
    public void capabilitiesFromSupportExt() throws Exception {
        DeviceInfoEx device = fromServer("{\"deviceSerial\":\"C1\",\"supportExt\":"
                + "\"{\\\"support_cloud\\\":\\\"1\\\",\\\"support_modify_detectorguard\\\":\\\"1,2\\\"}\","
                + "\"supportExtShort\":\"1|-2|x|3\"}");
        assertEquals(1, device.getSupportValue("support_cloud"));
        assertEquals(0, device.getSupportValue("support_disk"));
        assertEquals("1,2", device.getSupportString("support_modify_detectorguard"));
        assertEquals("", device.getSupportString("support_disk"));
        // By position: 1-based, negatives and words give 0, past the end gives 0.
        assertEquals(1, device.getSupportValue(1));
        assertEquals(0, device.getSupportValue(2));
        assertEquals(0, device.getSupportValue(3));
        assertEquals(3, device.getSupportValue(4));
        assertEquals(0, device.getSupportValue(5));
        assertEquals(0, device.getSupportValue(0));

        device.setSupportExt("not json");
        assertEquals(0, device.getSupportValue("support_cloud"));
    }

    @Test
    public void onlineAndDiskState() throws Exception {
        DeviceInfoEx device = fromServer("{\"deviceSerial\":\"C1\",\"status\":1,\"deviceType\":\"CS-W2D-1\"}");
        assertTrue(device.isOnline());
        assertFalse(device.isOffline());
        assertEquals(DeviceModel.W2D, device.getDeviceModel());
        device.setStatus(2);
        assertFalse(device.isOnline());

        assertEquals("", device.getDiskStatus());
        device.setStatusFlag(1, '2');
        assertEquals("2", device.getDiskStatus());
        device.setStatusFlag(3, '9');
        assertEquals("2", device.getDiskStatus());
    }

    @Test
    public void copyTakesServerFieldsAndKeepsLocalPassword() throws Exception {
        DeviceInfoEx kept = fromServer("{\"deviceSerial\":\"C1\",\"name\":\"old\",\"status\":0}");
        kept.setPassword("secret", true);
        kept.operationCode = "op";
        DeviceInfoEx fresh = fromServer("{\"deviceSerial\":\"C1\",\"name\":\"new\",\"status\":1,"
                + "\"supportExt\":\"{\\\"support_cloud\\\":1}\"}");
        kept.copy(fresh);
        assertEquals("new", kept.getName());
        assertTrue(kept.isOnline());
        assertEquals(1, kept.getSupportValue("support_cloud"));
        assertEquals("secret", kept.getPassword());
        assertEquals("op", kept.operationCode);
    }

    @Test
    public void newPasswordDropsPasswordsOfEncryptedFiles() {
        DeviceInfoEx device = new DeviceInfoEx();
        device.setPassword("a", false);
        device.recordPassword = "r";
        device.cloudPassword = "c";
        device.setPassword("a", true);
        assertEquals("r", device.recordPassword);
        device.setPassword("b", false);
        assertNull(device.recordPassword);
        assertNull(device.cloudPassword);
    }

    @Test
    public void parcelKeepsDeviceAndPassword() throws Exception {
        DeviceInfoEx device = fromServer("{\"deviceSerial\":\"C1\",\"status\":1}");
        device.setPassword("secret", true);
        Parcel parcel = Parcel.obtain();
        device.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DeviceInfoEx back = DeviceInfoEx.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("C1", back.getDeviceSerial());
        assertTrue(back.isOnline());
        assertEquals("secret", back.getPassword());
    }
}
