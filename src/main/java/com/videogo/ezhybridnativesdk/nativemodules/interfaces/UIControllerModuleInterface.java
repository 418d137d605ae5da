package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.app.Activity;

/** Opens a native page that a hybrid page asks for (type and name as the page gives them). */
public interface UIControllerModuleInterface {
    void nativeRouterHandler(Activity activity, String type, String displayName);
}
