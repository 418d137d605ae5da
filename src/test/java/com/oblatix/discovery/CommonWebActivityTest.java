/*
 * Checks the web page screen and its JS bridge. WebUtils.openWebView is run from a bare host
 * activity, and the intent it starts is used to build CommonWebActivity. The test then calls
 * bridge methods through dispatch and reads each answer as the last URL the WebView loaded, a
 * javascript: call that carries the callback id. It also covers an unknown method, the policy call
 * while the server is down, URL overriding for links that cannot open, and page closing.
 */
package com.oblatix.discovery;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.oblatix.register.RegisterTestSupport;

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
        // A plain Activity serves as host so the intent openWebView starts is recorded on its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebUtils.openWebView(host, "http://127.0.0.1/help.html", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/help.html", intent.getStringExtra("com.annkenova.EXTRA_URL"));

        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        HikWebView webView = page.getWebView();
        assertEquals("http://127.0.0.1/help.html", shadowOf(webView).getLastLoadedUrl());
        WebViewJSBridge bridge = webView.getJsBridge();

        // dispatch returns true for a method the bridge handles. The answer is posted to the main
        // looper, so the looper must be idled before the loaded URL holds callback cb1 with code
        // 0.
        assertTrue(bridge.dispatch("getNetWork", null, "cb1"));
        shadowOf(Looper.getMainLooper()).idle();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:OblatixJSBridge.onResponse(\"cb1\",{\"code\":0,\"data\":{\"type\":"));

        assertTrue(bridge.dispatch("copyLink", new JSONObject("{\"url\":\"http://127.0.0.1/x\"}"), "cb2"));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/x", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // For a method name the bridge does not handle, dispatch returns false.
        assertFalse(bridge.dispatch("pay", null, "cb3"));

        // agreeing to the policy is answered only when the server took it: here no server answers
        RegisterTestSupport.stopServer();
        assertTrue(bridge.dispatch("policySet", null, "cb5"));
        // This answer arrives later than the others, so the test polls until a loaded URL names
        // cb5 before reading it; code 1 is expected.
        RegisterTestSupport.waitFor(() -> shadowOf(webView).getLastLoadedUrl().contains("\"cb5\""));
        answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.startsWith("javascript:OblatixJSBridge.onResponse(\"cb5\",{\"code\":1"));

        // links the app cannot open, or a cloud link without its list, leave the page as it is
        shadowOf(page.getApplication()).checkActivities(true);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:help@oblatix.example"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "shipin7://mobileCloud"));
        shadowOf(page.getApplication()).checkActivities(false);

        // closePage is handled (true) and finishes the page.
        assertTrue(bridge.dispatch("closePage", null, "cb4"));
        assertTrue(page.isFinishing());
    }
}
