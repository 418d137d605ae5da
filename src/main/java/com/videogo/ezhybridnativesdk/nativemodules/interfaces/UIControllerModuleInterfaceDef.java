package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.app.Activity;

/** Default until the host registers its own: opens nothing. */
public class UIControllerModuleInterfaceDef implements UIControllerModuleInterface {
    @Override
    public void nativeRouterHandler(Activity activity, String type, String displayName) {
    }
}
