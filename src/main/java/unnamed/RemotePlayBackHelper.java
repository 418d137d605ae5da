/*
 * Runs remote-playback operations for a PlayBackController on worker pools and reports each
 * outcome to the controller's Handler as a Message whose what code names the event. The
 * controller's play state is the shared state that gates the tasks. Start tasks set PLAY_STAGE,
 * playing sets PLAYING_STAGE, pause and resume switch between PLAYING_STAGE and PAUSED_STAGE, and
 * stop waits out PLAY_STAGE, then moves through EXIT_STAGE to STOP_STAGE. startPlayBack either
 * reuses earlier search results or calls searchRecordFile, which calls searchRemote. It then trims
 * the play range with buildPlayBackFile, prefetches cloud data, verifies passwords with
 * checkPassword, waits for the surface and starts the player. Time-album playback runs a separate
 * image loop driven by flags on a TimeAlbumManager.
 */
package unnamed;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.oblatix.R;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.main.AppManager;
import com.videogo.player.PlayState;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemoteFileSearch;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.remoteplayback.RemotePlayBackFile;
import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.timealbum.TimeAlbumManager;
import com.videogo.timealbum.LoadPicInfoTask;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Future;

/**
 * 远程回放控制
 */
public final class RemotePlayBackHelper {
    /**
     * Created lazily by getInstance and then reused, so the Application given on the first call is
     * the only one ever stored.
     */
    private static RemotePlayBackHelper instance = null;
    /**
     * Used for the network check before pausing in stopPlayBack and when saving device passwords
     * through DevPwdUtil.
     */
    private Application application = null;
    /**
     * Pool fetched under a different name from playBackExecutor; only setDisplayRegion submits to
     * it.
     */
    private ThreadManager.ThreadPool deviceCmdExecutor = null;
    /**
     * Only its realUserName is read, and only as an argument when a verified device password is
     * saved.
     */
    private AppSettings passwordHelper = null;
    /**
     * Asked whether the controller's play status is still busy on a surface before playback may
     * start.
     */
    private AppManager appManager = null;

    // 回放任务线程池
    public final ThreadManager.ThreadPool playBackExecutor;

    /**
     * Private so that instances come only from getInstance; both pools are looked up by name
     * rather than created here.
     */
    private RemotePlayBackHelper(Application application) {
        this.application = application;
        playBackExecutor = ThreadManager.getPool("RemotePlayBackHelper");
        deviceCmdExecutor = ThreadManager.getPool("SEND_DEVICE_CMD_POOL");
        passwordHelper = AppSettings.getInstance();
        appManager = AppManager.getInstance();
    }

    /**
     * 播放模块单例
     */
    public static synchronized RemotePlayBackHelper getInstance(Application application) {
        // The method is synchronized, so concurrent first calls still build just one helper; on
        // later calls the application argument is ignored.
        if (instance == null) {
            instance = new RemotePlayBackHelper(application);
        }
        return instance;
    }

    /**
     * 远程回放、下载截屏
     */
    public final void capturePicture(final PlayBackController controller) {
        // A null controller submits nothing and posts no message.
        if (null != controller) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The result of getDescription for the external directory is posted as
                        // what 202 with that string in obj; a BaseException is posted as what 203
                        // with its error code in arg1.
                        String  externalDir  = AppSettings.getExternalDir();
                        String fileName = controller.getDescription(externalDir);
                        Handler handler = controller.getHandler();
                        // stopPlayBack sets the controller's Handler to null, so every send in
                        // this class re-reads and null-checks it, and a message for a stopped
                        // controller is dropped.
                        if (null != handler) {
                            Message msg = Message.obtain();
                            msg.what = 202;
                            msg.obj = fileName;
                            handler.sendMessage(msg);
                        }

                    } catch (BaseException e) {
                        Handler handler = controller.getHandler();
                        if (null != handler) {
                            Message msg = Message.obtain();
                            msg.what = 203;
                            msg.arg1 = e.getErrorCode();
                            handler.sendMessage(msg);
                        }
                    }
                }
            };
            // The Future is only written to the log and never waited on, so the caller returns at
            // once and learns the outcome only through Handler messages.
            Future<?> future = playBackExecutor.submit(r);
            LogUtil.infoLog("RemotePlayBackHelper",
                    "capturePictureTask: " + controller + " executorService.submit ret:" + future);
        }
    }

    /**
     * 远程回放、停止录制
     */
    public final void stopRecord(final PlayBackController controller) {
        // Unlike most methods here this one submits without checking controller for null, and the
        // task posts no Handler message.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                controller.resume();
            }
        };
        Future<?> future = playBackExecutor.submit(r);
        LogUtil.infoLog("RemotePlayBackHelper",  "stopRecordTask: " + controller + " executorService.submit ret:" + future);
    }

    /**
     * 远程回放、开始录制
     */
    public final void startRecord(final PlayBackController controller, final Resources resources) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    // startRecord is given the watermark drawable id; element 1 of the returned
                    // array is posted as what 209, so the array must hold at least two entries.
                    String externalDir  = AppSettings.getExternalDir();
                    String[] path = controller.startRecord(externalDir, resources, R.drawable.video_file_watermark);
                    Handler handler = controller.getHandler();
                    if (null != handler) {
                        Message msg = Message.obtain();
                        msg.what = 209;
                        msg.obj = path[1];
                        handler.sendMessage(msg);
                    }
                } catch (BaseException e) {
                    // Error code 400043 ends the task without any message; every other
                    // BaseException is posted as what 210 with its code.
                    if (e.getErrorCode() != 400043) {
                        Handler handler = controller.getHandler();
                        if (null != handler) {
                            Message msg = Message.obtain();
                            msg.what = 210;
                            msg.arg1 = e.getErrorCode();
                            handler.sendMessage(msg);
                        }
                    }
                }
            }
        };
        Future<?> future = playBackExecutor.submit(r);
        LogUtil.infoLog("RemotePlayBackHelper",  "startRecordTask: " + controller + " executorService.submit ret:" + future);
    }

    /**
     * 设置播放的显示区域
     */
    public final void setDisplayRegion(final PlayBackController controller, final boolean bSurfaceCreated,
                                       final RectF showRect, final RectF wndRect) {
        // Null controller is a no-op; the region change itself runs on deviceCmdExecutor, not on
        // playBackExecutor.
        if (null != controller) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        // A true result posts what 220 with arg1 0; a false result posts what 221
                        // with arg1 400002, the same message type the exception path uses with the
                        // exception's code.
                        if (controller.setDisplayRegion(bSurfaceCreated, showRect, wndRect)) {
                            Handler handler = controller.getHandler();
                            if (null != handler) {
                                Message msg = Message.obtain();
                                msg.what = 220;
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Handler handler = controller.getHandler();
                            if (null != handler) {
                                Message msg = Message.obtain();
                                msg.what = 221;
                                msg.arg1 = 400002;
                                handler.sendMessage(msg);
                            }
                        }

                    } catch (BaseException e) {
                        e.printStackTrace();
                        Handler handler = controller.getHandler();
                        if (null != handler) {
                            Message msg = Message.obtain();
                            msg.what = 221;
                            msg.arg1 = e.getErrorCode();
                            handler.sendMessage(msg);
                        }
                    }
                }
            };

            // Only this task goes to the device-command pool, so it is not queued with the start,
            // stop and pause tasks on playBackExecutor.
            Future<?> future = deviceCmdExecutor.submit(r);
            LogUtil.infoLog("RemotePlayBackHelper",
                    "setDisplayRegionTask: " + controller + " executorService.submit ret:" + future);
        }
    }

    /**
     * 开始进行播放
     */
    public final void startPlayBack(final PlayBackController controller, final String password,
                                    final Calendar startTime, final Calendar stopTime) {
        // A null controller submits nothing; all real work happens in the submitted task so the
        // caller thread never waits on searches, downloads or the surface.
        if (null != controller) {
            // Read on the caller thread only so the submit log can show the serial; the task body
            // uses its own re-read.
            final DeviceInfoEx deviceInfo = controller.getOwnerDevice();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Dropping a start while the state is PLAY_STAGE, PLAYING_STAGE or EXIT_STAGE
                    // keeps two start tasks from driving one player and keeps a start from running
                    // during a stop; such a start posts no message.
                    if (controller.getState() == PlayState.PLAY_STAGE
                            || controller.getState() == PlayState.PLAYING_STAGE || controller.getState() == PlayState.EXIT_STAGE) { // 正在播放或正在退出
                        return;
                    }
                    // Flag is 0 when the password is null or empty and 1 otherwise.
                    controller.getReportInfo().setPasswordFlag(TextUtils.isEmpty(password) ? 0 : 1);
                    // stopPlayBack polls for this state, so every normal exit below replaces it
                    // with STOP_STAGE or PLAYING_STAGE; a path that returned while still in
                    // PLAY_STAGE would hold a later stop in its wait loop.
                    controller.setPlayState(PlayState.PLAY_STAGE);
                    LogUtil.infoLog("RemotePlayBackHelper",  "startRemotePlayBackTask: " + controller + " Thread start!");
                    // When isPlaying() is already true the task only resets the state to
                    // STOP_STAGE in the else branch at the end.
                    if (!controller.isPlaying()) {
                        // This local hides the captured deviceInfo; it is the one used by the
                        // cloud download and by checkPassword further down.
                        DeviceInfoEx deviceInfo = controller.getOwnerDevice();
                        if (null != startTime && null != stopTime) {
                            // Checked only when both times are given. A range shorter than one
                            // second is refused, e.g. start 10:00:00.500 and stop 10:00:01.000
                            // give 500 + 1000 > 1000, so it posts what 201 with arg1 0.
                            if (startTime.getTimeInMillis() + 1000 > stopTime.getTimeInMillis()) {
                                controller.setPlayState(PlayState.STOP_STAGE);
                                Handler handler = controller.getHandler();
                                if (null != handler) {
                                    Message msg = Message.obtain();
                                    msg.what = 201;
                                    msg.arg1 = 0;
                                    handler.sendMessage(msg);
                                }
                                LogUtil.infoLog("RemotePlayBackHelper",  "startRemotePlayBackTask: " + controller
                                        + " Thread exist!");
                                return;
                            }
                        }

                        // Measures the time spent searching and preparing; it is reported in what
                        // 211 as a Long count of milliseconds.
                        long startElapsed = System.currentTimeMillis();
                        RemoteFileSearch fileSearch = controller.getFileSearch();

                        // Reuses results of an earlier search without contacting the network:
                        // buildPlayBackFile trims the requested window to the found files and the
                        // lists are handed to the controller.
                        if (fileSearch.searched && fileSearch.hasFiles()) {
                            RemotePlayBackFile playFile = buildPlayBackFile(controller, startTime, stopTime);
                            controller.setPlayFile(playFile, fileSearch.localFiles, fileSearch.cloudFiles);
                        } else {
                            try {
                                // A false result appears only after isPlaying() was seen true
                                // inside the search, so the task stops quietly with STOP_STAGE and
                                // no message.
                                if (!searchRecordFile(controller, startTime, stopTime)) {
                                    controller.setPlayState(PlayState.STOP_STAGE);
                                    LogUtil.infoLog("RemotePlayBackHelper",  "startRemotePlayBackTask: "
                                            + controller + " Thread exist!");
                                    return;
                                }
                                LogUtil.debugLog("RemotePlayBackHelper", "search succeed");
                            } catch (BaseException e) {
                                e.printStackTrace();
                                if (!fileSearch.hasFiles()) {
                                    controller.setPlayState(PlayState.STOP_STAGE);
                                    Handler handler = controller.getHandler();
                                    if (null != handler) {
                                        Message msg = Message.obtain();
                                        msg.what = 212;
                                        msg.arg1 = e.getErrorCode();
                                        handler.sendMessage(msg);
                                    }
                                    LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: " + controller
                                            + " Thread exist!");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (!fileSearch.hasFiles()) {
                                    controller.setPlayState(PlayState.STOP_STAGE);
                                    Handler handler = controller.getHandler();
                                    if (null != handler) {
                                        Message msg = Message.obtain();
                                        msg.what = 212;
                                        msg.arg1 = 0;
                                        handler.sendMessage(msg);
                                    }
                                    LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: " + controller
                                            + " Thread exist!");
                                    return;
                                }
                            }
                        }

                        // Tested again because the search can take several seconds; if isPlaying()
                        // turned true meanwhile the task ends quietly.
                        if (controller.isPlaying()) {
                            controller.setPlayState(PlayState.STOP_STAGE);
                            LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: " + controller
                                    + " Thread exist!");
                            return;
                        }

                        // The search finished without any file, reported as what 213 with arg1 0.
                        if (!fileSearch.hasFiles()) {
                            LogUtil.debugLog("RemotePlayBackHelper", "search has no record file");
                            controller.setPlayState(PlayState.STOP_STAGE);
                            Handler handler = controller.getHandler();
                            if (null != handler) {
                                Message msg = Message.obtain();
                                msg.what = 213;
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                            }
                            LogUtil.infoLog("RemotePlayBackHelper",
                                    "startRemotePlayBackTask: " + controller + " Thread exist!");
                            return;
                        }

                        // The remote file comes from the reuse path or from inside
                        // searchRecordFile. Its span must be at least the player's buffer length:
                        // with a 5000 ms buffer, 10:00:00 to 10:00:04 fails and goes to the else
                        // branch below.
                        RemotePlayBackFile remoteFile = controller.getRemoteFile();
                        if (null != remoteFile
                                && remoteFile.startTime.getTimeInMillis() + controller.getPlayer().getBufferLength() <= remoteFile.stopTime
                                .getTimeInMillis()) {
                            // Marks the search as done so the next start for this controller takes
                            // the reuse path.
                            fileSearch.searched = true;
                            Handler handler = controller.getHandler();
                            if (null != handler) {
                                Message msg = Message.obtain();
                                // What 211 tells the receiver that files were found; obj holds the
                                // elapsed milliseconds since startElapsed.
                                msg.what = 211;
                                msg.obj = Long.valueOf(System.currentTimeMillis() - startElapsed);
                                handler.sendMessage(msg);
                            }

                            RemoteFileInfo remoteInfo = remoteFile.localFile;
                            CloudFile cloudFile = remoteFile.cloudFile;
                            // Only a cloud file with no local file and no download path yet is
                            // prefetched. Result 0 continues, -1 posts what 213, any other
                            // non-zero value posts what 212 with that value in arg1, and every
                            // failure ends in STOP_STAGE.
                            if (remoteInfo == null && cloudFile != null && TextUtils.isEmpty(cloudFile.getDownLoadPath())) {
                                // 预取云存储录像数据
                                int result = controller.getPlayer().downloadFile(cloudFile, deviceInfo.getDeviceSerial(), controller.getCameraInfo().getChannelNo());
                                if (result != 0) {
                                    controller.setPlayState(PlayState.STOP_STAGE);
                                    if (result == -1) {
                                        //无录像文件
                                        Handler h = controller.getHandler();
                                        if (null != h) {
                                            Message msg = Message.obtain();
                                            msg.what = 213;
                                            msg.arg1 = 0;
                                            h.sendMessage(msg);
                                        }
                                    } else {
                                        Handler h = controller.getHandler();
                                        if (null != h) {
                                            Message msg = Message.obtain();
                                            msg.what = 212;
                                            msg.arg1 = result;
                                            h.sendMessage(msg);
                                        }
                                    }
                                    LogUtil.infoLog("RemotePlayBackHelper", "startFilePlayBackTask: " + controller
                                            + " Thread exist!");
                                    return;
                                }
                            }

                            // 设备密码设置和验证
                            if (checkPassword(deviceInfo, password, remoteInfo, cloudFile)) {
                                // 等待播放窗口可用，最多200次，每次100ms
                                int waitCount = 0;
                                // Keeps waiting while isAudioOn() is false or the surface is still
                                // busy, as long as isPlaying() stays false and under 200 rounds,
                                // at most about 20 s. An interrupt is only logged and the loop
                                // keeps counting.
                                while ((!controller.isAudioOn()
                                        || appManager.isSurfacePlaying(controller.getPlayStatus()))
                                        && !controller.isPlaying() && waitCount < 200) {
                                    LogUtil.debugLog("RemotePlayBackHelper", "waitting for surfaceview " +
                                            (controller.getPlayStatus() == null ? "not create," : "is playing,") +
                                            "waitCount:" + waitCount + ",isAbort:" + controller.isPlaying());

                                    waitCount++;
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The two conditions are tested again instead of trusting the
                                // loop, because the loop can also end on the round limit or on
                                // isPlaying().
                                if (controller.isAudioOn()
                                        && !appManager.isSurfacePlaying(controller.getPlayStatus())) {
                                    // Reuses the handler variable declared in the enclosing block
                                    // and re-reads it, since the Handler may have been cleared
                                    // during the wait.
                                    handler = controller.getHandler();
                                    if (null != handler) {
                                        Message msg = Message.obtain();
                                        msg.what = 214;
                                        msg.arg1 = 0;
                                        handler.sendMessage(msg);
                                    }
                                    // What 214 is posted before reset and startPlay; what 216
                                    // follows only after startPlay returns and the state is
                                    // PLAYING_STAGE.
                                    controller.getPlayer().reset();
                                    try {
                                        controller.getPlayer().startPlay();
                                        LogUtil.debugLog("RemotePlayBackHelper",
                                                "startRemotePlayBackTask: " + controller
                                                        + " play success");
                                        controller.setPlayState(PlayState.PLAYING_STAGE);

                                        handler = controller.getHandler();
                                        if (null != handler) {
                                            Message msg = Message.obtain();
                                            msg.what = 216;
                                            msg.arg1 = 0;
                                            handler.sendMessage(msg);
                                        }
                                        LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: "
                                                + controller + " Thread exist!");
                                        return;
                                    } catch (BaseException e) {
                                        // A BaseException from the player ends in STOP_STAGE and
                                        // what 205 with its code; any other exception gives what
                                        // 205 with arg1 0 below.
                                        e.printStackTrace();
                                        controller.setPlayState(PlayState.STOP_STAGE);
                                        handler = controller.getHandler();
                                        if (null != handler) {
                                            Message msg = Message.obtain();
                                            msg.what = 205;
                                            msg.arg1 = e.getErrorCode();
                                            handler.sendMessage(msg);
                                        }
                                        LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: "
                                                + controller + " Thread exist!");
                                        return;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        controller.setPlayState(PlayState.STOP_STAGE);
                                        handler = controller.getHandler();
                                        if (null != handler) {
                                            Message msg = Message.obtain();
                                            msg.what = 205;
                                            msg.arg1 = 0;
                                            handler.sendMessage(msg);
                                        }
                                        LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: "
                                                + controller + " Thread exist!");
                                        return;
                                    }
                                } else {
                                    // The surface never became ready, reported as what 205 with
                                    // arg1 400041.
                                    controller.setPlayState(PlayState.STOP_STAGE);
                                    handler = controller.getHandler();
                                    if (null != handler) {
                                        Message msg = Message.obtain();
                                        msg.what = 205;
                                        msg.arg1 = 400041;
                                        handler.sendMessage(msg);
                                    }
                                    LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: "
                                            + controller + " Thread exist!");
                                    return;
                                }
                            } else {
                                // Password verification failed; what 207 carries the local file,
                                // or the cloud file when there is no local file, so the receiver
                                // knows which file needs a key.
                                controller.setPlayState(PlayState.STOP_STAGE);
                                handler = controller.getHandler();
                                if (null != handler) {
                                    Message msg = Message.obtain();
                                    msg.what = 207;
                                    msg.obj = null == remoteInfo ? cloudFile : remoteInfo;
                                    handler.sendMessage(msg);
                                }
                                LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: " + controller
                                        + " Thread exist!");
                                return;
                            }
                        } else {
                            controller.setPlayState(PlayState.STOP_STAGE);
                            Handler handler = controller.getHandler();
                            if (null != handler) {
                                Message msg = Message.obtain();
                                // When no usable file span exists, the code is 213 if a stop time
                                // was requested and 201 otherwise.
                                msg.what = null != stopTime ? 213 : 201;
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                            }
                            LogUtil.infoLog("RemotePlayBackHelper",
                                    "startRemotePlayBackTask search no file: " + controller
                                            + " Thread exist!");
                            return;
                        }
                    } else {
                        controller.setPlayState(PlayState.STOP_STAGE);
                        LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: " + controller
                                + " Thread exist!");
                    }
                }
            };

            Future<?> future = playBackExecutor.submit(r);
            LogUtil.infoLog("RemotePlayBackHelper", (deviceInfo != null ? deviceInfo.getDeviceSerial() : "") + " startRemotePlayBackTask: "
                    + controller + " executorService.submit ret:" + future);
        }
    }

    /**
     * 暂停播放
     */
    public final void pausePlayBack(final PlayBackController controller) {
        // A null controller submits nothing.
        if (null != controller) {
            controller.isPaused();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    LogUtil.infoLog("RemotePlayBackHelper",  "pauseRemotePlayBackTask: " + controller + " Thread start!");
                    // Only a controller in PLAYING_STAGE whose isPlaying() is false is paused; any
                    // other state ends the task without a message.
                    if (controller.getState() != PlayState.PLAYING_STAGE || controller.isPlaying()) {
                        LogUtil.infoLog("RemotePlayBackHelper",  "pauseRemotePlayBackTask: " + controller + " Thread exist!");
                        return;
                    }
                    try {
                        controller.getPlayer().pausePlay();
                        // The state changes only after pausePlay returns; on a BaseException it
                        // stays PLAYING_STAGE and what 205 reports the code.
                        controller.setPlayState(PlayState.PAUSED_STAGE);
                        Handler handler = controller.getHandler();
                        if (null != handler) {
                            Message msg = Message.obtain();
                            msg.what = 222;
                            msg.arg1 = 0;
                            handler.sendMessage(msg);
                        }
                    } catch (BaseException e) {
                        Handler handler = controller.getHandler();
                        if (null != handler) {
                            Message msg = Message.obtain();
                            msg.what = 205;
                            msg.arg1 = e.getErrorCode();
                            handler.sendMessage(msg);
                        }
                    }
                    LogUtil.infoLog("RemotePlayBackHelper",  "pauseRemotePlayBackTask: " + controller + " Thread exist!");
                }
            };
            Future<?> future = playBackExecutor.submit(r);
            LogUtil.infoLog("RemotePlayBackHelper",  "pauseRemotePlayBackTask: " + controller
                    + " executorService.submit ret:" + future);
        }
    }

    /**
     * 恢复播放
     */
    public final void resumePlayBack(final PlayBackController controller) {
        // This method submits without checking controller for null.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog("RemotePlayBackHelper",  "resumeRemotePlayBackTask: " + controller + " Thread start!");
                // Resumes only from PAUSED_STAGE and only while isPlaying() is false; otherwise it
                // returns without a message or end log.
                if (controller.getState() != PlayState.PAUSED_STAGE || controller.isPlaying()) {
                    return;
                }
                try {
                    controller.getPlayer().resumePlay();
                    // PLAYING_STAGE is set only after resumePlay succeeds; a BaseException leaves
                    // PAUSED_STAGE and posts what 205 with its code.
                    controller.setPlayState(PlayState.PLAYING_STAGE);

                    Handler handler = controller.getHandler();
                    if (null != handler) {
                        Message msg = Message.obtain();
                        msg.what = 224;
                        msg.arg1 = 0;
                        handler.sendMessage(msg);
                    }
                } catch (BaseException e) {
                    Handler handler = controller.getHandler();
                    if (null != handler) {
                        Message msg = Message.obtain();
                        msg.what = 205;
                        msg.arg1 = e.getErrorCode();
                        handler.sendMessage(msg);
                    }
                }
                LogUtil.infoLog("RemotePlayBackHelper",  "resumeRemotePlayBackTask: " + controller + " Thread exist!");
            }
        };
        Future<?> future = playBackExecutor.submit(r);
        LogUtil.infoLog("RemotePlayBackHelper",
                "resumeRemotePlayBackTask: " + controller + " executorService.submit ret:" + future);
    }

    /**
     * 停止回放
     */
    public final void stopPlayBack(final PlayBackController controller) {
        // Nothing happens, apart from a log line, for a null controller or one whose isPlaying()
        // is already true.
        if (controller != null && !controller.isPlaying()) {
            final DeviceInfoEx deviceInfo = controller.getOwnerDevice();
            // These calls run on the caller thread before the task is queued; clearing the Handler
            // here means messages that running tasks would post later are dropped by their null
            // checks.
            controller.stop();
            controller.setSurface(null);
            controller.setHandler(null);
            controller.getReportInfo().stopReport();

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    LogUtil.infoLog("RemotePlayBackHelper",
                            " stopRemotePlayBackTask: " + controller + " Thread start!");

                    // Waits while a start task holds PLAY_STAGE, at most 100 rounds of 500 ms,
                    // about 50 s, so that a start still in progress reaches its own exit state
                    // before teardown.
                    int waitCount = 0;
                    while (controller.getState() == PlayState.PLAY_STAGE && waitCount < 100) {
                        LogUtil.infoLog("RemotePlayBackHelper", "stopRemotePlayBackTask: " + controller + " waiting");
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        waitCount++;
                    }

                    // EXIT_STAGE means another stop task is already tearing down, so this one
                    // returns. Setting it here also makes any start task that runs now refuse at
                    // its first check.
                    if (controller.getState() == PlayState.EXIT_STAGE) {
                        LogUtil.infoLog("RemotePlayBackHelper",
                                " stopRemotePlayBackTask: " + controller + " Thread exist!");
                        return;
                    }
                    controller.setPlayState(PlayState.EXIT_STAGE);
                    LogUtil.infoLog("RemotePlayBackHelper", "stopRemotePlayBackTask: " + controller
                            + " stopAllPlay");
                    try {
                        // pause() is called only while the network is available; its exceptions
                        // are swallowed so that stopPlay still runs.
                        if (ConnectionDetector.isNetworkAvailable(application)) {
                            controller.pause();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Exceptions from stopPlay are swallowed too, so the state always reaches
                        // STOP_STAGE at the end.
                        controller.getPlayer().stopPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    controller.setPlayState(PlayState.STOP_STAGE);
                    LogUtil.infoLog("RemotePlayBackHelper",
                            " stopRemotePlayBackTask: " + controller + " Thread exist!");
                }
            };
            Future<?> future = playBackExecutor.submit(r);
            LogUtil.infoLog("RemotePlayBackHelper", (deviceInfo != null ? deviceInfo.getDeviceSerial() : "") + " stopRemotePlayBackTask: "
                    + controller + " executorService.submit ret:" + future);
        } else {
            LogUtil.debugLog("RemotePlayBackHelper", "stopRemotePlayBackTask has been stoped:" + controller);
        }
    }

    /**
     * 设置播放速度
     */
    public final void setPlaySpeed(final PlayBackController controller, final float speed) {
        // A null controller submits nothing; the speed change posts no message.
        if (null != controller) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    controller.getPlayer().setPlaySpeed(speed);
                }
            };
            Future<?> future = playBackExecutor.submit(r);
            LogUtil.infoLog("RemotePlayBackHelper", controller + " executorService.submit ret:" + future);
        }
    }

    /**
     * Returns false only when a key checksum is present and no candidate password matches it. The
     * three branches are exclusive and tested in order: encrypted local recording, unencrypted
     * local recording on an encrypted device, then encrypted cloud file. If none applies the
     * result is true. A match can also update the device password and save it through DevPwdUtil.
     * deviceInfo must be non-null because it is dereferenced first.
     */
    private boolean checkPassword(DeviceInfoEx deviceInfo, String password, RemoteFileInfo remoteInfo,
                                  CloudFile cloudFile) {
        // Needs a supported device version, a local file, a non-zero encryptType and a non-empty
        // keyChecksum.
        if (deviceInfo.isSupportedVersion() && remoteInfo != null && remoteInfo.encryptType != 0 && !TextUtils.isEmpty(remoteInfo.keyChecksum)) {
            // 设备录像加密
            boolean passwordRight = false;
            // An explicit password, even an empty one, takes priority over the device's own
            // password; an empty candidate is then refused by the emptiness check.
            String inputPassword = (password != null ? password : deviceInfo.getPassword());
            String inputPasswordMd5 = MD5Util.md5(inputPassword);
            String storedPassword = deviceInfo.recordPassword;
            String storedPasswordMd5 = MD5Util.md5(storedPassword);
            String secretKey = remoteInfo.keyChecksum;
            // The MD5 of the candidate is compared case-insensitively with the file's key
            // checksum.
            if ((!TextUtils.isEmpty(inputPassword) && inputPasswordMd5.equalsIgnoreCase(secretKey))) {
                passwordRight = true;
                // If the candidate also matches the device's stored MD5 but differs from its
                // current plain password, it replaces the device password and is saved. Otherwise
                // an explicitly given password is kept in recordPassword, so a later call with
                // null can pass through the fallback below.
                if (deviceInfo.getPasswordMd5() != null
                        && !inputPassword.equalsIgnoreCase(deviceInfo.getPassword())
                        && deviceInfo.getPasswordMd5().equals(MD5Util.md5(inputPassword))) {
                    //设备密码更新
                    deviceInfo.setPassword(inputPassword,false);
                    DevPwdUtil.savePassword(application, deviceInfo.getDeviceSerial(),
                            inputPassword, passwordHelper.realUserName, deviceInfo.getSupportValue("support_modify_pwd"));
                } else if (password != null) {
                    deviceInfo.recordPassword = inputPassword;
                }
            } else if (!TextUtils.isEmpty(storedPassword) && storedPasswordMd5.equalsIgnoreCase(secretKey)) {
                passwordRight = true;
                if (deviceInfo.getPasswordMd5() != null
                        && deviceInfo.getPasswordMd5().equals(MD5Util.md5(storedPassword))) {
                    //密码校验成功 设备密码更新
                    deviceInfo.setPassword(storedPassword,false);
                    DevPwdUtil.savePassword(application, deviceInfo.getDeviceSerial(), storedPassword,
                            passwordHelper.realUserName, deviceInfo.getSupportValue("support_modify_pwd"));
                }
            }
            if (!passwordRight) {
                return false;
            }
        } else if (deviceInfo.isSupportedVersion() && remoteInfo != null && remoteInfo.encryptType == 0 && (deviceInfo.getIsEncrypt() == 1 || !TextUtils.isEmpty(password))) {
            // 录像未加密时校验并保存设备密码
            if(TextUtils.isEmpty(password)){
                // Reached only for an unencrypted local file whose device is flagged encrypted or
                // when a password is given; an empty password falls back to the device's own.
                // Reassigning the parameter affects only this call.
                password = deviceInfo.getPassword();
            }
            // Fails only when the device has an MD5 and the password is empty or hashes
            // differently; with no stored MD5 any password passes and is saved as the device
            // password.
            if (!TextUtils.isEmpty(deviceInfo.getPasswordMd5())
                    && (TextUtils.isEmpty(password) || !deviceInfo.getPasswordMd5().equals(MD5Util.md5(password)))) {
                return false;
            }
            //设备密码更新
            deviceInfo.setPassword(password,false);
            DevPwdUtil.savePassword(application, deviceInfo.getDeviceSerial(), password, passwordHelper.realUserName,
                    deviceInfo.getSupportValue("support_modify_pwd"));
        } else if (cloudFile != null && cloudFile.getCrypt() != 0 && !TextUtils.isEmpty(cloudFile.getKeyChecksum())) {
            // 云存储文件加密
            boolean passwordRight = false;
            // Cloud branch, reached only when neither local branch applies, for example when
            // remoteInfo is null. It works like the first branch but remembers the password in
            // cloudPassword.
            String inputPassword = (password != null ? password : deviceInfo.getPassword());
            String inputPasswordMd5 = MD5Util.md5(inputPassword);
            String storedPassword = deviceInfo.cloudPassword;
            String storedPasswordMd5 = MD5Util.md5(storedPassword);
            String secretKey = cloudFile.getKeyChecksum();
            if ((!TextUtils.isEmpty(inputPassword) && inputPasswordMd5.equalsIgnoreCase(secretKey))) {
                passwordRight = true;
                if (deviceInfo.getPasswordMd5() != null
                        && !inputPassword.equalsIgnoreCase(deviceInfo.getPassword())
                        && deviceInfo.getPasswordMd5().equals(MD5Util.md5(inputPassword))) {
                    //设备密码更新
                    deviceInfo.setPassword(inputPassword,false);
                    DevPwdUtil.savePassword(application, deviceInfo.getDeviceSerial(),
                            inputPassword, passwordHelper.realUserName, deviceInfo.getSupportValue("support_modify_pwd"));
                } else if (password != null) {
                    deviceInfo.cloudPassword = inputPassword;
                }
            } else if (!TextUtils.isEmpty(storedPassword) && storedPasswordMd5.equalsIgnoreCase(secretKey)) {
                passwordRight = true;
                if (deviceInfo.getPasswordMd5() != null
                        && deviceInfo.getPasswordMd5().equals(MD5Util.md5(storedPassword))) {
                    //密码校验成功 设备密码更新
                    deviceInfo.setPassword(storedPassword,false);
                    DevPwdUtil.savePassword(application, deviceInfo.getDeviceSerial(), storedPassword,
                            passwordHelper.realUserName, deviceInfo.getSupportValue("support_modify_pwd"));
                }
            }
            if (!passwordRight) {
                return false;
            }
        }
        // Files without encryption data, or with no key checksum, need no password and pass.
        return true;
    }

    /**
     * Creates the file from the search with the requested window, where a null stop means the
     * search's own stop time, or from the whole search when start is null. The window is then cut
     * to the overlap. Example: request 09:00–11:00 and a created file spanning 09:30–10:45 gives
     * 09:30–10:45; request 10:00 with a null stop gives 10:00–10:45.
     */
    private static RemotePlayBackFile buildPlayBackFile(PlayBackController controller,
                                                        Calendar startTime, Calendar stopTime) {
        RemoteFileSearch fileSearch = controller.getFileSearch();
        RemotePlayBackFile remoteFile = (null != startTime) ? RemotePlayBackFile
                .create(fileSearch, startTime,
                        null != stopTime ? stopTime : fileSearch.searchStopTime) : RemotePlayBackFile
                .create(fileSearch);
        Calendar realStartTime = (null == startTime || startTime.getTimeInMillis() < remoteFile.startTime
                .getTimeInMillis()) ? remoteFile.startTime : startTime;

        Calendar realStopTime = (null == stopTime || stopTime.getTimeInMillis() > remoteFile.stopTime
                .getTimeInMillis()) ? remoteFile.stopTime : stopTime;

        // The chosen Calendar objects are assigned as they are; no copy is made here, so a
        // caller's Calendar may become the file's own start or stop.
        remoteFile.startTime = realStartTime;

        remoteFile.stopTime = realStopTime;
        return remoteFile;
    }

    /**
     * 查找录像文件，返回值表示是否打开线程播放
     */
    private static boolean searchRecordFile(PlayBackController controller,
                                            Calendar startTime, Calendar stopTime) throws BaseException {

        // The serial and the channel value read here are used only for logging; the cloud search
        // below passes the same values again.
        String deviceId = controller.getOwnerDevice().getDeviceSerial();
        int channelNo = controller.getProgress();
        LogUtil.verboseLog("RemotePlayBackHelper", controller + " searchRecordFile mDeviceID:" + deviceId + ", channelNo:" + channelNo);

        int intervalTime = 3 * 1000; // 视频文件查询间隔时间
        RemoteFileSearch fileSearch = controller.getFileSearch();
        // Both searches always use the fileSearch's own window. The startTime and stopTime
        // arguments only shape the file built by buildPlayBackFile.
        Calendar temStartTime = fileSearch.searchStartTime;
        Calendar temStopTime = fileSearch.searchStopTime;
        // The attempt counter is reset on every call, so the limit below applies per call.
        fileSearch.searchCount = 0;
        while (!controller.isPlaying()) {
            fileSearch.searchCount++;
            // 先查云端录像文件
            LogUtil.verboseLog("RemotePlayBackHelper", controller + " searchCloudFiles retryCount :"
                    + fileSearch.searchCount);
            try {
                // A cloud failure is stored in cloudErrorCode and does not stop the device search;
                // a device failure is likewise stored in localErrorCode. So failures from either
                // search never escape this method.
                fileSearch.searchCloudFiles(temStartTime, temStopTime, deviceId, channelNo);
            } catch (BaseException e) {
                fileSearch.cloudErrorCode = e.getErrorCode();

            }

            // Checked between the two searches so a call that turns isPlaying() true does not have
            // to wait for the device search.
            if (controller.isPlaying() ) {
                //过程中已取消
                return false;
            }

            LogUtil.verboseLog("RemotePlayBackHelper", controller + " searchRemoteFile retryCount :"
                    + fileSearch.searchCount);
            try {
                if (!searchRemote(controller, temStartTime, temStopTime)) {
                    LogUtil.verboseLog("RemotePlayBackHelper", controller + " searchRemoteFile return false:"
                            + fileSearch.searchCount);
                    return false;
                }
            } catch (BaseException e) {
                fileSearch.localErrorCode = e.getErrorCode();
            }

            // Succeeds once files exist and the built span is strictly longer than the player's
            // buffer; the file has already been handed to the controller before this test.
            if (fileSearch.hasFiles()) {
                RemotePlayBackFile remoteFile = buildPlayBackFile(controller, startTime,
                        stopTime);
                controller.setPlayFile(remoteFile, fileSearch.localFiles, fileSearch.cloudFiles);
                if (remoteFile.stopTime.getTimeInMillis() > remoteFile.startTime.getTimeInMillis()
                        + controller.getPlayer().getBufferLength()) {
                    break;
                }
            }

            // The attempt limit is 3 when getPlayPosition() is 2 and 1 otherwise. Three attempts
            // include two 3000 ms sleeps, about 6 s of waiting plus the search time.
            if (fileSearch.searchCount >= (controller.getPlayPosition() == 2 ? 3 : 1)) {
                break;
            }
            LogUtil.verboseLog("RemotePlayBackHelper", controller + " searchRecordFile sleep 3000:"
                    + fileSearch.searchCount);
            try {
                // An interrupt only cuts the current sleep short; the loop continues.
                Thread.sleep(intervalTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // True unless isPlaying() became true while searching, even when no file was found; the
        // caller checks hasFiles() itself.
        return !controller.isPlaying();
    }

    /**
     * Nothing is started when albumManager is null or its list is empty; fileList must be non-null
     * because its size is read.
     */
    public final void startPlayTimeAlbum(final TimeAlbumManager albumManager, CloudFile startFile) {
        boolean startPlay = false;
        if (albumManager != null) {
            List<CloudFile> cloudFileList = albumManager.fileList;
            if (cloudFileList.size() != 0) {
                boolean startFileExsit = true;
                if (startFile != null) {
                    startFileExsit = false;
                    for (int i = 0; i < cloudFileList.size(); i++) {
                        // Membership is tested by reference, not by equals, so an equal but
                        // different CloudFile object counts as absent.
                        if (startFile == cloudFileList.get(i)) {
                            startFileExsit = true;
                            break;
                        }
                    }
                    if (!startFileExsit) {
                        // An absent start file moves playStartIndex to the end of the list and
                        // nothing is started in this call.
                        albumManager.playStartIndex = cloudFileList.size();
                    }
                }
                if (startFileExsit) {
                    if (null == startFile) {
                        // With no start file the first file in the list is used for the password
                        // check.
                        startFile = cloudFileList.get(0);
                    }

                    // 检测密码
                    if (!checkPassword(albumManager.deviceInfo, null, null, startFile)) {
                        LogUtil.debugLog("RemotePlayBackHelper", "startPlayTimeAlbumTask checkPassword fail:" + albumManager);
                        TimeAlbumManager.TimeAlbumListener listener = albumManager.listener;
                        if (null != listener) {
                            listener.onImageDecryptListener(startFile);
                        }
                    } else {
                        startPlay = true;
                    }
                }
            }

            if (startPlay) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        TimeAlbumManager manager = albumManager;
                        if (null != manager.fileList) {
                            // keyMissing and paused are cleared before looping, since either one
                            // would end or stall the loop at once.
                            manager.keyMissing = false;
                            manager.setPaused(false);
                            playLoop:
                            while ((manager.currentPlayIndex == 0 || manager.started) && !manager.cancelled && !manager.keyMissing) {
                                manager.currentPlayIndex++;
                                // nextLoadIndex is reset to playStartIndex at the start of every
                                // round.
                                manager.nextLoadIndex = manager.playStartIndex;
                                if (manager.currentPlayIndex == 1) {
                                    // 首次播放时按每10张一批预加载图片
                                    for (int index = manager.playStartIndex; index < manager.fileList.size() && !manager.cancelled; index += 10) {
                                        ThreadManager.getBackgroundPool().execute(new LoadPicInfoTask(manager, index));
                                    }
                                }
                                manager.startLoadImages();
                                manager.imageIndex = manager.playStartIndex;
                                while (manager.imageIndex < manager.fileList.size()) {
                                    if (manager.cancelled) {
                                        // Jumping to playLoop re-tests the outer condition, which
                                        // is false once cancelled, so the task ends without moving
                                        // imageIndex.
                                        continue playLoop;
                                    }
                                    // The pause wait holds manager.lock and can only end when
                                    // paused is cleared and the waiting thread is woken; an
                                    // interrupt is logged and paused is tested again.
                                    synchronized (manager.lock) {
                                        while (manager.paused) {
                                            LogUtil.debugLog("TimeAlbumManager", "playTimeAlbumImages pause");
                                            try {
                                                manager.lock.wait();
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (manager.cancelled) {
                                        continue playLoop;
                                    }
                                    CloudFile cloudFile = manager.fileList.get(manager.imageIndex);
                                    LogUtil.debugLog("TimeAlbumManager",
                                            "playTimeAlbumImages mCurrentIndex:" + manager.imageIndex + ", fileId:"
                                                    + cloudFile.getFileId());
                                    LogUtil.debugLog("TimeAlbumManager", "playTimeAlbumImages mLoadIndex:" + manager.nextLoadIndex);
                                    LogUtil.debugLog("TimeAlbumManager",
                                            "playTimeAlbumImages imagelist size :" + manager.bitmapCache.size());
                                    // Removing the bitmap means each cached image is used once.
                                    Bitmap bitmap = manager.bitmapCache.remove(cloudFile.getFileId());
                                    if (bitmap == null) {
                                        String filePassword = RemoteListUtil.getEncryptKey(manager.deviceInfo, cloudFile.getKeyChecksum());
                                        // An image with a cover and a key checksum but no key from
                                        // getEncryptKey stops playback: keyMissing ends the outer
                                        // loop and message 2 names the file.
                                        if (!TextUtils.isEmpty(cloudFile.getCoverPic())
                                                && !TextUtils.isEmpty(cloudFile.getKeyChecksum())
                                                && TextUtils.isEmpty(filePassword)) {
                                            // 加密图片没有可用密码，停止播放
                                            manager.keyMissing = true;
                                            if (manager.listener != null) {
                                                manager.postMessage(2, cloudFile);
                                            }
                                            manager.stopPlay();
                                            continue playLoop;
                                        }
                                        // waited starts as the time spent in startLoadImages and
                                        // then counts toward maxWait.
                                        long waitStart = System.currentTimeMillis();
                                        manager.startLoadImages();
                                        long waited = System.currentTimeMillis() - waitStart;
                                        // Early images get half of loadImageTime on top of it.
                                        // With loadImageTime 2000, cacheImageTime 3000 and
                                        // frameInterval 1000 the threshold is 3 + 1 = 4, so images
                                        // 0–3 may wait 3000 ms and later ones 2000 ms.
                                        long maxWait = manager.loadImageTime + ((int) (manager.cacheImageTime / manager.frameInterval) + 1 > manager.imageIndex
                                                ? manager.loadImageTime / 2L : 0L);
                                        bitmap = manager.bitmapCache.remove(cloudFile.getFileId());
                                        // 等待图片加载完成
                                        for (; bitmap == null && maxWait > waited;
                                             waited += Math.min(300L, maxWait - waited),
                                                     bitmap = manager.bitmapCache.remove(cloudFile.getFileId())) {
                                            // The cache is polled in steps of at most 300 ms until
                                            // the bitmap appears or waited reaches maxWait. waited
                                            // grows by the planned sleep, not by measured time, so
                                            // with maxWait 2000 and waited 100 it sleeps six times
                                            // 300 ms and then 100 ms.
                                            if (manager.cancelled) {
                                                continue playLoop;
                                            }
                                            LogUtil.debugLog("TimeAlbumManager",
                                                    "playTimeAlbumImages wait mCurrentIndex:" + manager.imageIndex
                                                            + ", fileId:" + cloudFile.getFileId());
                                            long remaining = maxWait - waited;
                                            try {
                                                Thread.sleep(Math.min(300L, remaining));
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (manager.cancelled) {
                                        continue playLoop;
                                    }
                                    // If the bitmap is still missing, the image is skipped with a
                                    // log line and no dwell, and the index still advances.
                                    if (bitmap != null) {
                                        long showStart = System.currentTimeMillis();
                                        // The previous render thread is stopped first; a new
                                        // GlRenderThread is started only when loadThread is then
                                        // null and a surfaceHolder exists.
                                        manager.stopLoadThread();
                                        if (manager.loadThread == null && bitmap != null && manager.surfaceHolder != null) {
                                            manager.loadThread = new GlRenderThread(manager.surfaceHolder, bitmap);
                                            manager.loadThread.start();
                                        }
                                        if (manager.listener != null) {
                                            manager.postMessage(1, cloudFile);
                                        }
                                        manager.startLoadImages();
                                        // 按帧间隔停留显示
                                        for (long shown = System.currentTimeMillis() - showStart; shown < manager.frameInterval;
                                             shown += Math.min(300L, manager.frameInterval - shown)) {
                                            // Each image stays on screen until frameInterval ms
                                            // after showStart, slept in slices of at most 300 ms
                                            // so a cancel is seen within about 300 ms. With a 1000
                                            // ms interval and 150 ms used already it sleeps 300,
                                            // 300 and 250 ms.
                                            if (manager.cancelled) {
                                                continue playLoop;
                                            }
                                            try {
                                                Thread.sleep(Math.min(300L, manager.frameInterval - shown));
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } else {
                                        LogUtil.debugLog("TimeAlbumManager",
                                                "playTimeAlbumImages over mCurrentIndex:" + manager.imageIndex + ", fileId:"
                                                        + cloudFile.getFileId());
                                    }
                                    // Reached for shown and skipped images alike, so every index
                                    // of the round is visited once.
                                    manager.imageIndex++;
                                }
                                if (manager.listener != null) {
                                    // Message 3 reports the finished round number; stopPlay then
                                    // runs before the outer condition is tested again.
                                    manager.postMessage(3, Integer.valueOf(manager.currentPlayIndex));
                                }
                                manager.stopPlay();
                            }
                        }
                    }
                };
                Future<?> future = ThreadManager.getBackgroundPool().submit(r);
                LogUtil.infoLog("RemotePlayBackHelper",
                        "startPlayTimeAlbumTask: " + albumManager + " executorService.submit ret:"
                                + future);
            }
        }
    }

    public final void stopPlayTimeAlbum(final TimeAlbumManager albumManager) {
        // A manager that is already cancelled is left alone, so repeated stops do nothing.
        if (albumManager != null && !albumManager.cancelled) {
            // 清除回调并标记停止
            albumManager.listener = null;
            albumManager.cancelled = true;
            // paused is cleared because the play loop's pause wait tests it; otherwise a paused
            // loop would never reach its next cancelled check.
            albumManager.setPaused(false);

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // stopPlay runs on the background pool, the same pool that runs the play loop.
                    albumManager.stopPlay();
                    LogUtil.infoLog("RemotePlayBackHelper", "stopPlayTimeAlbumTask: " + albumManager + " done");
                }
            };
            Future<?> future = ThreadManager.getBackgroundPool().submit(r);
            LogUtil.infoLog("RemotePlayBackHelper",
                    "stopPlayTimeAlbumTask: " + albumManager + " executorService.submit ret:"
                            + future);
        } else {
            LogUtil.debugLog("RemotePlayBackHelper", "stopPlayTimeAlbumTask has been stoped:" + albumManager);
        }
    }

    /**
     * 播放指定的云存储录像文件
     */
    public final void startFilePlayBack(final PlayBackController controller, final String password,
                                        final CloudFile startFile, final Calendar startTime) {
        // Plays one cloud file with no local file, from startTime or, when that is null, from the
        // file's own start.
        startFilePlayBackTask(controller, password, null, startFile, startTime);
    }

    /**
     * 播放云存储录像文件，从当前回放文件的开始时间播放
     */
    public final void startCloudFilePlayBack(final PlayBackController controller,
                                              final CloudFile cloudFileInfo) {
        // The start time of the current remote file is kept; with none, startFilePlayBackTask
        // falls back to the cloud file's start. No password is passed.
        RemotePlayBackFile remoteFile = controller.getRemoteFile();
        Calendar startTime = null;
        if (null != remoteFile) {
            startTime = remoteFile.startTime;
        }
        startFilePlayBackTask(controller, null, null, cloudFileInfo, startTime);
    }

    /**
     * Plays one given file without any search. It has the same state guard and exit states as
     * startPlayBack, but builds the RemotePlayBackFile directly and gives setPlayFile null lists.
     */
    private void startFilePlayBackTask(final PlayBackController controller, final String password,
                                       final RemoteFileInfo remoteInfo, final CloudFile cloudFileInfo, final Calendar startTime) {
        if (null != controller) {
            final DeviceInfoEx deviceInfo = controller.getOwnerDevice();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // Same guard as startPlayBack: a start during PLAY_STAGE, PLAYING_STAGE or
                    // EXIT_STAGE is dropped without a message.
                    if (controller.getState() == PlayState.PLAY_STAGE
                            || controller.getState() == PlayState.PLAYING_STAGE || controller.getState() == PlayState.EXIT_STAGE) { // 正在播放或正在退出
                        return;
                    }
                    controller.getReportInfo().setPasswordFlag(TextUtils.isEmpty(password) ? 0 : 1);
                    controller.setPlayState(PlayState.PLAY_STAGE);
                    LogUtil.infoLog("RemotePlayBackHelper",  "startFilePlayBackTask: " + controller + " Thread start!");
                    if (!controller.isPlaying()) {
                        // Hides the captured deviceInfo; it may be null here, which selects the
                        // checks and the startPlay variant below.
                        DeviceInfoEx deviceInfo = controller.getOwnerDevice();

                        // The times are filled in after setPlayFile has received the object.
                        RemotePlayBackFile remoteFile = new RemotePlayBackFile();
                        remoteFile.localFile = remoteInfo;
                        remoteFile.cloudFile = cloudFileInfo;
                        controller.setPlayFile(remoteFile, null, null);
                        // A local file takes priority: start is the given time or the file's
                        // start, stop is its end. If there is neither a local nor a cloud file,
                        // the times stay as the constructor left them.
                        if (remoteInfo != null) {
                            remoteFile.startTime = startTime != null ? startTime : remoteInfo.startTime;
                            remoteFile.stopTime = remoteInfo.endTime;
                        } else if (cloudFileInfo != null) {
                            if (startTime != null) {
                                remoteFile.startTime = startTime;
                            } else {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(cloudFileInfo.getStartMillis());
                                remoteFile.startTime = calendar;
                            }
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(cloudFileInfo.getStopMillis());
                            remoteFile.stopTime = calendar;

                            // 预取数据
                            if (TextUtils.isEmpty(cloudFileInfo.getDownLoadPath())) {
                                // When device or camera info is missing, the serial and channel
                                // come from the cloud file itself.
                                String serial = deviceInfo != null ? deviceInfo.getDeviceSerial() : cloudFileInfo.getSerial();
                                int channelNum = controller.getCameraInfo() != null ? controller.getCameraInfo().getChannelNo() : cloudFileInfo.getChannelNo();
                                // The result is handled as in startPlayBack: 0 continues, -1 posts
                                // what 213, any other value posts what 212 with that value, and
                                // every failure ends in STOP_STAGE.
                                int result = controller.getPlayer().downloadFile(cloudFileInfo, serial, channelNum);
                                if (result != 0) {
                                    controller.setPlayState(PlayState.STOP_STAGE);
                                    if (result == -1) {
                                        //无录像文件
                                        Handler h = controller.getHandler();
                                        if (null != h) {
                                            Message msg = Message.obtain();
                                            msg.what = 213;
                                            msg.arg1 = 0;
                                            h.sendMessage(msg);
                                        }
                                    } else {
                                        Handler h = controller.getHandler();
                                        if (null != h) {
                                            Message msg = Message.obtain();
                                            msg.what = 212;
                                            msg.arg1 = result;
                                            h.sendMessage(msg);
                                        }
                                    }
                                    LogUtil.infoLog("RemotePlayBackHelper", "startFilePlayBackTask: " + controller
                                            + " Thread exist!");
                                    return;
                                }
                            }
                        }

                        boolean searchFailed = false;
                        // 设备密码设置和验证
                        if (deviceInfo != null) {
                            // With device info the full checkPassword runs, including its
                            // stored-password fallbacks and saving; a false result blocks
                            // playback.
                            if (checkPassword(deviceInfo, password, remoteInfo, cloudFileInfo)) {
                                searchFailed = false;
                            } else {
                                searchFailed = true;
                            }
                        } else if (remoteInfo != null && remoteInfo.encryptType != 0 && !TextUtils.isEmpty(remoteInfo.keyChecksum)) {
                            // Without device info only the given password is tried: its MD5 must
                            // match the local file's key checksum, or otherwise the cloud file's,
                            // and an empty password fails.
                            String passwordMd5 = MD5Util.md5(password);
                            String secretKey = remoteInfo.keyChecksum;
                            if (TextUtils.isEmpty(password) || !passwordMd5.equalsIgnoreCase(secretKey)) {
                                searchFailed = true;
                            }
                        } else if (cloudFileInfo != null && cloudFileInfo.getCrypt() != 0 && !TextUtils.isEmpty(cloudFileInfo.getKeyChecksum())) {
                            String passwordMd5 = MD5Util.md5(password);
                            String secretKey = cloudFileInfo.getKeyChecksum();
                            if (TextUtils.isEmpty(password) || !passwordMd5.equalsIgnoreCase(secretKey)) {
                                searchFailed = true;
                            }
                        }
                        // Failure posts what 207 with the local file, or the cloud file when there
                        // is no local file, and ends in STOP_STAGE.
                        if (searchFailed) {
                            controller.setPlayState(PlayState.STOP_STAGE);
                            Handler handler = controller.getHandler();
                            if (null != handler) {
                                Message msg = Message.obtain();
                                msg.what = 207;
                                msg.obj = null != remoteInfo ? remoteInfo : cloudFileInfo;
                                handler.sendMessage(msg);
                            }
                            LogUtil.infoLog("RemotePlayBackHelper", "startFilePlayBackTask: " + controller
                                    + " Thread exist!");
                            return;
                        }

                        // 等待播放窗口可用，最多200次，每次100ms
                        int waitCount = 0;
                        // Same surface wait as in startPlayBack: at most 200 rounds of 100 ms,
                        // ending early once isPlaying() is true.
                        while ((!controller.isAudioOn()
                                || appManager.isSurfacePlaying(controller.getPlayStatus()))
                                && !controller.isPlaying() && waitCount < 200) {
                            LogUtil.debugLog("RemotePlayBackHelper", controller
                                    + " waitting for surfaceview "
                                    + (controller.getPlayStatus() == null ? "not create,"
                                    : "is playing,") + "waitCount:" + waitCount
                                    + ",isAbort:" + controller.isPlaying());
                            waitCount++;
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (controller.isAudioOn()
                                && !appManager.isSurfacePlaying(controller
                                .getPlayStatus())) {
                            Handler handler = controller.getHandler();
                            if (null != handler) {
                                Message msg = Message.obtain();
                                msg.what = 214;
                                msg.arg1 = 0;
                                // Unlike startPlayBack, this what 214 also carries the file being
                                // played, the cloud file first.
                                msg.obj = null != cloudFileInfo ? cloudFileInfo
                                        : remoteInfo;
                                handler.sendMessage(msg);
                            }
                            controller.getPlayer().reset();
                            try {
                                // 没有设备信息时使用输入的密码播放
                                if(null != deviceInfo) {
                                    controller.getPlayer().startPlay();
                                } else {
                                    controller.getPlayer().startPlay(password);
                                }
                                // Reached only after startPlay returns; what 216 then follows the
                                // state change to PLAYING_STAGE.
                                LogUtil.debugLog("RemotePlayBackHelper", "play succeed");
                                controller.setPlayState(PlayState.PLAYING_STAGE);

                                handler = controller.getHandler();
                                if (null != handler) {
                                    Message msg = Message.obtain();
                                    msg.what = 216;
                                    msg.arg1 = 0;
                                    handler.sendMessage(msg);
                                }
                                LogUtil.infoLog("RemotePlayBackHelper", "startFilePlayBackTask: " + controller
                                        + " Thread exist!");
                                return;
                            } catch (BaseException e) {
                                // A BaseException is posted as what 205 with its code; any other
                                // exception as what 205 with arg1 0; both end in STOP_STAGE.
                                e.printStackTrace();
                                controller.setPlayState(PlayState.STOP_STAGE);
                                handler = controller.getHandler();
                                if (null != handler) {
                                    Message msg = Message.obtain();
                                    msg.what = 205;
                                    msg.arg1 = e.getErrorCode();
                                    handler.sendMessage(msg);
                                }
                                LogUtil.infoLog("RemotePlayBackHelper", "startFilePlayBackTask: " + controller
                                        + " Thread exist!");
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                controller.setPlayState(PlayState.STOP_STAGE);
                                handler = controller.getHandler();
                                if (null != handler) {
                                    Message msg = Message.obtain();
                                    msg.what = 205;
                                    msg.arg1 = 0;
                                    handler.sendMessage(msg);
                                }
                                LogUtil.infoLog("RemotePlayBackHelper", "startFilePlayBackTask: " + controller
                                        + " Thread exist!");
                                return;
                            }
                        } else {
                            // The surface never became ready: what 205 with arg1 400041.
                            controller.setPlayState(PlayState.STOP_STAGE);
                            Handler handler = controller.getHandler();
                            if (null != handler) {
                                Message msg = Message.obtain();
                                msg.what = 205;
                                msg.arg1 = 400041;
                                handler.sendMessage(msg);
                            }
                            LogUtil.infoLog("RemotePlayBackHelper", "startRemotePlayBackTask: " + controller
                                    + " Thread exist!");
                            return;
                        }
                    } else {
                        // isPlaying() was already true when the task began, so only the state is
                        // reset.
                        controller.setPlayState(PlayState.STOP_STAGE);
                        LogUtil.infoLog("RemotePlayBackHelper", "startFilePlayBackTask: " + controller + " Thread exist!");
                    }
                }
            };
            Future<?> future = playBackExecutor.submit(r);
            LogUtil.infoLog("RemotePlayBackHelper", (deviceInfo != null ? deviceInfo.getDeviceSerial() : "") + " startFilePlayBackTask: "
                    + controller + " executorService.submit ret:" + future);

        }
    }

    /**
     * Returns false without searching when isPlaying() is true; otherwise runs one search and
     * returns true. Results land in the controller's fileSearch, and a BaseException propagates to
     * searchRecordFile, which records it.
     */
    private static boolean searchRemote(final PlayBackController controller, Calendar startTime,
                                        Calendar stopTime) throws BaseException {

        LogUtil.debugLog("RemotePlayBackHelper", controller + " searchRemoteFile mStartTime:" + startTime);
        boolean result = true;
        if (!controller.isPlaying()) {
            String deviceId = controller.getOwnerDevice().getDeviceSerial();
            int channelNo = controller.getProgress();
            RemoteFileSearch fileSearch = controller.getFileSearch();
            // The search receives getDeviceInfo(), while the serial comes from getOwnerDevice().
            DeviceInfoEx deviceInfo = controller.getDeviceInfo();
            LogUtil.debugLog("RemotePlayBackHelper", controller + " searchRemoteFile mDeviceID:" + deviceId + ", channelNo:" + channelNo);

            // A play position of 3 selects the LAN search; every other value searches the device,
            // which also receives the serial.
            if (controller.getPlayPosition() == 3) {
                fileSearch.searchLanFiles(deviceInfo, channelNo, startTime, stopTime);
            } else {
                fileSearch.searchDeviceFiles(deviceInfo, channelNo, startTime, stopTime, deviceId);
            }
        } else {
            result = false;
        }
        return result;
    }
}
