package com.oblatix.devicelist.w2s;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

/**
 * The W2S base station's own set-up web page, opened when the phone can reach the base station on
 * its network (extra com.annkenova.EXTRA_DEVICE_ID names the device).
 */
public class RouteConfigWebviewAcitivity extends RootActivity {
    /** The base station's page on the local network; a setting, so a run can point it elsewhere. */
    public static String routerPageUrl = "http://router.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route_config_webview_activity);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.auto_wifi_cer_config_title);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.router_web_view);
        // The page's links stay in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(routerPageUrl);
    }
}
