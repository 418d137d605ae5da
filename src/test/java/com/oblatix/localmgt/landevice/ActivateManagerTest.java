/*
 * Checks ActivateManager's LAN search, activation and password rule. The manager is one shared
 * instance, so each test reloads StandInData first, and tearDown clears the listener and stops the
 * search. The search test starts it, sets a listener that records serial and activation flag, runs
 * inquiry, then activates one device twice.
 */
package com.oblatix.localmgt.landevice;


import com.hikvision.sadp.SADP_DEVICE_INFO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LAN search and activation through the SADP stand-in, and the activation password rule. */
@RunWith(RobolectricTestRunner.class)
public class ActivateManagerTest {

    /**
     * getInstance returns the one shared manager, which is why tearDown has to undo the listener
     * and the started search.
     */
    private final ActivateManager manager = ActivateManager.getInstance();

    @Before
    public void setUp() {
        // Fresh data for each test, as activation below changes G10000002's state.
        StandInData.reload();
    }

    @After
    public void tearDown() {
        manager.setOnFullDeviceFoundListener(null);
        manager.stopSadp();
    }

    @Test
    public void searchFindsLanDevicesAndActivatesInactiveOnce() {
        final List<String> found = new ArrayList<String>();
        manager.startSadp();
        manager.setOnFullDeviceFoundListener(new ActivateManager.OnFullDeviceFoundListener() {
            @Override
            public void onDeviceFound(SADP_DEVICE_INFO info) {
                // trim drops the padding around the serial text; entries are recorded as
                // "serial:byActivated".
                found.add(new String(info.szSerialNO).trim() + ":" + info.byActivated);
            }
        });
        // The listener has been called for each device by the time inquiry returns, since the
        // checks follow at once.
        assertTrue(manager.inquiry());
        assertTrue(found.contains("G10000002:1"));
        assertTrue(found.contains("C12345678:0"));

        // The first activation returns 1; the repeat returns 0.
        assertEquals(1, manager.activate("G10000002", "abcd1234"));
        assertEquals(0, manager.activate("G10000002", "abcd1234"));
        // already active: the screen counts this as success
        assertEquals(ActivateManager.ERROR_DEVICE_ACTIVATED, manager.getLastErrorCode());
    }

    @Test
    public void passwordRuleWantsEightToSixteenOfTwoKinds() {
        // isValidatePassword answers true for a password that must be refused
        assertTrue(manager.isValidatePassword("ab12"));
        // Eight letters of one kind only: refused.
        assertTrue(manager.isValidatePassword("abcdefgh"));
        assertTrue(manager.isValidatePassword("12345678"));
        // Seventeen characters, one more than sixteen: refused.
        assertTrue(manager.isValidatePassword("abcdefgh123456789"));
        // Eight characters of letters and digits: accepted.
        assertFalse(manager.isValidatePassword("abcd1234"));
        // Seven letters and one symbol, eight in all: accepted.
        assertFalse(manager.isValidatePassword("abcdefg!"));
    }
}
