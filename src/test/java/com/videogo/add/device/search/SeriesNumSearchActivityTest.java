/*
 * Drives the serial search page against StubCloudServer while signed in as demo. open builds the
 * page from Parceler-wrapped parameters, which either carry a scanned serial or are empty so the
 * test can type one. The tests cover a found device added after a password dialog, a lower-case
 * serial being found, a refused password asked again, a device added by someone else, a device not
 * yet online whose configuration leads to the cable set-up, and input checks that show toasts
 * without searching. Every check of the page waits through waitFor, because the page changes only
 * while the main looper and background work are allowed to run.
 */
package com.videogo.add.device.search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.stubserver.StubCloudServer;
import com.videogo.add.R;
import com.videogo.add.device.setting.DeviceTimeSetActivity;
import com.videogo.add.device.step.AutoWifiLineConnectPrepareActivity;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.videogo.widget.common.SingleEditText;

import unnamed.DeviceManager;

import static com.videogo.add.AddDeviceTestSupport.signInDemo;
import static com.videogo.add.AddDeviceTestSupport.goesOnTo;
import static com.videogo.add.AddDeviceTestSupport.waitFor;
import static com.videogo.add.AddDeviceTestSupport.enableClicks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Looking a device up by serial and adding it to the account. */
@RunWith(RobolectricTestRunner.class)
public class SeriesNumSearchActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test clicks buttons, so clicks are re-enabled before each one.
        enableClicks();
    }

    @After
    public void tearDown() {
        // Stopping the server in @After frees it even when a test fails.
        StubCloudServer.stop();
    }

    /**
     * The page is set up straight away, so a scanned serial in the parameters starts the search on
     * open.
     */
    private static SeriesNumSearchActivity open(DeviceConfigPrama prama) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeriesNumSearchActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(prama));
        return Robolectric.buildActivity(SeriesNumSearchActivity.class, intent).setup().get();
    }

    @Test
    public void scannedNewDeviceIsFoundAndAddedToTheAccount() throws Exception {
        signInDemo();
        final SeriesNumSearchActivity activity = open(new DeviceConfigPrama("F55667788", "ABCDEF", null, "CS-C6N", true));
        final View addButton = activity.findViewById(R.id.addBtn);
        // The add button becomes visible only once the search has found an addable device, so the
        // click waits for it.
        waitFor(() -> addButton.getVisibility() == View.VISIBLE);

        addButton.performClick();
        // a default password type and no saved password: the password is asked for
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The password is typed into the inner editText of the dialog's SingleEditText before the
        // positive button sends it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SingleEditText) dialog.findViewById(R.id.new_password)).editText.setText("ABCDEF");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        goesOnTo(activity, 10000, DeviceTimeSetActivity.class);
        assertNotNull(DeviceManager.getInstance().getDeviceBySerial("F55667788"));
        // The demo list must still start with C12345678, and the regex below finds F55667788 in
        // the same array, so adding extended the list rather than replacing it.
        assertTrue(StubCloudServer.dump().contains("\"demo\":[{\"deviceSerial\":\"C12345678\""));
        assertTrue(StubCloudServer.dump().matches("(?s).*\"demo\":\\[[^\\]]*F55667788.*"));
    }

    @Test
    public void typedSerialsAreFoundAnyCaseAndAWrongPasswordIsAskedAgain() throws Exception {
        signInDemo();
        SeriesNumSearchActivity activity = open(new DeviceConfigPrama());
        ((EditText) activity.findViewById(R.id.seriesNumberEt)).setText("f55667788");
        activity.findViewById(R.id.manual_next_btn).performClick();
        View addButton = activity.findViewById(R.id.addBtn);
        waitFor(() -> addButton.getVisibility() == View.VISIBLE);
        addButton.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SingleEditText) first.findViewById(R.id.new_password)).editText.setText("WRONG1");
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the server refuses the password (105002): the dialog asks again
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        // After a refused password the device must not be in DeviceManager.
        assertNull(DeviceManager.getInstance().getDeviceBySerial("F55667788"));

        // friend's camera: added by someone else
        SeriesNumSearchActivity other = open(new DeviceConfigPrama());
        ((EditText) other.findViewById(R.id.seriesNumberEt)).setText("E11223344");
        other.findViewById(R.id.manual_next_btn).performClick();
        TextView status = (TextView) other.findViewById(R.id.tvStatus);
        // For a device on another account, the status text says so and there is no add button to
        // wait on.
        waitFor(() -> other.getString(R.string.scan_device_add_by_others).equals(status.getText().toString()));
    }

    @Test
    public void aNewDeviceNotYetOnlineGoesToTheSetUpItsConfigurationNames() throws Exception {
        signInDemo();
        SeriesNumSearchActivity activity = open(new DeviceConfigPrama());
        // L10000001 (CS-C4-L) has not reached the cloud; its configuration names a cable only
        ((EditText) activity.findViewById(R.id.seriesNumberEt)).setText("L10000001");
        activity.findViewById(R.id.manual_next_btn).performClick();
        View connect = activity.findViewById(R.id.btnNext);
        View result = activity.findViewById(R.id.cameraListLy);
        // Both the result list and the connect button must be visible before the click, so the
        // wait checks both.
        waitFor(() -> result.getVisibility() == View.VISIBLE && connect.getVisibility() == View.VISIBLE);
        connect.performClick();
        assertEquals(AutoWifiLineConnectPrepareActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedSerialIsCheckedBeforeAnySearch() throws Exception {
        signInDemo();
        SeriesNumSearchActivity activity = open(new DeviceConfigPrama());
        EditText serial = (EditText) activity.findViewById(R.id.seriesNumberEt);

        activity.findViewById(R.id.manual_next_btn).performClick();
        // An empty field must give the empty-serial toast, and shownToastCount of 1 shows the
        // click produced only that one message.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.serial_number_is_null), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // This serial has a dash and too few characters, so it is expected to fail the format
        // check with the wrong-number toast.
        serial.setText("F55-667");
        activity.findViewById(R.id.manual_next_btn).performClick();
        waitFor(() -> activity.getString(R.string.serial_number_put_the_right_no).equals(ShadowToast.getTextOfLatestToast()));
        // no search was made: the result page stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.cameraListLy).getVisibility());
    }
}
