/*
 * Checks the text of the QR code that GenQRCode draws, by decoding the image view's bitmap with
 * ZXing, for several supportExt values and extras. It then walks the whole flow from the Wi-Fi
 * page through the preparation page and the code page to the connecting page. wifi builds a
 * code-page intent with a fixed network name and password and an optional supportExt. shownCode
 * either builds a fresh page from an intent or reads one that is already built. The last test
 * signs in, gives the decoded text to StandInData.readCode, and returns the code page's result to
 * the preparation page by hand so that it starts the connecting page.
 */
package com.videogo.add.device.confwifi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.oblatix.main.MainTabActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.add.R;
import com.videogo.add.device.center.AutoWifiConnectingActivity;
import com.videogo.pre.model.device.DeviceConfigInfo;
import com.videogo.pre.model.device.DeviceConfigPrama;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInData;
import unnamed.DeviceManager;

import static com.videogo.add.AddDeviceTestSupport.enableClicks;
import static com.videogo.add.AddDeviceTestSupport.signInDemo;
import static com.videogo.add.AddDeviceTestSupport.goesOnTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The QR code the phone shows for the device to read the Wi-Fi from; the device joins and is added. */
@RunWith(RobolectricTestRunner.class)
public class GenQRCodeTest {

    /**
     * Stopped after every test so that a failed assertion still frees the server started by
     * signInDemo.
     */
    @After
    public void tearDown() {
        StubCloudServer.stop();
    }

    /**
     * A fresh page is built and set up for each intent, so every assertion decodes its own
     * drawing.
     */
    private static String shownCode(Intent intent) throws Exception {
        return shownCode(Robolectric.buildActivity(GenQRCode.class, intent).setup().get());
    }

    private static String shownCode(GenQRCode activity) throws Exception {
        ImageView image = (ImageView) activity.findViewById(R.id.qr_code);
        // The cast expects the page to have put a BitmapDrawable on the view; any other drawable
        // fails the test here.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The ARGB pixels are copied row by row with the stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer reduces the image to black and white; decode throws if it finds no
        // readable code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static Intent wifi(String supportExt) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenQRCode.class);
        DeviceConfigPrama prama = new DeviceConfigPrama("F55667788", "ABCDEF", null, "CS-C6N", false);
        // A null supportExt leaves the configuration unset, which is the case the BSSID check
        // uses.
        if (supportExt != null) {
            prama.setDeviceConfigration(new Gson().fromJson("{\"supportExt\":" + new Gson().toJson(supportExt) + "}",
                    DeviceConfigInfo.class));
        }
        intent.putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(prama));
        intent.putExtra(GatherWifiInfoActivity.SSID_KEY, "HomeNet");
        intent.putExtra(GatherWifiInfoActivity.PWD_KEY, "abc12345");
        return intent;
    }

    @Test
    public void devicesReadingWifiCodesGetTheWifiFormat() throws Exception {
        // a password and no security given: WPA
        assertEquals("WIFI:T:WPA;S:HomeNet;P:abc12345;", shownCode(wifi("{\"support_qr_add\":2}")));
        // Only the encryption index changes from the first check, and the expected text differs
        // only in the T: field.
        Intent wep = wifi("{\"support_qr_add\":2}").putExtra(GatherWifiInfoActivity.ENCRYPTION_KEY,
                com.videogo.add.Constant.PASSWORD_ENCRYPTION_TYPE_INDEX.WEP);
        assertEquals("WIFI:T:WEP;S:HomeNet;P:abc12345;", shownCode(wep));
    }

    @Test
    public void otherDevicesGetNameAndPasswordOnLines() throws Exception {
        // With support_qr_add 1 there is no WIFI: wrapper: the name and password are joined by
        // CRLF.
        assertEquals("HomeNet\r\nabc12345", shownCode(wifi("{\"support_qr_add\":1}")));
        // With no configuration the plain-lines format is used as well; the BSSID and the password
        // type are appended as two more CRLF lines, in that order.
        Intent withBssid = wifi(null).putExtra(GatherWifiInfoActivity.BSSID_KEY, "00:11:22:33:44:55")
                .putExtra(GatherWifiInfoActivity.PWD_TYPE_KEY, 2);
        assertEquals("HomeNet\r\nabc12345\r\n00:11:22:33:44:55\r\n2", shownCode(withBssid));
    }

    @Test
    public void deviceReadsTheShownCodeJoinsTheWifiAndIsAdded() throws Exception {
        // The flow is driven by button clicks, so clicks are re-enabled first.
        enableClicks();
        signInDemo();
        StandInData.reload();
        // R10000001 has not reached the cloud; its configuration (support_qr_add 2) leads to the Wi-Fi page
        DeviceConfigPrama prama = new DeviceConfigPrama("R10000001", "ABCDEF", null, "CS-C1T-QR", true);
        prama.setSupportWifi(true);
        // There are three escape levels (Java string, outer JSON, inner JSON string), and the
        // parsed supportExt value is {"support_wifi":1,"support_qr_add":2}.
        prama.setDeviceConfigration(new Gson().fromJson("{\"supportExt\":\"{\\\"support_wifi\\\":1,\\\"support_qr_add\\\":2}\"}",
                DeviceConfigInfo.class));
        Intent wifiPage = new Intent(RuntimeEnvironment.getApplication(), GatherWifiInfoActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICECONFIGPRAMA", Parcels.wrap(prama));
        GatherWifiInfoActivity gather = Robolectric.buildActivity(GatherWifiInfoActivity.class, wifiPage).setup().get();
        ((EditText) gather.findViewById(R.id.wifi_ssid)).setText("HomeNet");
        ((EditText) gather.findViewById(R.id.wifi_pwd)).setText("home-pass");
        // With the name and password filled in, the next button is expected to start the
        // preparation page, whose intent is taken from the shadow.
        gather.findViewById(R.id.next_btn).performClick();
        Intent next = shadowOf(gather).getNextStartedActivity();
        GenQRCodePrepareActivity prepare = Robolectric.buildActivity(GenQRCodePrepareActivity.class, next).setup().get();
        ImageView animation = (ImageView) prepare.findViewById(R.id.animation_iv);
        // The preparation page must already be running its animation once it is set up.
        assertTrue(((AnimationDrawable) animation.getDrawable()).isRunning());

        prepare.findViewById(R.id.complete_btn).performClick();
        Intent show = shadowOf(prepare).getNextStartedActivity();
        GenQRCode code = Robolectric.buildActivity(GenQRCode.class, show).setup().get();
        // the device's lens reads the code on the phone's screen
        assertTrue(StandInData.readCode("R10000001", shownCode(code)));
        code.findViewById(R.id.complete_btn).performClick();
        // receiveResult hands the code page's result code to the preparation page as if the
        // started intent had returned; the preparation page then starts the connecting page, read
        // back from its shadow.
        shadowOf(prepare).receiveResult(show, shadowOf(code).getResultCode(), null);
        AutoWifiConnectingActivity connecting = Robolectric.buildActivity(AutoWifiConnectingActivity.class, shadowOf(prepare).getNextStartedActivity()).setup().get();
        // This flow is expected to end on the main tab, which is reached only after the device has
        // been written to DeviceManager.
        goesOnTo(connecting, 30000, MainTabActivity.class);
        assertNotNull(DeviceManager.getInstance().getDeviceBySerial("R10000001"));
    }
}
