package com.oblatix.cameralist;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.devicemgt.DetectionAlertActivity;
import com.oblatix.devicemgt.cateye.CateBatteryManagerActivity;
import com.oblatix.devicemgt.operatorsetting.OperatorSettingActivity;
import com.oblatix.devicemgt.setting.DeviceSettingActivity;
import com.oblatix.localmgt.LocalMgtActivity;
import com.oblatix.login.LoginActivity;
import com.oblatix.deviceshare.ShareReceiveListActivity;
import com.oblatix.main.MainTabActivity;
import com.oblatix.realplay.LiveViewTestSupport;
import com.oblatix.realplay.MultiRealPlayActivity;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.camera.CameraInfoEx;
import com.videogo.restful.bean.req.UpdateCameraName;
import com.videogo.restful.bean.resp.share.NewShareInfo;
import com.videogo.restful.model.cameramgr.UpdateCameraNameReq;
import com.videogo.restful.model.cameramgr.UpdateCameraNameResp;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;

import unnamed.AppSettings;
import unnamed.CameraListController;
import unnamed.DeviceManager;
import unnamed.LoginController;
import unnamed.RestfulUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera list tab shows the signed-in account's devices and the ones shared with it, from the server. */
@RunWith(RobolectricTestRunner.class)
public class CameraListActivityTest {

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
        AppSettings.getInstance().setDomainAddress(AppSettings.defaultDomain);
        DeviceManager.getInstance().clearDevices();
    }

    @After
    public void tearDown() {
        StubCloudServer.stop();
        // the area domain points at this server; later tests start another one
        AppSettings.getInstance().setDomainAddress("");
    }

    /** Opens the camera list tab of the main screen and waits until the account's and the shared devices are loaded. */
    private static CameraListActivity open() throws Exception {
        // the list is the first tab of the main screen; Robolectric's TabHost starts no tab activity, so the
        // tab's intent is started here with the main screen as its parent, as the TabActivity does
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(main.getTabHost()).getSpecByTag(MainTabActivity.TAB_MYVSTONE));
        Intent intent = tab.getContentAsIntent();
        ActivityController<CameraListActivity> controller = Robolectric.buildActivity(CameraListActivity.class, intent);
        shadowOf(controller.get()).setParent(main);
        CameraListActivity activity = controller.setup().visible().get();
        // The list task runs on a pool thread: the account's pages, then the shared page (friend's "Shop").
        // What it posted to the page for the first page runs only after that, as on a busy phone.
        for (int i = 0; i < 300 && DeviceManager.getInstance().getDeviceBySerial("E11223344") == null; i++) {
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void listShowsTheAccountsOwnAndSharedDevices() throws Exception {
        ListView list = ((PullToRefreshListView) open().findViewById(R.id.myPullRefreshListView)).refreshableView;
        assertTrue(DeviceManager.getInstance().getDeviceBySerial("C12345678") != null
                && DeviceManager.getInstance().getDeviceBySerial("D87654321") != null);
        assertNotNull(DeviceManager.getInstance().getDeviceBySerial("E11223344"));
        ListAdapter adapter = list.getAdapter();
        assertTrue("rows: " + (adapter == null ? 0 : adapter.getCount()), adapter != null && adapter.getCount() >= 3);
    }

    @Test
    public void listSurvivesTwoPullDowns() throws Exception {
        PullToRefreshListView pull = (PullToRefreshListView) open().findViewById(R.id.myPullRefreshListView);
        for (int n = 0; n < 2; n++) {
            // a reload releases the covers' pool; the rows it shows then ask for covers again
            pull.setRefreshing();
            for (int i = 0; i < 100 && pull.isRefreshing(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ShadowLooper.idleMainLooper();
            assertFalse(pull.isRefreshing());
        }
        assertTrue(pull.refreshableView.getAdapter().getCount() >= 2);
    }

    @Test
    public void pullDownShowsANameChangedElsewhere() throws Exception {
        PullToRefreshListView pull = (PullToRefreshListView) open().findViewById(R.id.myPullRefreshListView);
        // another phone of the account renames Front door
        UpdateCameraName rename = new UpdateCameraName();
        rename.setCameraID("cam-1");
        rename.setName("Porch");
        RestfulUtils.postForm(new UpdateCameraNameReq().buidParams(rename), UpdateCameraNameReq.URL, new UpdateCameraNameResp());
        for (int n = 0; n < 2; n++) {
            pull.setRefreshing();
            assertTrue(LiveViewTestSupport.waitFor(() -> !pull.isRefreshing()));
        }
        View row = rowOf(pull.refreshableView, "Porch");
        assertNotNull(row);
        // its camera, which a tap plays, too
        assertEquals("Porch", ((CameraInfoEx) row.findViewById(R.id.myContent).getTag()).getCameraName());
    }

    /** Brings the rows into view one by one, as a finger scrolls, until one titled so lies whole in view; null when none is. */
    private static View rowOf(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            list.setSelection(i);
            ShadowLooper.idleMainLooper();
            for (int c = 0; c < list.getChildCount(); c++) {
                TextView name = (TextView) list.getChildAt(c).findViewById(R.id.myDeviceTitle);
                if (name != null && title.contentEquals(name.getText()) && list.getChildAt(c).getBottom() <= list.getHeight()) {
                    return list.getChildAt(c);
                }
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fourGRowAndCarrierPageShowTheMobileDataAndRoamingOn() throws Exception {
        CameraListActivity activity = open();
        View row = rowOf(((PullToRefreshListView) activity.findViewById(R.id.myPullRefreshListView)).refreshableView, "Cabin");
        assertEquals("4G", ((TextView) row.findViewById(R.id.info_4g_mode)).getText().toString());
        // "4G" and the battery mark stand apart
        assertTrue(PhoneScreen.placeOf(row.findViewById(R.id.battery_big)).left
                > PhoneScreen.placeOf(row.findViewById(R.id.info_4g_layout)).right);
        assertTrue(PhoneScreen.tap(activity, row.findViewById(R.id.info_4g_layout)));
        OperatorSettingActivity operator = Robolectric.buildActivity(OperatorSettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        assertEquals(R.drawable.autologin_on,
                shadowOf(operator.findViewById(R.id.data_roaming_btn).getBackground()).getCreatedFromResId());
        // mobile data is on: its switch asks before turning it off
        assertTrue(PhoneScreen.tap(operator, operator.findViewById(R.id.mobile_cellular_network_btn)));
        assertEquals(operator.getString(R.string.mobile_cellular_network_off_tip),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowsSettingsButtonDetectionMarkAndBatteryMarkOpenTheirPages() throws Exception {
        CameraListActivity activity = open();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.myPullRefreshListView)).refreshableView;
        View row = rowOf(list, "Front door");
        assertTrue(PhoneScreen.tap(activity, row.findViewById(R.id.myDeviceSetting)));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("C12345678", settings.getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
        // armed Garden's "Detection on" mark opens its detection page
        assertTrue(PhoneScreen.tap(activity, rowOf(list, "Garden").findViewById(R.id.homeDetection)));
        Intent detection = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectionAlertActivity.class.getName(), detection.getComponent().getClassName());
        assertEquals("D87654321", detection.getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
        // the Chime's battery is at 90: its mark on the green cover reads "Battery 81-90%" and opens its battery page
        ImageView battery = (ImageView) rowOf(list, "Chime").findViewById(R.id.battery_big);
        PhoneScreen.draw(activity, "camera_list_battery_chime");
        assertTrue(PhoneScreen.showsPicture(battery.getDrawable(), R.drawable.battery_s_9_2x));
        assertTrue(PhoneScreen.tap(activity, battery));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CateBatteryManagerActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("W10000001", page.getStringExtra("com.annkenova.EXTRA_DEVICE_ID"));
        // its cover opens the live page, whose window's mark reads the same level
        assertTrue(PhoneScreen.tap(activity, rowOf(list, "Chime").findViewById(R.id.myContent)));
        MultiRealPlayActivity live = Robolectric.buildActivity(MultiRealPlayActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        AdapterView<?> pages = live.findViewById(R.id.multi_realplay_pages_gallery);
        assertTrue(LiveViewTestSupport.waitFor(() -> pages.getSelectedView() != null
                && pages.getSelectedView().findViewById(R.id.page_battery_iv).isShown()));
        PhoneScreen.draw(live, "live_view_battery_chime");
        ImageView mark = pages.getSelectedView().findViewById(R.id.page_battery_iv);
        assertTrue(PhoneScreen.showsPicture(mark.getDrawable(), R.drawable.battery_s_9_2x));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteRowShowsItsCountNoReusedRowsMarksAndOpensTheSharePage() throws Exception {
        CameraListActivity activity = open();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.myPullRefreshListView)).refreshableView;
        // the invites come after the list: friend's two offers are one person who shares with demo
        String title = activity.getString(R.string.share_my_title, "1");
        assertTrue(LiveViewTestSupport.waitFor(() -> rowOf(list, title) != null));
        // Cabin is put to sleep (as its settings page's sleep switch does): its title no longer takes a tap
        DeviceManager.getInstance().getDeviceBySerial("G40000001").sleepStatus = 1;
        // the count is the part in blue
        Spanned shown = (Spanned) ((TextView) rowOf(list, title).findViewById(R.id.myDeviceTitle)).getText();
        ForegroundColorSpan blue = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
        assertEquals("1", shown.subSequence(shown.getSpanStart(blue), shown.getSpanEnd(blue)).toString());
        inviteRowTakesTheViewOf(activity, list, title, "Cabin", "camera_list_invite_reused", R.id.info_4g_layout, R.id.battery_big);
        assertTrue(PhoneScreen.tap(activity, rowOf(list, title).findViewById(R.id.myTitleContainer)));
        Intent shares = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareReceiveListActivity.class.getName(), shares.getComponent().getClassName());
        // once both offers are answered, a pull-down shows no invite
        ShareReceiveListActivity page = Robolectric.buildActivity(ShareReceiveListActivity.class, shares).setup().get();
        ListAdapter offers = ((PullToRefreshListView) page.findViewById(R.id.myPullRefreshListView)).refreshableView.getAdapter();
        for (int left = 2; left > 0; left--) {
            final int count = left;
            assertTrue(LiveViewTestSupport.waitFor(() -> offers.getCount() == count));
            page.onReject((NewShareInfo) offers.getItem(0));
        }
        assertTrue(LiveViewTestSupport.waitFor(() -> offers.getCount() == 0));
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.myPullRefreshListView);
        pull.setRefreshing();
        assertTrue(LiveViewTestSupport.waitFor(() -> !pull.isRefreshing() && rowOf(list, title) == null));
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theLastRowsLieClearOfTheAddEntry() throws Exception {
        CameraListActivity activity = open();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.myPullRefreshListView)).refreshableView;
        // a finger drags the list up until it goes no further
        while (list.canScrollList(1)) {
            list.scrollListBy(30);
            ShadowLooper.idleMainLooper();
        }
        PhoneScreen.draw(activity, "camera_list_end");
        Rect add = PhoneScreen.placeOf(activity.findViewById(R.id.add_device_iv));
        assertFalse(Rect.intersects(PhoneScreen.placeOf(list.getChildAt(list.getChildCount() - 1)), add));
        View lowest = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View settings = list.getChildAt(i).findViewById(R.id.myDeviceSetting);
            if (settings != null && !PhoneScreen.placeOf(settings).isEmpty()) {
                lowest = settings;
            }
        }
        // the hub's settings entry opens its page
        assertTrue(PhoneScreen.tap(activity, lowest));
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void afterSignOutTheNextAccountSeesItsOwnList() throws Exception {
        // friend's list is loaded, then friend signs out from "more"
        LoginController.getInstance().login("friend", "friend1234", null);
        CameraListController.getInstance().refreshCameraList(false);
        assertNotNull(DeviceManager.getInstance().getDeviceBySerial("E22334455"));
        LocalMgtActivity more = Robolectric.buildActivity(LocalMgtActivity.class).setup().visible().get();
        assertTrue(PhoneScreen.tap(more, more.findViewById(R.id.logout_button)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(LiveViewTestSupport.waitFor(more::isFinishing));
        // demo signs in on the sign-in page
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        ((EditText) login.findViewById(R.id.edtUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("demo1234");
        assertTrue(PhoneScreen.tap(login, login.findViewById(R.id.btnLogin)));
        assertTrue(LiveViewTestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        ListView list = ((PullToRefreshListView) open().findViewById(R.id.myPullRefreshListView)).refreshableView;
        assertTrue(LiveViewTestSupport.waitFor(() -> rowOf(list, "Front door") != null));
        assertNull(rowOf(list, "Workshop"));
    }

    @Test
    public void listScrollsToItsLastRow() throws Exception {
        ListView list = ((PullToRefreshListView) open().findViewById(R.id.myPullRefreshListView)).refreshableView;
        // the Chime as a list answer without its status (no extStatus) leaves it: its battery level is not known yet
        DeviceManager.getInstance().getDeviceBySerial("W10000001").deviceStatus = null;
        // scrolled down row by row as a user does, the rows are made as they come into view (the Chime, a WLB with battery)
        int last = list.getAdapter().getCount() - 1;
        for (int i = 0; i <= last; i++) {
            list.setSelection(i);
            list.layout(0, 0, 480, 800);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(last, list.getLastVisiblePosition());
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void inviteRowTakingLivingRoomsRowViewOnATurnedPhoneShowsNoUpgrade() throws Exception {
        CameraListActivity activity = open();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.myPullRefreshListView)).refreshableView;
        String title = activity.getString(R.string.share_my_title, "1");
        assertTrue(LiveViewTestSupport.waitFor(() -> rowOf(list, title) != null));
        // on a turned phone fewer rows fit: Living room (its upgrade waits) leaves at the bottom before the invite
        // row comes in again at the top, in Living room's view
        inviteRowTakesTheViewOf(activity, list, title, "Living room", "camera_list_invite_reused_turned", R.id.mUpdateBtn);
    }

    /**
     * A finger drags the list up until the named row comes in at the bottom, in the view the invite row (at the top)
     * left, its marks showing; and back down: the invite row comes in again, now in that view, with none of them.
     */
    private static void inviteRowTakesTheViewOf(CameraListActivity activity, ListView list, String title, String name,
                                                String picture, int... marks) throws Exception {
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        View row = null;
        while (row == null && list.canScrollList(1)) {
            list.scrollListBy(60);
            ShadowLooper.idleMainLooper();
            View last = list.getChildAt(list.getChildCount() - 1);
            row = name.contentEquals(((TextView) last.findViewById(R.id.myDeviceTitle)).getText()) ? last : null;
        }
        for (int mark : marks) {
            assertTrue(row.findViewById(mark).isShown());
        }
        while (list.canScrollList(-1)) {
            list.scrollListBy(-60);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getChildAt(0) == row && title.contentEquals(((TextView) row.findViewById(R.id.myDeviceTitle)).getText()));
        PhoneScreen.draw(activity, picture);
        for (int mark : marks) {
            assertFalse(row.findViewById(mark).isShown());
        }
    }
}
