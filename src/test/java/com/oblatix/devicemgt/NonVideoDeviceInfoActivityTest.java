package com.oblatix.devicemgt;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.videogo.add.qrcode.CaptureActivity;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.PeripheralInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import unnamed.DeviceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A hub's page (opened from the camera list with the hub's serial): it lists every detector of the
 * hub and a tap opens the detector's settings, whose new name the list then shows, and its "Add detector" row opens
 * the add-detector job; a hub that takes cameras opens its add-camera page, where the cameras linked to it show linked
 * and a tapped camera is connected to it, and a tapped linked device that the phone's list lacks opens its own
 * settings. Pages are touched where a phone shows them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NonVideoDeviceInfoActivityTest {

    /** A hub of demo's of the given type, with two detectors and demo's camera Front door linked to it. */
    private NonVideoDeviceInfoActivity openHub(String type, String supportExt) throws Exception {
        JsonArray hub = JsonParser.parseString("[{\"deviceSerial\":\"A11111111\",\"name\":\"Hub\",\"fullModel\":\"" + type + "\","
                + "\"model\":\"" + type + "\",\"deviceType\":\"" + type + "\",\"status\":1,\"channelNumber\":0,\"supportExt\":\"" + supportExt + "\","
                + "\"relatedIpcs\":[{\"deviceSerial\":\"C12345678\",\"deviceName\":\"Front door\",\"status\":1}],"
                + "\"detectors\":[{\"serial\":\"P0001\",\"type\":\"pir\",\"customName\":\"Hall\"},"
                + "{\"serial\":\"P0002\",\"type\":\"door\",\"customName\":\"Door\"}]}]").getAsJsonArray();
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication(), hub);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonVideoDeviceInfoActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "A11111111");
        return Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().visible().get();
    }

    @After
    public void tearDown() {
        StubCloud.stop();
    }

    @Test
    public void listsEveryDetectorAndOpensItsSettings() throws Exception {
        NonVideoDeviceInfoActivity activity = openHub("CS-A1", "{\\\"support_modify_detectorname\\\":1,\\\"support_add_del_detector\\\":1}");
        final ListView list = (ListView) activity.findViewById(R.id.associated_device_list);
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detectors(list.getAdapter()).size() == 2;
            }
        }));
        assertEquals("[Hall, Door]", detectors(list.getAdapter()).toString());

        int second = list.getAdapter().getCount() - 2;
        assertTrue(PhoneScreen.tap(activity, list.getChildAt(second - list.getFirstVisiblePosition())));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectorSettingActivity.class.getName(), started.getComponent().getClassName());
        DetectorSettingActivity detector = Robolectric.buildActivity(DetectorSettingActivity.class, parcelled(started)).setup().visible().get();
        assertEquals("P0002", ((TextView) detector.findViewById(R.id.detector_sn)).getText().toString());

        // renamed on the name page: the hub's list shows the new name in that row
        assertTrue(PhoneScreen.tap(detector, detector.findViewById(R.id.detector_info_layout)));
        shadowOf(detector).receiveResult(shadowOf(detector).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(ModifyDeviceNameActivity.EXTRA_NAME, "Back door"));
        detector.finish();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(detector).getResultIntent());
        assertEquals("[Hall, Back door]", detectors(list.getAdapter()).toString());

        // the last row, "Add detector", takes a finger: a tap at its place opens the add-detector job (the code scanner)
        shadowOf(Looper.getMainLooper()).idle();
        View add = list.getChildAt(list.getAdapter().getCount() - 1 - list.getFirstVisiblePosition());
        assertTrue(PhoneScreen.placeOf(add).height() >= 48 * activity.getResources().getDisplayMetrics().density);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PhoneScreen.tap(activity, add));
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addOnAHubThatTakesCamerasOpensItsAddCameraPage() throws Exception {
        NonVideoDeviceInfoActivity activity = openHub("CS-X3", "{\\\"support_add_ipc\\\":1}");
        final ListView list = (ListView) activity.findViewById(R.id.associated_device_list);
        assertTrue(StubCloud.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 1 && list.getAdapter().getItem(1) instanceof DeviceInfoEx;
            }
        }));
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddIpcActivity.class.getName(), started.getComponent().getClassName());
        AddIpcActivity add = Robolectric.buildActivity(AddIpcActivity.class, parcelled(started)).setup().get();
        assertEquals("Hub", ((TextView) add.findViewById(R.id.tvProbeName)).getText().toString());
        // the account's cameras are offered for linking; the hub's own camera comes last, marked linked
        assertEquals(add.getString(R.string.choose_camera_link), ((TextView) add.findViewById(R.id.tvInfo)).getText().toString());
        LinearLayout cameras = (LinearLayout) add.findViewById(R.id.llyA1Devices);
        View last = cameras.getChildAt(cameras.getChildCount() - 1);
        assertEquals("Front door", ((TextView) last.findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals(View.VISIBLE, last.findViewById(R.id.linkMarsk).getVisibility());
    }

    @Test
    public void aLinkedDeviceNotYetOnThePhonesListOpensItsOwnSettings() throws Exception {
        final NonVideoDeviceInfoActivity activity = openHub("CS-X3", "{\\\"support_add_ipc\\\":1}");
        final ListView list = (ListView) activity.findViewById(R.id.associated_device_list);
        assertTrue(StubCloud.await(() -> linked(list.getAdapter()).equals("[Front door]")));
        // Front door came to the account after this phone loaded its list: the hub links it, the list lacks it
        DeviceManager.getInstance().deleteDevice("C12345678");
        shadowOf(Looper.getMainLooper()).idle();
        int row = 0;
        while (!(list.getAdapter().getItem(row) instanceof DeviceInfoEx)) {
            row++;
        }
        assertTrue(PhoneScreen.tap(activity, list.getChildAt(row - list.getFirstVisiblePosition())));
        assertTrue(StubCloud.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("C12345678", started.getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
    }

    @Test
    public void aCameraConnectedOnTheSeedHubShowsLinked() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonVideoDeviceInfoActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "V10000001");
        ActivityController<NonVideoDeviceInfoActivity> page = Robolectric.buildActivity(NonVideoDeviceInfoActivity.class, intent).setup().visible();
        final ListView list = (ListView) page.get().findViewById(R.id.associated_device_list);
        assertTrue(StubCloud.await(() -> linked(list.getAdapter()).equals("[Front door]")));

        // "add", then "Camera" in the choice popup: the add-camera page offers Garden; a tap chooses it, Connect links it
        AddIpcActivity add = openAddCameraPage(page.get(), list);
        View garden = camera(add, "Garden");
        assertEquals(View.GONE, garden.findViewById(R.id.linkMarsk).getVisibility());
        assertTrue(PhoneScreen.tap(add, garden));
        final View connect = add.findViewById(R.id.btnConnect);
        // the camera moves into the hub's slot; then it can be connected
        for (int i = 0; i < 100 && !connect.isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(PhoneScreen.tap(add, connect));
        assertTrue(StubCloud.await(() -> !connect.isEnabled()));

        // back on the hub page: it lists the camera, and the add-camera page opened again shows it linked
        add.finish();
        page.pause().stop().restart().resume();
        assertTrue(StubCloud.await(() -> linked(list.getAdapter()).equals("[Front door, Garden]")));
        AddIpcActivity again = openAddCameraPage(page.get(), list);
        assertEquals(View.VISIBLE, camera(again, "Garden").findViewById(R.id.linkMarsk).getVisibility());
    }

    /** A finger on the hub list's last row ("add"), then on "Camera" in the popup: the add-camera page it opens. */
    private static AddIpcActivity openAddCameraPage(NonVideoDeviceInfoActivity hub, ListView list) {
        assertTrue(PhoneScreen.tap(hub, list.getChildAt(list.getChildCount() - 1)));
        PopupWindow choose = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View camera = choose.getContentView().findViewById(R.id.chooseDevicePage);
        // the popup is a window of its own: the touch goes to its root, where the entry shows
        shadowOf(Looper.getMainLooper()).idle();
        Rect place = PhoneScreen.placeOf(camera);
        assertFalse(place.isEmpty());
        long down = SystemClock.uptimeMillis();
        View root = choose.getContentView().getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, place.exactCenterX(), place.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, place.exactCenterX(), place.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(AddIpcActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddIpcActivity.class, parcelled(started)).setup().visible().get();
    }

    @Test
    public void theModeSwitchNamesItsStopsUnderThemOnlyWhileItShows() throws Exception {
        NonVideoDeviceInfoActivity hub = openHub("CS-A1", "{\\\"support_protection_mode\\\":1}");
        View modeSwitch = hub.findViewById(R.id.mode_switch);
        Rect line = PhoneScreen.placeOf(modeSwitch);
        float first = line.left + modeSwitch.getPaddingLeft() + line.height() / 2f;
        float last = line.right - modeSwitch.getPaddingRight() - line.height() / 2f;
        ViewGroup words = hub.findViewById(R.id.mode_switch_labels);
        String[] names = {"Home", "Away", "Sleep"};
        for (int i = 0; i < names.length; i++) {
            Rect word = PhoneScreen.placeOf(words.getChildAt(i));
            float stop = first + (last - first) * i / 2;
            assertEquals(names[i], ((TextView) words.getChildAt(i)).getText().toString());
            assertTrue(names[i] + " lies under its stop", word.left <= stop && stop <= word.right && word.top >= line.bottom);
        }
        // a hub without the modes shows neither the switch nor its words
        hub = openHub("CS-A1", "{\\\"support_modify_detectorname\\\":1}");
        assertEquals(View.GONE, hub.findViewById(R.id.mode_switch).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.mode_switch_labels).getVisibility());
    }

    @Test
    public void theLinkedCameraListShowsALoadThatFails() throws Exception {
        StubCloud.signInAndLoadDevices(RuntimeEnvironment.getApplication());
        // the network goes away; the hub's linked-camera list (opened as its describe page opens it) says so
        StubCloud.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociationDeviceListActivity.class)
                .putExtra("com.annkenova.EXTRA_DEVICE_ID", "V10000001");
        AssociationDeviceListActivity page = Robolectric.buildActivity(AssociationDeviceListActivity.class, intent).setup().get();
        String fail = page.getString(R.string.query_related_device_fail);
        assertTrue(StubCloud.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(fail)));
    }

    private static View camera(AddIpcActivity add, String name) {
        LinearLayout cameras = (LinearLayout) add.findViewById(R.id.llyA1Devices);
        for (int i = 0; i < cameras.getChildCount(); i++) {
            TextView text = (TextView) cameras.getChildAt(i).findViewById(R.id.tvDeviceName);
            if (text != null && name.contentEquals(text.getText())) {
                return cameras.getChildAt(i);
            }
        }
        return null;
    }

    private static String linked(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof DeviceInfoEx) {
                names.add(((DeviceInfoEx) adapter.getItem(i)).getName());
            }
        }
        return names.toString();
    }

    /** The intent as another screen gets it on a phone: through a parcel. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private static List<String> detectors(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PeripheralInfo) {
                names.add(((PeripheralInfo) adapter.getItem(i)).customName);
            }
        }
        return names;
    }
}
