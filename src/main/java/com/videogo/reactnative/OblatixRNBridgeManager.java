/*
 * Holds two static fields, an Application and a ReactNativeHost, both starting as null.
 */
package com.videogo.reactnative;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public class OblatixRNBridgeManager {
    private static Application application = null;
    private static ReactNativeHost reactNativeHost = null;
}
