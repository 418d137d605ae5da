package com.videogo.reactnative;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.oblatix.xrouter.XRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hybrid pages: a page started by RNActivityUtils finds the app's module "OblatixRNBridge"; its calls open a web page and close the page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OblatixRNManagerTest {

    @Test
    public void pageScriptCallsReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        com.videogo.main.AppManager.getInstance().initialize(app);
        XRouter.init(app);
        RNActivityUtils.initReactNative(app);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        RNActivityUtils.startPirSettingActivity(settings, "C12345678", "index", true);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals("ModulePIRSetting", intent.getStringExtra("biz"));

        EZReactBizActivity page = Robolectric.buildActivity(EZReactBizActivity.class, intent).setup().get();
        OblatixRNManager bridge = (OblatixRNManager) page.getNativeModule("OblatixRNBridge");

        bridge.openH5("http://127.0.0.1/page.html");
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("com.oblatix.discovery.CommonWebActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page.html", web.getStringExtra("com.annkenova.EXTRA_URL"));

        bridge.popNativeNavigation();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
