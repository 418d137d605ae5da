package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The app's web view: the hosting screen passes its resume and pause on to it. */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** For the hosting screen's onResume. */
    public void callOnResume() {
        onResume();
    }

    /** For the hosting screen's onPause. */
    public void callOnPause() {
        onPause();
    }

    /** The chrome client of a {@link WebViewEx}; it knows its web view. */
    public static class BaseWebChromeClient extends WebChromeClient {
        protected final WebView webView;

        public BaseWebChromeClient(WebView webView) {
            this.webView = webView;
        }
    }
}
