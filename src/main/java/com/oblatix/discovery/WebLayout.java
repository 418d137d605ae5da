package com.oblatix.discovery;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * One page of WebActivity: a HikWebView filling a frame. Its clients are inner classes so that
 * they keep the HikWebView behaviour (URL handling, JS bridge) of this layout's web view.
 */
public class WebLayout extends FrameLayout {

    private final HikWebView mWebView;

    public WebLayout(Context context) {
        super(context);
        mWebView = new HikWebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public HikWebView getWebView() {
        return mWebView;
    }

    public void onResume() {
        mWebView.callOnResume();
    }

    public void onPause() {
        mWebView.callOnPause();
    }

    public void onDestroy() {
        removeView(mWebView);
        mWebView.destroy();
    }

    public class WebChromeClient extends HikWebView.HikWebChromeClient {
        public WebChromeClient() {
            WebLayout.this.mWebView.super();
        }
    }

    public class WebViewClient extends HikWebView.HikWebViewClient {
        public WebViewClient() {
            WebLayout.this.mWebView.super();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            onPageStartedCompat(view, url, favicon);
        }

        /** Called when a page starts loading. */
        public void onPageStartedCompat(WebView view, String url, Bitmap favicon) {
        }
    }
}
