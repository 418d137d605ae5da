/*
 * Checks the parsing of push payloads: alarm JSON into AlarmLogInfoEx fields, null for unparsable
 * input, and a doorbell call whose validity ends after its wait time.
 */
package com.videogo.alarm;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reading push messages into alarms and doorbell calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyzePushMessageManagerTest {

    @Test
    public void alarmPush() {
        // The first argument becomes alarmTypeName, and alarmType 10005 maps to SMOKE_ALARM.
        AlarmLogInfoEx alarm = AnalyzePushMessageManager.parsePushMessage("Smoke", "{\"messageType\":1,"
                + "\"deviceSerial\":\"C1\",\"channelNo\":2,\"alarmType\":10005,\"alarmTime\":\"2020-01-01 10:00:00\"}", 5L);
        assertEquals(1, alarm.messageType);
        assertEquals("C1", alarm.deviceSerial);
        assertEquals(2, alarm.channelNo);
        assertEquals(AlarmType.SMOKE_ALARM, alarm.getAlarmType());
        assertEquals("Smoke", alarm.alarmTypeName);
        assertEquals("2020-01-01 10:00:00", alarm.alarmOccurTime);
        // Message type 1 is an alarm, not an action message.
        assertFalse(AnalyzePushMessageManager.isActionMessage(alarm.messageType));
    }

    @Test
    public void brokenPushIsDropped() {
        assertNull(AnalyzePushMessageManager.parsePushMessage("x", "not json", 0));
        assertNull(AnalyzePushMessageManager.parsePushMessage("x", null, 0));
        // An unknown alarm type id falls back to UNKNOWN instead of failing.
        assertEquals(AlarmType.UNKNOWN, AlarmType.getAlarmTypeById(424242));
    }

    @Test
    public void doorbellCallRingsUntilItsWaitTimeEnds() {
        // Type 14 carries its fields in a nested call object, which is read into doorBellAlarm.
        AlarmLogInfoEx call = AnalyzePushMessageManager.parsePushMessage("", "{\"messageType\":14,"
                + "\"call\":{\"deviceSerial\":\"D1\",\"callingId\":\"k\",\"maxWaitTime\":30}}", 0);
        assertTrue(AnalyzePushMessageManager.isActionMessage(call.messageType));
        DoorBellPushAlarm bell = call.doorBellAlarm;
        assertEquals("D1", bell.getDeviceSerial());
        assertTrue(bell.isValid());
        // The receive time is moved 31 s back, past maxWaitTime 30, so the call is no longer
        // valid; right after parsing it still was.
        bell.setReceiveTime(System.currentTimeMillis() - 31 * 1000L);
        assertFalse(bell.isValid());
    }
}
