/*
 * Keeps a single shared queue of cloud-file downloads and feeds it into three downloader slots.
 * addDownloadTask rejects a null or duplicate file, and enqueueTask builds a dated video path and
 * a thumbnail path, records a database row and appends the task to waitingTasks.
 * refreshDownloaders then moves the heads of that queue into idle or newly created slots.
 * Downloaders report back through internalListener, which forwards events to externalListener,
 * drops canceled tasks and refills slots after a cancel, error or finish. Each change in task
 * counts goes to countListener.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.localmgt.download.CloudDownloader;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.util.DatabaseUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 *  下载任务管理
 */
public final class DownloadHelper {

    private static final String TAG = "DownloadHelper";

    /**
     * Created lazily by getInstance and set back to null by stop, so the next getInstance builds a
     * new helper and reloads unfinished tasks from the database.
     */
    private static DownloadHelper instance = null;

    /**
     * Settings singleton; its application field is the context used for database calls and
     * broadcasts.
     */
    private AppSettings config;

    /**
     * 同时最多下载任务数量
     */
    private static final int MAX_DOWNLOAD_TASK_COUNT = 3;

    /**
     * 最大等待队列的任务数量，超过这个数量则不允许添加
     */
    private static final int MAX_TOTAL_WAIT_TASK_COUNT = 10;

    /**
     * 下载器
     */
    private Downloader[] downloaders = new Downloader[MAX_DOWNLOAD_TASK_COUNT];

    /**
     * 下载等待队列
     */
    List<DownloadTask> waitingTasks = new ArrayList<>();

    /**
     * 正在下载的任务
     */
    List<DownloadTask> runningTasks = new ArrayList<>();

    /**
     * 任务数量监听器
     */
    public interface CountListener {
        /**
         * 任务队列发生改变
         */
        void countChangged(int runningCount, int waitingCount, int totalTasks);
    }

    /**
     * 任务数量监听器
     */
    public CountListener countListener;

    /**
     * 内部维护的下载任务监听器。该监听器将转发所有的事件至外部
     */
    private DownloadTaskListener internalListener = new DownloadTaskListener() {
        // started, resumed, ready, onCoverDownloadFinished and onProgressChanged only pass the
        // event to externalListener and never touch the queues; with no external listener they
        // have no effect beyond ready's log line.
        @Override
        public void started(DownloadTask task) {
            if (externalListener != null) {
                externalListener.started(task);
            }
        }

        @Override
        public void resumed(DownloadTask task) {
            if (externalListener != null) {
                externalListener.resumed(task);
            }
        }

        // Looks in the waiting list first and falls back to the running list, so a canceled task
        // leaves whichever list holds it. refreshDownloaders then lets a freed slot take the next
        // waiting task.
        @Override
        public void canceled(DownloadTask task) {
            // 判断取消的文件是否在等待队列
            if (!waitingTasks.remove(task)) {
                runningTasks.remove(task);
            }
            if (externalListener != null) {
                externalListener.canceled(task);
            }
            // Refreshing before notifying makes the reported counts include tasks just moved into
            // runningTasks.
            refreshDownloaders();
            notifyCountChanged();
        }

        @Override
        public void ready(DownloadTask task) {
            LogUtil.debugLog(TAG, "--准备就绪，可以开始下载了--");
            if (externalListener != null) {
                externalListener.ready(task);
            }
        }

        // With no external listener, the finish tip is set and the update broadcast is sent only
        // when getTaskCount is 0, that is, nothing is waiting and no running task is in state 1 or
        // 5.
        @Override
        public void error(DownloadTask task, int errorCode) {
            if (externalListener != null) {
                externalListener.error(task, errorCode);
            } else {
                if (getTaskCount() == 0) {
                    config.setCloudDownFinishTip(true);
                    Intent intent = new Intent();
                    intent.setAction("com.vedeogo.action.UPDATE_DOT_BROADCAST_ACTION");
                    config.application.sendBroadcast(intent);
                }
            }
            refreshDownloaders();
            notifyCountChanged();
        }

        // Same handling as error: forward, or with no external listener set the tip and broadcast
        // once no pending task remains, then refill slots and report counts.
        @Override
        public void finished(DownloadTask task) {
            if (externalListener != null) {
                externalListener.finished(task);
            } else {
                if (getTaskCount() == 0) {
                    config.setCloudDownFinishTip(true);
                    Intent intent = new Intent();
                    intent.setAction("com.vedeogo.action.UPDATE_DOT_BROADCAST_ACTION");
                    config.application.sendBroadcast(intent);
                }
            }
            refreshDownloaders();
            notifyCountChanged();
        }

        @Override
        public void onCoverDownloadFinished(DownloadTask task) {
            if (externalListener != null) {
                externalListener.onCoverDownloadFinished(task);
            }
        }

        @Override
        public void onProgressChanged(DownloadTask task, long downloadedSize, long totalSize) {
            if (externalListener != null) {
                externalListener.onProgressChanged(task, downloadedSize, totalSize);
            }
        }
    };

    /**
     * 外部要求下载任务监听器
     */
    public DownloadTaskListener externalListener;

    /**
     * 单例
     */

    public static synchronized DownloadHelper getInstance() {
        LogUtil.debugLog(TAG, "DownloadHelper getInstance downloadHelper==null" + (instance == null));
        // Runs under the class lock, so concurrent first calls create only one helper and init
        // runs once for it.
        if (instance == null) {
            instance = new DownloadHelper();
            instance.init();
        }
        return instance;
    }

    private DownloadHelper() {
        this.config = AppSettings.getInstance();
    }

    /**
     * 初始化下载管理器
     */
    private synchronized void init() {
        LogUtil.debugLog(TAG, "DownloadHelper init");
        // 获取运行时任务列表
        List<DownloadTask> unFinishedTasks = DatabaseUtil.getUnfinishedDownloadTasks(config.application);
        LogUtil.debugLog(TAG, "DownloadHelper init unFinishedTasks.size=" +
                (unFinishedTasks == null ? 0 : unFinishedTasks.size()));
        // A null or empty result keeps the empty list created at field initialisation.
        if (unFinishedTasks != null && !unFinishedTasks.isEmpty()) {
            // Goes through instance, which getInstance has already set before calling init.
            instance.runningTasks = unFinishedTasks;
        }
    }

    /**
     * 添加下载任务
     *
     * @param deviceInfo 设备信息
     * @param cloudFile 需要下载的云文件
     * @return 失败返回具体的错误码，成功返回0
     */
    public synchronized int addDownloadTask(DeviceInfoEx deviceInfo, CloudFile cloudFile) {

        // Error code 1003: there is no file to download.
        if (cloudFile == null) {
            return 1003;
        }
        String fileId = cloudFile.getFileId();
        // An empty or null fileId skips the duplicate check entirely, so such files can be queued
        // any number of times.
        if (!TextUtils.isEmpty(fileId)) {
            boolean isDuplicated = false;
            // 比较是否有相同的文件已经在等待队列中
            for (DownloadTask task : waitingTasks) {
                // Any waiting task with the same fileId counts as a duplicate, whatever its state.
                if (task.cloudFile != null && task.cloudFile.getFileId().equals(fileId)) {
                    isDuplicated = true;
                    break;
                }
            }
            if (!isDuplicated) {
                // 再比较下载队列中的文件是否与需要添加的相同，状态为3的任务不计算在内
                for (DownloadTask task : runningTasks) {
                    // Running tasks in state 3 are ignored, so a file whose earlier task is in
                    // state 3 can be queued again.
                    if (task.cloudFile != null && task.cloudFile.getFileId().equals(fileId) &&
                            task.state != 3) {
                        isDuplicated = true;
                        break;
                    }
                }
            }
            // Error code 1002: the same fileId is already waiting, or is running in a state other
            // than 3.
            if (isDuplicated) {
                // 重复文件
                return 1002;
            }
        }
        // The channel comes from the cloud file, and the new task starts in DownloadTask's default
        // state 5.
        DownloadTask downloadTask = new DownloadTask(cloudFile.getChannelNo(), cloudFile);
        return enqueueTask(deviceInfo, downloadTask);
    }

    /**
     * 添加下载任务到任务队列
     *
     * @param deviceInfo 设备信息
     * @param task 需下载的任务
     * @return 添加结果。成功返回0，失败返回错误码
     */
    private int enqueueTask(DeviceInfoEx deviceInfo, DownloadTask task) {
        try {
            // 生成文件名
            String fileName = task.cloudFile.getFileId();
            // With no device info, the file name is just the fileId with no suffix.
            if (deviceInfo != null) {
                final String fisheyeMode = "support_fisheye_mode";
                // 全景模式，添加全景标识
                if (deviceInfo.getSupportValue(fisheyeMode) == 1) {
                    // 附加全景模式标识
                    fileName += GenerateFilePath.FISHEYE_PATH;
                } else {
                    final String panorMode = "support_horizontal_panoramic";
                    if (deviceInfo.getSupportValue(panorMode) == 1) {
                        // 附加全景标识
                        fileName += GenerateFilePath.FISHEYE_HORIZ_PATH;
                    }
                }
            }
            // 按日期生成视频文件路径
            String rootPath = AppSettings.getDownloadFolderPath();
            String videoPath;
            // If the download folder or the file name is null, videoPath and thumbnailPath stay
            // null, and the task is still counted and queued below.
            if (rootPath != null && fileName != null) {
                File rootDir = new File(rootPath);
                // mkdir creates one directory level only. A failure is just logged, and a missing
                // directory then surfaces as an IOException from createNewFile.
                if (!rootDir.exists() && !rootDir.mkdir()) {
                    LogUtil.errorLog(TAG, "mkdir failed");
                }
                Calendar now = Calendar.getInstance();
                int year = now.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1 before the value is zero-padded into
                // the folder name.
                int month = now.get(Calendar.MONTH) + 1;
                int day = now.get(Calendar.DAY_OF_MONTH);
                // The day folder is rootPath plus a slash and an eight-digit year-month-day stamp;
                // %02d pads month 3 to "03".
                String dayPath = String.format("%s/%04d%02d%02d", rootPath, year, month, day);
                File dayDir = new File(dayPath);
                if (!dayDir.exists() && !dayDir.mkdir()) {
                    LogUtil.errorLog(TAG, "mkdir failed");
                }
                int hour = now.get(Calendar.HOUR_OF_DAY);
                int minute = now.get(Calendar.MINUTE);
                int second = now.get(Calendar.SECOND);
                int millis = now.get(Calendar.MILLISECOND);
                // The file name is the full timestamp down to milliseconds, then an underscore,
                // the file name and ".mp4". %03d pads 7 ms to "007", which keeps names from the
                // same second distinct.
                videoPath = dayPath + String.format("/%04d%02d%02d%02d%02d%02d%03d_%s.mp4", year, month, day,
                        hour, minute, second, millis, fileName);
                File videoFile = new File(videoPath);
                // Creates an empty placeholder file at enqueue time, and reuses one that already
                // exists. If createNewFile throws, the rest of the try is skipped, filePath and
                // thumbnailPath stay as they were (null for a new task), and queuing continues
                // after the catch.
                if (!videoFile.exists() && !videoFile.createNewFile()) {
                    LogUtil.debugLog(TAG, "f.createNewFile fail");
                }
            } else {
                videoPath = null;
            }
            task.filePath = videoPath;
            String filePath = task.filePath;
            // 缩略图放在视频所在目录的 thumbnails 子目录中
            String thumbnailPath;
            if (filePath == null) {
                thumbnailPath = null;
            } else {
                // The thumbnail lives in a thumbnails folder beside the video. For example,
                // "D/X_f.mp4" becomes "D/thumbnails/X_f.jpeg". replace changes every ".mp4" in the
                // name, not only the extension.
                int lastSlash = filePath.lastIndexOf("/");
                if (lastSlash == -1) {
                    thumbnailPath = null;
                } else {
                    String thumbnailDirPath = filePath.substring(0, lastSlash + 1) + "thumbnails";
                    File thumbnailDir = new File(thumbnailDirPath);
                    if (!thumbnailDir.exists() && !thumbnailDir.mkdir()) {
                        LogUtil.errorLog(TAG, "mkdir failed");
                    }
                    thumbnailPath = thumbnailDirPath + "/"
                            + filePath.substring(lastSlash + 1).replace(".mp4", ".jpeg");
                    LogUtil.debugLog(TAG, "generateThumbnailPath thumbnail path:" + thumbnailPath);
                }
            }
            task.thumbnailPath = thumbnailPath;

            LogUtil.debugLog(TAG , "filePath = " + task.filePath + "\nthumbnailPath = " + task.thumbnailPath);

        } catch (IOException e) {
            e.printStackTrace();
        }

        int addIndex;
        addIndex = waitingTasks.size();
        LogUtil.debugLog(TAG, "return waitArray.size():" + waitingTasks.size());
        // The limit counts waiting tasks plus running tasks not in state 3. For example, 4 waiting
        // and 6 running with one of them in state 3 gives 9, which is accepted, while a total of
        // 10 returns 1001.
        int waitAndRuningCount = addIndex;
        for (int i = 0; i < runningTasks.size(); i++) {
            DownloadTask downloadTask = runningTasks.get(i);
            if (downloadTask.state != 3) {
                // 状态不为3的任务进行计数
                waitAndRuningCount++;
            }
        }

        LogUtil.debugLog(TAG, "return waitAndRuningCount:" + waitAndRuningCount);

        // The directories and the empty .mp4 file made above remain on disk when this returns
        // 1001.
        if (waitAndRuningCount >= MAX_TOTAL_WAIT_TASK_COUNT) {
            LogUtil.debugLog(TAG, "return ERROR_TASK_MAX:1001, waitAndRuningCount:" + waitAndRuningCount);
            return 1001;
        }
        // The database row is written before the task joins the queue; the returned row id is only
        // logged.
        long capturePicID = DatabaseUtil.insertImage(config.application,
                null,
                task.cloudFile.getSerial(),
                null,
                task.filePath,
                task.thumbnailPath,
                1,
                task.channelNo,
                task.cloudFile.getFileId(),
                false);
        LogUtil.debugLog(TAG, "capturePictrue insertImageDatabase:" + capturePicID +
                ",\npath = " + task.filePath);

        // The task goes to the tail of the queue, and refreshDownloaders may start it at once if a
        // slot is free.
        waitingTasks.add(task);
        notifyCountChanged();
        refreshDownloaders();
        return 0;
    }

    /**
     * 下载任务刷新。
     * 每当队列变动（添加新任务等）以及任务完成、错误时需调用
     */
    final synchronized void refreshDownloaders() {
        LogUtil.debugLog(TAG, "refreshDownloaderArray:" + waitingTasks.size());
        // For each of the 3 slots: an available idle downloader gets the head of the waiting queue
        // and starts it. A missing or unavailable one is replaced by a new CloudDownloader
        // that starts at once. Available busy slots are left alone.
        for (int i = 0; i < MAX_DOWNLOAD_TASK_COUNT; i++) {
            // 下载器可用且空闲
            if (downloaders[i] != null && downloaders[i].isAvailable() && downloaders[i].isReady()) {
                // 第i个下载器已经就绪且空闲
                // 如果队列不空，取等待队列头部开始下载
                if (!waitingTasks.isEmpty()) {
                    // Taking index 0 keeps the queue first-in first-out. The task joins
                    // runningTasks before attachTask and start, so a callback fired during start
                    // can find it there and remove it.
                    DownloadTask task = waitingTasks.get(0);
                    waitingTasks.remove(0);
                    runningTasks.add(task);
                    // Passing internalListener routes every event from this downloader back
                    // through the helper.
                    downloaders[i].attachTask(task, internalListener);
                    downloaders[i].start();
                }
            } else if (downloaders[i] == null || !downloaders[i].isAvailable()) {
                // 第i个下载器不存在或者不可用，将其移除并新建
                downloaders[i] = null;
                // An unusable slot is cleared. A new CloudDownloader is created only when a task
                // is waiting, so otherwise the slot stays null until a later refresh.
                if (!waitingTasks.isEmpty()) {
                    DownloadTask task = waitingTasks.get(0);
                    waitingTasks.remove(0);
                    runningTasks.add(task);
                    downloaders[i] = new CloudDownloader();
                    downloaders[i].attachTask(task, internalListener);
                    downloaders[i].start();
                }
            }
        }
    }

    /**
     * 停止下载器：将所有下载任务取消，包括未下载的任务。
     */
    public synchronized void stop() {
        // Both lists are emptied without calling countListener or externalListener. Setting
        // instance to null makes the next getInstance build a fresh helper and reload unfinished
        // tasks from the database.
        waitingTasks.clear();
        runningTasks.clear();

        for (int i = 0; i < MAX_DOWNLOAD_TASK_COUNT; i++) {
            if (downloaders[i] != null) {
                downloaders[i].release();
                downloaders[i] = null;
            }
        }
        instance = null;
        LogUtil.debugLog(TAG, "DownloadHelper stop");
    }

    /**
     * 获取下载任务数
     *
     * @return 下载任务数
     */
    public synchronized int getTaskCount() {
        // Counts waiting tasks plus running tasks in state 1 or 5; running tasks in other states,
        // such as 3 or 6, are not counted.
        int count = waitingTasks.size();
        for (DownloadTask task : runningTasks) {
            if (task.state == 1 ||
                    task.state == 5) {
                count++;
            }
        }
        return count;
    }

    /**
     * 重新下载出错任务
     *
     * @param errorTask 出错任务
     */
    public synchronized void restartTask(DownloadTask errorTask) {
        // Only tasks in state 6 restart; any other task is ignored. The task moves from the
        // running list to the waiting tail with state 5 and a download offset of 0. Unlike
        // addDownloadTask, this skips the duplicate and limit checks and does not call
        // notifyCountChanged.
        if (errorTask.state == 6) {
            runningTasks.remove(errorTask);
            errorTask.state = 5;
            errorTask.downloadOffset = 0;

            // By this point the task has already left runningTasks and been reset, so a task with
            // a null cloud file ends up in neither list.
            if (errorTask.cloudFile == null) {
                LogUtil.debugLog(TAG, "参数错误，未添加到下载列表");
                return;
            }
            waitingTasks.add(errorTask);
            refreshDownloaders();
        }
    }

    /**
     * 根据路径查找下载任务
     */
    public synchronized DownloadTask findTaskByPath(String path) {
        // Waiting tasks are searched before running ones. TextUtils.equals treats two nulls as
        // equal, so a null path matches the first task whose filePath is null.
        for (DownloadTask task : waitingTasks) {
            if (TextUtils.equals(task.filePath, path)) {
                return task;
            }
        }
        for (DownloadTask task : runningTasks) {
            if (TextUtils.equals(task.filePath, path)) {
                return task;
            }
        }
        return null;
    }

    /**
     * 移除下载任务
     */
    public synchronized void removeTask(DownloadTask task) {
        // Neither refreshes the slots nor notifies counts; those change only on a later
        // refreshDownloaders or notifyCountChanged call.
        if (!waitingTasks.remove(task)) {
            runningTasks.remove(task);
        }
    }

    /**
     * 通知等待队列、运行队列的任务数量变化
     * 若countListener非空，则调用countChangged接口函数
     */
    final void notifyCountChanged() {
        // runningCount counts running tasks in state 1, and allCount adds those in state 5. For
        // example, running states 1, 1, 5 and 3 with 2 waiting report (2, 2, 5). The lock is on
        // the runningTasks list only, not on the helper.
        int runningCount = 0;
        int allCount = 0;
        synchronized (runningTasks) {
            for (DownloadTask task : runningTasks) {
                if (task.state == 1) {
                    allCount++;
                    runningCount++;
                } else if (task.state == 5) {
                    allCount++;
                }
            }
        }
        if (countListener != null) {
            countListener.countChangged(runningCount,
                    waitingTasks.size(), allCount + waitingTasks.size());
        }
    }
}
