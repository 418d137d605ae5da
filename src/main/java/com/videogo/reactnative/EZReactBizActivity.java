/*
 * Hosts a React Native business page. The activity is registered with ActivityStack from onCreate
 * until onDestroy. While it is resumed it sets AppSettings.initialized to true, and it sets it
 * back to false once paused. Each override calls super before doing the app's own bookkeeping.
 */
package com.videogo.reactnative;

import android.os.Bundle;

import com.videogo.ezhybridnativesdk.EZReactActivity;

import unnamed.ActivityStack;
import unnamed.AppSettings;

public class EZReactBizActivity extends EZReactActivity {
    public static int instanceCount = 0;
    /** Set when a push arrives in the foreground, before the notifier screen opens over this one. */
    public static boolean disableSendOnPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppSettings.getInstance().initialized = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppSettings.getInstance().initialized = false;
    }
}
