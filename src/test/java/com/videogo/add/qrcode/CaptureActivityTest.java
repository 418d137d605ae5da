/*
 * Checks how the scan page handles a decoded code, and the static parser for device labels.
 */
package com.videogo.add.qrcode;

import android.content.Intent;

import com.videogo.add.device.search.SeriesNumSearchActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR scan entry of the add flow and the reading of a device label's code. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    @Test
    public void scannedLabelStartsTheSearchForThatDevice() {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The label text is four CRLF-separated lines whose first line is not a serial; the
        // serial, verify code and model must still be picked out.
        activity.handleDecode("www.camapp.example\r\nF55667788\r\nABCDEF\r\nCS-C6N");

        // The decode must open the serial-number search with those fields in a Parcels-wrapped
        // config marked as added from a QR code, and must finish the scan page.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesNumSearchActivity.class.getName(), next.getComponent().getClassName());
        DeviceConfigPrama prama = Parcels.unwrap(next.getParcelableExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA"));
        assertEquals("F55667788", prama.getDeviceId());
        assertEquals("ABCDEF", prama.getVerifycode());
        assertEquals("CS-C6N", prama.getDeviceType());
        assertTrue(prama.isAddFromQRcode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void labelFieldsAreReadLineByLine() {
        // The parser returns serial, verify code and model in that order, one per line.
        assertArrayEquals(new String[]{"F55667788", "ABCDEF", "CS-C6N"},
                CaptureActivity.parseDeviceCode("F55667788\nABCDEF\nCS-C6N"));
        // a code of just the serial, lower case
        assertArrayEquals(new String[]{"F55667788", null, null}, CaptureActivity.parseDeviceCode(" f55667788 "));
        // no 9-character serial: not a device label
        assertNull(CaptureActivity.parseDeviceCode("https://camapp.example/download"));
        // A null code gives null rather than an exception.
        assertNull(CaptureActivity.parseDeviceCode(null));
    }
}
