/*
 * Supplies the hybrid runtime with this app's native modules: each createNativeModules call
 * returns a new list holding one new manager module bound to the given React context.
 */
package com.videogo.reactnative;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.videogo.ezhybridnativesdk.EZReactPackage;

import java.util.ArrayList;
import java.util.List;

/** The app's native module for the hybrid pages: OblatixRNManager ("OblatixRNBridge"). */
public class OblatixRNPackage implements EZReactPackage {
    @Override
    public List<ReactContextBaseJavaModule> createNativeModules(ReactApplicationContext reactContext) {
        List<ReactContextBaseJavaModule> modules = new ArrayList<ReactContextBaseJavaModule>();
        modules.add(new OblatixRNManager(reactContext));
        return modules;
    }
}
