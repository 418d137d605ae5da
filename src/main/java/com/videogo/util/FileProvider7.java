package com.videogo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.videogo.main.AppManager;

import java.io.File;

/**
 * Uris of the app's files for other apps: content uris from Android 7 on (through the app's
 * FileProvider, authority "<package>.fileprovider"), file uris before.
 */
public final class FileProvider7 {

    private FileProvider7() {
    }

    public static Uri getUriForFile(File file) {
        Context context = AppManager.getInstance().getApplication();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** Puts the file's uri and type into the intent, with read permission for the receiver. */
    public static void setIntentDataAndType(Intent intent, String type, File file) {
        intent.setDataAndType(getUriForFile(file), type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }
}
