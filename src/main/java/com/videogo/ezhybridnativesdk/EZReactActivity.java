package com.videogo.ezhybridnativesdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.List;

/**
 * The container of one hybrid page: extras "biz" (bundle id) and "entry" (module name), the
 * other extras are the page's initial props. It opens a React context whose native modules
 * (EZReactContextManager.createNativeModules) the page's script calls; this context knows the
 * activity from its first resume until it is destroyed.
 */
public class EZReactActivity extends Activity {

    private ReactApplicationContext mReactContext;
    private List<ReactContextBaseJavaModule> mModules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        mReactContext = new ReactApplicationContext(this);
        mModules = EZReactContextManager.createNativeModules(mReactContext);
    }

    public String getBiz() {
        return getIntent().getStringExtra("biz");
    }

    public String getEntry() {
        return getIntent().getStringExtra("entry");
    }

    /** The native module the page's script finds under this name, or null. */
    public ReactContextBaseJavaModule getNativeModule(String name) {
        for (ReactContextBaseJavaModule module : mModules) {
            if (module.getName().equals(name)) {
                return module;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        mReactContext.onHostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mReactContext.onHostDestroy();
        super.onDestroy();
    }
}
