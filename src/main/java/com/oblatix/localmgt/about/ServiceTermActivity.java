/*
 * Shows the terms of service in a web view, picking the page by the language that LanguageHelper
 * reports, with a close button that finishes the activity.
 */
package com.oblatix.localmgt.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.WebViewEx;

import unnamed.LanguageHelper;

public class ServiceTermActivity extends RootActivity implements View.OnClickListener {
  
    private Button mCancelBtn = null;
    private WebViewEx mProvisiontWv = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_term_page);
        // findViews runs first because initUI uses the web view it binds.
        findViews();
        initUI();
    }

    private void initUI() {
        // JavaScript is enabled before any page is loaded, so it applies to the first load.
        mProvisiontWv.getSettings().setJavaScriptEnabled(true);
        LanguageHelper languageHelper = new LanguageHelper(this);
        String language = languageHelper.getLanguage();
        // Only zh, fr, it and es have their own URL resources. Matching is exact, so de, or a
        // value such as zh-CN, falls back to the English page.
        if(language.equals("zh")) {
            mProvisiontWv.loadUrl(getString(R.string.china_provisiont_url));
        } else if(language.equals("fr")) {
            mProvisiontWv.loadUrl(getString(R.string.french_provisiont_url));
        } else if(language.equals("it")) {
            mProvisiontWv.loadUrl(getString(R.string.italy_provisiont_url));
        } else if(language.equals("es")) {
            mProvisiontWv.loadUrl(getString(R.string.spain_provisiont_url));
        } else {
            mProvisiontWv.loadUrl(getString(R.string.english_provisiont_url));
        }
    }

    private void findViews() {
        mCancelBtn = (Button) findViewById(R.id.close_btn);
        mCancelBtn.setOnClickListener(this);
        mProvisiontWv = (WebViewEx) findViewById(R.id.provisiont_wv);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;
            default:

                break;
        }
    }
}
