/*
 * Shows one URL in a WebActivity. onCreate reads the intent extras and builds the title bar and
 * the web content. Once the base class reports the WebView ready, onWebViewInited installs
 * MyWebViewClient and loads the URL, posting mPostData when it is given. onKeyDown and finish
 * together decide whether leaving returns to the main tab or just closes this screen.
 */
package com.oblatix.discovery;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.oblatix.R;
import com.videogo.add.ActivityUtil;

@Route(path = "/web/CommonWebActivity", extras = 5)
public class CommonWebActivity extends WebActivity {
    private String mUrl;
    private String mPostData;
    private boolean mIsShowTitle;
    private boolean mIsBackKey = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        initData();
        initTitleBar();
        initWebContent();
    }

    private void initData() {
        mUrl = getIntent().getStringExtra("com.annkenova.EXTRA_URL");
        mPostData = getIntent().getStringExtra("com.annkenova.EXTRA_POST_DATA");
        // The title is shown unless the extra is explicitly false.
        mIsShowTitle = getIntent().getBooleanExtra("com.annkenovaEXTRA_WEBVIEW_IS_SHOW_TITLE", true);
    }

    private void initTitleBar() {
        addTitleBack();
        addTitleMenuButton();
        setTitleVisibility(mIsShowTitle);
    }

    @Override
    protected void onWebViewInited(int webViewIndex, HikWebView webView) {
        super.onWebViewInited(webViewIndex, webView);
        
        webView.setWebViewClient(new MyWebViewClient());
        loadUrl(mUrl, mPostData);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
    
        // When the back-to-finish extra is set, mIsBackKey lets finish close this screen even if
        // is_back_maintab is also set.
        if ((keyCode == KeyEvent.KEYCODE_BACK) 
                && getIntent().getBooleanExtra("com.annkenovaEXTRA_IS_BACK_KEY_TO_FINISH", false)) {
            mIsBackKey = true;
            finish();
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        
        return ret;
    }
    
    @Override
    public void finish() {
        // With is_back_maintab set, any other finish call, including closePage from a page, goes
        // to the main tab through ActivityUtil, and super.finish is not called here.
        if (!mIsBackKey && getIntent().getBooleanExtra("is_back_maintab", false)) {
            ActivityUtil.toMainTabActivity();
        } else {
            super.finish();
        }
    }

    class MyWebViewClient extends WebActivity.CustomWebViewClient {
        private MyWebViewClient() {
            super();
        }

        @Override
        public void onPageStartedCompat(WebView view, String url, Bitmap favicon) {
            super.onPageStartedCompat(view, url, favicon);

            // Every page start replaces the title with the loading string until something sets it
            // again.
            setTitle(R.string.loading);
        }
    }
}
