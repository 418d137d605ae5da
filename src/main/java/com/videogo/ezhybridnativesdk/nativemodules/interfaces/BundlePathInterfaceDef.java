package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.content.Context;

/** Default bundle place: files/bundle_android of the app (as BundleManager reads it). */
public class BundlePathInterfaceDef implements BundlePathInterface {
    @Override
    public String getBundleRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/bundle_android";
    }
}
