/*
 * Shows a web page whose URL and optional post data come from intent extras, inside the shared web
 * activity. onCreate reads the extras. onWebViewInited then installs this screen's own client and
 * loads the URL with the post data. While a page starts, the client shows a loading title. On a
 * load error it shows a dialog whose only button closes the activity.
 */
package com.oblatix.devicemgt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import com.oblatix.R;
import com.oblatix.discovery.HikWebView;
import com.oblatix.discovery.WebActivity;
import com.videogo.util.LogUtil;

public class W3WebActivity extends WebActivity {
    private String mUrl;
    private String mPostData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initTitleBar();
        setHistoryBack(false);
        initWebContent();
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("com.annkenova.EXTRA_URL");
        LogUtil.infoLog("W3WebActivity", "mUrl = " + mUrl);
        mPostData = getIntent().getStringExtra("com.annkenova.EXTRA_POST_DATA");
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
    }

    @Override
    public void onWebViewInited(int viewIndex, HikWebView webView) {
        super.onWebViewInited(viewIndex, webView);
        webView.setWebViewClient(new MyWebViewClient());
        // The load starts here, after the client above is set, so the first page's start and error
        // events reach MyWebViewClient.
        loadUrl(mUrl, mPostData);
    }

    class MyWebViewClient extends CustomWebViewClient {
        @Override
        public void onPageStartedCompat(WebView webView, String url, Bitmap bitmap) {
            super.onPageStartedCompat(webView, url, bitmap);
            setTitle(R.string.loading);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.infoLog("onReceivedError", "onReceivedError");
            // The dialog is skipped once the activity is destroyed, because an AlertDialog needs a
            // live window.
            if (!isDestroyed()) {
                showDialog();
            }
        }
    }

    private void showDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.w3_wifi_description).setPositiveButton(R.string.dialog_known,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }
}
