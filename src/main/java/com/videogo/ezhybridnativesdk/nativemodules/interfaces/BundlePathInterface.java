package com.videogo.ezhybridnativesdk.nativemodules.interfaces;

import android.content.Context;

/** Where the hybrid bundles are kept on the device. */
public interface BundlePathInterface {
    String getBundleRootPath(Context context);
}
