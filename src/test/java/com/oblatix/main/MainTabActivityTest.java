/*
 * Exercises the signed-in main tab against a stub cloud server: which screen each tab hosts,
 * switching tabs by button and by intent extra, the unread-alarm badge, and the screens started
 * for different accounts. signIn grants storage permissions, starts the server, points the default
 * domain at it and signs in as demo. stopStandIn stops the server and clears the area domain. The
 * TabContentHost shadow, registered through @Config, gives Robolectric's TabHost a current view so
 * tab switches have a frame to animate. tabScreen and startedScreens read back the shadows' record
 * of tab specs and started intents.
 */
package com.oblatix.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.oblatix.R;
import com.oblatix.accountmgt.AreaSelectActivity;
import com.oblatix.password.ResetPassWordActivity;
import com.oblatix.cameralist.CameraListActivity;
import com.oblatix.localmgt.LocalMgtActivity;
import com.oblatix.message.MessageTabActivity;
import com.oblatix.stubserver.StubCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import unnamed.AlarmMessageManager;
import unnamed.AppSettings;
import unnamed.LoginController;
import unnamed.VideoGoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screen after sign-in: its three tabs, the tab buttons and the unread badge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, shadows = MainTabActivityTest.TabContentHost.class)
public class MainTabActivityTest {

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The default domain is set to the stub server before login, so sign-in goes to it.
        AppSettings.defaultDomain = StubCloudServer.start();
        LoginController.getInstance().login("demo", "demo1234", null);
    }

    @After
    public void stopStandIn() {
        StubCloudServer.stop();
        // the area domain points at this server; later tests start another one
        AppSettings.getInstance().setDomainAddress("");
    }

    @Test
    public void tabsSwitchByButtonAndExtraAndBadgeShowsUnread() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TabHost tabHost = activity.getTabHost();
        // Robolectric's TabHost keeps the added tabs itself (the TabWidget stays empty): check each tab's screen
        ShadowTabHost tabs = shadowOf(tabHost);
        // Each tab's spec holds an intent naming its activity; tabScreen reads the class name from
        // that intent.
        assertEquals(CameraListActivity.class.getName(), tabScreen(tabs, MainTabActivity.TAB_MYVSTONE));
        assertEquals(MessageTabActivity.class.getName(), tabScreen(tabs, MainTabActivity.TAB_MESSAGE));
        assertEquals(LocalMgtActivity.class.getName(), tabScreen(tabs, MainTabActivity.TAB_MORE));
        // Without an extra, the camera-list tab is the current one.
        assertEquals(MainTabActivity.TAB_MYVSTONE, tabHost.getCurrentTabTag());

        // Clicking a tab's layout changes the TabHost's current tag straight away, with no looper
        // idle in between.
        activity.findViewById(R.id.tab_more_layout).performClick();
        assertEquals(MainTabActivity.TAB_MORE, tabHost.getCurrentTabTag());
        activity.findViewById(R.id.tab_message_layout).performClick();
        assertEquals(MainTabActivity.TAB_MESSAGE, tabHost.getCurrentTabTag());

        // the demo account has one unread alarm on the stand-in server
        AlarmMessageManager.getInstance().refreshUnreadCount();
        // The refreshed count reaches the badge through the main looper, so it is idled before the
        // badge is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView badge = (TextView) activity.findViewById(R.id.message_no_tv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge text has to equal the manager's total written as a plain number.
        assertEquals(String.valueOf(AlarmMessageManager.getInstance().getUnreadTotal()), badge.getText().toString());

        // A fresh activity started with this extra set to message opens on the message tab instead
        // of the first one.
        Intent intent = new Intent(app(), MainTabActivity.class).putExtra("com.annkenovaEXTRA_MAIN_TAB", "message");
        MainTabActivity fromPush = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        assertEquals(MainTabActivity.TAB_MESSAGE, fromPush.getTabHost().getCurrentTabTag());
    }

    @Test
    public void areaPickerOnlyWithoutAreaAndInvitedAccountMustChangePassword() throws Exception {
        // demo has an area: the sign-in answer names its domain, so the picker is not forced
        java.util.List<String> started = startedScreens(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        // Both lists come from the same started-intent queue, so neither screen may be started for
        // demo.
        assertFalse(started.contains(AreaSelectActivity.class.getName()));
        assertFalse(started.contains(ResetPassWordActivity.class.getName()));

        // invited is a second stub account; building the tab after its sign-in must start
        // ResetPassWordActivity.
        LoginController.getInstance().login("invited", "invite1234", null);
        started = startedScreens(Robolectric.buildActivity(MainTabActivity.class).setup().get());
        assertTrue(started.contains(ResetPassWordActivity.class.getName()));
    }

    private static java.util.List<String> startedScreens(android.app.Activity activity) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Drains the shadow's queue of started intents in order. An intent with no component is
        // recorded as an empty name, so the list keeps one entry per start.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() == null ? "" : i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Robolectric's TabActivity hands out a TabHost of its own (not the layout's) that starts no tab activity, so
     * its current view is null; the screen switch animates the layout's tab content frame here instead.
     */
    @Implements(TabHost.class)
    public static class TabContentHost extends ShadowTabHost {
        @RealObject
        private TabHost host;

        @Implementation
        @Override
        protected View getCurrentView() {
            // The tab content frame of the activity's own layout stands in for the current tab
            // view.
            return ((android.app.Activity) host.getContext()).findViewById(android.R.id.tabcontent);
        }
    }

    private static String tabScreen(ShadowTabHost tabs, String tag) {
        // Shadow.extract reaches the ShadowTabSpec behind the spec found by tag; its content
        // intent names the tab's activity.
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tag));
        return spec.getContentAsIntent().getComponent().getClassName();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
