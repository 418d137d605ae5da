package com.oblatix.realplay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.videogo.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.AppSettings;

/**
 * Keeps the combined panorama of each PTZ camera as a file, named after the camera's serial and
 * the picture's cloud URL, so a known URL is shown without fetching it again.
 */
public class PanoriamicManager {

    private static final String TAG = "PanoriamicManager";

    private final File mDir;

    public PanoriamicManager() {
        this(new File(AppSettings.getExternalDir(), "Panoramic"));
    }

    PanoriamicManager(File dir) {
        this.mDir = dir;
    }

    /** The file of the panorama of this camera with this URL. */
    public String getFilePath(String deviceSerial, String picUrl) {
        String key = picUrl == null ? "" : Integer.toHexString(picUrl.hashCode());
        return new File(mDir, deviceSerial + "_" + key + ".jpg").getPath();
    }

    /** The stored panorama, or null when none is stored for this URL. */
    public Bitmap getBitmap(String deviceSerial, String picUrl) {
        File file = new File(getFilePath(deviceSerial, picUrl));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public boolean saveBitmap(Bitmap bitmap, String deviceSerial, String picUrl) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(getFilePath(deviceSerial, picUrl));
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtil.errorLog(TAG, "mkdirs failed: " + dir);
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "saveBitmap " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** After an upload the panorama is kept under the URL the cloud gave it. */
    public boolean renameBitmapFile(String deviceSerial, String oldUrl, String newUrl) {
        File from = new File(getFilePath(deviceSerial, oldUrl));
        return from.exists() && from.renameTo(new File(getFilePath(deviceSerial, newUrl)));
    }
}
