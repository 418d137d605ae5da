package com.oblatix.localmgt;

import android.os.Bundle;

import com.oblatix.discovery.CommonWebActivity;

/**
 * A web page picked by type (extra com.annkenova.EXTRA_WEBVIEW_TYPE): type 4 is the mall, the
 * same store page as the "store" row of the "more" page.
 */
public class WebViewActivity extends CommonWebActivity {

    public static final int TYPE_MALL = 4;
    static final String MALL_URL = "Http://www.shop.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getIntExtra("com.annkenova.EXTRA_WEBVIEW_TYPE", 0) == TYPE_MALL
                && getIntent().getStringExtra("com.annkenova.EXTRA_URL") == null) {
            getIntent().putExtra("com.annkenova.EXTRA_URL", MALL_URL);
        }
        super.onCreate(savedInstanceState);
    }
}
