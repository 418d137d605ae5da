/*
 * Sets values on several device settings pages and reads each one back with a fresh
 * getDeviceStatusExt call to VideoGoApi instead of from the page, so a value passes only if the
 * stub server stored it. The SIM PIN and APN pages share one intent for G40000001. The PIN lock is
 * set first, so the later APN check can show that saving the APN left the lock on. The cat eye's
 * sensitivity is read by building a new page after the local device's status is replaced. The SMS
 * code case looks only at the toast.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.devicemgt.operatorsetting.APNSettingActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.oblatix.devicemgt.sensitivity.DetectionSensitivityActivity;
import com.oblatix.widget.SpeedControlView;
import com.videogo.restful.model.devicemgr.DeviceStatus;
import com.videogo.restful.bean.resp.SmsRespInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeviceManager;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the settings pages set is what the next settings load reads (SIM PIN lock, APN, the cat eye's
 * sensitivity), a wrong SIM PIN is refused, and a wrong SMS code for turning encryption off is called wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsReadBackTest {

    @Before
    public void setUp() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void settingsReadBackAsSet() throws Exception {
        // the settings page loads the device's extended status: Cabin's SIM card (PIN 1234) has no PIN lock on yet
        DeviceManager.getInstance().getDeviceBySerial("G40000001").deviceStatus = VideoGoApi.getInstance().getDeviceStatusExt("G40000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperatorSettingActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "G40000001");
        OperatorSettingActivity operator = Robolectric.buildActivity(OperatorSettingActivity.class, intent).setup().get();
        enterSimPin(operator, "0000");
        // The expected toast is the error tip formatted with 2, and it is matched in full.
        String wrongPin = operator.getString(R.string.input_sim_pin_error_tip, 2);
        assertTrue(StubCloud.await(() -> wrongPin.equals(ShadowToast.getTextOfLatestToast())));
        // The right PIN turns the lock on, and the check goes to the server rather than to the
        // page.
        enterSimPin(operator, "1234");
        assertTrue(StubCloud.await(() -> VideoGoApi.getInstance().getDeviceStatusExt("G40000001").getDeviceStatusPINInfo().getEnable() == 1));

        // Built from the same intent, the APN page edits the same device.
        APNSettingActivity apn = Robolectric.buildActivity(APNSettingActivity.class, intent).setup().get();
        ((EditText) apn.findViewById(R.id.apn_text)).setText("new.example");
        ViewGroup save = (ViewGroup) apn.findViewById(R.id.title_bar_right_layout);
        // Save is the last child of the title bar's right layout; the page finishes when the
        // server has taken the change.
        save.getChildAt(save.getChildCount() - 1).performClick();
        assertTrue(StubCloud.await(apn::isFinishing));
        DeviceStatus next = VideoGoApi.getInstance().getDeviceStatusExt("G40000001");
        // The PIN lock set earlier still reads as on, so saving the APN did not reset it.
        assertEquals(1, next.getDeviceStatusPINInfo().getEnable());
        assertEquals("new.example", next.getDeviceStatusAPNInfo().getApn());

        // the cat eye's sensitivity set high reads high on reopening
        Intent catEye = new Intent(RuntimeEnvironment.getApplication(), DetectionSensitivityActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "Y10000001");
        DetectionSensitivityActivity sensitivity = Robolectric.buildActivity(DetectionSensitivityActivity.class, catEye).setup().get();
        // The SeekBar is the control view's second child. Setting its progress alone sends
        // nothing, so the stop-tracking callback is called by hand, as at the end of a drag.
        SeekBar bar = (SeekBar) ((SpeedControlView) sensitivity.findViewById(R.id.detection_sensitivity_control_view)).getChildAt(1);
        bar.setProgress(5);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The test expects bar progress 5 to be stored on the server as hole sensitivity 1.
        assertTrue(StubCloud.await(() -> VideoGoApi.getInstance().getDeviceStatusExt("Y10000001").getHoleSensitivity() == 1));
        // The reopened page reads DeviceManager's copy, so that copy is refreshed from the server
        // before the second page is built.
        DeviceManager.getInstance().getDeviceBySerial("Y10000001").deviceStatus = VideoGoApi.getInstance().getDeviceStatusExt("Y10000001");
        sensitivity = Robolectric.buildActivity(DetectionSensitivityActivity.class, catEye).setup().get();
        assertEquals(sensitivity.getString(R.string.string_people_detection_sensitivity_high),
                ((TextView) sensitivity.findViewById(R.id.detection_sensitivity_tv)).getText().toString());

        // a wrong SMS code for turning encryption off
        SmsRespInfo sms = new SmsRespInfo();
        // The page is given SMS info of type phone with a masked contact, as if a code had been
        // sent there.
        sms.setType("phone");
        sms.setFuzzyContact("138****0000");
        DeviceEncryptCloseActivity close = Robolectric.buildActivity(DeviceEncryptCloseActivity.class, new Intent()
                .putExtra("device_id", "D87654321").putExtra("com.annkenova.EXTRA_SMSINFO", sms)).setup().get();
        ((EditText) close.findViewById(R.id.verify_code_et)).setText("000000");
        close.findViewById(R.id.next_btn).performClick();
        String wrongCode = close.getString(R.string.register_verify_code_is_incorrect);
        // The text is matched with startsWith because the toast may carry more after the message.
        // The null check stops the poll from throwing before any toast has shown.
        assertTrue(StubCloud.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(wrongCode)));
    }

    /**
     * Opens the PIN dialog, types the PIN and sends it with the dialog's negative button, not the
     * positive one.
     */
    private static void enterSimPin(OperatorSettingActivity operator, String pin) {
        operator.findViewById(R.id.sim_pin_lock_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.pin_text)).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    }
}
