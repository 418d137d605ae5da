/*
 * Shows the registration terms page. A WebViewEx with JavaScript enabled loads a URL string
 * resource chosen by the language that LanguageHelper reports, and the cancel button closes the
 * activity.
 */
package com.oblatix.register;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.WebViewEx;

import unnamed.LanguageHelper;

public class RegisterDealActivity extends RootActivity implements OnClickListener {
    private Button mBack = null;
    private WebViewEx mProvisiontWv = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_deal);
        // Views must be bound first, because initUI uses mProvisiontWv straight away.
        findViews();
        initUI();
    }
    private void initUI() {
        mProvisiontWv.getSettings().setJavaScriptEnabled(true);
        LanguageHelper languageHelper = new LanguageHelper(this);
        	String language = languageHelper.getLanguage();
        	// zh, fr, it and es each have their own URL resource; any other code, for example de,
        	// gets the English URL. equals is called on the returned value, so getLanguage must
        	// not return null.
        	if(language.equals("zh")){
        		mProvisiontWv.loadUrl(getString(R.string.china_provisiont_url));
        	}else if(language.equals("fr")){
        		mProvisiontWv.loadUrl(getString(R.string.french_provisiont_url));
        	}else if (language.equals("it")) {
        		mProvisiontWv.loadUrl(getString(R.string.italy_provisiont_url));
			}else if(language.equals("es")){
        		mProvisiontWv.loadUrl(getString(R.string.spain_provisiont_url));
        	}else {
        		mProvisiontWv.loadUrl(getString(R.string.english_provisiont_url));
        	}
        
        
    }
    private void findViews() {
        mBack = (Button) findViewById(R.id.cancel_btn);
        mBack.setOnClickListener(this);
        mProvisiontWv = (WebViewEx) findViewById(R.id.provisiont_wv);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                this.finish();
                break;
            default:
                break;
        }
    }
}
