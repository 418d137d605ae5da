/*
 * Keeps a home-screen shortcut for the app by talking to the launcher. hasShortcut asks the
 * launcher's favorites providers whether a title exists. addShortcut and delShortcut send install
 * and uninstall broadcasts that carry an intent built by launchIntent.
 * updateUserMicroportalShortcut ties these together: it finds the package's launch activity and
 * adds a shortcut under the app's label only when hasShortcut finds none.
 */
package com.oblatix.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;

/**
 * The app's shortcut on the home screen, through the launcher's shortcut broadcasts.
 */
public final class ShortcutUtils {

    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

    private ShortcutUtils() {
    }

    /** Whether the launcher lists a shortcut with this title (false when it can't be asked). */
    public static boolean hasShortcut(Context context, String title) {
        // Several launcher generations are tried in turn; the first one with a matching row
        // decides, and a launcher that can't be asked just moves on to the next.
        String[] authorities = {"com.android.launcher.settings", "com.android.launcher2.settings",
                "com.android.launcher3.settings"};
        for (String authority : authorities) {
            Cursor cursor = null;
            // The finally block closes the cursor on every path, including the early return true.
            try {
                cursor = context.getContentResolver().query(
                        Uri.parse("content://" + authority + "/favorites?notify=true"),
                        new String[]{"title"}, "title=?", new String[]{title}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                // A query that throws counts as "no match here", so a missing provider gives false
                // rather than an error.
                LogUtil.debugLog("ShortcutUtils", "launcher " + authority + ": " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    /** Adds a shortcut that starts the activity; a null title means the app's name. */
    public static void addShortcut(Context context, String title, String activityClassName) {
        Intent shortcut = new Intent(ACTION_INSTALL);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, TextUtils.isEmpty(title) ? appName(context) : title);
        shortcut.putExtra("duplicate", false);
        // delShortcut builds this intent the same way through launchIntent, so an uninstall can
        // describe the same shortcut that was installed.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, activityClassName));
        ApplicationInfo info = context.getApplicationInfo();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, info.icon));
        context.sendBroadcast(shortcut);
    }

    /**
     * Unlike addShortcut, the title is sent as given, so pass the name the shortcut was added
     * under.
     */
    public static void delShortcut(Context context, String title, String activityClassName) {
        Intent shortcut = new Intent(ACTION_UNINSTALL);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent(context, activityClassName));
        context.sendBroadcast(shortcut);
    }

    /**
     * After a login: the app's shortcut is put back when the launcher has none under the app's
     * name (e.g. after the old-name shortcut was removed).
     */
    public static void updateUserMicroportalShortcut() {
        Context context = AppManager.getInstance().getApplication();
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // No launch activity or component means nothing is added. The check uses appName, the same
        // name a null title becomes in addShortcut, so a second call finds the first shortcut.
        if (launch != null && launch.getComponent() != null && !hasShortcut(context, appName(context))) {
            addShortcut(context, null, launch.getComponent().getClassName());
        }
    }

    private static Intent launchIntent(Context context, String activityClassName) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(context.getPackageName(), activityClassName));
        return intent;
    }

    private static String appName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
