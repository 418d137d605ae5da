/*
 * Keeps the xlog folder under the app's external directory in check. deleteExpiredLogFiles works
 * on the background executor. It deletes each file whose name lacks a readable yyyyMMdd date
 * before the extension, or whose date is too old, then sums the sizes of the rest and logs the
 * total as a LogSizeEvent. deleteExpiredLogFilesFromConfig supplies the day limit from config.
 * uploadLogFiles runs on the caller's thread, sends every file through LogUpload under a
 * user-prefixed name, and deletes the files the server accepts.
 */
package com.videogo.log.xlog;

import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.accountmgt.UserInfo;
import com.videogo.util.FileUtil;
import com.videogo.util.GlobalVariable;
import com.videogo.util.LogUtil;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.AppSettings;
import unnamed.LogSizeEvent;
import unnamed.VideoGoApi;

public class LogFileUtil {
    /**
     * Returns true, meaning delete, when expiredDays is 0 or less or the date cannot be parsed, so
     * a limit of 0 clears the folder. With 10 days the cutoff is now minus 10 days; a parsed date
     * falls at midnight, so a file dated exactly 10 days ago lies before the cutoff and is
     * deleted.
     */
    private static boolean isExpired(String dateString, int expiredDays) {
        if (expiredDays > 0) {
            try {
                Calendar expiredTime = Calendar.getInstance();
                expiredTime.add(Calendar.DAY_OF_MONTH, -expiredDays);
                Date validDate = expiredTime.getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Date date = dateFormat.parse(dateString);
                return date.before(validDate);
            } catch (Exception e) {
                LogUtil.errorLog("LogFileUtil", e.getMessage(), e);
            }
        }
        return true;
    }

    public static void deleteExpiredLogFilesFromConfig() {
        int maxDays =10;
        try {
            // If reading the setting throws, including a null that fails to unbox, the limit stays
            // at 10 days.
            maxDays = GlobalVariable.LOG_CACHE.get(Integer.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        deleteExpiredLogFiles(maxDays);
    }

    public static void deleteExpiredLogFiles(final int maxDays) {
        LogUtil.debugLog("LogFileUtil", "deleteExpiredLogFile:" + maxDays);
        ThreadManager.getBackgroundExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File directory = new File(AppSettings.getExternalDir() + "/xlog");
                    final int[] logSize = {0};
                    if (directory.isDirectory()) {
                        File[] files = directory.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                String fileName = file.getName();
                                String date = extractLogDate(fileName);
                                LogUtil.debugLog("LogFileUtil", "check expired:" + date);
                                // A null or empty date also lands in the delete branch.
                                if (!TextUtils.isEmpty(date) && !isExpired(date, maxDays)) {
                                    logSize[0] += (int) file.length();
                                } else {
                                    LogUtil.debugLog("LogFileUtil", "deleteExpiredLogFile:" + file.getName());
                                    FileUtil.deleteFile(file);
                                }
                            }

                        }
                    }

                    LogUtil.debugLog("LogFileUtil", "logSize:" + logSize[0]);
                    OblatixLog.log(new LogSizeEvent(logSize[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the 8 characters before the last dot, so "log_yyyyMMdd.xlog" gives "yyyyMMdd". A name
     * with no dot, or with fewer than 8 characters before it, throws and yields null.
     */
    private static String extractLogDate(String fileName) {
        String date = null;
        try {
            int mlog = fileName.lastIndexOf(".");
            date = fileName.substring(mlog - 8, mlog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static void uploadLogFiles() {
        try {
            // A null flag fails to unbox and is caught below, so nothing is uploaded; any
            // exception also stops the loop for the remaining files.
            boolean isUpload = GlobalVariable.LOG_UPLOAD.get(Boolean.class);

            LogUtil.debugLog("LogFileUtil", "uploadLogFile:" + isUpload);
            if (isUpload) {
                File directory = new File(AppSettings.getExternalDir() + "/xlog");
                if (directory.isDirectory()) {
                    File[] files = directory.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // The name falls back from the API user ID to the stored user info's
                            // ID and then to the user code; if all are null, Java string joining
                            // gives a "null_" prefix.
                            String name = VideoGoApi.getInstance().getUserId();
                            if (TextUtils.isEmpty(name)) {
                                UserInfo userInfo = GlobalVariable.USER_INFO.get(UserInfo.class);
                                if (userInfo != null) {
                                    name = userInfo.getUserId();
                                }
                                if (TextUtils.isEmpty(name)) {
                                    name = VideoGoApi.getInstance().getUserCode();
                                }
                            }
                            name += "_" + file.getName();
                            String result = LogUpload.uploadFile(name, "text/plain", file, "videogoandroid");
                            LogUtil.debugLog("LogFileUtil", name + " uploadLogFile:" + result);
                            // uploadFile never returns null; any reply without the success text
                            // leaves the file for a later run.
                            if (result.contains("upload file success")) {
                                FileUtil.deleteFile(file);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
