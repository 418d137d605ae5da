/*
 * Holds the hybrid SDK's host-supplied objects in static fields for the whole process. init stores
 * the application, bundle path, package and request parameters and then starts BundleManager. The
 * log, util and notification modules have separate setters and stay null until the host sets them.
 * Pages and modules read everything back through the getters. EZReactActivity calls
 * createNativeModules once for each React context it opens, so host modules are included only when
 * init ran before that page was created.
 */
package com.videogo.ezhybridnativesdk;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.videogo.ezhybridnativesdk.nativemodules.BundleManager;
import com.videogo.ezhybridnativesdk.nativemodules.UIControllerModule;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.BundlePathInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.LogModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.NotificationModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.PubParamsInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterface;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterfaceDef;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UtilModuleInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry of the hybrid (React Native) SDK: the host registers its parameters, package and
 * modules once (init), and the SDK's pages and modules read them from here.
 */
public class EZReactContextManager {

    /**
     * Null until init runs; the same holds for the three fields below it.
     */
    private static Application sApplication;
    private static BundlePathInterface sBundlePathInterface;
    private static EZReactPackage sPackage;
    private static PubParamsInterface sPubParamsInterface;
    /**
     * Null until setLogModule is called, so readers must allow for no logger.
     */
    private static LogModuleInterface sLogModule;
    private static UtilModuleInterface sUtilModule;
    private static NotificationModuleInterface sNotificationModule;
    /**
     * Starts as the do-nothing default, so the getter returns a usable router even before the host
     * registers one.
     */
    private static UIControllerModuleInterface sUIControllerModule = new UIControllerModuleInterfaceDef();

    /** Registers the host and loads the bundle list (assets and files) in the background. */
    public static void init(Application application, BundlePathInterface bundlePath, EZReactPackage reactPackage,
                            PubParamsInterface pubParams) {
        sApplication = application;
        sBundlePathInterface = bundlePath;
        sPackage = reactPackage;
        sPubParamsInterface = pubParams;
        // Runs last, after every field above has been stored.
        BundleManager.initBundleInfo(application);
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static BundlePathInterface getBundlePathInterface() {
        return sBundlePathInterface;
    }

    public static PubParamsInterface getPubParamsInterface() {
        return sPubParamsInterface;
    }

    public static void setLogModule(LogModuleInterface logModule) {
        sLogModule = logModule;
    }

    public static LogModuleInterface getLogModule() {
        return sLogModule;
    }

    public static void setUtilModule(UtilModuleInterface utilModule) {
        sUtilModule = utilModule;
    }

    public static UtilModuleInterface getUtilModule() {
        return sUtilModule;
    }

    public static void setNotificationModuleInterface(NotificationModuleInterface notificationModule) {
        sNotificationModule = notificationModule;
    }

    public static NotificationModuleInterface getNotificationModuleInterface() {
        return sNotificationModule;
    }

    public static void setUIControllerModule(UIControllerModuleInterface uiControllerModule) {
        // A null argument restores the default, so this field never holds null and
        // getUIControllerModuleInterface never returns null.
        sUIControllerModule = uiControllerModule != null ? uiControllerModule : new UIControllerModuleInterfaceDef();
    }

    public static UIControllerModuleInterface getUIControllerModuleInterface() {
        return sUIControllerModule;
    }

    /** The native modules of one React context: the SDK's own and the host package's. */
    public static List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
        List<ReactContextBaseJavaModule> modules = new ArrayList<ReactContextBaseJavaModule>();
        // The SDK module is added first. EZReactActivity.getNativeModule returns the first module
        // whose name matches, so a host module with the same name is never found.
        modules.add(new UIControllerModule(reactContext));
        // Before init, or when the host gave no package, the list holds only the UI controller
        // module.
        if (sPackage != null) {
            modules.addAll(sPackage.createNativeModules(reactContext));
        }
        return modules;
    }
}
