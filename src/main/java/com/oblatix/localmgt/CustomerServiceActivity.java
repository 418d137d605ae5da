package com.oblatix.localmgt;

import android.os.Bundle;

import com.oblatix.discovery.CommonWebActivity;

import unnamed.UrlConfig;

/**
 * Customer service: the service host's page (UrlConfig.serviceBase) in the web screen.
 */
public class CustomerServiceActivity extends CommonWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("com.annkenova.EXTRA_URL") == null) {
            getIntent().putExtra("com.annkenova.EXTRA_URL", UrlConfig.getUrl(UrlConfig.serviceBase));
        }
        super.onCreate(savedInstanceState);
    }
}
