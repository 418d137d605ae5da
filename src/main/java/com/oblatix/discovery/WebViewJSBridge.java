/*
 * Connects a WebView's script to native handlers and sends answers back to it. The constructor
 * registers a ScriptInterface under JS_OBJECT. Each script call is posted to the main looper, its
 * message is parsed into a JSONObject, and the call is passed to dispatch. Handlers answer through
 * callResponseCallback, which builds the response JSON and loads a javascript: URL on the main
 * thread.
 */
package com.oblatix.discovery;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.videogo.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge between a page's script and the app. The page calls
 * {@code window.OblatixJSBridge.call(functionName, messageJson, callbackId)}; the call goes to the
 * registered JsHandlers in order until one takes it. The answer goes back as
 * {@code OblatixJSBridge.onResponse(callbackId, {"code":..,"msg":..,"data":..})}.
 */
public class WebViewJSBridge {

    private static final String TAG = "WebViewJSBridge";
    public static final String JS_OBJECT = "OblatixJSBridge";

    private final WebView mWebView;
    private final List<JsHandler> mHandlers = new ArrayList<JsHandler>();
    /**
     * Script calls arrive off the main thread, and the WebView must be used on the main thread. So
     * both incoming calls and outgoing responses are posted through this handler.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public WebViewJSBridge(WebView webView) {
        mWebView = webView;
        // The interface is registered before any page uses it, so pages loaded into this WebView
        // afterwards can reach it.
        mWebView.addJavascriptInterface(new ScriptInterface(), JS_OBJECT);
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void addJsHandler(JsHandler handler) {
        mHandlers.add(handler);
    }

    /** Runs on the main thread; returns whether a handler took the call. */
    public boolean dispatch(String functionName, JSONObject message, String callbackId) {
        for (JsHandler handler : mHandlers) {
            // The search stops at the first handler that returns true. A handler added earlier
            // therefore wins over later ones for the same function name.
            if (handler.handle(this, functionName, message, callbackId)) {
                return true;
            }
        }
        LogUtil.debugLog(TAG, "unhandled js call: " + functionName);
        return false;
    }

    public void callResponseCallback(String callbackId) {
        callResponseCallback(callbackId, 0, null, null);
    }

    public void callResponseCallback(String callbackId, int code) {
        callResponseCallback(callbackId, code, null, null);
    }

    public void callResponseCallback(String callbackId, int code, String msg) {
        callResponseCallback(callbackId, code, msg, null);
    }

    public void callResponseCallback(String callbackId, int code, String msg, JSONObject data) {
        // A call without a callback id gets no answer.
        if (callbackId == null || callbackId.length() == 0) {
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("code", code);
            if (msg != null) {
                response.put("msg", msg);
            }
            if (data != null) {
                response.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback id is quoted as a JS string literal and the response is inserted as an
        // object literal. For example, id cb1 with code 0 gives a call
        // onResponse("cb1",{"code":0}) on JS_OBJECT.
        final String script = "javascript:" + JS_OBJECT + ".onResponse(" + JSONObject.quote(callbackId) + ","
                + response.toString() + ")";
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(script);
            }
        });
    }

    /** Takes the page's calls; returns true when it handled the function. */
    public interface JsHandler {
        boolean handle(WebViewJSBridge jsBridge, String functionName, JSONObject message, String callbackId);
    }

    final class ScriptInterface {
        @JavascriptInterface
        public void call(final String functionName, final String message, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = null;
                    // A null or empty message gives a null JSONObject. Malformed JSON is logged
                    // and also dispatched as null, so handlers must accept a null message.
                    if (message != null && message.length() > 0) {
                        try {
                            json = new JSONObject(message);
                        } catch (JSONException e) {
                            LogUtil.debugLog(TAG, "bad js message: " + message);
                        }
                    }
                    dispatch(functionName, json, callbackId);
                }
            });
        }
    }

    /** The web view client of a bridged page. */
    public class BridgeWebViewClient extends WebViewClient {
        protected final WebView webView;

        public BridgeWebViewClient(WebView webView) {
            this.webView = webView;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }
    }
}
