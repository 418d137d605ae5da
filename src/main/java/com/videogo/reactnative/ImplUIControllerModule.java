package com.videogo.reactnative;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.videogo.ezhybridnativesdk.nativemodules.interfaces.UIControllerModuleInterface;
import com.videogo.util.LogUtil;

/**
 * Native pages asked for by hybrid pages: type "h5" opens displayName as a web page, any other
 * type treats displayName as an ARouter path (e.g. "/main/MainTabActivity").
 */
public class ImplUIControllerModule implements UIControllerModuleInterface {
    @Override
    public void nativeRouterHandler(Activity activity, String type, String displayName) {
        if (activity == null || TextUtils.isEmpty(displayName)) {
            return;
        }
        if ("h5".equals(type)) {
            // the web screen by its route, as WebUtils.openWebView opens it
            ARouter.getInstance().build("/web/CommonWebActivity")
                    .withString("com.annkenova.EXTRA_URL", displayName).navigation(activity);
        } else if (displayName.startsWith("/")) {
            ARouter.getInstance().build(displayName).navigation(activity);
        } else {
            LogUtil.debugLog("RN", "no native page for " + type + " " + displayName);
        }
    }
}
