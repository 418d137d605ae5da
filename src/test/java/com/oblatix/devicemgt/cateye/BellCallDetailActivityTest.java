/*
 * Covers two cat-eye paths. The first follows the screens from the live page's call-record button,
 * through the call list and call detail, to a playback page that reaches PLAYING, waiting at each
 * step for views that load in the background. The second writes a picture encrypted with a
 * device's earlier password, in a header-plus-ciphertext layout, and checks that DecryptFileOpener
 * returns the original bytes when given that password's digest. The device it adds to
 * DeviceManager is removed in finally, so the shared manager does not keep it.
 */
package com.oblatix.devicemgt.cateye;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.oblatix.R;
import com.oblatix.devicemgt.StubCloud;
import com.oblatix.playback.core.PlaybackStatus;
import com.oblatix.realplay.LiveViewTestSupport;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.remoteplayback.RemotePlayBackActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.glide.decrypt.DecryptFileInfo;
import com.videogo.glide.decrypt.DecryptFileOpener;
import com.videogo.util.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.DeviceManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cat eye: from the cat eye's live page, its call records, a call and a tap on its video play the call's recording. */
@RunWith(RobolectricTestRunner.class)
public class BellCallDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // External storage is reported as mounted before sign-in, for code that checks that state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LiveViewTestSupport.signInAndLoadTheList();
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void tapOnTheCallsVideoPlaysIt() throws Exception {
        // Entrance, the cat eye: its live page's call record button opens its call records
        final MultiRealPlayActivity live = Robolectric.buildActivity(MultiRealPlayActivity.class,
                new Intent().putExtra("deviceSerial", "Y10000001").putExtra("channelNo", 1)).setup().get();
        // The call-record button shows only after the live page has loaded the device, so the test
        // waits until it is visible.
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return live.findViewById(R.id.realplay_call_record).isShown();
            }
        }));
        live.findViewById(R.id.realplay_call_record).performClick();
        final DetectionAndBellCallRecordActivity records = Robolectric.buildActivity(DetectionAndBellCallRecordActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return records.findViewById(R.id.call_layout) != null;
            }
        }));
        records.findViewById(R.id.call_layout).performClick();
        Intent detail = shadowOf(records).getNextStartedActivity();
        final BellCallDetailActivity activity = Robolectric.buildActivity(BellCallDetailActivity.class, detail).setup().get();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The video thumbnail is looked up inside the gallery view, since it only exists
                // once the call's media has been bound there.
                return activity.findViewById(R.id.gallery).findViewById(R.id.video_image) != null;
            }
        }));
        activity.findViewById(R.id.gallery).findViewById(R.id.video_image).performClick();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        }));
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(RemotePlayBackActivity.class.getName(), playback.getComponent().getClassName());
        final RemotePlayBackActivity player = Robolectric.buildActivity(RemotePlayBackActivity.class, playback).setup().get();
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // PLAYING proves the recording really started, not only that the player page
                // opened.
                return player.getPlaybackController().getPlaybackStatus() == PlaybackStatus.PLAYING;
            }
        }));
    }

    @Test
    public void pictureTakenBeforeAPasswordChangeOpensWithTheOldPassword() throws Exception {
        // A cat eye whose password was changed: its earlier pictures were encrypted with the old one,
        // and their header (and the record's checksum) holds that password's digest
        DeviceInfoEx device = new DeviceInfoEx();
        device.setDeviceSerial("Y19999999");
        // The old password is saved first and then replaced by the new one, so the device's
        // current password differs from the one this picture was encrypted with.
        device.saveEncryptPassword("OLD12345");
        device.saveEncryptPassword("NEW67890");
        // tryAddDevice must succeed, or the decrypt lookup by serial would not find this device.
        assertTrue(DeviceManager.getInstance().tryAddDevice(device, false));
        try {
            byte[] picture = "a call's picture".getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Arrays.copyOf pads the 8-byte password with zeros to 16 bytes, which makes an
            // AES-128 key. The IV is a fixed 16-byte value.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("OLD12345".getBytes(), 16), "AES"),
                    new IvParameterSpec(new byte[]{'0', '1', '2', '3', '4', '5', '6', '7', 0, 0, 0, 0, 0, 0, 0, 0}));
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "call-picture");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The file layout is 16 zero bytes, then the password's MD5 digest as UTF-8 text,
                // then the ciphertext.
                out.write(new byte[16]);
                out.write(MD5Util.md5("OLD12345").getBytes("UTF-8"));
                out.write(cipher.doFinal(picture));
            }
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            try (InputStream in = DecryptFileOpener.openDecryptStream(file,
                    new DecryptFileInfo("Y19999999", MD5Util.md5("OLD12345")))) {
                byte[] buffer = new byte[64];
                // Reads in 64-byte chunks until read returns -1, collecting everything the stream
                // decrypts.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    read.write(buffer, 0, n);
                }
            }
            assertArrayEquals(picture, read.toByteArray());
        } finally {
            // Runs even when an assertion fails, so the extra device never reaches other tests.
            DeviceManager.getInstance().deleteDevice("Y19999999");
        }
    }
}
