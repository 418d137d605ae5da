/*
 * Application subclass that wires up app-wide services when the process starts: routing, the app
 * manager, React Native, the crash handler, the cookie manager and logging, and then
 * permission-dependent loading when allowed. It keeps one static reference to itself and holds the
 * current main tab activity. It forces the font scale back to the default and restarts the app at
 * its loading screen when the system locale changes.
 */
package com.oblatix.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.oblatix.login.LoadingActivity;
import com.oblatix.xrouter.XRouter;
import com.tencent.mars.xlog.Log;
import com.videogo.main.AppManager;
import com.videogo.permission.PermissionHelper;
import com.videogo.reactnative.RNActivityUtils;
import com.videogo.util.LanguageUtil;
import com.videogo.util.LogUtil;

import java.util.Locale;

public class CustomApplication extends Application {
    private static Locale mLocale = Locale.getDefault();
    private static CustomApplication mInstance = null;
    private static String TAG = "CustomApplication";

    private MainTabActivity mainTabActivity;
    private AppManager mAppManager = null;
    private CrashHandler mCrashHandler = null;

    public CustomApplication(){
        // Set in the constructor, so getApplication works even before onCreate runs.
        mInstance = this;
    }

    public static CustomApplication getApplication() {
        if (mInstance == null) {
            // Throws instead of returning null, so callers fail at once when no instance exists.
            throw new NullPointerException("app not create or be terminated!");
        } else {
            return mInstance;
        }
    }

    public MainTabActivity getMainTabActivity() {
        return mainTabActivity;
    }

    public void setMainTabActivity(MainTabActivity mainTabActivity) {
        this.mainTabActivity = mainTabActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initXRouter(this);

        mAppManager = AppManager.getInstance();
        mAppManager.initialize(this);
        RNActivityUtils.initReactNative(this);
        mCrashHandler = CrashHandler.getInstance();
        // The crash handler keeps the application context in a static field, which outlives any
        // activity.
        mCrashHandler.init(getApplicationContext());
        // Any Throwable from creating the cookie sync manager is printed and ignored so start-up
        // continues.
        try {
            CookieSyncManager.createInstance(getApplication());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        AppManager.initOblatixLog(this);

        // Below API 23 there are no runtime permissions, so loading runs straight away; from API
        // 23 it runs here only when PermissionHelper.hasForcePermissions reports true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionHelper.hasForcePermissions(getApplication())) {
            AppManager.permissionsGrantedLoad(getApplication());
        }

        LogUtil.debugLog(TAG, "CustomApplication::onCreate()");
    }

    private void initXRouter(Application application) {
        XRouter.setScheme("camapp");
        XRouter.setAuthority("api.camapp.example");
        XRouter.init(application);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mAppManager.terminate();
        LogUtil.debugLog(TAG, "CustomApplication::onTerminate()");
        // The xlog appender is closed last, after the final debug line has been logged.
        Log.appenderClose();
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.debugLog(TAG, "CustomApplication::onLowMemory()");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed in attachBaseContext, before any class from a secondary dex
        // file is loaded.
        if (Build.VERSION.SDK_INT >= 14) {
            MultiDex.install(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Resources res;
        if (newConfig.fontScale != 1) {
            res = getResources();
        }
        super.onConfigurationChanged(newConfig);
        try {
            Locale newLang = LanguageUtil.getLocale(newConfig);
            LogUtil.verboseLog(TAG, "onConfigurationChanged newLang:" + newLang.toString());
            // Locales are compared by their string form, e.g. en_US against zh_CN; only a change
            // applies the new locale and relaunches LoadingActivity, and mLocale starts as the
            // process's default locale.
            if (!TextUtils.equals(mLocale.toString(), newLang.toString())) {
                mLocale = newLang;
                LanguageUtil.applyLocale(getApplication(), newLang);
                Intent i = new Intent(this, LoadingActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is needed because the start comes from the application, not from an
                // activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        try {
            Configuration newConfig = res.getConfiguration();
            // Any font scale other than 1, e.g. 1.3, replaces the whole configuration with
            // defaults, which puts fontScale back to 1 for the shared Resources.
            if (newConfig.fontScale != 1) {
                newConfig = new Configuration();
                newConfig.setToDefaults();
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
