package com.videogo.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * Reads the signing certificate of an installed package.
 */
public final class SigntureUtil {

    private SigntureUtil() {
    }

    /**
     * The hash code of the package's first signing certificate, or 0 when the package isn't
     * installed or carries no signature.
     */
    @SuppressWarnings("deprecation")
    public static int getSignatureHash(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            return signatures == null || signatures.length == 0 ? 0 : signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
