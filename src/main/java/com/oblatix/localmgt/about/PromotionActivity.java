/*
 * Loads a recommendation page in the inherited web view. Its address is built from the settings
 * base URL, the current session id and two fixed query suffixes, and it is loaded once the web
 * view reports it is ready.
 */
package com.oblatix.localmgt.about;

import android.os.Bundle;

import com.oblatix.discovery.HikWebView;
import com.oblatix.discovery.WebActivity;

import unnamed.UrlConfig;
import unnamed.VideoGoApi;
import unnamed.AppSettings;

public class PromotionActivity extends WebActivity {

    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: onWebViewInited loads mUrl, which would otherwise still be
        // null.
        initData();
        initTitleBar();
        initWebContent();
    }

    private void initData() {
        AppSettings localInfo = AppSettings.getInstance();
        mUrl = localInfo.getBaseUrl(false) + "/mobileApp/Recommend/index.jsp?sessionId="
                + VideoGoApi.getInstance().sessionId + UrlConfig.fromQuery + UrlConfig.versionQuery;
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
    }

    @Override
    protected void onWebViewInited(int resultCode, HikWebView hikWebView) {
        super.onWebViewInited(resultCode, hikWebView);
        // The page is loaded whatever resultCode the parent reports.
        hikWebView.loadUrl(mUrl);
    }
}
