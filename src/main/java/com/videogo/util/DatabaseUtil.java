package com.videogo.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.videogo.filesmgt.Image;
import com.videogo.restful.bean.resp.CloudFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DownloadTask;

/**
 * The records of the captures and recordings on the phone, in the images provider
 * (Image.Content.imagesUri) that the pictures screen reads: type (0 picture, 1 video),
 * filePath, thumbPath, folderName (the file's folder), createdTime, deviceSerial, cameraId,
 * and for cloud downloads channelNo, fileId and downloadComplete.
 */
public final class DatabaseUtil {

    private static final Gson GSON = new Gson();

    private DatabaseUtil() {
    }

    /** Records a capture (type 0) or recording (type 1) of a camera; false when it failed. */
    public static boolean insertImage(Context context, String cameraId, String deviceSerial, Calendar time,
                                      String filePath, String thumbPath, int type) {
        return insert(context, values(cameraId, deviceSerial, time, filePath, thumbPath, type)) >= 0;
    }

    /**
     * Records a file downloaded from the cloud; the id of the record, or -1. An unfinished
     * download is picked up again by getUnfinishedDownloadTasks.
     */
    public static long insertImage(Context context, String cameraId, String deviceSerial, Calendar time,
                                   String filePath, String thumbPath, int type, int channelNo, String fileId,
                                   boolean downloadComplete) {
        ContentValues values = values(cameraId, deviceSerial, time, filePath, thumbPath, type);
        values.put("channelNo", channelNo);
        values.put("fileId", fileId);
        values.put("downloadComplete", downloadComplete ? 1 : 0);
        return insert(context, values);
    }

    /** The downloads that didn't finish, to be run again. */
    public static List<DownloadTask> getUnfinishedDownloadTasks(Context context) {
        List<DownloadTask> tasks = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Image.Content.imagesUri,
                    new String[]{"channelNo", "deviceSerial", "fileId", "filePath", "thumbPath"},
                    "downloadComplete=?", new String[]{"0"}, null);
            while (cursor != null && cursor.moveToNext()) {
                JsonObject file = new JsonObject();
                file.addProperty("serial", cursor.getString(1));
                file.addProperty("fileId", cursor.getString(2));
                DownloadTask task = new DownloadTask(cursor.getInt(0), GSON.fromJson(file, CloudFile.class));
                task.filePath = cursor.getString(3);
                task.thumbnailPath = cursor.getString(4);
                tasks.add(task);
            }
        } catch (Exception e) {
            LogUtil.errorLog("DatabaseUtil", "unfinished downloads: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tasks;
    }

    /** Removes the record of a file. */
    public static int deleteImage(Context context, String filePath) {
        return context.getContentResolver().delete(Image.Content.imagesUri, "filePath=?", new String[]{filePath});
    }

    private static ContentValues values(String cameraId, String deviceSerial, Calendar time, String filePath,
                                        String thumbPath, int type) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("filePath", filePath);
        values.put("thumbPath", thumbPath);
        File folder = filePath == null ? null : new File(filePath).getParentFile();
        values.put("folderName", folder == null ? "" : folder.getName());
        values.put("createdTime", (time != null ? time : Calendar.getInstance()).getTimeInMillis());
        values.put("deviceSerial", deviceSerial);
        values.put("cameraId", cameraId);
        values.put("downloadComplete", 1);
        return values;
    }

    private static long insert(Context context, ContentValues values) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = resolver.insert(Image.Content.imagesUri, values);
            return uri == null ? -1 : ContentUris.parseId(uri);
        } catch (Exception e) {
            LogUtil.errorLog("DatabaseUtil", "insert: " + e);
            return -1;
        }
    }
}
