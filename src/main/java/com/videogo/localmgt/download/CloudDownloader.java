/*
 * Runs one cloud clip download at a time. attachTask stores the task and the listener. Each start
 * spawns a thread that streams the file through a stream client into the task's file. mRunning
 * keeps a second start from overlapping a running download. release marks the downloader unusable
 * and stops a transfer in progress. A download that succeeds saves the cover, sets
 * downloadComplete to 1 on the matching ImageProvider row, and reports finished.
 */
package com.videogo.localmgt.download;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.oblatix.stream.DownloadCloudParam;
import com.oblatix.stream.EZStreamCallback;
import com.oblatix.stream.EZStreamClient;
import com.oblatix.stream.EZStreamClientManager;
import com.videogo.filesmgt.Image;
import com.videogo.main.AppManager;
import com.videogo.util.BitmapUtils;
import com.videogo.util.LogUtil;

import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppSettings;
import unnamed.DownloadTaskListener;
import unnamed.DownloadTask;
import unnamed.Downloader;
import unnamed.VideoGoApi;

/**
 * Downloads one cloud clip at a time, on its own thread, through the stream client into the
 * task's file, and its cover into the thumbnail. Task states: 1 running, 3 finished, 6 failed.
 * Errors: 10002 no space, 10003 the cloud has no such file, 10004 network.
 */
public final class CloudDownloader implements Downloader {

    private static final String TAG = "CloudDownloader";

    /**
     * Replaced by each attachTask; a running thread keeps the task it captured at start.
     */
    private DownloadTask mTask;
    private DownloadTaskListener mListener;
    /**
     * Never cleared: once set, start does nothing and isAvailable is false.
     */
    private volatile boolean mReleased;
    /**
     * Set by start before the thread begins and cleared in its finally block, so isReady turns
     * true however the download ends.
     */
    private volatile boolean mRunning;
    /**
     * Non-null only during a transfer, so release on another thread can stop it.
     */
    private EZStreamClient mClient;

    @Override
    public void attachTask(DownloadTask task, DownloadTaskListener taskListener) {
        mTask = task;
        mListener = taskListener;
        if (mListener != null) {
            // The listener hears ready as soon as the task is attached.
            mListener.ready(task);
        }
    }

    /** Ready for a new task: none, or the last one ended. */
    @Override
    public boolean isReady() {
        return !mRunning;
    }

    @Override
    public boolean isAvailable() {
        return !mReleased;
    }

    @Override
    public void start() {
        final DownloadTask task = mTask;
        // Returns without running when no task is attached, a download is running, or the
        // downloader was released.
        if (task == null || mRunning || mReleased) {
            return;
        }
        mRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(task);
                } finally {
                    mRunning = false;
                }
            }
        }, TAG).start();
    }

    /** Runs the attached task, as start does. */
    @Override
    public void pause() {
        start();
    }

    @Override
    public void release() {
        // Set before stopping the client, so the download thread sees it when the transfer returns
        // and reports no failure.
        mReleased = true;
        EZStreamClient client = mClient;
        if (client != null) {
            client.stopDownloadFromCloud();
        }
    }

    private void download(final DownloadTask task) {
        task.setState(1);
        if (mListener != null) {
            mListener.started(task);
        }
        // Total size for progress reports, 0 when the task has no cloud file.
        final long total = task.cloudFile != null ? task.cloudFile.getFileSize() : 0;
        // Holds the outcome: -1 means no callback decided yet, 0 means the end marker arrived, any
        // other value is an error code. It is an array so the callback can write it.
        final int[] result = {-1};
        final FileOutputStream[] out = new FileOutputStream[1];
        try {
            // Opening truncates any existing file, so the download restarts at byte 0 and the
            // offset is reset to match.
            out[0] = new FileOutputStream(task.filePath);
            task.downloadOffset = 0;
        } catch (IOException e) {
            fail(task, 10002);
            return;
        }
        EZStreamClientManager manager = AppManager.getInstance().getEZStreamClientManager();
        EZStreamClient client = manager.createCASClient();
        mClient = client;
        client.setCallback(new EZStreamCallback() {
            @Override
            public void onDataCallBack(int dataType, byte[] data, int length) {
                // Data type 100 is treated as the end marker and means success.
                if (dataType == 100) {
                    result[0] = 0;
                    return;
                }
                try {
                    // For example, chunks of 4096 and then 1000 bytes raise the offset to 5096,
                    // reported against total.
                    out[0].write(data, 0, length);
                    task.downloadOffset += length;
                    if (mListener != null) {
                        mListener.onProgressChanged(task, task.downloadOffset, total);
                    }
                } catch (IOException e) {
                    result[0] = 10002;
                }
            }

            @Override
            public void onMessageCallBack(int messageType, int param) {
                // Any message callback counts as a failure: ERROR_NO_FILE maps to 10003, and any
                // other value to 10004.
                result[0] = param == EZStreamClient.ERROR_NO_FILE ? 10003 : 10004;
            }

            @Override
            public void onStatisticsCallBack(int type, String param) {
            }
        });
        DownloadCloudParam param = new DownloadCloudParam();
        param.szFileID = task.cloudFile.getFileId();
        param.szDevSerial = task.cloudFile.getSerial();
        param.iChannelNo = task.channelNo;
        param.iFileType = 1;
        param.szClientSession = VideoGoApi.getInstance().sessionId;
        // The code treats the return of this call as the end of the transfer, then destroys the
        // client and closes the file.
        int ret = client.startDownloadFromCloud(param);
        manager.destroyClient(client);
        mClient = null;
        try {
            out[0].close();
        } catch (IOException e) {
            LogUtil.errorLog(TAG, "close: " + e);
        }
        // A failed return that no callback explained counts as a network error.
        if (ret != EZStreamClient.OK && result[0] == -1) {
            result[0] = 10004;
        }
        // After release, a failure is dropped silently; a success still saves the cover, marks the
        // row and reports finished.
        if (mReleased && result[0] != 0) {
            return;
        }
        if (result[0] != 0) {
            // -1 here means the call returned OK without an end marker, which is reported as
            // 10004.
            fail(task, result[0] == -1 ? 10004 : result[0]);
            return;
        }
        saveCover(task);
        ContentValues values = new ContentValues();
        values.put("downloadComplete", 1);
        // Marks every row whose filePath equals the task's file as completely downloaded.
        AppSettings.getInstance().application.getContentResolver().update(Image.Content.imagesUri, values,
                "filePath=?", new String[]{task.filePath});
        task.setState(3);
        if (mListener != null) {
            mListener.finished(task);
        }
    }

    private void saveCover(DownloadTask task) {
        String cover = task.cloudFile.getCoverPic();
        // The cover is skipped when there is no cover address or no thumbnail path.
        if (TextUtils.isEmpty(cover) || TextUtils.isEmpty(task.thumbnailPath)) {
            return;
        }
        try {
            // submit().get() blocks this worker thread until Glide has loaded the bitmap.
            Bitmap bitmap = Glide.with(AppSettings.getInstance().application).asBitmap().load(cover).submit().get();
            BitmapUtils.saveBitmap(bitmap, task.thumbnailPath);
            if (mListener != null) {
                mListener.onCoverDownloadFinished(task);
            }
        } catch (Exception e) {
            // A cover failure is only logged; the download still finishes.
            LogUtil.errorLog(TAG, "cover: " + e);
        }
    }

    private void fail(DownloadTask task, int errorCode) {
        task.setState(6);
        if (mListener != null) {
            mListener.error(task, errorCode);
        }
    }
}
