package com.oblatix.discovery;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages: openWebView opens the web screen on the URL; the page's script calls reach the app through the JS bridge and get answers. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    @Test
    public void pageIsOpenedAndBridgeCallsAreAnswered() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebUtils.openWebView(host, "http://127.0.0.1/help.html", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/help.html", intent.getStringExtra("com.annkenova.EXTRA_URL"));

        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        HikWebView webView = page.getWebView();
        assertEquals("http://127.0.0.1/help.html", shadowOf(webView).getLastLoadedUrl());
        WebViewJSBridge bridge = webView.getJsBridge();

        assertTrue(bridge.dispatch("getNetWork", null, "cb1"));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:OblatixJSBridge.onResponse(\"cb1\",{\"code\":0,\"data\":{\"type\":"));

        assertTrue(bridge.dispatch("copyLink", new JSONObject("{\"url\":\"http://127.0.0.1/x\"}"), "cb2"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/x", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertFalse(bridge.dispatch("pay", null, "cb3"));
        assertTrue(bridge.dispatch("closePage", null, "cb4"));
        assertTrue(page.isFinishing());
    }
}
